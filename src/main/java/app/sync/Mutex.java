/*
 * Owner-based lock: lock suspends through a continuation, unlock releases.
 */
package app.sync;

public interface Mutex
{
    Object lock(Object owner, final kotlin.coroutines.Continuation<? super kotlin.Unit> _completion);

    void unlock(Object owner);
}
