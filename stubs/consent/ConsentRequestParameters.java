/*
 * Stands in for the consent SDK's ConsentRequestParameters, the parameters of a consent
 * information update. The int is only kept; nothing reads it.
 */
package consent;

public final class ConsentRequestParameters {
    public final int tag;

    public ConsentRequestParameters(int tag) {
        this.tag = tag;
    }
}
