package se.synenia.media.reader.screens.archive.titleselectordialog;

/** A list of title filters. */
public class TitleFilterList {
}
