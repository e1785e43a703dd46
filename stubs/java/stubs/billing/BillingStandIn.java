// Stand-in for the billing library, which is not available here: the user has paid for nothing,
// so it answers no purchases, unless a test gives it some with setPurchasesForTest.
package stubs.billing;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public final class BillingStandIn {
    private static List<String> purchases = new ArrayList<>();

    private BillingStandIn() {
    }

    public static void queryPurchases(Consumer<List<String>> callback) {
        callback.accept(new ArrayList<>(purchases));
    }

    public static void setPurchasesForTest(List<String> testPurchases) {
        purchases = new ArrayList<>(testPurchases);
    }
}
