package se.synenia.media.reader.utils;

import android.graphics.BitmapFactory;

/**
 * Bitmap decoding helpers.
 */
public final class BitmapUtils {
    /** The largest texture size every GL device supports. */
    private static final int GL_MAX_SIZE = 2048;

    private BitmapUtils() {
    }

    /**
     * Options that subsample the image at path by powers of two until it fits GL_MAX_SIZE.
     */
    public static BitmapFactory.Options createGLMaxSizedOptions(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > GL_MAX_SIZE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return options;
    }
}
