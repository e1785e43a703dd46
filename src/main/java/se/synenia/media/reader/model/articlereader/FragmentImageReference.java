package se.synenia.media.reader.model.articlereader;

import se.synenia.domain.model.Media;

public class FragmentImageReference {
    /** A fragment referencing one image: index 0 is that media, any other index has none. */
    public static Media getMediaByIndex(Media media, int index) {
        return index == 0 ? media : null;
    }
}
