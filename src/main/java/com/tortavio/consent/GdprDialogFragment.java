/*
 * Shows a consent dialog that cannot be cancelled. Its explanation text depends on which of four
 * services are enabled, and it records the user's choice through GdprManager. newInstance packs
 * the four service flags into the fragment arguments, and onCreate copies them back into fields.
 * onCreateDialog uses those fields to pick one explanation text, then fills the checkboxes and
 * radio buttons from stored answers. Tapping OK does one of three things: it shows a paid-version
 * notice, warns that no option is selected, or passes every choice to GdprManager.applyConsent and
 * closes the dialog.
 */
package com.tortavio.consent;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

public class GdprDialogFragment extends DialogFragment {
    /**
     * These view references are assigned in onCreateDialog and read again inside the OK click
     * handler.
     */
    private RadioButton personalizedAdsRadio;
    private RadioButton nonPersonalizedAdsRadio;
    private RadioButton paidVersionRadio;
    private CheckBox analyticsBox;
    private CheckBox crashReportBox;
    /**
     * These flags are copied from the arguments in onCreate and used only to choose which
     * explanation text becomes visible.
     */
    private boolean admobEnabled;
    private boolean googleAnalyticsEnabled;
    private boolean firebaseEnabled;
    private boolean crashlyticsEnabled;

    /**
     * The four flags go into a Bundle. Their keys must match the ones read back in onCreate(Bundle).
     */
    public static GdprDialogFragment newInstance(boolean admobEnabled, boolean googleAnalyticsEnabled, boolean firebaseEnabled, boolean crashlyticsEnabled) {
        GdprDialogFragment gdprDialogFragment = new GdprDialogFragment();

        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_ADMOB", admobEnabled);
        bundle.putBoolean("KEY_GOOGLE_ANALYTICS", googleAnalyticsEnabled);
        bundle.putBoolean("KEY_FIREBASE", firebaseEnabled);
        bundle.putBoolean("KEY_CRASHLYTICS", crashlyticsEnabled);
        gdprDialogFragment.setArguments(bundle);

        return gdprDialogFragment;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // getArguments() must not be null here, so the fragment has to be built through
        // newInstance. A key that is missing reads as false.
        admobEnabled = getArguments().getBoolean("KEY_ADMOB");
        googleAnalyticsEnabled = getArguments().getBoolean("KEY_GOOGLE_ANALYTICS");
        firebaseEnabled = getArguments().getBoolean("KEY_FIREBASE");
        crashlyticsEnabled = getArguments().getBoolean("KEY_CRASHLYTICS");
        // Together with setCancelable on the builder, this stops back presses and outside taps
        // from closing the dialog, so the OK path is the only one that dismisses it.
        setCancelable(false);
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(AppResourceIds.LayoutIds.dialog_fragment_gdpr2, null);

        // At most one text view is made visible. With AdMob off none is shown, and Google
        // Analytics takes precedence over Firebase when both are on. For example, AdMob on,
        // Analytics off, Firebase on and Crashlytics on selects textAdmobFirebaseCrashlytics.
        TextView textView = null;
        if (admobEnabled) {
            if (googleAnalyticsEnabled)
                if (crashlyticsEnabled)
                    textView = view.findViewById(AppResourceIds.ViewIds.textAdmobGaCrashlytics);
                else
                    textView = view.findViewById(AppResourceIds.ViewIds.textAdmobGa);
            else if (firebaseEnabled)
                if (crashlyticsEnabled)
                    textView = view.findViewById(AppResourceIds.ViewIds.textAdmobFirebaseCrashlytics);
                else
                    textView = view.findViewById(AppResourceIds.ViewIds.textAdmobFirebase);
            else if (crashlyticsEnabled)
                textView = view.findViewById(AppResourceIds.ViewIds.textAdmobCrashlytics);
            else
                textView = view.findViewById(AppResourceIds.ViewIds.textAdmob);
        }
        if (textView != null) {
            textView.setVisibility(View.VISIBLE);
            // LinkMovementMethod makes links embedded in the text respond to taps.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        analyticsBox = view.findViewById(AppResourceIds.ViewIds.analyticsCheckBox);
        crashReportBox = view.findViewById(AppResourceIds.ViewIds.crashReportCheckBox);
        personalizedAdsRadio = view.findViewById(AppResourceIds.ViewIds.personalizedAdsButton);
        nonPersonalizedAdsRadio = view.findViewById(AppResourceIds.ViewIds.nonPersonalizedAdsButton);
        paidVersionRadio = view.findViewById(AppResourceIds.ViewIds.paidVersionButton);

        // The checkboxes start from the stored answers, which GdprManager reads from ConsentPrefs
        // the first time they are asked for.
        analyticsBox.setChecked(GdprManager.getInstance().hasAnalyticsConsent(getActivity().getApplicationContext()));
        crashReportBox.setChecked(GdprManager.getInstance().hasCrashReportConsent(getActivity().getApplicationContext()));
        boolean hasPersonalizedAdsConsent = GdprManager.getInstance().hasPersonalizedAdsConsent(getActivity().getApplicationContext());
        personalizedAdsRadio.setChecked(hasPersonalizedAdsConsent);
        // The two ad radios are set as opposites, so exactly one of them starts checked.
        nonPersonalizedAdsRadio.setChecked(!hasPersonalizedAdsConsent);
        paidVersionRadio.setChecked(ConsentPrefs.isPaidVersion(getActivity().getApplicationContext()));

        view.findViewById(AppResourceIds.ViewIds.okButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The paid version option only shows an informational dialog
                if (paidVersionRadio.isChecked())
                {
                    // Choosing the paid option opens a second notice on top, saves nothing and
                    // leaves the consent dialog open.
                    AlertDialog.Builder builder;
                    // The Material alert theme is used only from Lollipop onward; older versions
                    // fall back to the default dialog theme.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        builder = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Material_Dialog_Alert);
                    } else {
                        builder = new AlertDialog.Builder(getActivity());
                    }
                    builder.setTitle(AppResourceIds.StringIds.paid_version)
                            .setMessage(AppResourceIds.StringIds.no_paid_version_message)
                            .setPositiveButton(android.R.string.ok, null)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                }
                else
                if (!personalizedAdsRadio.isChecked() && !nonPersonalizedAdsRadio.isChecked() && !paidVersionRadio.isChecked())
                    Toast.makeText(view.getContext(), AppResourceIds.StringIds.option_not_selected, Toast.LENGTH_SHORT).show();
                else
                {
                    // applyConsent persists all four values, then calls and clears the listener
                    // set by requestConsent or showConsentDialog. paidVersionRadio is always false
                    // at this point, because the checked case is handled above.
                    GdprManager.getInstance().applyConsent(getActivity().getApplicationContext(), analyticsBox.isChecked(), crashReportBox.isChecked(), personalizedAdsRadio.isChecked(), paidVersionRadio.isChecked());
                    dismiss();
                }
            }
        });

        view.findViewById(AppResourceIds.ViewIds.linkText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the developer page in whatever app handles ACTION_VIEW for that address.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://developer-site.example/"));
                startActivity(intent);
            }
        });

        dialogBuilder.setCancelable(false);
        dialogBuilder.setView(view);
        return dialogBuilder.create();
    }

}
