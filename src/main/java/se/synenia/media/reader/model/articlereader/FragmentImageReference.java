package se.synenia.media.reader.model.articlereader;

import se.synenia.domain.model.Media;

public class FragmentImageReference {
    /** A fragment referencing one image: index 0 is that media, any other index has none. */
    public static Media b(Media media, int index) {
        return index == 0 ? media : null;
    }
}
