/*
 * Holds callbacks by tag and forwards each lifecycle event to all of them, recording the latest
 * step as a state number: 1 for create, 2 for start, 3 for resume, 4 for pause and 5 for stop.
 * Each callback gets its own sub-bundle stored under its tag, both when state is saved and when it
 * is restored. A callback added after creation is brought up to the current state by a
 * CallbackStateTask posted to the main looper.
 */
package app.lifecycle;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import java.util.Collections;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Map;

import app.collection.CompactMap;
import app.os.LooperHandler;

final class LifecycleFragment {
    /**
     * The synchronized wrapper locks single calls such as put, get and containsKey. The for-each
     * loops below iterate without holding its lock.
     */
    private final Map<String, LifecycleCallback> callbacks = Collections.synchronizedMap(new CompactMap<>());
    /**
     * Stays 0 until onCreate runs, and no method here sets it back to 0.
     */
    private int state = 0;
    /**
     * Bundle from the latest onCreate; CallbackStateTask reads it to restore callbacks added
     * later.
     */
    private Bundle savedBundle;

    final void dump(String prefix, FileDescriptor fileDescriptor, PrintWriter printWriter, String[] args) {
        for (LifecycleCallback lifecycleCallback : this.callbacks.values()) {
            lifecycleCallback.dump(prefix, fileDescriptor, printWriter, args);
        }
    }

    final void addCallback(String tag, LifecycleCallback lifecycleCallback) {
        // Tags must be unique: a second callback under an existing tag is rejected rather than
        // replacing the first.
        if (this.callbacks.containsKey(tag)) {
            // Capacity is the tag length plus the 59 characters of the two fixed text pieces (27 +
            // 32). String.valueOf turns a null tag into "null", so the length call does not throw.
            StringBuilder sb = new StringBuilder(String.valueOf(tag).length() + 59);
            sb.append("LifecycleCallback with tag ");
            sb.append(tag);
            sb.append(" already added to this fragment.");
            throw new IllegalArgumentException(sb.toString());
        }
        this.callbacks.put(tag, lifecycleCallback);
        // Before onCreate (state 0), nothing is posted because the callback will receive onCreate
        // with the others. Afterwards the replay is posted instead of run inline, so it happens
        // after addCallback returns.
        if (this.state > 0) {
            new LooperHandler(Looper.getMainLooper()).post(new CallbackStateTask(this, lifecycleCallback, tag));
        }
    }

    final Bundle getSavedBundle() {
        return this.savedBundle;
    }

    final LifecycleCallback getCallback(String tag, Class type) {
        // Throws ClassCastException if the stored callback is not of that type. An unknown tag
        // returns null.
        return (LifecycleCallback) type.cast(this.callbacks.get(tag));
    }

    final void onCreate(Bundle bundle) {
        // The state is set before the callbacks run, so a replay task that runs later sees at
        // least the create step.
        this.state = 1;
        this.savedBundle = bundle;
        for (Map.Entry<String, LifecycleCallback> entry :
                this.callbacks.entrySet()) {
            // Each callback gets the sub-bundle saved under its own tag, or null when no bundle
            // was given.
            entry.getValue().onCreate(bundle != null ? bundle.getBundle(entry.getKey()) : null);
        }
    }

    final void onStart() {
        this.state = 2;
        for (LifecycleCallback lifecycleCallback :
                this.callbacks.values()) {
            lifecycleCallback.onStart();
        }
    }

    final void onResume() {
        this.state = 3;
        for (LifecycleCallback lifecycleCallback :
                this.callbacks.values()) {
            lifecycleCallback.onResume();
        }
    }

    /**
     * The state does not change, and every callback receives every result, so each callback must
     * check requestCode itself.
     */
    final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        for (LifecycleCallback lifecycleCallback :
                this.callbacks.values()) {
            lifecycleCallback.onActivityResult(requestCode, resultCode, intent);
        }
    }

    final void onSaveInstanceState(Bundle bundle) {
        // With a null bundle, nothing is saved and no callback is asked for its state.
        if (bundle != null) {
            for (Map.Entry<String, LifecycleCallback> entry :
                    this.callbacks.entrySet()) {
                // A new bundle for each callback is stored under its tag, so onCreate can later
                // hand it back to the same callback.
                Bundle callbackState = new Bundle();
                entry.getValue().onSaveInstanceState(callbackState);
                bundle.putBundle(entry.getKey(), callbackState);
            }
        }
    }

    final void onPause() {
        this.state = 4;
        for (LifecycleCallback lifecycleCallback :
                this.callbacks.values()) {
            lifecycleCallback.onPause();
        }
    }

    final void onStop() {
        this.state = 5;
        for (LifecycleCallback lifecycleCallback :
                this.callbacks.values()) {
            lifecycleCallback.onStop();
        }
    }

    final int getState() {
        return this.state;
    }
}
