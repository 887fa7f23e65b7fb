/*
 * Holds an App instance and returns its application context on each getContext call.
 */
package unnamed;

import android.content.Context;

import com.zalvatra.anzenbokusu.App;

public class AppContextHolder {
    private App app;
    public AppContextHolder(App app){
        this.app = app;
    }
    public Context getContext() {
        return app.getApplicationContext();
    }
}
