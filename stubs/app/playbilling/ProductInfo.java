/*
 * Stands in for Play Billing's ProductDetails: the product as JSON, and its one-time purchase
 * offer when the store has one (the stand-in store has none).
 */
package app.playbilling;

import org.json.JSONObject;

public final class ProductInfo {
    public final JSONObject json;
    private final OfferDetails offerDetails;

    public ProductInfo(JSONObject json, OfferDetails offerDetails) {
        this.json = json;
        this.offerDetails = offerDetails;
    }

    public OfferDetails getOfferDetails() {
        return offerDetails;
    }
}
