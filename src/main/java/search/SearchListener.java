/*
 * The house ads' own preferences (under the name the house-ad code uses): the day of the last
 * download, the language and the cached ad list, plus the turn of the next ad to show.
 */
package search;

import android.content.Context;
import android.content.SharedPreferences;

public final class SearchListener {

    private SearchListener() {
    }

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("house_ads", Context.MODE_PRIVATE);
    }
}
