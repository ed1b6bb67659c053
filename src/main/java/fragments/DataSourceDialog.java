/*
 * Base of the app's fragments (the pages of the main screen), offering requireContext() and
 * getString(int) under the short names the app's code uses.
 */
package fragments;

import android.content.Context;

import androidx.fragment.app.Fragment;

public class DataSourceDialog extends Fragment {

    public final Context j() {
        return requireContext();
    }

    public final String n(int resId) {
        return getString(resId);
    }
}
