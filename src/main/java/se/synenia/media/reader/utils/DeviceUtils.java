/*
 * Finds which installed package, if any, provides a Custom Tabs service, and wraps the answer in
 * CustomTabsSupport.
 */
package se.synenia.media.reader.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import androidx.annotation.Nullable;
import androidx.browser.customtabs.CustomTabsService;

import java.util.List;

public final class DeviceUtils {
    private DeviceUtils() {
    }

    /**
     * Finds an installed package whose service answers the Custom Tabs intent.
     */
    public static CustomTabsSupport getCustomTabsSupport(Context context) {
        // Queries the services that handle the Custom Tabs connection action. With several
        // matches, the first one returned is used.
        List<ResolveInfo> services = context.getPackageManager()
                .queryIntentServices(new Intent(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION), 0);
        return new CustomTabsSupport(services.isEmpty() ? null : services.get(0).serviceInfo.packageName);
    }

    /**
     * Immutable holder for the package found. A null package means no Custom Tabs support.
     */
    public static final class CustomTabsSupport {
        @Nullable
        private final String supportingPackage;

        CustomTabsSupport(@Nullable String supportingPackage) {
            this.supportingPackage = supportingPackage;
        }

        /**
         * Null when no installed package supports Custom Tabs.
         */
        @Nullable
        public String getSupportingPackage() {
            return supportingPackage;
        }
    }
}
