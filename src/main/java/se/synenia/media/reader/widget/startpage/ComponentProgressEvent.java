package se.synenia.media.reader.widget.startpage;

/**
 * Loading progress of the start page components; the component is null once all are created.
 */
public class ComponentProgressEvent {
    public final StartPageComponent component;

    public ComponentProgressEvent(StartPageComponent component) {
        this.component = component;
    }
}
