package coroutines;

import b7.o_2;
import b7.p_2;
import b7.v_2;

import c8.k_2;

import f7.e_2;

import n7.l_2;

public abstract class CoroutineUtils
{
    /**
     * If starting throws, completion is resumed with the failure and the throwable still reaches
     * the caller.
     */
    public static final void startCoroutine(e_2 receiver, e_2 completion) {
        try {
            e_2 intercepted = g7.b_2.c(receiver);
            o_2.a_2 resultCompanion = o_2.i;
            k_2.c(intercepted, o_2.b(v_2.a), null, 2, null);
            return;
        } catch (Throwable e) {
            resumeWithFailure(completion, e);
            return;
        }
    }

    /**
     * Same failure handling as startCoroutine: completion gets the failure first, then it is
     * rethrown.
     */
    public static final void startCoroutineWithCancellation(n7.p_2 receiver, Object param, e_2 completion,
                                                            l_2 onCancellation) {
        try {
            e_2 intercepted = g7.b_2.c(g7.b_2.a(receiver, param, completion));
            o_2.a_2 resultCompanion = o_2.i;
            k_2.b(intercepted, o_2.b(v_2.a), onCancellation);
            return;
        } catch (Throwable e) {
            resumeWithFailure(completion, e);
            return;
        }
    }

    // Default-argument bridge: bit 2 of the mask leaves out onCancellation.
    public static void startCoroutineWithCancellationDefault(n7.p_2 receiver, Object param, e_2 completion,
                                                             l_2 onCancellation, int mask, Object unused) {
        startCoroutineWithCancellation(receiver, param, completion, (mask & 4) != 0 ? null : onCancellation);
    }

    // Resumes the given continuation with the failure and rethrows it.
    private static final void resumeWithFailure(final e_2 continuation, Throwable exception) {
        try {
            o_2.a_2 resultCompanion = o_2.i;
            continuation.resumeWith(o_2.b(p_2.a(exception)));
            // Rethrown after resuming, so the caller also sees it; the catch below passes it on
            // unchanged.
            throw exception;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Throws any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so checked throwables escape without being wrapped.
        throw (T) thrown;
    }
}
