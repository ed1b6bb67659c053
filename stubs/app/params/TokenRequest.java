/*
 * Stands in for Play Billing's AcknowledgePurchaseParams: the token of the purchase to
 * acknowledge. The int is only kept; nothing reads it.
 */
package app.params;

public final class TokenRequest {
    public final int tag;
    public String purchaseToken;

    public TokenRequest(int tag) {
        this.tag = tag;
    }
}
