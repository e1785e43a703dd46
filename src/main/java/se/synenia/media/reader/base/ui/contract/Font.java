package se.synenia.media.reader.base.ui.contract;

import android.content.Context;
import android.graphics.Typeface;

import androidx.annotation.Nullable;

import java.util.Locale;

import se.synenia.media.reader.activity.SyneniaReaderApplication;

/**
 * The app's fonts, read from assets/fonts/<font>_<weight>.ttf (e.g. fonts/lato_bold.ttf).
 */
public enum Font {
    LATO;

    /**
     * A null context (e.g. a fragment not yet attached) reads the application's assets.
     */
    public Typeface getTypeface(@Nullable Context context, FontWeight weight) {
        Context source = context != null ? context : SyneniaReaderApplication.getContext();
        return Typeface.createFromAsset(source.getAssets(),
                "fonts/" + (name() + "_" + weight.name()).toLowerCase(Locale.ROOT) + ".ttf");
    }
}
