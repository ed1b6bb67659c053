/*
 * What a DialogBuilder puts into its dialog: the content view.
 */
package params;

import android.view.View;

public class DialogParams {

    public View view;

}
