/*
 * The view lookup of the app's hand-written bindings: androidx.viewbinding.ViewBindings under the
 * name HistoryDeviceAdapter uses.
 */
package views;

import android.view.View;

import androidx.viewbinding.ViewBindings;

public final class ViewFinder {

    private ViewFinder() {
    }

    /** The first view with this id below the root's children, or null. */
    public static <T extends View> T findChildViewById(View rootView, int id) {
        return ViewBindings.findChildViewById(rootView, id);
    }
}
