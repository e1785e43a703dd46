package se.synenia.tts;

/**
 * A voice the listener can pick for article audio.
 */
public class Voice {
    private final String name;

    public Voice(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
