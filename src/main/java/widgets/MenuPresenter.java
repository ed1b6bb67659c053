/*
 * The overflow menu of a contextual action bar: refresh shows it again through the bar's own
 * action-menu presenter, when it has one.
 */
package widgets;

import androidx.appcompat.widget.ActionBarContextView;

public final class MenuPresenter {
    public final ActionBarContextView barView;

    public MenuPresenter(ActionBarContextView barView) {
        this.barView = barView;
    }

    public boolean refresh() {
        return barView.showOverflowMenu();
    }
}
