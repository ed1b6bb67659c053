/*
 * Adapts a contextual action bar view to the action-mode interface. Title, subtitle and the
 * title-optional flag are passed straight through to actionBarView. Menu preparation, finishing
 * and menu clicks go to callback. The custom view is held only weakly.
 */
package actionmode;

import android.content.Context;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.ActionBarContextView;

import java.lang.ref.WeakReference;

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.view.SupportMenuInflater;
import androidx.appcompat.view.menu.MenuBuilder;

public final class ActionModeWrapper extends ActionMode implements MenuBuilder.Callback {
    public ActionBarContextView actionBarView;
    public ActionMode.Callback callback;
    public Context context;
    public MenuBuilder menu;
    public boolean finished;
    public WeakReference<View> customViewRef;

    @Override
    public final void setTitle(CharSequence title) {
        actionBarView.setTitle(title);
    }

    @Override
    public final void setTitle(int resId) {
        setTitle(context.getString(resId));
    }

    @Override
    public final void setSubtitle(CharSequence subtitle) {
        actionBarView.setSubtitle(subtitle);
    }

    @Override
    public final void setSubtitle(int resId) {
        setSubtitle(context.getString(resId));
    }

    @Override
    public final void setTitleOptionalHint(boolean titleOptional) {
        // Stores the hint in ActionMode and also pushes it to the view. isTitleOptional reads back
        // from the view rather than from the stored hint.
        super.setTitleOptionalHint(titleOptional);
        actionBarView.setTitleOptional(titleOptional);
    }

    @Override
    public final boolean isTitleOptional() {
        return actionBarView.isTitleOptional();
    }

    @Override
    public final void setCustomView(View view) {
        actionBarView.setCustomView(view);
        // A weak reference lets the custom view be collected. Passing null clears it, so
        // getCustomView then returns null.
        customViewRef = view != null ? new WeakReference<>(view) : null;
    }

    @Override
    public final void invalidate() {
        callback.onPrepareActionMode(this, menu);
    }

    @Override
    public final void finish() {
        // The flag makes finish idempotent: callback.onDestroyActionMode runs at most once, however
        // often finish is called.
        if (finished) {
            return;
        }
        finished = true;
        callback.onDestroyActionMode(this);
    }

    @Override
    public final MenuBuilder getMenu() {
        return menu;
    }

    @Override
    public final CharSequence getTitle() {
        return actionBarView.getTitle();
    }

    @Override
    public final CharSequence getSubtitle() {
        return actionBarView.getSubtitle();
    }

    @Override
    public final View getCustomView() {
        return customViewRef != null ? customViewRef.get() : null;
    }

    @Override
    public final MenuInflater getMenuInflater() {
        // Builds a new inflater on every call from the bar view's context, not from the context
        // field.
        return new SupportMenuInflater(actionBarView.getContext());
    }

    @Override
    public final boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
        return callback.onActionItemClicked(this, item);
    }

    @Override
    public final void onMenuModeChange(MenuBuilder menu) {
        // Re-prepares the menu through the callback first, then shows the overflow menu again
        // through the bar's own menu presenter, when it has one.
        invalidate();
        actionBarView.showOverflowMenu();
    }
}
