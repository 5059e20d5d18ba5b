/*
 * Checks how closeSuppressed handles a close failure depending on the exception already caught: it
 * is added as suppressed to that exception, thrown on its own when there is none, and not added
 * when it is that same exception.
 */
package app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.io.Closeable;
import java.io.IOException;

import org.junit.Test;

public class CloseablesTest {
    @Test
    public void closeFailureIsSuppressedIntoTheCaughtExceptionOrThrown() {
        IOException closeFailure = new IOException("close");
        Closeable failing = () -> { throw closeFailure; };
        Exception caught = new IllegalStateException("body");
        Closeables.closeSuppressed(failing, caught);
        assertArrayEquals(new Throwable[] {closeFailure}, caught.getSuppressed());

        try {
            // With no caught exception the close failure itself is thrown.
            Closeables.closeSuppressed(failing, null);
            fail();
        } catch (Throwable thrown) {
            assertSame(closeFailure, thrown);
        }
        // A close that rethrows the caught exception does not suppress it into itself.
        Closeables.closeSuppressed(() -> { throw closeFailure; }, closeFailure);
        assertArrayEquals(new Throwable[0], closeFailure.getSuppressed());
        // A null closeable with no caught exception returns without throwing.
        Closeables.closeSuppressed(null, null);
    }
}
