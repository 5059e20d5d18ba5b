/*
 * Checks how an elevation in pixels becomes an overlay alpha, and how that overlay and then the
 * accent colour are blended into a surface colour while the colour's own alpha stays as it was.
 */
package app.color;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ElevationTintTest {
    // Overlay black, accent red, applied only to white surfaces, density 2.
    private final ElevationTint tint = new ElevationTint(true, 0xFF000000, 0xFFFF0000, 0xFFFFFFFF, 2f);

    @Test
    public void overlayAlphaGrowsWithElevationFromTwoPercentToOne() {
        // 8 px at density 2 is 4 dp: (2 + ln 5 * 4.5) / 100.
        assertEquals(0.0924f, tint.calculateOverlayAlpha(8f), 1e-4f);
        // Zero elevation gives no overlay at all.
        assertEquals(0f, tint.calculateOverlayAlpha(0f), 0f);
        // A tint built with density 0 also yields alpha 0 for a nonzero elevation.
        assertEquals(0f, new ElevationTint(true, 0, 0, 0, 0f).calculateOverlayAlpha(8f), 0f);
        // The alpha is capped at 1 however large the elevation grows.
        assertEquals(1f, tint.calculateOverlayAlpha(1e30f), 0f);
    }

    @Test
    public void compositesOverlayAndAccentKeepingTheColoursAlpha() {
        // White under 24/255 black is E7; the accent red at 5/255 then takes green and blue to E2.
        assertEquals(0x80E7E2E2, tint.compositeOverlay(0x80FFFFFF, 8f));
        // With accent 0 only the black overlay is applied, so all three channels stop at E7.
        assertEquals(0x80E7E7E7, new ElevationTint(true, 0xFF000000, 0, 0xFFFFFFFF, 2f).compositeOverlay(0x80FFFFFF, 8f));
        // At elevation 0 the colour comes back unchanged.
        assertEquals(0x80FFFFFF, tint.compositeOverlay(0x80FFFFFF, 0f));
        // Only the surface colour (any alpha) is tinted, only when enabled.
        assertEquals(0x80E7E2E2, tint.applyOverlayIfEnabled(0x80FFFFFF, 8f));
        // Green is not the configured surface colour, so it passes through untouched.
        assertEquals(0xFF00FF00, tint.applyOverlayIfEnabled(0xFF00FF00, 8f));
        // With the tint disabled, even the white surface colour is left as it is.
        assertEquals(0xFFFFFFFF, new ElevationTint(false, 0xFF000000, 0, 0xFFFFFFFF, 2f).applyOverlayIfEnabled(0xFFFFFFFF, 8f));
    }
}
