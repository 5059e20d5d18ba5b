/*
 * Checks that LifecycleFragment delivers lifecycle events to callbacks registered under a tag. A
 * callback added late gets the events the fragment has already passed through, replayed in order,
 * and each tag is accepted only once.
 */
package app.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LifecycleFragmentTest {
    /**
     * Records each event; onCreate also records the value under k in the bundle it is handed,
     * which shows which saved bundle reached the callback.
     */
    static class Recorder extends LifecycleCallback {
        final List<String> calls = new ArrayList<>();
        @Override public void onCreate(Bundle state) { calls.add("create " + state.getString("k")); }
        @Override public void onStart() { calls.add("start"); }
        @Override public void onResume() { calls.add("resume"); }
        @Override public void onPause() { calls.add("pause"); }
        @Override public void onStop() { calls.add("stop"); }
    }

    @Test
    public void lateCallbackIsReplayedUpToTheCurrentStateAfterAddReturns() {
        List<String> steps = Arrays.asList("create v", "start", "resume", "pause", "stop");
        // state counts how many of the five lifecycle moves the fragment makes before the callback
        // is added, from none up to all five, stop included.
        for (int state = 0; state <= 5; state++) {
            LifecycleFragment fragment = new LifecycleFragment();
            Bundle own = new Bundle();
            own.putString("k", "v");
            Bundle saved = new Bundle();
            // The callback's own state is stored under its tag, so the replayed onCreate should
            // receive own, and the recorded step then reads create v.
            saved.putBundle("tag", own);
            Runnable[] moves = {() -> fragment.onCreate(saved), fragment::onStart, fragment::onResume,
                    fragment::onPause, fragment::onStop};
            for (int i = 0; i < state; i++) moves[i].run();

            Recorder callback = new Recorder();
            fragment.addCallback("tag", callback);
            // Nothing is replayed inside addCallback itself; the replay is posted to the main
            // looper and runs only when that looper idles.
            assertEquals(0, callback.calls.size());
            shadowOf(Looper.getMainLooper()).idle();
            // For state 5 the callback sees create, start, resume, pause and stop in that order,
            // the same sequence the fragment went through.
            assertEquals(steps.subList(0, state), callback.calls);
        }
    }

    @Test
    public void aTagCanBeAddedOnlyOnce() {
        LifecycleFragment fragment = new LifecycleFragment();
        fragment.addCallback("tag", new Recorder());
        // A second callback under an existing tag is refused with IllegalArgumentException rather
        // than replacing the first.
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
                () -> fragment.addCallback("tag", new Recorder()));
        assertEquals("LifecycleCallback with tag tag already added to this fragment.", e.getMessage());
    }
}
