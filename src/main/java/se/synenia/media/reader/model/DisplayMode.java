/*
 * Resolves theme colours for a display mode.
 */
package se.synenia.media.reader.model;

import android.content.Context;
import android.util.TypedValue;

/**
 * Display theme mode; resolves the theme's colours.
 */
public enum DisplayMode {
    NORMAL;

    public enum ColorType {
        accentColor(androidx.appcompat.R.attr.colorAccent);

        private final int attr;

        ColorType(int attr) {
            this.attr = attr;
        }
    }

    public int getColor(ColorType type, Context context) {
        TypedValue value = new TypedValue();
        // With resolveRefs true, a reference is followed to its final value. If the attribute is
        // not in the theme, value.data stays at its initial 0.
        context.getTheme().resolveAttribute(type.attr, value, true);
        return value.data;
    }
}
