/*
 * A consent module opens its settings dialog on a given activity; CmpModuleStatus is either
 * enabled or disabled.
 */
package se.synenia.media.reader.consentmanagement;

import androidx.fragment.app.FragmentActivity;

/**
 * A consent-management (CMP) module.
 */
public interface ConsentManagementModule {
    enum CmpModuleStatus {
        ENABLED,
        DISABLED
    }

    void displaySettingsDialog(FragmentActivity activity);
}
