/*
 * Stands in for Material's SideSheetBehavior (Material 1.8+, which aapt v1 cannot take): viewRef
 * holds the sheet view once laid out, and startSettling moves the sheet to a state, sliding it out
 * to the side when hidden and back in otherwise.
 */
package com.google.android.material.sidesheet;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import java.lang.ref.WeakReference;

public class SideSheetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {
    public static final int STATE_EXPANDED = 3;
    public static final int STATE_HIDDEN = 5;

    public WeakReference<V> viewRef;
    public int state = STATE_EXPANDED;

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        if (viewRef == null) {
            viewRef = new WeakReference<>(child);
        }
        parent.onLayoutChild(child, layoutDirection);
        child.setTranslationX(state == STATE_HIDDEN ? child.getWidth() : 0f);
        return true;
    }

    public void startSettling(View child, int newState, boolean releasing) {
        state = newState;
        child.animate().translationX(newState == STATE_HIDDEN ? child.getWidth() : 0f).start();
    }
}
