/*
 * Closes a resource while an earlier exception may already be in flight. With no earlier
 * exception, a failure in close propagates to the caller. With one, the close failure is attached
 * to it as suppressed and not thrown. A null resource is ignored.
 */
package app.util;

import java.io.Closeable;

import app.core.Throwables;

public abstract class Closeables {
    public static final void closeSuppressed(Closeable closeable, Throwable caughtException) {
        try {
            if (closeable != null) {
                if (caughtException == null) {
                    closeable.close();
                    return;
                }
                try {
                    closeable.close();
                    return;
                } catch (Throwable th) {
                    // The caller's exception keeps propagating in the caller; only the close
                    // failure is recorded on it.
                    Throwables.addSuppressed(caughtException, th);
                    return;
                }
            }
        } catch (Throwable thrown) {
            // Rethrows the close failure as it is, checked or not, without wrapping it.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions from close() without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original Throwable is thrown unchanged. The
        // RuntimeException return type only lets callers write throw in front of the call.
        throw (T) thrown;
    }
}
