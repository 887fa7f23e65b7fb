// Stands in for material-dialogs' DialogAction: names the button whose callback runs.
package com.afollestad.materialdialogs;

public enum DialogAction {
    NEUTRAL
}
