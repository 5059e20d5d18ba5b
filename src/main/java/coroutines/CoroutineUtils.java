/*
 * Starts coroutines through the Kotlin coroutine intrinsics: each start method intercepts a
 * continuation with its context's dispatcher and resumes it with Unit through
 * resumeCancellableWith. A throwable raised while starting goes to the completion continuation as
 * a failed Result and is then rethrown unchanged through sneakyThrow.
 */
package coroutines;

import kotlin.ResultKt;
import kotlin.Unit;

import kotlinx.coroutines.internal.DispatchedContinuationKt;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public abstract class CoroutineUtils
{
    public static final void startCoroutine(Continuation receiver, Continuation completion) {
        try {
            Continuation intercepted = IntrinsicsKt.intercepted(receiver);
            DispatchedContinuationKt.resumeCancellableWith(intercepted, Unit.INSTANCE, null);
        } catch (Throwable e) {
            resumeWithFailure(completion, e);
        }
    }

    public static final void startCoroutineWithCancellation(Function2 receiver, Object param, Continuation completion,
                                                            Function1 onCancellation) {
        try {
            // createCoroutineUnintercepted builds a continuation that will run receiver with param
            // and report its end to completion; nothing runs until the resume below.
            Continuation intercepted = IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted(receiver, param, completion));
            DispatchedContinuationKt.resumeCancellableWith(intercepted, Unit.INSTANCE, onCancellation);
        } catch (Throwable e) {
            resumeWithFailure(completion, e);
        }
    }

    // Default-argument bridge: bit 2 of the mask leaves out onCancellation.
    public static void startCoroutineWithCancellationDefault(Function2 receiver, Object param, Continuation completion,
                                                             Function1 onCancellation, int mask, Object unused) {
        // With mask 4, 4 & 4 is nonzero and null is passed; with mask 0 the given callback is
        // kept.
        startCoroutineWithCancellation(receiver, param, completion, (mask & 4) != 0 ? null : onCancellation);
    }

    // Resumes the given continuation with the failure and rethrows it.
    private static final void resumeWithFailure(final Continuation continuation, Throwable exception) {
        try {
            continuation.resumeWith(ResultKt.createFailure(exception));
            // If resumeWith itself throws, that throwable reaches the catch instead and the
            // original exception is not rethrown.
            throw exception;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Throws any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes the cast unchecked, so a checked throwable escapes undeclared; the method
        // never returns normally, and its RuntimeException type only lets callers write throw
        // sneakyThrow(...).
        throw (T) thrown;
    }
}
