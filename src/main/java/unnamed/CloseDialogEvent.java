package unnamed;

/**
 * Posted on the home key (ACTION_CLOSE_SYSTEM_DIALOGS); open progress dialogs close.
 */
public class CloseDialogEvent {
}
