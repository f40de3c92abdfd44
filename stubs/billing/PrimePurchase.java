/*
 * Stand-in for the app store's billing service, which cannot be had here: it holds whether Prime
 * was bought. Nothing here buys it, so it answers unpaid; only a test's own call sets it.
 */
package billing;

public final class PrimePurchase {
    private static volatile boolean purchased;

    private PrimePurchase() {
    }

    public static boolean isPurchased() {
        return purchased;
    }

    /** For tests only: what the billing service would report after a purchase. */
    public static void setPurchased(boolean paid) {
        purchased = paid;
    }
}
