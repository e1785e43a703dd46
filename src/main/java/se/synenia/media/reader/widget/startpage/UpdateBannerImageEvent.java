package se.synenia.media.reader.widget.startpage;

/**
 * Tells banners to reload their images after the start page media changed.
 */
public class UpdateBannerImageEvent {
}
