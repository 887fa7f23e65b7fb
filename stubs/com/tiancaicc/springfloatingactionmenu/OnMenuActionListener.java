// Stands in for SpringFloatingActionMenu's OnMenuActionListener: the menu opened or closed.
package com.tiancaicc.springfloatingactionmenu;

public interface OnMenuActionListener {

    void onMenuOpen();

    void onMenuClose();
}
