/*
 * The house ads' own preferences file ("house_ads"): the day of the last download, the language
 * and the cached ad list, plus the turn of the next ad to show.
 */
package search;

import android.content.Context;
import android.content.SharedPreferences;

public final class HouseAdPreferences {

    private HouseAdPreferences() {
    }

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("house_ads", Context.MODE_PRIVATE);
    }
}
