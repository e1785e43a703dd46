// Stand-in for the consent-management (CMP) SDK, which is not available here: shows a plain
// consent settings dialog in place of the SDK's own.
package stubs.cmp;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

public final class ConsentStandIn {
    private ConsentStandIn() {
    }

    public static void showSettingsDialog(Context context, String cmpType) {
        new AlertDialog.Builder(context)
                .setTitle("Consent settings")
                .setMessage("Consent management: " + cmpType)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
