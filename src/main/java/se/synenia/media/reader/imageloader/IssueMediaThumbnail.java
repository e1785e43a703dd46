/*
 * Identifies one issue media thumbnail for image loading by pairing an issue identifier with a
 * media hash. Only the hash is used to fetch the bytes, but both values take part in equality, so
 * they together form the cache key.
 */
package se.synenia.media.reader.imageloader;

import java.util.Objects;

import se.synenia.domain.model.IssueIdentifier;

/**
 * Glide model of an issue media thumbnail (loaded by {@link IssueMediaThumbnailGlideModule}).
 */
public class IssueMediaThumbnail {
    private final IssueIdentifier identifier;
    private final String hash;

    public IssueMediaThumbnail(IssueIdentifier identifier, String hash) {
        this.identifier = identifier;
        this.hash = hash;
    }

    public String getHash() {
        return hash;
    }

    /**
     * Glide wraps this object in an ObjectKey, so two instances with an equal identifier and hash
     * share cached images. Objects.equals also accepts null fields.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof IssueMediaThumbnail
                && Objects.equals(identifier, ((IssueMediaThumbnail) o).identifier)
                && Objects.equals(hash, ((IssueMediaThumbnail) o).hash);
    }

    @Override
    public int hashCode() {
        return Objects.hash(identifier, hash);
    }
}
