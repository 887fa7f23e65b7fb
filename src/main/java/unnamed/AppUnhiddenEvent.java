package unnamed;

import com.zalvatra.anzenbokusu.db.entity.HideApp;

/**
 * Carries the app whose hidden state was just changed.
 */
public class AppUnhiddenEvent {

    private HideApp app;

    public AppUnhiddenEvent(HideApp app) {
        this.app = app;
    }

    public HideApp getApp() {
        return app;
    }

}
