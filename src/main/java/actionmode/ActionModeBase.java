/*
 * AppCompat's ActionMode with its title-optional hint kept in a field that subclasses set.
 */
package actionmode;

import androidx.appcompat.view.ActionMode;

public abstract class ActionModeBase extends ActionMode {
    public boolean titleOptionalHint;

    @Override
    public boolean getTitleOptionalHint() {
        return titleOptionalHint;
    }
}
