/*
 * Loads an issue's thumbnail bytes from the repository by media hash on the background thread and
 * decodes them to a Bitmap. The result is reported on the main thread through BitmapListener.
 */
package se.synenia.media.reader.service;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.Nullable;

import se.synenia.domain.model.IssueIdentifier;
import se.synenia.domain.model.Media;
import se.synenia.media.reader.thread.Dispatch;
import se.synenia.media.reader.utils.RepositoryFactory;

/**
 * Fetches an issue's thumbnail image by media hash and reports it on the main thread.
 */
public class ThumbnailFetchService {

    public interface BitmapListener {
        void onThumbnailFetched(@Nullable IssueIdentifier identifier, @Nullable String hash, @Nullable Bitmap bitmap);

        void onThumbnailFetchFailed(@Nullable IssueIdentifier identifier);
    }

    public static void fetchThumbnail(IssueIdentifier identifier, Media media, BitmapListener listener) {
        Dispatch.async.bg(() -> {
            byte[] bytes = RepositoryFactory.obtainRepo().getMedia(media.getHash()).getData();
            // Missing bytes, or data that BitmapFactory cannot decode, leave bitmap null. The
            // main-thread step turns that into onThumbnailFetchFailed.
            Bitmap bitmap = bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            Dispatch.async.main(() -> {
                if (bitmap != null) {
                    // Passes the hash back so the listener can tell which media the bitmap belongs
                    // to.
                    listener.onThumbnailFetched(identifier, media.getHash(), bitmap);
                } else {
                    listener.onThumbnailFetchFailed(identifier);
                }
            });
        });
    }
}
