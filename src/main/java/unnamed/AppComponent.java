package unnamed;

import android.content.Context;

/**
 * Application-wide parent of the activity and fragment components; App.getAppComponent() gives it.
 */
public interface AppComponent {
    Context applicationContext();
}
