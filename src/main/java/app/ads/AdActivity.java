/*
 * Adds ads and paid-feature gating on top of MainActivity. Ads start only once the StateObserver
 * created in onCreate reports ready: initAds then starts mobile ads, loads the banner, starts the
 * interstitial cooldown timer and initializes Unity Ads. Banner and interstitial loads are retried
 * through handler tasks that run only between onStart and onStop. Motion, search and dictionary
 * navigation pass through showInterstitialThen, which may show an interstitial and then continues.
 * Loop, repeat and Korean-term features, and the translator, need the current motion's access
 * level to be 1; otherwise a dialog offers the store.
 */
package app.ads;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import app.main.MainActivity;
import app.main.SettingsStore;

import com.github.tornero.androidremotenotifications.RemoteNotifications;
import com.github.tornero.androidremotenotifications.model.UpdatePolicy;
import com.github.tornero.translate.core.BaseMotionTranslator;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;

import de.branovan.taekwondo.activity.detail.LoopSelection;
import de.branovan.taekwondo.ads.R;

import app.store.StoreLauncher;
import app.status.StateObserver;
import app.status.TimeUtils;
import app.model.LicenseInfo;
import app.model.MotionSelection;
import app.results.StatusResult;

import java.net.MalformedURLException;
import java.net.URL;

public abstract class AdActivity extends MainActivity implements IUnityAdsInitializationListener {
	/**
	 * Passed as the test-mode argument to UnityAds.initialize in initAds.
	 */
	private static final Boolean testMode = false;

	private AdView bannerAd;
	private ImageView adPlaceholder;
	/**
	 * Cooldown flag: false until reshowTask runs, and cleared again by every
	 * scheduleInterstitialReshow call.
	 */
	private boolean interstitialReady = false;
	/**
	 * Set on the first successful banner load and never reset, so from then on failures no longer
	 * trigger retries or the placeholder.
	 */
	private boolean bannerLoaded = false;
	/**
	 * Set by the mobile ads initialization callback; onStart uses it to decide whether an
	 * interstitial load may be posted.
	 */
	private boolean adsInitialized = false;

	/**
	 * Created in initAds, so it is null until the observer reports ready; showInterstitialThen
	 * cannot reach it earlier because interstitialReady starts false.
	 */
	private Handler reshowHandler;
	private Runnable reshowTask;
	/**
	 * Holds a loaded interstitial not yet shown, or null; each full-screen callback nulls it
	 * again.
	 */
	private InterstitialAd interstitialAd;

	private StateObserver stateObserver;

	/**
	 * Both handlers bind to the thread that constructs the activity, so their tasks run on that
	 * thread.
	 */
	private final Handler bannerHandler = new Handler();
	private final Runnable bannerRefreshTask = new AdRefreshTask();

	private final Handler interstitialHandler = new Handler();
	private final Runnable interstitialTask = new AdLoadTask();

	/**
	 * A fresh request with the same three keywords is built for every banner and interstitial
	 * load.
	 */
	private AdRequest buildAdRequest() {
		return new AdRequest.Builder()
			.addKeyword("sports")
			.addKeyword("taekwondo")
			.addKeyword("martial arts")
			.build();
	}

	private boolean isInterstitialReady() {
		return interstitialReady;
	}

	private void onAdPlaceholderClick(View v) {
		StoreLauncher.openStore(this);
	}

	/**
	 * Runs initAds each time the observer reports a status while it is ready.
	 */
	private void onNotificationStatus(StatusResult statusResult) {
		if (stateObserver.isReady())
			initAds();
	}

	private void onStoreDialogConfirmed(DialogInterface dialogInterface, int which) {
		StoreLauncher.openStore(this);
	}

	private void setInterstitialReady() {
		interstitialReady = true;
	}

	private void onMobileAdsInitialized(InitializationStatus initializationStatus) {
		adsInitialized = true;
		loadInterstitial();
	}

	private void loadInterstitial() {
		// Loads asynchronously; the result only arrives in the callback, and the field stays null
		// until then.
		InterstitialAd.load(
			AdActivity.this,
			"YOUR_INTERSTITIAL_AD_UNIT_ID",
			buildAdRequest(),
			new InterstitialAdLoadCallback() {
				@Override
				public void onAdFailedToLoad(LoadAdError loadAdError) {
					// Removing first keeps at most one pending retry; the delay is 10*60*1000 =
					// 600000 ms, ten minutes.
					interstitialHandler.removeCallbacks(interstitialTask);
					interstitialHandler.postDelayed(interstitialTask, 10L*60L*1000L);
				}

				@Override
				public void onAdLoaded(InterstitialAd interstitialAd) {
					// The callback is attached before the ad is stored, so any show of it clears
					// the field and starts the next load.
					interstitialAd.setFullScreenContentCallback(
						new FullScreenContentCallback() {
							@Override
							public void onAdDismissedFullScreenContent() {
								AdActivity.this.interstitialAd = null;
								loadInterstitial();
							}

							@Override
							public void onAdFailedToShowFullScreenContent(AdError adError) {
								AdActivity.this.interstitialAd = null;
								loadInterstitial();
							}

							@Override
							public void onAdShowedFullScreenContent() {
								AdActivity.this.interstitialAd = null;
								loadInterstitial();
							}
						});
					AdActivity.this.interstitialAd = interstitialAd;
				}
			});
	}

