/*
 * Stands in for the consent SDK's OnConsentInfoUpdateSuccessListener: the consent information
 * was brought up to date.
 */
package consent;

public interface ConsentAction {

    void run();
}
