/*
 * Tests LoopSelection, which holds the two end motions of a loop range and updates them as motions
 * are added one at a time. Adding to an empty selection sets both ends to that motion. Later adds
 * widen, narrow or clear the range depending on where the motion lies. An empty selection uses the
 * EMPTY marker for both ends and stays empty after a Parcel round trip.
 */
package de.branovan.taekwondo.activity.detail;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import model.Motion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoopSelectionTest {

    /**
     * Eight motions whose position and number both equal their index, so the arguments to of()
     * read as motion indices.
     */
    private final Motion[] m = new Motion[8];

    public LoopSelectionTest() {
        for (int i = 0; i < m.length; i++) {
            m[i] = new Motion();
            m[i].setPosition(i);
            m[i].setNumber(i);
        }
    }

    private LoopSelection of(int... positions) {
        LoopSelection s = new LoopSelection();
        for (int p : positions) {
            s.add(m[p]);
        }
        return s;
    }

    private static void assertEnds(Motion first, Motion second, LoopSelection s) {
        assertSame(first, s.first);
        assertSame(second, s.second);
    }

    @Test
    public void firstAddSelectsOneMotionAndALowerSecondBecomesTheStart() {
        LoopSelection s = new LoopSelection();
        assertTrue(s.isEmpty());
        assertFalse(s.isFull());
        s.add(m[4]);
        assertEnds(m[4], m[4], s);
        // A single motion already makes the selection full.
        assertTrue(s.isFull());
        assertFalse(s.isEmpty());
        s.add(m[2]);
        assertEnds(m[2], m[4], s);
    }

    @Test
    public void reselectingEitherEndClearsTheLoop() {
        LoopSelection s = of(2, 4, 4);
        assertTrue(s.isEmpty());
        assertEnds(LoopSelection.EMPTY, LoopSelection.EMPTY, s);
        assertTrue(of(2, 4, 2).isEmpty());
        // The second 3 hits an end of the one-motion loop, so it clears the loop as well.
        assertTrue(of(3, 3).isEmpty());
    }

    @Test
    public void motionsOutsideOrInsideMoveTheNearerEnd() {
        // Outside the range the nearer end stretches: 1, below 2..4, becomes the start, and 6,
        // above it, becomes the end.
        assertEnds(m[1], m[4], of(2, 4, 1));
        assertEnds(m[2], m[6], of(2, 4, 6));
        // Inside the range: the nearer end moves; a tie moves the start.
        assertEnds(m[3], m[6], of(1, 6, 3));
        // In 1..6, 5 is 4 positions from the start and 1 from the end, so the end moves to 5.
        assertEnds(m[1], m[5], of(1, 6, 5));
        // In 1..5, 3 is two positions from both 1 and 5, so the start becomes 3.
        assertEnds(m[3], m[5], of(1, 5, 3));
    }

    @Test
    public void anEmptySelectionStaysEmptyThroughAParcel() {
        Parcel parcel = Parcel.obtain();
        new LoopSelection().writeToParcel(parcel, 0);
        // The position must be rewound to 0 before reading back what was just written.
        parcel.setDataPosition(0);
        LoopSelection restored = LoopSelection.CREATOR.createFromParcel(parcel);
        assertTrue(restored.isEmpty());
        assertFalse(restored.isFull());
        restored.add(m[3]);
        assertEnds(m[3], m[3], restored);
    }
}
