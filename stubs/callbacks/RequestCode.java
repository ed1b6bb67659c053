/*
 * Stands in for the consent SDK's ConsentRequestParameters, the parameters of a consent
 * information update. The int is the build's constructor tag and is only kept.
 */
package callbacks;

public final class RequestCode {
    public final int tag;

    public RequestCode(int tag) {
        this.tag = tag;
    }
}
