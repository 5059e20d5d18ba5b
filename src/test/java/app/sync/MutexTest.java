/*
 * Drives the mutex from Java by passing a hand-made continuation as lock's final argument. A
 * return of Unit means the lock was taken at once, and the suspension marker means the caller
 * waits until an unlock resumes its continuation.
 */
package app.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import org.junit.Test;

public class MutexTest {
    /**
     * Records what the mutex resumes it with, so the test can see when a waiting lock is granted.
     */
    static class Waiter implements Continuation<Object> {
        Object result;
        @Override public CoroutineContext getContext() { return EmptyCoroutineContext.INSTANCE; }
        @Override public void resumeWith(Object result) { this.result = result; }
    }

    private static final Object SUSPENDED = IntrinsicsKt.getCOROUTINE_SUSPENDED();

    @Test
    public void secondOwnerWaitsUntilTheFirstUnlocks() {
        Mutex mutex = MutexKt.createMutex(false);
        Waiter first = new Waiter(), second = new Waiter();
        assertEquals(Unit.INSTANCE, mutex.lock("a", first));
        assertEquals(SUSPENDED, mutex.lock("b", second));
        // Unlocking for an owner that does not hold the lock is rejected, even for one already
        // queued as a waiter.
        assertThrows(IllegalStateException.class, () -> mutex.unlock("b"));
        mutex.unlock("a");
        // Unlocking a hands the lock straight to the queued owner b, resuming its continuation
        // with Unit.
        assertEquals(Unit.INSTANCE, second.result);
        mutex.unlock("b");
        assertThrows(IllegalStateException.class, () -> mutex.unlock("b"));
    }

    @Test
    public void createdLockedUnlessTheDefaultMaskClearsTheFlag() {
        assertEquals(SUSPENDED, MutexKt.createMutex(true).lock(null, new Waiter()));
        // With mask 1 the true passed in is ignored and the default applies, giving an unlocked
        // mutex; with mask 0 the true is kept and the lock waits.
        assertEquals(Unit.INSTANCE, MutexKt.createMutex(true, 1, null).lock(null, new Waiter()));
        assertEquals(SUSPENDED, MutexKt.createMutex(true, 0, null).lock(null, new Waiter()));
    }
}
