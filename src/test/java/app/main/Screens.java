/*
 * Helpers shared by the screen tests. start builds and resumes the main activity, and idle and
 * idleFor run the main looper without or with moving its clock. current finds the fragment in the
 * container, openForm taps into a form, and showVideo finishes the player's preparation. Tests
 * call start first, since every other helper works on the activity it returns.
 */
package app.main;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.media.MediaPlayer;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.ListFragment;

import de.branovan.taekwondo.ads.FragmentMainActivity;
import de.branovan.taekwondo.ads.R;
import de.branovan.taekwondo.view.ObservableVideoView;

import java.time.Duration;
import java.util.HashMap;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

/**
 * Drives the app as a user and the device would: the launcher activity, taps, the video player.
 */
public final class Screens {

    public static FragmentMainActivity start() {
        // FileProvider keeps its roots in a static cache, while each test gets a new data dir.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        // setup takes the activity through create, start, resume and becoming visible, and the
        // idle afterwards runs what those steps posted.
        FragmentMainActivity activity = Robolectric.buildActivity(FragmentMainActivity.class).setup().get();
        idle();
        return activity;
    }

    public static void idle() {
        // Runs every task already due on the main looper without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long millis) {
        // Moves the main looper's clock forward and runs the tasks whose delay falls within that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static Fragment current(MainActivity activity) {
        // The fragment shown in R.id.container, or null when there is none; callers cast it to the
        // type they expect.
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Taps a style section (R.id.wtfSection or R.id.itfSection), then the form at index in its list.
     */
    public static void openForm(MainActivity activity, int sectionId, int index) {
        activity.findViewById(sectionId).performClick();
        // The idle lets the form list fragment commit before its list is clicked.
        idle();
        ((ListFragment) current(activity)).getListView().performItemClick(null, index, index);
        idle();
    }

    /**
     * The device's part of playing: the player reports the shown video prepared (Robolectric's video
     * view then plays, pauses and seeks where it is told), then the start-and-pause after preparing.
     */
    public static ObservableVideoView showVideo(MainActivity activity) {
        ObservableVideoView videoView = activity.findViewById(R.id.videoView);
        ShadowVideoView shadow = (ShadowVideoView) shadowOf(videoView);
        // The motion tests rely on this 5000 ms duration, so positions up to 4999 stay inside the
        // video.
        shadow.setDuration(5000);
        // The listener the screen registered is called directly with a new MediaPlayer.
        shadow.getOnPreparedListener().onPrepared(new MediaPlayer());
        // Advancing 20 ms, rather than only idling, lets work posted with a short delay after
        // preparing run.
        idleFor(20);
        return videoView;
    }
}
