/*
 * An ImageView subclass built from a context alone, with a nested interface through which callers
 * look up media by index.
 */
package se.synenia.media.reader.widget;

import android.content.Context;
import android.widget.ImageView;

import se.synenia.domain.model.Media;

public class ReaderPageLayoutImageView extends ImageView {
    public ReaderPageLayoutImageView(Context context) {
        super(context);
    }

    /** Supplies media by index. */
    public interface MediaList {
        Media getMediaByIndex(int index);
    }
}
