/*
 * The attributes of a color-state-list item, in the index order ColorStateListInflater reads
 * them: android:color, android:alpha, android:lStar, alpha, lStar. Their ids ascend in this order,
 * as obtainAttributes requires.
 */
package styleable;

import com.obriria.wifinetworkscanner.R;

public final class ColorStateAttrs {
    public static final int[] attrs = {
            android.R.attr.color, android.R.attr.alpha, android.R.attr.lStar, R.attr.alpha, R.attr.lStar};

    private ColorStateAttrs() {
    }
}
