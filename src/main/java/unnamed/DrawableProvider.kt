package unnamed

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

object DrawableProvider {
    /** Returns null when the resource can't be loaded. */
    fun load(context: Context, @DrawableRes id: Int): Drawable? =
        runCatching { ContextCompat.getDrawable(context, id) }.getOrNull()
}
