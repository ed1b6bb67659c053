/*
 * Stands in for Play Billing's small parameter objects, told apart by kind: 7 is
 * PendingPurchasesParams (pending one-time purchases on), 6 is SubscriptionUpdateParams (none).
 */
package app.options;

public final class BillingOptions {
    public final int kind;

    public BillingOptions(int kind) {
        this.kind = kind;
    }
}
