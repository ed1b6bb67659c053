/*
 * Material's BaseTransientBottomBar with the constructor AccessibleSnackbar calls.
 */
package app.snackbar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.snackbar.BaseTransientBottomBar;

public abstract class BaseSnackbar extends BaseTransientBottomBar<BaseSnackbar> {
    protected BaseSnackbar(Context context, ViewGroup parent, View content,
            com.google.android.material.snackbar.ContentViewCallback contentViewCallback) {
        super(context, parent, content, contentViewCallback);
    }
}
