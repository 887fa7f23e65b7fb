package unnamed;

import android.app.Activity;

/**
 * Keeps the application context holder and the safe box screen that attached itself last.
 */
public class HideController {

    private final AppContextHolder contextHolder;
    private Activity activity;

    public HideController(AppContextHolder contextHolder) {
        this.contextHolder = contextHolder;
    }

    public void attachView(Activity activity) {
        this.activity = activity;
    }
}
