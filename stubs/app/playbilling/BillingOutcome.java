/*
 * Stands in for Play Billing's BillingResult: the response code of a billing call.
 */
package app.playbilling;

public final class BillingOutcome {
    public static final int SERVICE_TIMEOUT = -3;
    public static final int OK = 0;
    public static final int BILLING_UNAVAILABLE = 3;
    public static final int ITEM_NOT_OWNED = 8;

    public final int responseCode;

    public BillingOutcome(int responseCode) {
        this.responseCode = responseCode;
    }
}
