package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Shows a {@link Tutorial} over the activity's window. A click on the spot runs the overlay's
 * click action, and with dismissOnTouch also dismisses the guide.
 */
public class Guide {

    private final Activity activity;
    private String tag;
    private boolean dismissOnTouch;
    private Tutorial tutorial;

    Guide(Activity activity) {
        this.activity = activity;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setDismissOnTouch(boolean dismissOnTouch) {
        this.dismissOnTouch = dismissOnTouch;
    }

    public void setTutorial(Tutorial tutorial) {
        this.tutorial = tutorial;
    }

    public void show() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        SpotLayer layer = new SpotLayer(activity);
        layer.setTag(tag);
        final Popup popup = new Popup(layer);
        if (tutorial.layoutRes != 0) {
            View content = LayoutInflater.from(activity).inflate(tutorial.layoutRes, layer, false);
            layer.addView(content);
            for (int id : tutorial.dismissIds) {
                View view = content.findViewById(id);
                if (view != null) {
                    view.setOnClickListener(v -> popup.dismiss());
                }
            }
            if (tutorial.onReady != null) {
                tutorial.onReady.onReady(content, popup);
            }
        }
        layer.setOnTouchListener((v, event) -> {
            if (event.getAction() != MotionEvent.ACTION_UP) {
                return true;
            }
            if (layer.inSpot(event.getX(), event.getY())) {
                if (tutorial.overlay != null && tutorial.overlay.onClick != null) {
                    tutorial.overlay.onClick.onClick(tutorial.target);
                }
                if (dismissOnTouch) {
                    popup.dismiss();
                }
            } else if (tutorial.clickable) {
                popup.dismiss();
            }
            return true;
        });
        decor.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private class SpotLayer extends FrameLayout {

        private final Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int[] location = new int[2];
        private final int[] own = new int[2];

        SpotLayer(Context context) {
            super(context);
            setWillNotDraw(false);
            clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        private float centerX() {
            return location[0] - own[0] + tutorial.target.getWidth() / 2f;
        }

        private float centerY() {
            return location[1] - own[1] + tutorial.target.getHeight() / 2f;
        }

        private float radius() {
            return Math.max(tutorial.target.getWidth(), tutorial.target.getHeight()) / 2f;
        }

        boolean inSpot(float x, float y) {
            return tutorial.target != null && Math.hypot(x - centerX(), y - centerY()) <= radius();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int save = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
            canvas.drawColor(Color.argb(0xB0, 0, 0, 0));
            if (tutorial.target != null) {
                tutorial.target.getLocationInWindow(location);
                getLocationInWindow(own);
                canvas.drawCircle(centerX(), centerY(), radius(), clear);
            }
            canvas.restoreToCount(save);
        }
    }
}
