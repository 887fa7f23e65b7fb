package unnamed;

import android.view.View;

/**
 * One page of a {@link Guide}: a dimmed screen with a spot cut around the target view and a
 * content layout on top. Views of the content whose ids are given dismiss the guide when
 * clicked.
 */
public class Tutorial {

    View target;
    Spotlight.Shape shape;
    Overlay overlay;
    boolean clickable = true;
    int layoutRes;
    int[] dismissIds = new int[0];
    OnReadyListener onReady;

    public static Tutorial create() {
        return new Tutorial();
    }

    public void show(View target, Spotlight.Shape shape, Overlay overlay) {
        this.target = target;
        this.shape = shape;
        this.overlay = overlay;
    }

    /**
     * Whether a touch on the dimmed part dismisses the guide.
     */
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void setContent(int layoutRes, int[] dismissIds) {
        this.layoutRes = layoutRes;
        this.dismissIds = dismissIds;
    }

    public void setOnReady(OnReadyListener onReady) {
        this.onReady = onReady;
    }

    public interface OnReadyListener {
        void onReady(View view, Popup popup);
    }
}
