/*
 * AppCompat's MenuBuilder.Callback, whose menu-mode change is handed to onFinish.
 */
package menus;

import androidx.appcompat.view.menu.MenuBuilder;

public interface ActionModeHost extends MenuBuilder.Callback {
    void onFinish(MenuBuilder menu);

    @Override
    default void onMenuModeChange(MenuBuilder menu) {
        onFinish(menu);
    }
}
