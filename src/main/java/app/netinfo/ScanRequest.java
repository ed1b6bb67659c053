/*
 * Holds the context, reachability prober and key that describe one scan. Equality and hashing
 * compare all three fields, so two requests built from equal parts are interchangeable as map
 * keys.
 */
package app.netinfo;

import android.content.Context;

import java.util.Objects;

import base.AbstractValue;
import resolver.ReachabilityProbe;

public final class ScanRequest extends AbstractValue {
    public final Context context;
    public final ReachabilityProbe prober;
    public final String key;

    public ScanRequest(Context context, ReachabilityProbe prober, String key) {
        this.context = context;
        this.prober = prober;
        this.key = key;
    }

    @Override
    public final boolean equals(Object obj) {
        // Two requests are equal only when all three fields match; Objects.equals treats two nulls
        // as equal.
        return (obj instanceof ScanRequest) && Objects.equals(this.context, ((ScanRequest) obj).context) && Objects.equals(this.prober, ((ScanRequest) obj).prober) && Objects.equals(this.key, ((ScanRequest) obj).key);
    }

    @Override
    public final int hashCode() {
        // Folds the three field hashes into one in the order context, prober, key,
        // multiplying by 31 between them with int overflow wrapping. With all fields null each hash
        // is 0: 90365 × 31 = 2,801,315, then × 31 = 86,840,765.
        return Objects.hashCode(this.key) + ((Objects.hashCode(this.prober) + ((Objects.hashCode(this.context) + 90365) * 31)) * 31);
    }

    @Override
    public final String toString() {
        Object[] objectArr = {this.context, this.prober, this.key};
        // The labels a, b and c pair with context, prober and key in that order, giving
        // text such as "ScanRequest[a=…, b=…, c=…]".
        String[] split = "a;b;c".length() == 0 ? new String[0] : "a;b;c".split(";");
        StringBuilder append = new StringBuilder().append(ScanRequest.class.getSimpleName()).append("[");
        for (int i = 0; i < split.length; i++) {
            append.append(split[i]).append("=").append(objectArr[i]);
            if (i != split.length - 1) {
                append.append(", ");
            }
        }
        return append.append("]").toString();
    }
}
