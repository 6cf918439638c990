/*
 * Runs the consent flow inside a Robolectric app and checks its effects from outside: what the
 * dialog offers, what lands in the shared preferences, how the banner's ad request is built and
 * whether Google Analytics is opted out. Each test starts from a freshly reset consent manager and
 * closes the database afterwards. The de-rDE qualifier places a test inside the consent region.
 * Tests without it run in the default locale, where the app asks for nothing and grants everything
 * itself.
 */
package com.tortavio.consent;

import static com.tortavio.swearjar.TestSupport.closeDatabase;
import static com.tortavio.swearjar.TestSupport.launch;
import static com.tortavio.swearjar.TestSupport.resetConsentManager;
import static com.tortavio.swearjar.TestSupport.startOnMainScreen;
import static com.tortavio.swearjar.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.fragment.app.DialogFragment;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.tortavio.swearjar.MainActivity;
import com.tortavio.swearjar.R;

import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GdprConsentTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Runs before each test so that no region check or choice from an earlier test carries
        // over.
        resetConsentManager();
    }

    @After
    public void tearDown() throws Exception {
        closeDatabase();
    }

    private SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE, and this is the file the app keeps consent in, so tests can both
        // seed it and inspect it.
        return app.getSharedPreferences(app.getString(R.string.preference_file_key), 0);
    }

    private String stored() {
        SharedPreferences p = prefs();
        // Joins the three flags as analytics/crash reports/personalised ads, with -1 for a missing
        // key; "-1/-1/-1" means nothing was saved and "1/0/0" means analytics only.
        return p.getInt("KEY_ANALYTICS", -1) + "/" + p.getInt("KEY_CRASH_REPORTS", -1)
                + "/" + p.getInt("KEY_PERSONALIZED_ADS", -1);
    }

    private static Dialog consentDialog(MainActivity activity) {
        // The dialog lives in a DialogFragment under this tag; a null result, from a missing
        // fragment or one without a dialog, is read by the tests as the dialog being closed.
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("GDPR2DialogFragment");
        return fragment == null ? null : fragment.getDialog();
    }

    private static Dialog awaitDialog(MainActivity activity) {
        // Polls until the fragment exists and its dialog is on screen, and fails the test if
        // waitFor gives up.
        assertTrue("consent dialog shown", waitFor(() -> consentDialog(activity) != null
                && consentDialog(activity).isShowing()));
        return consentDialog(activity);
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    private static LinearLayout adLayout(MainActivity activity) {
        return activity.findViewById(R.id.adLayout);
    }

    private static AdView banner(MainActivity activity) {
        // The ad layout must hold exactly one child, the banner; none or a second one fails here.
        assertEquals(1, adLayout(activity).getChildCount());
        return (AdView) adLayout(activity).getChildAt(0);
    }

    /** Job 2: in the EEA with nothing stored, OK saves the choice and loads a non-personalised banner. */
    @Test
    @Config(qualifiers = "de-rDE")
    public void consentOnStartSavesChoiceAndReportsIt() throws Exception {
        MainActivity activity = launch().get();
        Dialog dialog = awaitDialog(activity);
        // No banner is loaded until a choice has been made.
        assertEquals(0, adLayout(activity).getChildCount());

        // The analytics box starts unchecked, so this click turns it on, while crash reports stay
        // off; together with the non-personalised choice this gives "1/0/0".
        click(dialog, R.id.analyticsCheckBox);
        assertFalse(((CompoundButton) dialog.findViewById(R.id.crashReportCheckBox)).isChecked());
        click(dialog, R.id.nonPersonalizedAdsButton);
        click(dialog, R.id.okButton);

        assertTrue("dialog closed", waitFor(() -> consentDialog(activity) == null));
        assertEquals("1/0/0", stored());
        // An "npa" value of "1" in the AdMob network extras is what marks the banner request as
        // non-personalised.
        assertEquals("1", banner(activity).getAdRequest().getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
        assertFalse(GoogleAnalytics.getInstance(app).getAppOptOut());
    }

    /** Job 2: paid version only informs, no ad choice only warns, the link opens a browser intent. */
    @Test
    @Config(qualifiers = "de-rDE")
    public void dialogBranchesSaveNothing() throws Exception {
        MainActivity activity = launch().get();
        Dialog dialog = awaitDialog(activity);

        // Choosing the paid version and pressing OK opens an information alert over the consent
        // dialog instead of closing it.
        click(dialog, R.id.paidVersionButton);
        click(dialog, R.id.okButton);
        // A latest alert dialog other than the consent dialog shows that the information alert has
        // opened.
        assertTrue("info dialog", waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != dialog));
        AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(info.isShowing());
        assertEquals(app.getString(R.string.no_paid_version_message), shadowOf(info).getMessage().toString());
        info.dismiss();
        assertTrue(dialog.isShowing());

        ((RadioGroup) dialog.findViewById(R.id.paidVersionButton).getParent()).clearCheck();
        click(dialog, R.id.okButton);
        assertTrue("toast", waitFor(() -> ShadowToast.getLatestToast() != null));
        assertEquals(app.getString(R.string.option_not_selected), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // None of the branches above saved a choice or loaded a banner.
        assertEquals("-1/-1/-1", stored());
        assertEquals(0, adLayout(activity).getChildCount());

        click(dialog, R.id.linkText);
        assertTrue("browser", waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent browse = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        // The prefix check accepts both http and https links.
        assertTrue(browse.getData().getScheme().startsWith("http"));
    }

    /** Job 2: outside the EEA no dialog opens and all consent is granted; Job 3: no gdprButton. */
    @Test
    public void outsideEeaGrantsAllWithoutDialog() throws Exception {
        // In the default locale no dialog is needed, so the main screen comes straight away with
        // every consent granted.
        MainActivity activity = startOnMainScreen();

        assertNull(consentDialog(activity));
        assertEquals("1/1/1", stored());
        // A request without AdMob extras carries no "npa" flag, so the banner is personalised.
        assertNull(banner(activity).getAdRequest().getNetworkExtrasBundle(AdMobAdapter.class));
        assertFalse(GoogleAnalytics.getInstance(app).getAppOptOut());
        assertEquals(View.GONE, activity.findViewById(R.id.gdprButton).getVisibility());
    }

    /** Job 2: Norway, Iceland and Liechtenstein are in the EEA too, so their consent is asked for. */
    @Test
    public void eeaCountriesOutsideTheEuAreInTheRegion() throws Exception {
        for (String country : new String[] {"NO", "IS", "LI"}) {
            // The manager is reset before each country so that each region check runs afresh.
            resetConsentManager();
            Configuration config = new Configuration(app.getResources().getConfiguration());
            // Only the country is set, with an empty language, so the region is decided by country
            // alone.
            config.setLocale(new Locale("", country));
            assertTrue(country, GdprManager.getInstance().isGdprRegion(app.createConfigurationContext(config)));
        }
        // Checking the region stores no choice.
        assertEquals("-1/-1/-1", stored());
    }

    /** Job 2: a stored choice is reported without a dialog; Job 3: gdprButton reopens the dialog with it. */
    @Test
    @Config(qualifiers = "de-rDE")
    public void storedChoiceIsReportedAndGdprButtonReopensDialog() throws Exception {
        // commit writes synchronously, so the stored choice is in place before the activity
        // starts.
        prefs().edit().putInt("KEY_ANALYTICS", 0).putInt("KEY_CRASH_REPORTS", 1)
                .putInt("KEY_PERSONALIZED_ADS", 1).commit();
        MainActivity activity = startOnMainScreen();

        assertNull(consentDialog(activity));
        assertNull(banner(activity).getAdRequest().getNetworkExtrasBundle(AdMobAdapter.class));
        // The stored refusal of analytics opts Google Analytics out, while the consent to
        // personalised ads leaves the request without extras.
        assertTrue(GoogleAnalytics.getInstance(app).getAppOptOut());

        View gdprButton = activity.findViewById(R.id.gdprButton);
        assertEquals(View.VISIBLE, gdprButton.getVisibility());
        gdprButton.performClick();
        Dialog dialog = awaitDialog(activity);
        // The reopened dialog shows the stored 0/1/1 choice rather than defaults.
        assertFalse(((CompoundButton) dialog.findViewById(R.id.analyticsCheckBox)).isChecked());
        assertTrue(((CompoundButton) dialog.findViewById(R.id.crashReportCheckBox)).isChecked());
        assertTrue(((CompoundButton) dialog.findViewById(R.id.personalizedAdsButton)).isChecked());
    }
}
