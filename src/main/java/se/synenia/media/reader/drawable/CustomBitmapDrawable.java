package se.synenia.media.reader.drawable;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import androidx.annotation.Nullable;

import se.synenia.media.reader.activity.SyneniaReaderApplication;

/**
 * A decoded bitmap (start page background or logo) as a drawable.
 */
public class CustomBitmapDrawable extends BitmapDrawable {
    private CustomBitmapDrawable(Bitmap bitmap) {
        super(SyneniaReaderApplication.getContext().getResources(), bitmap);
    }

    /**
     * Null when there is no bitmap, so the image view shows nothing.
     */
    @Nullable
    public static CustomBitmapDrawable create(@Nullable Bitmap bitmap) {
        return bitmap == null ? null : new CustomBitmapDrawable(bitmap);
    }
}
