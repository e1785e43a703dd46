/*
 * Binds the views of the mini audio player layout after inflating it into a given parent. The
 * parent itself serves as the binding's root, and each view is looked up by id inside it. All
 * lookups happen once, in the constructor, so the fields hold the views that exist at inflate
 * time.
 */
package se.synenia.media.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import se.synenia.media.reader.R;

/**
 * View binding of audio_mini_player.xml (a merge layout: its root is the parent it joins).
 */
public final class AudioMiniPlayerBinding implements ViewBinding {
    private final ViewGroup rootView;
    public final ImageView thumbnailImage;
    public final ImageView controlButton;
    public final View audioMiniLoadingView;
    public final TextView articleName;
    public final TextView remainingAndPublicationName;
    public final ImageView audioCloseButton;

    private AudioMiniPlayerBinding(ViewGroup rootView) {
        this.rootView = rootView;
        thumbnailImage = rootView.findViewById(R.id.thumbnail_image);
        controlButton = rootView.findViewById(R.id.control_button);
        audioMiniLoadingView = rootView.findViewById(R.id.audio_mini_loading_view);
        articleName = rootView.findViewById(R.id.article_name);
        remainingAndPublicationName = rootView.findViewById(R.id.remaining_and_publication_name);
        audioCloseButton = rootView.findViewById(R.id.audio_close_button);
    }

    @NonNull
    public static AudioMiniPlayerBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Given a parent and no attach flag, inflate attaches the views to that parent, so the
        // return value is not needed.
        inflater.inflate(R.layout.audio_mini_player, parent);
        return new AudioMiniPlayerBinding(parent);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }
}
