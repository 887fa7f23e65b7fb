package unnamed;

/**
 * Posted by the drawer's night-mode switch with its new state.
 */
public class AppListChangedEvent {

    private boolean nightMode;

    public AppListChangedEvent(boolean nightMode) {
        this.nightMode = nightMode;
    }

}
