package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

/**
 * Circular reveal animations on a button: {@link #of(View)} shrinks the button into a circle of
 * the given radius and hides it, {@link #create(Activity, View)} grows a colour from the button
 * over the whole screen.
 */
public class ButtonAnimator {

    private static final long DURATION = 400;

    public static Controller of(View view) {
        return new Controller(view);
    }

    public static Builder create(Activity activity, View view) {
        return new Builder(activity, view);
    }

    private static float fullRadius(View view) {
        return (float) Math.hypot(view.getWidth(), view.getHeight()) / 2;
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
         * Shrinks the button to the radius, hides it, then runs the action.
         */
        public void startAnimation(final Runnable action) {
            Animator animator = ViewAnimationUtils.createCircularReveal(view, view.getWidth() / 2,
                    view.getHeight() / 2, fullRadius(view), radius);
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
         * Shows the button again, growing from the radius.
         */
        public void reset() {
            view.setVisibility(View.VISIBLE);
            Animator animator = ViewAnimationUtils.createCircularReveal(view, view.getWidth() / 2,
                    view.getHeight() / 2, radius, fullRadius(view));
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
