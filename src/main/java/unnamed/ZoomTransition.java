/*
 * Zooms fromView as one accelerating animation on the inherited animatorSet, lasting duration: it
 * moves the view by the negative offsets and scales it from 1 to 1 / params.scale.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import immortalz.me.library.view.RenderView;

/**
 * 放大过渡：平移并缩放 fromView
 */
public abstract class ZoomTransition extends BaseTransition {

    public View targetView;

    @Override
    public void animateTransition(TransitionParams params, RenderView transitionView, View fromView) {
        // All four animators play together; with scale 2 the view ends at half size.
        animatorSet.playTogether(ObjectAnimator.ofFloat(fromView, "translationX", 0f, -params.offsetX),
                ObjectAnimator.ofFloat(fromView, "translationY", 0f, -params.offsetY),
                ObjectAnimator.ofFloat(fromView, "scaleX", 1, 1f / params.scale),
                ObjectAnimator.ofFloat(fromView, "scaleY", 1, 1f / params.scale)
        );

        animatorSet.setInterpolator(new AccelerateInterpolator());
        animatorSet.setDuration(duration).start();
    }
}
