/*
 * Stand-in for the app store's billing service, which cannot be had here: it holds whether Prime
 * was bought, and every purchase comes back unpaid. Only a test's own call to setPaid makes it
 * come back paid.
 */
package billing;

import android.app.Activity;

public final class PrimeBilling {
    private static boolean sPaid;

    private PrimeBilling() {
    }

    public interface PurchaseListener {
        void onPurchaseResult(boolean paid);
    }

    public static void purchase(Activity activity, String sku, PurchaseListener listener) {
        listener.onPurchaseResult(sPaid);
    }

    public static boolean isPurchased() {
        return sPaid;
    }

    public static void setPaid(boolean paid) {
        sPaid = paid;
    }
}
