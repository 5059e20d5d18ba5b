/*
 * Two-value vertical direction, top down or bottom up, with a Kotlin EnumEntries list of its
 * values.
 */
package app.util;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum Direction {

    TOP_DOWN,
    BOTTOM_UP;

    private static final EnumEntries<Direction> entries =
            EnumEntriesKt.enumEntries(values());
}
