package se.synenia.media.reader.utils;

import android.graphics.Color;

/**
 * Colour arithmetic on ARGB ints.
 */
public final class ColorUtils {
    private ColorUtils() {
    }

    /**
     * The colour with its alpha replaced by alpha (0..1), e.g. 0.5 gives 0x80.
     */
    public static int setAlpha(int color, float alpha) {
        return (color & 0x00FFFFFF) | (Math.round(alpha * 255) << 24);
    }

    /**
     * Moves each channel the fraction amount towards black, keeping the alpha.
     */
    public static int darken(int color, double amount) {
        double factor = 1 - amount;
        return Color.argb(Color.alpha(color), (int) (Color.red(color) * factor),
                (int) (Color.green(color) * factor), (int) (Color.blue(color) * factor));
    }
}