	/**
	 * The listener's onAdClosed is called in every case, right after any show call, so the wrapped
	 * navigation never waits for the ad to be dismissed.
	 */
	private void showInterstitialThen(AdListener adListener) {
		if (isInterstitialReady()) {
			if (interstitialAd != null) {
				interstitialAd.show(AdActivity.this);
				// Restarts the 110-second cooldown after each shown ad.
				scheduleInterstitialReshow();
			} else {
				// Ready but nothing loaded yet: a load is started and no ad is shown this time.
				loadInterstitial();
			}
		}
		adListener.onAdClosed();
	}

	private void showPaidDialog(int titleId, int messageId) {
		final AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setMessage(messageId);
		buildPaidDialog(dialog, titleId);
	}

	/**
	 * The positive button opens the store; the negative one only closes the dialog.
	 */
	private void buildPaidDialog(AlertDialog.Builder dialog, int titleId) {
		dialog.setPositiveButton(
			R.string.vieo_fragment_ads_play_store,
			(dialogInterface, which) -> onStoreDialogConfirmed(dialogInterface, which));
		dialog.setNegativeButton(
			R.string.video_fragment_ads_maybe_later,
			(dialogInterface, which) -> {
			});
		dialog.create();
		dialog.setTitle(titleId);
		// Builder.show builds and shows a new dialog, so the title set just above appears in it.
		dialog.show();
	}

	private void showPaidVersionDialog() {
		showPaidDialog(R.string.app_name, R.string.dialog_paid_version_pointer_message);
	}

	@Override
	public void setLoopSelection(LoopSelection loopSelection) {
		// Like setRepeatCount and the Korean-terms menu item, this reads currentMotion without a
		// null check, unlike createTranslator.
		if (currentMotion.getAccessLevel().intValue() == 1) {
			super.setLoopSelection(loopSelection);
		} else {
			showPaidDialog(R.string.play_in_loop_ads, R.string.dialog_paid_version_paid_feature_try);
		}
	}

	@Override
	public void setRepeatCount(int numberOfRepeats) {
		if (currentMotion.getAccessLevel().intValue() == 1) {
			super.setRepeatCount(numberOfRepeats);
		} else {
			showPaidDialog(R.string.jump_to_motion_ads, R.string.dialog_paid_version_paid_feature_try);
		}
	}

	private void loadBannerAd() {
		if (bannerAd != null) {
			bannerAd.loadAd(buildAdRequest());
			bannerAd.setAdListener(
				new AdListener() {
					@Override
					public void onAdClosed() {
						super.onAdClosed();
						// After a closed banner it stays hidden for 30*60*1000 = 1800000 ms before
						// the refresh task loads a new one.
						bannerAd.setVisibility(View.GONE);
						bannerHandler.removeCallbacks(bannerRefreshTask);
						bannerHandler.postDelayed(bannerRefreshTask, 30L*60L*1000L); //30 min
					}

					@Override
					public void onAdFailedToLoad(LoadAdError loadAdError) {
						// Before the first successful load, a failure swaps the banner for the
						// clickable placeholder and retries every 60000 ms; after one load has
						// succeeded, failures change nothing.
						if (bannerAd.getVisibility() != View.GONE && !bannerLoaded) {
							bannerAd.setVisibility(View.GONE);
							adPlaceholder.setVisibility(View.VISIBLE);
						}
						if (!bannerLoaded) {
							bannerHandler.removeCallbacks(bannerRefreshTask);
							bannerHandler.postDelayed(bannerRefreshTask, 60L*1000L); //1 min
						}
					}

					@Override
					public void onAdLoaded() {
						bannerLoaded = true;
						// Swaps back from the placeholder when a banner arrives after earlier
						// failures.
						if (bannerAd.getVisibility() != View.VISIBLE) {
							bannerAd.setVisibility(View.VISIBLE);
							adPlaceholder.setVisibility(View.GONE);
						}
					}
				});
		}
	}

	@Override
	public void showMotion(LicenseInfo motion) {
		showInterstitialThen(new AdListener() {
			@Override
			public void onAdClosed() {
				super.onAdClosed();
				AdActivity.super.showMotion(motion);
			}
		});
	}

	@Override
	public void showSearchResult(MotionSelection selection) {
		showInterstitialThen(new AdListener() {
			@Override
			public void onAdClosed() {
				super.onAdClosed();
				AdActivity.super.showSearchResult(selection);
			}
		});
	}

