/*
 * Screen listing the available TTS voices by name. Tapping one makes it the current voice in
 * TtsService and closes the screen.
 */
package se.synenia.media.reader.screens.voiceselect;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import se.synenia.media.reader.activity.BaseFragmentActivity;
import se.synenia.tts.TtsService;
import se.synenia.tts.Voice;

/**
 * Lists the TTS voices; a pick becomes the current voice.
 */
public class VoiceSelectActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The names list follows this list's order, so a tapped position indexes the matching
        // voice.
        List<Voice> voices = TtsService.getAvailableVoices();
        List<String> names = new ArrayList<>();
        for (Voice voice : voices) {
            names.add(voice.getName());
        }
        ListView list = new ListView(this);
        // A plain list with no checked row, so the current voice is not marked.
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            TtsService.getInstance().selectVoice(voices.get(position));
            finish();
        });
        setContentView(list);
    }
}
