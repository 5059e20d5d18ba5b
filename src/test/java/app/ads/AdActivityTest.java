/*
 * Robolectric tests of the free app's ad-related behaviour. Each starts the main activity through
 * Screens and checks views, started intents, dialogs or scheduled looper tasks, covering the store
 * placeholder, the paid-version dialog, navigation around the interstitial step, the one-time
 * tutorial and the retry delay for loading.
 */
package app.ads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import de.branovan.taekwondo.ads.FragmentMainActivity;
import de.branovan.taekwondo.ads.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import app.main.FormListFragment;
import app.main.Screens;
import app.main.SettingsStore;
import detail.DetailFragment;
import tutorial.TutorialActivity;

@RunWith(RobolectricTestRunner.class)
public class AdActivityTest {

    @Test
    public void startShowsPlaceholderOpeningTheStoreAndNoNativeAd() {
        FragmentMainActivity activity = Screens.start();
        // The native ad view stays hidden while the placeholder image is shown, and a click on the
        // placeholder must start the store intent that StoreLauncher builds.
        assertEquals(View.GONE, activity.findViewById(R.id.adViewFragmentMain).getVisibility());
        View placeholder = activity.findViewById(R.id.adViewImageView);
        assertTrue(placeholder.isShown());
        placeholder.performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=example.taekwondo.paid", store.getDataString());
        assertEquals(3, ((ViewGroup) activity.findViewById(R.id.styleFragmentContent)).getChildCount());
    }

    @Test
    public void paidDialogShowsOnceAfterSevenDays() {
        Context context = RuntimeEnvironment.getApplication();
        long day = TimeUnit.DAYS.toMillis(1);
        Screens.start();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // A fresh start records a timestamp from within the last day and shows no dialog.
        assertTrue(System.currentTimeMillis() - SettingsStore.getTimestamp(context) < day);

        SettingsStore.setTimestamp(context, System.currentTimeMillis() - 6 * day);
        Screens.start();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Six days back shows nothing and eight days back shows the dialog, bracketing the
        // seven-day threshold.
        SettingsStore.setTimestamp(context, System.currentTimeMillis() - 8 * day);
        FragmentMainActivity activity = Screens.start();
        assertEquals(activity.getString(R.string.dialog_paid_version_pointer_message),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // reset clears the latest dialog, so the null on the next start shows the dialog does not
        // appear twice.
        ShadowAlertDialog.reset();
        Screens.start();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void navigationGoesOnAtOnceAfterTheInterstitialStep() {
        FragmentMainActivity activity = Screens.start();
        activity.findViewById(R.id.wtfSection).performClick();
        Screens.idle();
        assertTrue(Screens.current(activity) instanceof FormListFragment);
        Screens.idleFor(111_000); // past the reshow delay: an interstitial may be due, none loaded
        activity.onBackPressed();
        Screens.openForm(activity, R.id.wtfSection, 0);
        // The detail screen must appear right away, even though no interstitial has loaded.
        assertTrue(Screens.current(activity) instanceof DetailFragment);
    }

    @Test
    public void firstVideoOpenStartsTheTutorialOnce() {
        FragmentMainActivity activity = Screens.start();
        Screens.openForm(activity, R.id.wtfSection, 0);
        Screens.showVideo(activity);
        Intent tutorial = shadowOf(activity).getNextStartedActivity();
        assertEquals(TutorialActivity.class.getName(), tutorial.getComponent().getClassName());
        assertEquals(3, tutorial.getParcelableArrayListExtra(TutorialActivity.EXTRA_ITEMS).size());
        Screens.showVideo(activity);
        activity.onBackPressed();
        Screens.idle();
        activity.onBackPressed();
        Screens.openForm(activity, R.id.wtfSection, 0);
        Screens.showVideo(activity);
        // getNextStartedActivity removes the intent it returns, so null here means none of the
        // later video opens started the tutorial again.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aFailedInterstitialLoadIsRetriedAfterTenMinutes() {
        Screens.start();
        long last = shadowOf(Looper.getMainLooper()).getLastScheduledTaskTime().toMillis();
        // The last task on the main looper is expected exactly ten minutes, 600000 ms, after the
        // current uptime.
        assertEquals(TimeUnit.MINUTES.toMillis(10), last - SystemClock.uptimeMillis());
    }
}
