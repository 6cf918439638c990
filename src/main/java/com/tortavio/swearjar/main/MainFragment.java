/*
 * Runs the main screen: each coin button plays a random coin sound, disables all three coin
 * buttons, records the coin through CoinRepository and restarts loader 999, whose background load
 * returns the stats array that applyStats pushes into the Swearometer and the activity background.
 * The buttons come back when the Swearometer reports a finished scroll through onScrollComplete,
 * or directly on the first delivery after onActivityCreated. onAttach must run first because most
 * handlers use the cast MainActivity, and onActivityCreated builds the sound pools the click
 * handlers play from. A settings popup toggles sound and single-coin mode and offers a confirmed
 * reset of all data.
 */
package com.tortavio.swearjar.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;

import com.tortavio.consent.GdprManager;
import com.tortavio.swearjar.MainActivity;
import com.tortavio.swearjar.R;
import com.tortavio.swearjar.analytics.Analytics;
import com.tortavio.swearjar.data.CoinRepository;
import com.tortavio.swearjar.data.SettingsPrefs;
import com.tortavio.swearjar.data.ShareImageBuilder;
import com.tortavio.swearjar.widget.Swearometer;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class MainFragment extends Fragment implements PopupMenu.OnMenuItemClickListener, View.OnClickListener, LoaderManager.LoaderCallbacks<float[]>, Swearometer.ScrollListener {
	private MainActivity activity;

	/**
	 * The pools and their sample id lists are static, so they are shared by all instances. Each
	 * initSounds call releases and replaces both pools and clears and refills the lists, which
	 * keeps every stored id tied to the current pool.
	 */
	private static SoundPool coinSoundPool;
	private static List<Integer> coinSoundIds = new ArrayList<>();

	private static SoundPool resetSoundPool;
	private static List<Integer> resetSoundIds = new ArrayList<>();

	/**
	 * Fraction of the music stream's maximum volume, read once per initSounds call and used for
	 * both channels of every play.
	 */
	private static float volume;

	private Swearometer swearometer;

	Button coinSmallButton;
	Button coinMediumButton;
	Button coinLargeButton;
	Button settingsButton;

	private View gdprButton;

	/**
	 * On the first stats delivery after onActivityCreated(), each value is set without animation, and
	 * onScrollComplete is called directly to re-enable the coin buttons. onActivityCreated() sets all three flags
	 * to true.
	 */
	private boolean firstUpdate;
	private boolean firstRatio;
	private boolean firstCount = true;

	/**
	 * Today's sum from the last applied stats, used when building the share image.
	 */
	private int todaySum;

	public static MainFragment newInstance() {
		return new MainFragment();
	}

	/**
	 * Indices follow CoinRepository.loadStats: 0 is the day count, 1 today's sum, 2 the average
	 * and 3 the total; int casts truncate the float values for display.
	 */
	private void applyStats(float[] stats) {
		swearometer.setDaysText((int) stats[0]);

		todaySum = (int) stats[1];

		activity.applyBackground(todaySum);

		if (firstUpdate) {
			swearometer.setToday(todaySum, false);
			firstUpdate = false;
			onScrollComplete();
		} else {
			swearometer.setToday(todaySum, true);
		}

		float ratio = stats[2];

		// NaN comes from 0 / 0 in loadStats when no day is counted.
		if (Float.isNaN(ratio)) {
			ratio = 0;
		}

		if (firstRatio) {
			swearometer.setAverage(ratio, false);
			firstRatio = false;
			onScrollComplete();
		} else {
			swearometer.setAverage(ratio, true);
		}

		int total = (int) stats[3];

		if (firstCount) {
			swearometer.setTotal(total, false);
			firstCount = false;
			onScrollComplete();
		} else {
			swearometer.setTotal(total, true);
		}
	}

	private void showDetails() {
		activity.showDetailsFragment();
	}

	/**
	 * Picks one loaded sample uniformly; initSounds must have run, since this needs the static
	 * pool and a non-empty id list (nextInt rejects 0).
	 */
	private void playCoinSound() {
		if (SettingsPrefs.isSoundEnabled(activity)) {
			Random random = new Random();
			coinSoundPool.play(coinSoundIds.get(random.nextInt(coinSoundIds.size())), volume, volume, 1, 0, 1f);
		}
	}

	private void playResetSound() {
		if (SettingsPrefs.isSoundEnabled(activity)) {
			Random random = new Random();
			resetSoundPool.play(resetSoundIds.get(random.nextInt(resetSoundIds.size())), volume, volume, 1, 0, 1f);
		}
	}

	private void initSounds() {
		// Lets the hardware volume keys adjust the music stream these pools play on while this
		// activity is in front.
		activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// Releasing the previous pool frees its native resources before the static field is
		// replaced; this happens each time onActivityCreated runs.
		if (coinSoundPool != null) {
			coinSoundPool.release();
		}

		// Up to 7 coin streams can play at once, matching the seven coin samples loaded below; the
		// reset pool allows 4 for its four samples.
		coinSoundPool = new SoundPool(7, AudioManager.STREAM_MUSIC, 0);
		coinSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			@Override
			public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
			}
		});

		if (resetSoundPool != null) {
			resetSoundPool.release();
		}
		resetSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		resetSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			@Override
			public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
			}
		});

		loadVolume();

		loadCoinSounds();

		loadResetSounds();
	}

	private void loadVolume() {
		AudioManager audioManager = (AudioManager) activity.getSystemService(Activity.AUDIO_SERVICE);

		// Music volume 5 of a maximum 15 gives 0.33; a muted stream reads 0, which is replaced by
		// 1.
		volume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

		if (volume == 0) {
			volume = 1;
		}
	}

	private void loadCoinSounds() {
		coinSoundIds.clear();

		coinSoundIds.add(coinSoundPool.load(activity, R.raw.coin1, 1));
		coinSoundIds.add(coinSoundPool.load(activity, R.raw.coin2, 1));
		coinSoundIds.add(coinSoundPool.load(activity, R.raw.coin3, 1));
		coinSoundIds.add(coinSoundPool.load(activity, R.raw.coin4, 1));
		coinSoundIds.add(coinSoundPool.load(activity, R.raw.coin5, 1));
		coinSoundIds.add(coinSoundPool.load(activity, R.raw.coin6, 1));
		coinSoundIds.add(coinSoundPool.load(activity, R.raw.coin7, 1));
	}

	private void loadResetSounds() {
		resetSoundIds.clear();

		resetSoundIds.add(resetSoundPool.load(activity, R.raw.reset1, 1));
		resetSoundIds.add(resetSoundPool.load(activity, R.raw.reset2, 1));
		resetSoundIds.add(resetSoundPool.load(activity, R.raw.reset3, 1));
		resetSoundIds.add(resetSoundPool.load(activity, R.raw.reset4, 1));
	}

	// Inflates the main layout and wires up its buttons.
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_main, container, false);

		view.findViewById(R.id.detailsButton).setOnClickListener(this);

		gdprButton = view.findViewById(R.id.gdprButton);
		gdprButton.setOnClickListener(this);
		// The GDPR button appears only when GdprManager reports a GDPR region for the application
		// context.
		gdprButton.setVisibility(GdprManager.getInstance().isGdprRegion(getActivity().getApplicationContext()) ? View.VISIBLE : View.GONE);

		coinSmallButton = view.findViewById(R.id.coinSmall);
		coinSmallButton.setOnClickListener(this);

		coinMediumButton = view.findViewById(R.id.coinMedium);
		coinMediumButton.setOnClickListener(this);

		coinLargeButton = view.findViewById(R.id.coinLarge);
		coinLargeButton.setOnClickListener(this);

		// In single-coin mode only the small button is shown.
		if (SettingsPrefs.isSingleCoinEnabled(getActivity())) {
			coinMediumButton.setVisibility(View.GONE);
			coinLargeButton.setVisibility(View.GONE);
		}
		else {
			coinMediumButton.setVisibility(View.VISIBLE);
			coinLargeButton.setVisibility(View.VISIBLE);
		}

		swearometer = view.findViewById(R.id.swearometer);
		swearometer.setScrollListener(this);

		settingsButton = view.findViewById(R.id.settingsButton);
		settingsButton.setOnClickListener(this);

		view.findViewById(R.id.shareButton).setOnClickListener(this);

		return view;
	}

	// Creates the loader that computes the jar statistics.
	@Override
	public Loader<float[]> onCreateLoader(int id, Bundle args) {
		// Only id 999 is known; any other id returns null.
		Loader<float[]> loader = null;

		switch (id) {
			case 999:
				// AsyncTaskLoader does not start on its own here because onStartLoading is not
				// overridden, so every initLoader or restartLoader call for id 999 is followed by
				// forceLoad.
				loader = new AsyncTaskLoader<float[]>(getActivity()) {
					@Override
					public float[] loadInBackground() {
						return loadStatsData();
					}

					public float[] loadStatsData() {
						// Runs on a background thread and takes the current moment at load time,
						// so a load after midnight counts the new day.
						return CoinRepository.loadStats(getContext(), new Date());
					}
				};

				break;
		}

		return loader;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException unless the host is a MainActivity.
		this.activity = (MainActivity) activity;
	}

	// Called when the statistics loader is reset.
	@Override
	public void onLoaderReset(Loader<float[]> loader) {

	}

	// Called when the statistics loader has delivered its result.
	@Override
	public void onLoadFinished(Loader<float[]> loader, float[] stats) {
		// The loader's id selects the handler; results from other ids are ignored.
		int id = loader.getId();

		switch (id) {
			case 999:
				applyStats(stats);
				break;
		}
	}

	// Handles a click on an item of the settings popup menu.
	@Override
	public boolean onMenuItemClick(MenuItem menuItem) {
		boolean handled = true;

		switch (menuItem.getItemId()) {
			case R.id.menu_sound_on:
				SettingsPrefs.setSoundEnabled(getActivity(), true);

				Analytics.trackEvent(activity, "main fragment", "menu item click", "menu item sound on");

				break;

			case R.id.menu_sound_off:
				SettingsPrefs.setSoundEnabled(getActivity(), false);

				Analytics.trackEvent(activity, "main fragment", "menu item click", "menu item sound off");

				break;

			case R.id.menu_multiple_coins:
				SettingsPrefs.setSingleCoinEnabled(getActivity(), false);

				coinMediumButton.setVisibility(View.VISIBLE);
				coinLargeButton.setVisibility(View.VISIBLE);

				Analytics.trackEvent(activity, "main fragment", "menu item click", "menu item multiple coins");

				break;

			case R.id.menu_single_coin:
				SettingsPrefs.setSingleCoinEnabled(getActivity(), true);

				coinMediumButton.setVisibility(View.GONE);
				coinLargeButton.setVisibility(View.GONE);

				Analytics.trackEvent(activity, "main fragment", "menu item click", "menu item single coin");

				break;

			case R.id.menu_reset:

				new AlertDialog.Builder(getActivity())
						.setTitle(getActivity().getString(R.string.reset))
						.setMessage(getActivity().getString(R.string.confirm_reset))
						.setIcon(R.drawable.ic_report_problem_white_24dp)
						.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
							// Runs only on confirmation; the repository is cleared on the main
							// thread before the stats reload.
							public void onClick(DialogInterface dialog, int which) {
								playResetSound();

								CoinRepository.clearAll(getActivity());

								// initLoader returns the existing loader 999 when there is one, so
								// forceLoad is what makes it reload the cleared data.
								getLoaderManager().initLoader(999, null, MainFragment.this).forceLoad();
							}
						})
						.setNegativeButton(android.R.string.no, null)
						.show();

				// Logged when the dialog is shown, whether or not the reset is confirmed.
				Analytics.trackEvent(activity, "main fragment", "menu item click", "menu item reset");

				break;

			// Returning false leaves unknown items to other handlers.
			default:
				handled = false;
				break;
		}

		return handled;
	}

	/**
	 * Runs as the Swearometer's scroll listener, registered in onCreateView, and directly from
	 * applyStats on the first delivery.
	 */
	@Override
	public void onScrollComplete() {
		coinSmallButton.setEnabled(true);
		coinMediumButton.setEnabled(true);
		coinLargeButton.setEnabled(true);
	}

	// Resets the first-update flags, prepares the sounds and starts loading the statistics.
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		firstUpdate = true;
		firstRatio = true;
		firstCount = true;

		initSounds();

		// initLoader reuses a loader kept by the LoaderManager, and forceLoad starts a fresh load
		// in either case.
		getLoaderManager().initLoader(999, null, this).forceLoad();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.coinSmall:
				playCoinSound();

				// All coin buttons stay disabled until onScrollComplete, so a quick second tap
				// cannot record another coin while the previous stats are still loading or
				// scrolling.
				coinSmallButton.setEnabled(false);
				coinMediumButton.setEnabled(false);
				coinLargeButton.setEnabled(false);

				// recordCoin writes synchronously through the content resolver; restartLoader then
				// discards the previous loader so the delivered stats include this coin.
				CoinRepository.recordCoin(getActivity(), 1);

				getLoaderManager().restartLoader(999, null, this).forceLoad();

				Analytics.trackEvent(activity, "main fragment", "button click", "coin small");

				activity.onDetailsScreenShown();

				break;

			case R.id.coinMedium:
				playCoinSound();

				coinMediumButton.setEnabled(false);
				coinSmallButton.setEnabled(false);
				coinLargeButton.setEnabled(false);

				CoinRepository.recordCoin(getActivity(), 2);

				getLoaderManager().restartLoader(999, null, this).forceLoad();

				Analytics.trackEvent(activity, "main fragment", "button click", "coin medium");

				activity.onDetailsScreenShown();

				break;

			case R.id.coinLarge:
				playCoinSound();

				coinLargeButton.setEnabled(false);
				coinSmallButton.setEnabled(false);
				coinMediumButton.setEnabled(false);

				CoinRepository.recordCoin(getActivity(), 5);

				getLoaderManager().restartLoader(999, null, this).forceLoad();

				Analytics.trackEvent(activity, "main fragment", "button click", "coin large");

				activity.onDetailsScreenShown();

				break;

			case R.id.detailsButton:
				showDetails();

				Analytics.trackEvent(activity, "main fragment", "button click", "button details");

				break;

			case R.id.gdprButton:
				GdprManager.getInstance().showConsentDialog(getActivity().getSupportFragmentManager(), true,
						true, false, false, (MainActivity) getActivity());

				break;

			case R.id.settingsButton:
				PopupMenu popup = new PopupMenu(getActivity(), settingsButton);

				popup.setOnMenuItemClickListener(this);

				popup.inflate(R.menu.settings_menu);

				Menu menu = popup.getMenu();

				// Hides the item for the current state, so the menu only offers switching to the
				// other one; the sound pair below works the same way.
				if (SettingsPrefs.isSingleCoinEnabled(getActivity())) {
					menu.findItem(R.id.menu_single_coin).setVisible(false);
				}
				else {
					menu.findItem(R.id.menu_multiple_coins).setVisible(false);
				}

				if (SettingsPrefs.isSoundEnabled(getActivity())) {
					menu.findItem(R.id.menu_sound_on).setVisible(false);
				}
				else {
					menu.findItem(R.id.menu_sound_off).setVisible(false);
				}

				popup.show();

				Analytics.trackEvent(activity, "main fragment", "button click", "button settings");

				break;

			case R.id.shareButton:
				// Uses todaySum from the last applyStats, which is still 0 before the first load
				// delivers.
				Bitmap bitmap = ShareImageBuilder.buildShareImage(getActivity(), swearometer, todaySum);

				activity.shareBitmap(bitmap);

				Analytics.trackEvent(activity, "main fragment", "button click", "button share");

				break;
		}
	}
}
