package unnamed;

import android.view.View;
import android.view.ViewGroup;

/**
 * The shown guide; dismissing it removes it from the screen.
 */
public class Popup {

    private final View layer;

    Popup(View layer) {
        this.layer = layer;
    }

    public void dismiss() {
        if (layer.getParent() != null) {
            ((ViewGroup) layer.getParent()).removeView(layer);
        }
    }
}
