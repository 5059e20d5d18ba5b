/*
 * Static holder for two package-wide constants: each segment has 16 slots, and every cancelled
 * slot holds the same single Symbol instance.
 */
package app.sync;

import kotlinx.coroutines.internal.Symbol;

/** Slots per SemaphoreSegment and the marker a cancelled slot holds. */
final class SemaphoreSegmentKt {
    private static final int segmentSize = 16;
    private static final Symbol cancelled = new Symbol("CANCELLED");

    private SemaphoreSegmentKt() {
    }

    static int getSegmentSize() {
        return segmentSize;
    }

    static Symbol getCancelled() {
        return cancelled;
    }
}
