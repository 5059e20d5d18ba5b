/*
 * Fixed-size block of semaphore waiter slots in a segment list built on kotlinx's Segment. Each
 * slot is an atomic cell in acquirers. Cancelling a waiter writes the shared cancelled marker into
 * its slot and then reports the slot as cleaned to the base class.
 */
package app.sync;

import kotlinx.coroutines.internal.Segment;
import kotlinx.coroutines.internal.Symbol;

import kotlin.coroutines.CoroutineContext;

import java.util.concurrent.atomic.AtomicReferenceArray;

final class SemaphoreSegment extends Segment<SemaphoreSegment> {
    /**
     * One slot per position in the segment. The length matches getNumberOfSlots().
     */
    private final AtomicReferenceArray<Object> acquirers = new AtomicReferenceArray<>(SemaphoreSegmentKt.getSegmentSize());

    public SemaphoreSegment(long id, SemaphoreSegment prev, int pointers) {
        // id, previous segment and pointer count go unchanged to Segment, which manages list
        // links.
        super(id, prev, pointers);
    }

    @Override
    public int getNumberOfSlots() {
        return SemaphoreSegmentKt.getSegmentSize();
    }

    // Marks the slot at the given index as cancelled.
    @Override
    public void onCancellation(int index, Throwable cause, CoroutineContext context) {
        // The marker is stored before onSlotCleaned, so the slot already reads as cancelled when
        // it is counted as cleaned.
        Symbol state = SemaphoreSegmentKt.getCancelled();
        getAcquirers().set(index, state);
        onSlotCleaned();
    }

    @Override
    public String toString() {
        return "SemaphoreSegment[id=" + id + ", hashCode=" + hashCode() + "]";
    }

    public final AtomicReferenceArray<Object> getAcquirers() {
        return acquirers;
    }
}
