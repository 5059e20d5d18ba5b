/*
 * Drives CoroutineUtils from Java with recording continuations. Starting a coroutine resumes its
 * body once with Unit, and a lambda start passes its parameter and delivers the lambda's result to
 * completion. A body that throws while starting has that exception delivered to completion as a
 * failure and rethrown.
 */
package coroutines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import kotlin.Result;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import org.junit.Test;

public class CoroutineUtilsTest {
    static class Recorder implements Continuation<Object> {
        Object result;
        /**
         * When set, resumeWith records the result and then throws this, so starting fails.
         */
        RuntimeException failOnResume;
        @Override public CoroutineContext getContext() { return EmptyCoroutineContext.INSTANCE; }
        @Override public void resumeWith(Object result) {
            this.result = result;
            if (failOnResume != null) throw failOnResume;
        }
    }

    @Test
    public void startResumesTheCoroutineWithUnit() {
        Recorder body = new Recorder(), completion = new Recorder();
        CoroutineUtils.startCoroutine(body, completion);
        assertEquals(Unit.INSTANCE, body.result);
        // The completion is untouched, because the recorder body never resumes it.
        assertEquals(null, completion.result);

        // The lambda returns instead of suspending, so its result goes straight to completion.
        CoroutineUtils.startCoroutineWithCancellation((param, cont) -> "ran " + param, "x", completion, null);
        assertEquals("ran x", completion.result);
    }

    @Test
    public void failureToStartResumesCompletionWithItAndRethrows() {
        Recorder body = new Recorder(), completion = new Recorder();
        body.failOnResume = new IllegalStateException("start");
        try {
            CoroutineUtils.startCoroutine(body, completion);
            fail();
        } catch (IllegalStateException e) {
            assertSame(body.failOnResume, e);
        }
        // Result.Failure is how Kotlin wraps a failed result passed to resumeWith.
        assertSame(body.failOnResume, ((Result.Failure) completion.result).exception);
    }
}
