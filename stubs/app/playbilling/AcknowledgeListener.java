/*
 * Stands in for Play Billing's AcknowledgePurchaseResponseListener.
 */
package app.playbilling;

public interface AcknowledgeListener {

    void onAcknowledgeResult(BillingOutcome result);
}
