/*
 * Stands in for Play Billing's BillingClientStateListener: the connection is set up, or lost.
 */
package app.playbilling;

public interface BillingStateListener {

    void onBillingSetupFinished(BillingOutcome result);

    void onBillingServiceDisconnected();
}
