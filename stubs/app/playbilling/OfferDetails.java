/*
 * Stands in for Play Billing's ProductDetails.OneTimePurchaseOfferDetails: the shown price and
 * the offer's token.
 */
package app.playbilling;

public final class OfferDetails {
    public final String formattedPrice;
    public final String offerToken;

    public OfferDetails(String formattedPrice, String offerToken) {
        this.formattedPrice = formattedPrice;
        this.offerToken = offerToken;
    }
}
