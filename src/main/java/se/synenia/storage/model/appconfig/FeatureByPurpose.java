package se.synenia.storage.model.appconfig;

/**
 * Stored CMP features grouped by purpose. No feature is read yet, so the object keeps none.
 */
public class FeatureByPurpose {
}
