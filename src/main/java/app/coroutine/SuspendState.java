package app.coroutine;

public enum SuspendState {
    /**
     * Constant order fixes the ordinals and the order of values(), which entries is built from.
     */
    COROUTINE_SUSPENDED,
    UNDECIDED,
    RESUMED;

    private static final h7.a_2 entries = h7.b_2.a(values());
}
