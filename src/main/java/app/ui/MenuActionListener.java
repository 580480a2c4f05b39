/*
 * Callback for a clicked menu item or an updated entry, each with its menu model.
 */
package app.ui;

import android.view.MenuItem;

public interface MenuActionListener {
    void onMenuItemClicked(menus.MenuModel menu, MenuItem menuItem);
    void onMenuItemUpdated(menus.MenuModel menu, menus.MenuEntry updatedItem);
}
