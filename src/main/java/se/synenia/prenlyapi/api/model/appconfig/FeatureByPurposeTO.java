package se.synenia.prenlyapi.api.model.appconfig;

/**
 * CMP features grouped by purpose. No feature is read yet, so the object keeps none.
 */
public class FeatureByPurposeTO {
}
