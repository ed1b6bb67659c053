/*
 * Hides the other menu items while the search action view is open and shows them again when it
 * closes. On expand, every item except action_search is set invisible. On collapse, every item in
 * the menu is made visible, including any that were hidden before the search opened. Both mode
 * values run the same code.
 */
package app.devicelist;

import android.view.Menu;
import android.view.MenuItem;

import com.obriria.wifinetworkscanner.R;

/** @noinspection unused*/
public final class SearchExpandListener implements MenuItem.OnActionExpandListener {
    public final int mode;
    public final Menu menu;

    public SearchExpandListener(int mode, Menu menu) {
        this.mode = mode;
        this.menu = menu;
    }

    @Override
    public final boolean onMenuItemActionCollapse(MenuItem menuItem) {
        int i = 0;
        switch (this.mode) {
            case 0:
                while (true) {
                    Menu menu = this.menu;
                    if (i >= menu.size()) {
                        // Returning true lets the collapse go ahead; returning false would keep
                        // the action view expanded.
                        return true;
                    }
                    menu.getItem(i).setVisible(true);
                    i++;
                }
            default:
                while (true) {
                    Menu menu = this.menu;
                    if (i < menu.size()) {
                        menu.getItem(i).setVisible(true);
                        i++;
                    } else {
                        return true;
                    }
                }
        }
    }

    @Override
    public final boolean onMenuItemActionExpand(MenuItem menuItem) {
        int i = 0;
        switch (this.mode) {
            case 0:
                while (true) {
                    Menu menu = this.menu;
                    if (i < menu.size()) {
                        MenuItem item = menu.getItem(i);
                        // The search item itself stays visible so that its expanded view remains
                        // on the toolbar. With an empty menu, the method just returns true.
                        if (item.getItemId() != R.id.action_search) {
                            item.setVisible(false);
                        }
                        i++;
                    } else {
                        return true;
                    }
                }
            default:
                while (true) {
                    Menu menu = this.menu;
                    if (i < menu.size()) {
                        MenuItem item = menu.getItem(i);
                        if (item.getItemId() != R.id.action_search) {
                            item.setVisible(false);
                        }
                        i++;
                    } else {
                        return true;
                    }
                }
        }
    }
}
