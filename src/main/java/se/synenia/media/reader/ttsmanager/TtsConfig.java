package se.synenia.media.reader.ttsmanager;

import se.synenia.tts.TtsService;

public final class TtsConfig {
    private TtsConfig() {
    }

    /**
     * The voice row shows only when there are voices to choose from.
     */
    public static boolean isVoiceSelectPageEnabled() {
        return !TtsService.getAvailableVoices().isEmpty();
    }
}
