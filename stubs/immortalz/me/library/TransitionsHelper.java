// Stands in for TransitionHelper (immortalz.me.library, obfuscated class b_2): startActivity records where the
// clicked view is and what it looks like; show, in the started activity, lays a copy of it over the new screen
// on the show method's colour, lets the show method animate it, and takes the layer away after its duration.
package immortalz.me.library;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import immortalz.me.library.a.InfoBean;
import immortalz.me.library.b.ColorShowMethod;

public class TransitionsHelper {

    private static final TransitionsHelper INSTANCE = new TransitionsHelper();
    private static InfoBean pending;

    private ColorShowMethod showMethod;

    public static TransitionsHelper getInstance() {
        return INSTANCE;
    }

    public static void startActivity(Activity activity, Intent intent, View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        Bitmap bitmap = null;
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
        }
        pending = new InfoBean(new Rect(location[0], location[1], location[0] + view.getWidth(),
                location[1] + view.getHeight()), bitmap);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    public TransitionsHelper setShowMethod(ColorShowMethod showMethod) {
        this.showMethod = showMethod;
        return this;
    }

    /** Plays the transition recorded by startActivity; without one there is nothing to show. */
    public void show(Activity activity, View targetView) {
        InfoBean bean = pending;
        pending = null;
        if (bean == null || showMethod == null) {
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        FrameLayout layer = new FrameLayout(activity);
        decor.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ObjectAnimator.ofObject(layer, "backgroundColor", new ArgbEvaluator(),
                ContextCompat.getColor(activity, showMethod.startColorRes),
                ContextCompat.getColor(activity, showMethod.bgColorRes))
                .setDuration(showMethod.getDuration()).start();
        ImageView copy = new ImageView(activity);
        copy.setImageBitmap(bean.bitmap);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(bean.rect.width(), bean.rect.height());
        params.leftMargin = bean.rect.left;
        params.topMargin = bean.rect.top;
        layer.addView(copy, params);
        showMethod.loadCopyView(bean, copy);
        if (targetView instanceof ImageView) {
            showMethod.loadTargetView(bean, (ImageView) targetView);
        }
        layer.postDelayed(() -> layer.animate().alpha(0f).setDuration(200)
                .withEndAction(() -> decor.removeView(layer)).start(), showMethod.getDuration() * 5L / 4);
    }
}
