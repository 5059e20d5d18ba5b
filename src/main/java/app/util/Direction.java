package app.util;

import app.enums.EnumEntryList;
import app.enums.EnumEntryLists;

public enum Direction {

    TOP_DOWN,
    BOTTOM_UP;

    /**
     * Built once from values(), in declaration order: TOP_DOWN, then BOTTOM_UP.
     */
    private static final EnumEntryList entries =
            EnumEntryLists.of(values());
}
