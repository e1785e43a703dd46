/*
 * Plugs IssueMediaThumbnail models into Glide. Glide calls registerComponents at setup, which
 * registers one Factory. For each request, the factory returns a LoadData keyed on the model and a
 * Fetcher holding the media hash. The Fetcher fetches the bytes synchronously from the repository
 * and hands them back as a stream, or reports the repository's error.
 */
package se.synenia.media.reader.imageloader;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Priority;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.signature.ObjectKey;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import se.synenia.domain.model.net.DataResult;
import se.synenia.media.reader.utils.RepositoryFactory;

/**
 * Glide module, declared in the manifest, that loads {@link IssueMediaThumbnail}s from the
 * repository's media bytes.
 */
@SuppressWarnings("deprecation")
public class IssueMediaThumbnailGlideModule implements GlideModule {

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // append places this loader after any already registered for the model class; for
        // IssueMediaThumbnail it is the one that applies.
        registry.append(IssueMediaThumbnail.class, InputStream.class, new Factory());
    }

    /**
     * The factory and the loader are the same object; the loader keeps no state, so build can
     * return this for every request.
     */
    static class Factory implements ModelLoaderFactory<IssueMediaThumbnail, InputStream>, ModelLoader<IssueMediaThumbnail, InputStream> {
        @NonNull
        @Override
        public ModelLoader<IssueMediaThumbnail, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
            return this;
        }

        @Override
        public void teardown() {
        }

        @Override
        public LoadData<InputStream> buildLoadData(@NonNull IssueMediaThumbnail model, int width, int height, @NonNull Options options) {
            // The model's equals and hashCode make the cache key, so the same identifier and hash
            // hit Glide's caches without a new fetch.
            return new LoadData<>(new ObjectKey(model), new Fetcher(model.getHash()));
        }

        @Override
        public boolean handles(@NonNull IssueMediaThumbnail model) {
            return true;
        }
    }

    static class Fetcher implements DataFetcher<InputStream> {
        private final String hash;

        Fetcher(String hash) {
            this.hash = hash;
        }

        @Override
        public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super InputStream> callback) {
            // getMedia blocks on the network. Glide calls loadData on one of its background
            // threads, so the request does not run on the main thread.
            DataResult<byte[]> result = RepositoryFactory.obtainRepo().getMedia(hash);
            if (result.getData() != null) {
                callback.onDataReady(new ByteArrayInputStream(result.getData()));
            } else {
                // A failed result carries the repository's error as the cause, and the hash is put
                // in the message.
                callback.onLoadFailed(new IOException("Failed to load media " + hash, result.getError()));
            }
        }

        @Override
        public void cleanup() {
        }

        @Override
        public void cancel() {
        }

        @NonNull
        @Override
        public Class<InputStream> getDataClass() {
            return InputStream.class;
        }

        @NonNull
        @Override
        public DataSource getDataSource() {
            // REMOTE tells Glide that the bytes came from the network, which its automatic disk
            // cache strategy uses when choosing what to store.
            return DataSource.REMOTE;
        }
    }
}
