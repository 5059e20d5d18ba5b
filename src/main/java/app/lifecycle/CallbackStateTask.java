/*
 * Replays the owning fragment's lifecycle to one callback, calling each step in order up to the
 * fragment's current state. State 1 or higher triggers onCreate with the callback's own sub-bundle
 * looked up by tag, 2 adds onStart, 3 adds onResume, 4 adds onPause and 5 adds onStop.
 */
package app.lifecycle;

import android.os.Bundle;

import java.util.Objects;

final class CallbackStateTask implements Runnable {
    final LifecycleCallback callback;
    final LifecycleFragment fragment;
    final String tag;

    CallbackStateTask(LifecycleFragment lifecycleFragment, LifecycleCallback lifecycleCallback, String tag) {
        this.callback = lifecycleCallback;
        this.tag = tag;
        Objects.requireNonNull(lifecycleFragment);
        this.fragment = lifecycleFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The state is read when the task runs, not when it is posted. For example, state 3 calls
        // onCreate, onStart and onResume but not onPause, and state 0 calls nothing.
        if (this.fragment.getState() > 0) {
            // Passes null when the fragment has no saved bundle or when that bundle holds no entry
            // under this tag.
            this.callback.onCreate(this.fragment.getSavedBundle() != null ? this.fragment.getSavedBundle().getBundle(this.tag) : null);
        }
        if (this.fragment.getState() >= 2) {
            this.callback.onStart();
        }
        if (this.fragment.getState() >= 3) {
            this.callback.onResume();
        }
        if (this.fragment.getState() >= 4) {
            this.callback.onPause();
        }
        if (this.fragment.getState() >= 5) {
            this.callback.onStop();
        }
    }
}
