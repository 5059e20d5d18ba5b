/*
 * Computes a Material elevation overlay tint and applies it to surface colours. The context
 * constructor reads the overlay-enabled flag, the overlay and accent colours, colorSurface and
 * display density from the theme; the second constructor takes the same values directly.
 * applyOverlayIfEnabled tints only a colour whose opaque form equals colorSurface, through
 * compositeOverlay, which gets its overlay strength from calculateOverlayAlpha.
 */
package app.color;

import android.content.Context;
import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

import com.google.android.material.R;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.resources.MaterialAttributes;

public class ElevationTint {


	/**
	 * 2*2.55 is 5.1, which rounds to an alpha of 5 out of 255 for the overlay accent colour layer.
	 */
	private final static int overlayAccentAlpha = (int)Math.round(2*2.55);


	private final float displayDensity;
	private final boolean enabled;
	private final int colorSurface;
	private final int elevationOverlayColor;
	private final int elevationOverlayAccentColor;

	/**
	 * Missing colour attributes resolve to 0 and a missing flag to false, which leaves the overlay
	 * disabled.
	 */
	public ElevationTint(Context context) {
		this(
			MaterialAttributes.resolveBoolean(
				context,
				R.attr.elevationOverlayEnabled,
				false),
			MaterialColors.getColor(
				context,
				R.attr.elevationOverlayColor,
				0),
			MaterialColors.getColor(
				context,
				R.attr.elevationOverlayAccentColor,
				0),
			MaterialColors.getColor(
				context,
				R.attr.colorSurface,
				0),
			context.getResources().getDisplayMetrics().density);
	}

	public ElevationTint(boolean enabled, int elevationOverlayColor, int elevationOverlayAccentColor, int colorSurface, float displayDensity) {
		this.enabled = enabled;
		this.elevationOverlayColor = elevationOverlayColor;
		this.elevationOverlayAccentColor = elevationOverlayAccentColor;
		this.colorSurface = colorSurface;
		this.displayDensity = displayDensity;
	}

	/**
	 * Converts pixel elevation to dp and returns (2 + 4.5*ln(1+dp)) / 100, capped at 1; zero or
	 * negative elevation or density gives 0. Example: 8 px at density 2 is 4 dp, ln 5 ≈ 1.609,
	 * times 4.5 ≈ 7.24, plus 2 = 9.24, so 0.0924.
	 */
	public float calculateOverlayAlpha(float elevation) {
		if (displayDensity<=0 || elevation<=0) {
			return 0;
		}
		float dp = elevation / displayDensity;
		float base = 2f + (float)Math.log1p(dp) * 4.5f;
		return Math.min(base / 100f, 1f);
	}

	/**
	 * Layers on the opaque colour and restores the original alpha at the end, so a colour with
	 * alpha 128 comes back with alpha 128.
	 */
	public int compositeOverlay(int color, float elevation) {
		final float overlayAlpha = calculateOverlayAlpha(elevation);
		final int alpha = Color.alpha(color);
		final int opaqueColor = ColorUtils.setAlphaComponent(color, 255);
		int result = MaterialColors.layer(opaqueColor, elevationOverlayColor, overlayAlpha);
		// A zero accent colour, the default when the theme lacks it, skips the accent layer, as
		// does a zero overlay alpha.
		if (overlayAlpha > 0 && elevationOverlayAccentColor != 0) {
			final int accentColor = ColorUtils.setAlphaComponent(elevationOverlayAccentColor, overlayAccentAlpha);
			result = MaterialColors.layer(result, accentColor);
		}
		return ColorUtils.setAlphaComponent(result, alpha);
	}

	private boolean isSurfaceColor(int color) {
		// Alpha is ignored here, so only an opaque colorSurface can ever match.
		return ColorUtils.setAlphaComponent(color, 255)==colorSurface;
	}

	public int applyOverlayIfEnabled(int color, float elevation) {
		return enabled && isSurfaceColor(color)
			? compositeOverlay(color, elevation)
			: color;
	}

	public boolean isEnabled() {
		return enabled;
	}

}
