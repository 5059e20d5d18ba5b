package app.lifecycle;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import java.util.Collections;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

import app.collection.CompactMap;
import app.os.LooperHandler;

/**
 * Tracks lifecycle state for tagged callbacks. The state values are 0 (none), 1 (created), 2
 * (started), 3 (resumed), 4 (paused) and 5 (stopped).
 */
final class LifecycleFragment {
    private final Map callbacks = Collections.synchronizedMap(new CompactMap());
    private int state = 0;
    private Bundle savedBundle;

    final void dump(String str, FileDescriptor fileDescriptor, PrintWriter printWriter, String[] strArr) {
        for (LifecycleCallback lifecycleCallback : (Collection<LifecycleCallback>) this.callbacks.values()) {
            lifecycleCallback.dump(str, fileDescriptor, printWriter, strArr);
        }
    }

    final void addCallback(String str, LifecycleCallback lifecycleCallback) {
        // Tags are unique. A duplicate throws instead of replacing the callback already registered
        // under it.
        if (this.callbacks.containsKey(str)) {
            // Capacity 59 is the length of the fixed text, 27 + 32. A null tag is counted as
            // "null".
            StringBuilder sb = new StringBuilder(String.valueOf(str).length() + 59);
            sb.append("LifecycleCallback with tag ");
            sb.append(str);
            sb.append(" already added to this fragment.");
            throw new IllegalArgumentException(sb.toString());
        }
        this.callbacks.put(str, lifecycleCallback);
        // A callback added after onCreate would miss earlier steps. The replay is posted to the
        // main looper, so it runs after addCallback returns.
        if (this.state > 0) {
            new LooperHandler(Looper.getMainLooper()).post(new CallbackStateTask(this, lifecycleCallback, str));
        }
    }

    final Bundle getSavedBundle() {
        return this.savedBundle;
    }

    final LifecycleCallback getCallback(String str, Class cls) {
        // Throws ClassCastException if the stored callback is not of type cls. An unknown tag
        // returns null.
        return (LifecycleCallback) cls.cast(this.callbacks.get(str));
    }

    final void onCreate(Bundle bundle) {
        // The state is set before the callbacks run, so a callback added from within one is
        // replayed to this state.
        this.state = 1;
        this.savedBundle = bundle;
        for (Map.Entry entry :
                (Set<Map.Entry>) this.callbacks.entrySet()) {
            ((LifecycleCallback) entry.getValue()).onCreate(bundle != null ? bundle.getBundle((String) entry.getKey()) : null);
        }
    }

    final void onStart() {
        this.state = 2;
        for (LifecycleCallback lifecycleCallback :
                (Collection<LifecycleCallback>) this.callbacks.values()) {
            lifecycleCallback.onStart();
        }
    }

    final void onResume() {
        this.state = 3;
        for (LifecycleCallback lifecycleCallback :
                (Collection<LifecycleCallback>) this.callbacks.values()) {
            lifecycleCallback.onResume();
        }
    }

    /**
     * Results go to every callback, and the state is left unchanged.
     */
    final void onActivityResult(int i, int i2, Intent intent) {
        for (LifecycleCallback lifecycleCallback :
                (Collection<LifecycleCallback>) this.callbacks.values()) {
            lifecycleCallback.onActivityResult(i, i2, intent);
        }
    }

    final void onSaveInstanceState(Bundle bundle) {
        if (bundle != null) {
            for (Map.Entry entry :
                    (Set<Map.Entry>) this.callbacks.entrySet()) {
                // Each callback writes to its own fresh bundle under its tag, which is the same
                // key onCreate reads back.
                Bundle bundle2 = new Bundle();
                ((LifecycleCallback) entry.getValue()).onSaveInstanceState(bundle2);
                bundle.putBundle((String) entry.getKey(), bundle2);
            }
        }
    }

    final void onPause() {
        this.state = 4;
        for (LifecycleCallback lifecycleCallback :
                (Collection<LifecycleCallback>) this.callbacks.values()) {
            lifecycleCallback.onPause();
        }
    }

    final void onStop() {
        this.state = 5;
        for (LifecycleCallback lifecycleCallback :
                (Collection<LifecycleCallback>) this.callbacks.values()) {
            lifecycleCallback.onStop();
        }
    }

    final int getState() {
        return this.state;
    }
}
