/*
 * A Handler bound to the passed Looper, so the messages it handles run on that looper's thread.
 */
package app.os;

import android.os.Handler;
import android.os.Looper;

/** A Handler bound to the given looper. */
public class LooperHandler extends Handler {
    public LooperHandler(Looper looper) {
        super(looper);
    }
}
