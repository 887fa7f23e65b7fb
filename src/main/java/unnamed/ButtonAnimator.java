package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

/**
 * Animations on a button: {@link #of(View)} narrows the button into a circle of the given radius
 * and hides it, {@link #create(Activity, View)} grows a colour from the button over the whole
 * screen.
 */
public class ButtonAnimator {

    private static final long DURATION = 400;

    public static Controller of(View view) {
        return new Controller(view);
    }

    public static Builder create(Activity activity, View view) {
        return new Builder(activity, view);
    }

    public static class Controller {

        private final View view;
        private int radius;

        Controller(View view) {
            this.view = view;
        }

        public Controller setRadius(int radius) {
            this.radius = radius;
            return this;
        }

        /**
         * Narrows the button to a circle of the radius, hides it, then runs the action. A property
         * animation: a reveal animator runs on the render thread, which some hosts don't have.
         */
        public void startAnimation(final Runnable action) {
            Animator animator = ObjectAnimator.ofFloat(view, View.SCALE_X, 1f,
                    2f * radius / Math.max(1, view.getWidth()));
            animator.setDuration(DURATION);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    view.setVisibility(View.INVISIBLE);
                    if (action != null) {
                        action.run();
                    }
                }
            });
            animator.start();
        }

        /**
         * Shows the button again, widening from the radius.
         */
        public void reset() {
            view.setVisibility(View.VISIBLE);
            Animator animator = ObjectAnimator.ofFloat(view, View.SCALE_X, view.getScaleX(), 1f);
            animator.setDuration(DURATION);
            animator.start();
        }
    }

    public static class Builder {

        private final Activity activity;
        private final View view;
        private int colorRes;

        Builder(Activity activity, View view) {
            this.activity = activity;
            this.view = view;
        }

        public Builder setColor(int colorRes) {
            this.colorRes = colorRes;
            return this;
        }

        /**
         * Covers the screen with the colour, growing from the button's centre, then runs the
         * action. The cover is removed a second later.
         */
        public void setAction(final Runnable action) {
            final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            final ImageView cover = new ImageView(activity);
            cover.setBackgroundColor(ContextCompat.getColor(activity, colorRes));
            decor.addView(cover, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            int[] location = new int[2];
            view.getLocationInWindow(location);
            int cx = location[0] + view.getWidth() / 2;
            int cy = location[1] + view.getHeight() / 2;
            float endRadius = (float) Math.hypot(Math.max(cx, decor.getWidth() - cx),
                    Math.max(cy, decor.getHeight() - cy));
            Animator animator = ViewAnimationUtils.createCircularReveal(cover, cx, cy, view.getWidth() / 2f, endRadius);
            animator.setDuration(DURATION);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (action != null) {
                        action.run();
                    }
                    cover.postDelayed(() -> decor.removeView(cover), 1000);
                }
            });
            animator.start();
        }
    }
}
