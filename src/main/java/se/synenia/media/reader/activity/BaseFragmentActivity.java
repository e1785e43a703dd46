package se.synenia.media.reader.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Common base of the app's activities.
 */
public class BaseFragmentActivity extends AppCompatActivity {
}
