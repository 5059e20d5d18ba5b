/*
 * Adds no behaviour of its own: the constructor passes its flag on as the mutex's initial locked
 * state.
 */
package app.sync;

/** kotlinx-coroutines' mutex, seen through this package's Mutex. */
public class MutexImpl extends kotlinx.coroutines.sync.MutexImpl implements Mutex {
    public MutexImpl(boolean locked) {
        super(locked);
    }
}
