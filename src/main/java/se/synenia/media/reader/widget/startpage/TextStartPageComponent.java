/*
 * Shows a header and body text block on the start page, coloured from its params. create inflates
 * a placeholder holding an image chosen by device size and orientation. It then calls setupContent
 * at once, which inflates the text layout, removes the placeholder image and puts the text first
 * in the placeholder container; that container is the view handed back to the start page. State
 * saving, invalidation and teardown do nothing here. Orientation events find the placeholder image
 * already removed once the content is set up.
 */
package se.synenia.media.reader.widget.startpage;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import se.synenia.domain.model.startpage.TextStartPageComponentParams;
import se.synenia.media.reader.R;
import se.synenia.media.reader.base.ui.contract.Font;
import se.synenia.media.reader.base.ui.contract.FontWeight;
import se.synenia.media.reader.event.OrientationChangedEvent;
import se.synenia.media.reader.utils.ColorMapperKt;

import unnamed.DrawableProvider;
import unnamed.TintHelper;

public class TextStartPageComponent extends StartPageProgressComponent {
    private final TextStartPageComponentParams params;

    /**
     * Stored by create; setupContent returns early while it is null.
     */
    private Context context = null;
    private View placeholderLayout = null;
    /**
     * The inflated text layout, inserted as the first child of placeholderLayout.
     */
    private View view = null;
    private View.OnLayoutChangeListener viewChangeListener = null;
    private static final String TAG = "TextStartPageComponent";

    public TextStartPageComponent(TextStartPageComponentParams params) {
        this.params = params;
    }

    @Override
    public View create(Context context, ViewGroup insertInto,
                       StartPageView startPageView, Bundle savedInstanceState, String entryPrefix) {
        this.context = context;

        // Inflated without a parent; StartPageView attaches the returned view itself.
        placeholderLayout = LayoutInflater.from(context)
                .inflate(R.layout.start_page_component_placeholder_view, null, false);

        ImageView placeholderImageView = placeholderLayout.findViewById(R.id.placeholder_imageview);
        placeholderImageView.setImageDrawable(getPlaceholder());
        setupContent();

        return placeholderLayout;
    }

    /**
     * Inflates the text content and puts it in place of the placeholder.
     */
    @Override
    public void setupContent() {
        // Called before create, there is no context to inflate with, so nothing happens.
        if (context == null) return;

        LayoutInflater inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.start_page_component_text, null, false);

        view.setBackground(new ColorDrawable(ColorMapperKt.getParsedBackgroundColor(params)));

        TextView headerTextView = view.findViewById(R.id.header_text_view);
        headerTextView.setText(params.header);
        headerTextView.setTextColor(ColorMapperKt.getParsedTextColorHeader(params));

        // Header and body both use the regular weight of the same font.
        Font font = Font.LATO;
        headerTextView.setTypeface(font.getTypeface(context, FontWeight.REGULAR));

        TextView bodyTextView = view.findViewById(R.id.body_text_view);
        bodyTextView.setText(params.body);
        bodyTextView.setTextColor(ColorMapperKt.getParsedTextColorBody(params));

        bodyTextView.setTypeface(font.getTypeface(context, FontWeight.REGULAR));

        Drawable separatorDrawable = DrawableProvider.INSTANCE.load(context, R.drawable.start_page_component_text_separator);
        // If loading fails, the separator gets a null background instead of a tinted line.
        if (separatorDrawable != null) {
            TintHelper.Builder.tint(
                    separatorDrawable,
                    ColorMapperKt.getParsedSeparatorColor(params));
        }

        View separatorView = view.findViewById(R.id.separator);
        separatorView.setBackground(separatorDrawable);

        // The content is built synchronously from params, so the finished state is set straight
        // away.
        setFinished(true);

        hidePlaceholder();
        ((ViewGroup) placeholderLayout).addView(view, 0);
    }

    /**
     * Picks one of four drawables from the tablet resource flag and the orientation. For example,
     * a phone in landscape gets text_component_phone_landscape. Any orientation other than
     * landscape is treated as portrait.
     */
    private Drawable getPlaceholder() {
        Resources resources = context.getResources();
        int resource;
        if (resources.getBoolean(se.synenia.media.reader.base.R.bool.isTablet)) {
            if (resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                resource = R.drawable.text_component_tablet_landscape;
            } else {
                resource = R.drawable.text_component_tablet_portrait;
            }
        } else {
            if (resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                resource = R.drawable.text_component_phone_landscape;
            } else {
                resource = R.drawable.text_component_phone_portrait;
            }
        }
        return resources.getDrawable(resource);
    }

    @Override
    public boolean shouldAddToScrollView() {
        return true;
    }
    /**
     * Nothing to invalidate, tear down or save: the content depends only on params, which never
     * change.
     */
    @Override
    public void invalidate() {
    }
    @Override
    public void onDestroyView() {
    }
    @Override
    public void onDestroyEntry() {
    }
    @Override
    public void onSaveInstanceState(Bundle outState, String entryPrefix) {
    }
    @Override
    public void hidePlaceholder() {
        ImageView placeholderImageView = placeholderLayout.findViewById(R.id.placeholder_imageview);

        // After the first removal findViewById returns null, so calling this again does nothing.
        if (placeholderImageView != null) {
            placeholderImageView.setImageDrawable(null);
            placeholderImageView.removeOnLayoutChangeListener(viewChangeListener);
            ((ViewGroup) placeholderImageView.getParent()).removeView(placeholderImageView);
        }
    }

    /**
     * Swaps the placeholder image to match the new orientation while the placeholder is still
     * showing.
     */
    public void onEventMainThread(OrientationChangedEvent event) {
        ImageView placeholderImageview = placeholderLayout.findViewById(R.id.placeholder_imageview);
        // The placeholder is gone once the content has been set up.
        if (placeholderImageview != null) {
            placeholderImageview.setImageDrawable(getPlaceholder());
        }
    }
}
