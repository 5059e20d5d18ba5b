/*
 * Three suspension states, exposed to Kotlin through a cached enum-entries list.
 */
package app.coroutine;

public enum SuspendState {
    COROUTINE_SUSPENDED,
    UNDECIDED,
    RESUMED;

    private static final kotlin.enums.EnumEntries<SuspendState> entries = kotlin.enums.EnumEntriesKt.enumEntries(values());
}
