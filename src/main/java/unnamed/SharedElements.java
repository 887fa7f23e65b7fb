package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.view.ViewCompat;

/**
 * Starts an activity with a scene transition that carries the view over when it has a transition
 * name.
 */
public class SharedElements {

    public static void startWithSharedElement(Activity activity, Intent intent, View view) {
        String name = ViewCompat.getTransitionName(view);
        ActivityOptionsCompat options = name != null
                ? ActivityOptionsCompat.makeSceneTransitionAnimation(activity, view, name)
                : ActivityOptionsCompat.makeSceneTransitionAnimation(activity);
        ActivityCompat.startActivity(activity, intent, options.toBundle());
    }
}
