package se.synenia.media.reader.consentmanagement;

import androidx.fragment.app.FragmentActivity;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import stubs.cmp.ConsentStandIn;

/**
 * Holds the CMP module of the app config's consent type, if any, and streams its status changes.
 */
public final class ConsentManagementModuleHolder {
    private static final PublishSubject<ConsentManagementModule.CmpModuleStatus> statusChanges = PublishSubject.create();
    private static ConsentManagementModule module;

    private ConsentManagementModuleHolder() {
    }

    /**
     * Called after each app config load; "none" means the app has no CMP.
     */
    public static void configure(String cmpType) {
        module = "none".equals(cmpType) ? null : activity -> ConsentStandIn.showSettingsDialog(activity, cmpType);
        statusChanges.onNext(module != null ? ConsentManagementModule.CmpModuleStatus.ENABLED : ConsentManagementModule.CmpModuleStatus.DISABLED);
    }

    public static boolean isCmpEnabled() {
        return module != null;
    }

    public static Observable<ConsentManagementModule.CmpModuleStatus> subscribeForConsentModuleStatusChanges() {
        return statusChanges.hide();
    }

    public static void displayCmpSettingsDialog(FragmentActivity activity) {
        if (module != null) {
            module.displaySettingsDialog(activity);
        }
    }
}
