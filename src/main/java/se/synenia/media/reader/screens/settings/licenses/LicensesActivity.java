/*
 * Shows the bundled open-source license text in a WebView below a toolbar tinted with the
 * configured top-bar colour. onCreate sets the status bar and toolbar colours and wires the home
 * button to the same back handling as the system back key. It then loads the asset text as HTML,
 * and every exit through onBackPressed plays a slide animation.
 */
package se.synenia.media.reader.screens.settings.licenses;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import se.synenia.media.reader.activity.BaseFragmentActivity;
import se.synenia.media.reader.base.R;
import se.synenia.media.reader.utils.ColorUtils;
import se.synenia.media.reader.utils.Preferences;

public class LicensesActivity extends BaseFragmentActivity {

    /**
     * Reads the asset line by line as UTF-8; readLine drops line terminators, so the lines are
     * joined with nothing between them. On an IOException the screen starts closing, and the
     * return in finally still hands back whatever was read, possibly an empty string, so onCreate
     * can load the page.
     */
    private String getLicensesString() {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            InputStream licensesStream = getAssets().open("open_source_licenses.txt");
            BufferedReader reader = new BufferedReader(new InputStreamReader(licensesStream, StandardCharsets.UTF_8));
            String line;
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
            }
            reader.close();
        } catch (IOException e) {
            onBackPressed();
        } finally {
            return stringBuilder.toString();
        }
    }

    private void onHomeButtonClicked(View view) {
        onBackPressed();
    }

    private void setStatusBarColor() {
        // The status bar takes the top-bar colour darkened by 0.15, a deeper shade of the toolbar.
        // Android only applies setStatusBarColor when the window draws system bar backgrounds and
        // translucent status is cleared, which is why both flag calls come first.
        int darkenedColor = ColorUtils.darken(Preferences.getTopbarColor(), 0.15);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(darkenedColor);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the superclass has started finishing the screen, so the left-in/right-out
        // slide replaces the default exit transition; the toolbar home button also comes through
        // here.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(se.synenia.media.reader.R.layout.activity_licenses);

        setStatusBarColor();

        ConstraintLayout toolbarLayout = findViewById(se.synenia.media.reader.R.id.licenses_top_bar);
        toolbarLayout.setBackgroundColor(Preferences.getTopbarColor());
        View homeButton = toolbarLayout.findViewById(se.synenia.media.reader.R.id.licenses_home_button);
        homeButton.setOnClickListener(this::onHomeButtonClicked);

        WebView webView = findViewById(se.synenia.media.reader.R.id.licenses_webview);
        WebSettings webSettings = webView.getSettings();
        // With caching off and network images blocked, remote images are never fetched. Text zoom
        // 70 renders the text at 70% of normal size, and the null base URL loads the HTML without
        // an origin.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAppCacheEnabled(false);
        webSettings.setBlockNetworkImage(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setGeolocationEnabled(false);
        webSettings.setNeedInitialFocus(false);
        webSettings.setSaveFormData(false);
        webSettings.setTextZoom(70);
        webView.loadDataWithBaseURL(null, getLicensesString(), "text/html", "UTF-8", null);
    }
}