	@Override
	public void showDictionary(int pos) {
		showInterstitialThen(new AdListener() {
			@Override
			public void onAdClosed() {
				super.onAdClosed();
				AdActivity.super.showDictionary(pos);
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		final int itemId = item.getItemId();
		// These two menu items always open the paid-feature dialog and are consumed by returning
		// true.
		if (itemId == R.id.menu_always_show_media_controller) {
			showPaidDialog(R.string.menu_always_show_video_bar, R.string.dialog_paid_version_paid_feature);
			return true;
		}
		if (itemId == R.id.menu_stop_after_move) {
			showPaidDialog(R.string.menu_stop_after_move, R.string.dialog_paid_version_paid_feature);
			return true;
		}
		if (itemId == R.id.menu_korean_terms) {
			if (currentMotion.getAccessLevel().intValue() == 1) {
				showKoreanTermsDialog();
			} else {
				showPaidDialog(R.string.korean_terms, R.string.dialog_paid_version_paid_feature_try);
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
			super.onBackPressed();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected BaseMotionTranslator createTranslator() {
		// Without a current motion, or below access level 1, no translator is returned.
		if (currentMotion!=null && currentMotion.getAccessLevel().intValue()==1) {
			return super.createTranslator();
		} else {
			return null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fragment_main);
		setToolbar(findViewById(R.id.toolbar));
		bannerAd = findViewById(R.id.adViewFragmentMain);
		adPlaceholder = findViewById(R.id.adViewImageView);
		adPlaceholder.setOnClickListener(view -> onAdPlaceholderClick(view));
		stateObserver = new StateObserver(this);
		stateObserver.observe(statusResult -> onNotificationStatus(statusResult));
		// A stored value of -1 means no timestamp yet; when TimeUtils reports it expired, it is
		// reset before the dialog, so the paid-version dialog shows at most once per expiry
		// period.
		long timestamp = SettingsStore.getTimestamp(this);
		if (timestamp == -1) {
			SettingsStore.setTimestamp(this, System.currentTimeMillis());
		} else if (TimeUtils.isExpired(timestamp,7)) {
			SettingsStore.setTimestamp(this,System.currentTimeMillis());
			showPaidVersionDialog();
		}
		try {
			// Starts remote notifications with a monthly update policy; a malformed URL only skips
			// this step.
			RemoteNotifications.start(
			this,
  			new URL("https://notifications.example/files/tkd-forms_download/notification-free.json"),
				UpdatePolicy.MONTHLY);
		} catch (MalformedURLException e) {
		}
		applyWindowInsets(findViewById(R.id.LinearLayout1));
	}

	@Override
	protected void onDestroy() {
		// The banner is destroyed before MainActivity tears down.
		if (bannerAd != null) {
			bannerAd.destroy();
		}
		super.onDestroy();
	}

	/**
	 * The activity is the listener passed to UnityAds.initialize; both results are ignored.
	 */
	@Override
	public void onInitializationComplete() {
	}

	@Override
	public void onInitializationFailed(UnityAds.UnityAdsInitializationError unityAdsInitializationError, String message) {
	}

	@Override
	protected void onPause() {
		if (bannerAd != null) {
			bannerAd.pause();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		if (bannerAd != null) {
			bannerAd.resume();
		}
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Both tasks are removed in onStop, so they run only while the activity is started. The
		// banner is reposted only if none has loaded yet, the interstitial only once ads are
		// initialized and none is loaded.
		if (!bannerLoaded) {
			bannerHandler.post(bannerRefreshTask);
		}
		if (adsInitialized && interstitialAd == null) {
			interstitialHandler.post(interstitialTask);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		bannerHandler.removeCallbacks(bannerRefreshTask);
		interstitialHandler.removeCallbacks(interstitialTask);
	}

	private void initAds() {
		initMobileAds();
		loadBannerAd();
		reshowHandler = new Handler();
		reshowTask = () -> setInterstitialReady();
		scheduleInterstitialReshow();
		UnityAds.initialize(getApplicationContext(), "YOUR_UNITY_GAME_ID", testMode, this);
	}

	private void initMobileAds() {
		MobileAds.initialize(
			this,
			initializationStatus -> onMobileAdsInitialized(initializationStatus));
	}

	// Interstitials may be shown again only after this delay has passed
	private void scheduleInterstitialReshow() {
		interstitialReady = false;
		// 110L*1000L = 110000 ms, after which reshowTask sets interstitialReady again.
		reshowHandler.postDelayed(reshowTask, 110L*1000L);
	}

	private class AdLoadTask implements Runnable {
		@Override
		public void run() {
			loadInterstitial();
		}
	}

	private class AdRefreshTask implements Runnable {

		@Override
		public void run() {
			// Unlike loadBannerAd this does not set a listener; it reuses the one already
			// attached, if any.
			bannerAd.loadAd(buildAdRequest());
		}
	}
}
