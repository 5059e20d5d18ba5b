package app.sync;

import c8.c0_2;
import c8.f0_2;

import f7.i_2;

import java.util.concurrent.atomic.AtomicReferenceArray;

final class SemaphoreSegment extends c0_2 {
    /**
     * One slot per position in the segment. The length matches q().
     */
    private final AtomicReferenceArray<Object> acquirers = new AtomicReferenceArray<>(SemaphoreSegmentKt.getSegmentSize());

    public SemaphoreSegment(long id, SemaphoreSegment prev, int pointers) {
        super(id, prev, pointers);
    }

    @Override
    public int q() {
        return SemaphoreSegmentKt.getSegmentSize();
    }

    // Marks the slot at the given index as cancelled.
    @Override
    public void r(int index, Throwable cause, i_2 context) {
        f0_2 state = SemaphoreSegmentKt.getCancelled();
        getAcquirers().set(index, state);
        // Runs only after the cancelled marker is already in the slot.
        s();
    }

    @Override
    public String toString() {
        return "SemaphoreSegment[id=" + j + ", hashCode=" + hashCode() + "]";
    }

    public final AtomicReferenceArray<Object> getAcquirers() {
        return acquirers;
    }
}
