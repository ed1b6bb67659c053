/*
 * Stands in for the consent SDK's ConsentRequestParameters, the parameters of a consent
 * information update. The int is the build's constructor tag and is only kept.
 */
package consent;

public final class ConsentRequestParameters {
    public final int tag;

    public ConsentRequestParameters(int tag) {
        this.tag = tag;
    }
}
