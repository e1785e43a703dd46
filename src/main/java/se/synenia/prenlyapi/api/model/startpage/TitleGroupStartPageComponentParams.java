package se.synenia.prenlyapi.api.model.startpage;

/**
 * Params of a title group ("dynamic") part. No field is read yet, so the object keeps none.
 */
public class TitleGroupStartPageComponentParams {
}
