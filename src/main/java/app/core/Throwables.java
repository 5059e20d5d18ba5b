/*
 * Wraps Throwable.addSuppressed with a same-object check, because adding a throwable to itself
 * throws IllegalArgumentException.
 */
package app.core;

public final class Throwables {
    private Throwables() {
    }

    /** Records exception as suppressed by target; a throwable is never added to itself. */
    public static void addSuppressed(Throwable target, Throwable exception) {
        if (target != exception) {
            target.addSuppressed(exception);
        }
    }
}
