/*
 * Single static precondition helper that fails fast on null.
 */
package common;

public final class Checks {
    private Checks() {
    }

    /** Returns reference, or throws NullPointerException when it is null. */
    public static <T> T notNull(T reference) {
        if (reference == null) {
            throw new NullPointerException("null reference");
        }
        // Returning the argument lets a check sit inside an assignment, as in x = notNull(x).
        return reference;
    }
}
