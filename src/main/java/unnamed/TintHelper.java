package unnamed;

import android.graphics.drawable.Drawable;

public final class TintHelper {
    public static final class Builder {
        /** Tints the drawable itself (mutated, so other users of the resource keep their colour). */
        public static void tint(Drawable drawable, int color) {
            drawable.mutate().setTint(color);
        }
    }
}
