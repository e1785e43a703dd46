/*
 * Gives typed access to every view of the settings screen, looked up once when the binding is
 * built. Rows drawn from the shared settings row layout are exposed as nested SettingsRowBinding
 * objects, so callers reach a row's text, status and arrow through one field. Callers get a
 * binding either by inflating the layout through inflate or by wrapping an existing root through
 * bind, and both paths end in the private constructor. The screen's code reads the public fields
 * directly and returns getRoot() as the fragment's view.
 */
package se.synenia.media.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import se.synenia.media.reader.R;

/**
 * View binding of fragment_settings.xml (written by hand in the form view binding generates).
 */
public final class FragmentSettingsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final SettingsRowBinding automaticDeleteButton;
    @NonNull
    public final SettingsRowBinding automaticDownloadButton;
    @NonNull
    public final TextView cacheSizeText;
    @NonNull
    public final SettingsRowBinding cmpSettingsButton;
    @NonNull
    public final TextView copyErrorButton;
    @NonNull
    public final LinearLayout deleteDownloadsButton;
    @NonNull
    public final TextView deleteDownloadsText;
    @NonNull
    public final TextView downloadsText;
    @NonNull
    public final FrameLayout holderTts;
    @NonNull
    public final SettingsRowBinding licencesButton;
    @NonNull
    public final LinearLayout loginButton;
    @NonNull
    public final TextView loginText;
    @NonNull
    public final Switch notificationSwitch;
    @NonNull
    public final SettingsRowBinding policyButton;
    @NonNull
    public final SettingsRowBinding rateAppButton;
    @NonNull
    public final TextView restorePurchasesButton;
    @NonNull
    public final ScrollView settingItemsScrollHost;
    @NonNull
    public final TextView settingsTopBar;
    @NonNull
    public final SettingsRowBinding showInstructionsButton;
    @NonNull
    public final TextView userNameText;
    @NonNull
    public final TextView versionText;
    @NonNull
    public final SettingsRowBinding voiceButton;

    private FragmentSettingsBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        // The included row's root is handed to SettingsRowBinding.bind, which casts it to
        // LinearLayout. Each row id must therefore name a LinearLayout.
        automaticDeleteButton = SettingsRowBinding.bind(rootView.findViewById(R.id.automatic_delete_button));
        automaticDownloadButton = SettingsRowBinding.bind(rootView.findViewById(R.id.automatic_download_button));
        cacheSizeText = rootView.findViewById(R.id.cache_size_text);
        cmpSettingsButton = SettingsRowBinding.bind(rootView.findViewById(R.id.cmp_settings_button));
        copyErrorButton = rootView.findViewById(R.id.copy_error_button);
        deleteDownloadsButton = rootView.findViewById(R.id.delete_downloads_button);
        deleteDownloadsText = rootView.findViewById(R.id.delete_downloads_text);
        downloadsText = rootView.findViewById(R.id.downloads_text);
        holderTts = rootView.findViewById(R.id.holder_tts);
        licencesButton = SettingsRowBinding.bind(rootView.findViewById(R.id.licences_button));
        loginButton = rootView.findViewById(R.id.login_button);
        loginText = rootView.findViewById(R.id.login_text);
        notificationSwitch = rootView.findViewById(R.id.notification_switch);
        policyButton = SettingsRowBinding.bind(rootView.findViewById(R.id.policy_button));
        rateAppButton = SettingsRowBinding.bind(rootView.findViewById(R.id.rate_app_button));
        restorePurchasesButton = rootView.findViewById(R.id.restore_purchases_button);
        settingItemsScrollHost = rootView.findViewById(R.id.setting_items_scroll_host);
        settingsTopBar = rootView.findViewById(R.id.settings_top_bar);
        showInstructionsButton = SettingsRowBinding.bind(rootView.findViewById(R.id.show_instructions_button));
        userNameText = rootView.findViewById(R.id.user_name_text);
        versionText = rootView.findViewById(R.id.version_text);
        voiceButton = SettingsRowBinding.bind(rootView.findViewById(R.id.voice_button));
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        // The layout is inflated with no parent, so the root's layout_ attributes are not turned
        // into layout params. The container that later adds the root supplies them.
        return bind(inflater.inflate(R.layout.fragment_settings, null, false));
    }

    @NonNull
    public static FragmentSettingsBinding bind(@NonNull View rootView) {
        // The layout's root must be a LinearLayout, or this cast throws ClassCastException.
        return new FragmentSettingsBinding((LinearLayout) rootView);
    }
}
