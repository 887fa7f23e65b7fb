package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;

import com.zalvatra.anzenbokusufake.R;

import immortalz.me.library.b.ColorShowMethod;
import immortalz.me.library.TransitionsHelper;

/**
 * 手势密码界面
 */
public class GesturePasswordActivity extends BaseGesturePasswordActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The TransitionsHelper setup only runs when the intent carries "login" set to true.
        if (getIntent().getBooleanExtra("login", false)) {
            TransitionsHelper.getInstance().setShowMethod(new ColorShowMethod(R.color.white, R.color.white) {
                @Override
                public void loadCopyView(immortalz.me.library.a.InfoBean vh, ImageView error) {
                    AnimatorSet animator = new AnimatorSet();
                    animator.playTogether(ObjectAnimator.ofFloat(error, "rotation", 0, 180),
                            ObjectAnimator.ofFloat(error, "scaleX", 1, 0),
                            ObjectAnimator.ofFloat(error, "scaleY", 1, 0));
                    animator.setInterpolator(new AccelerateInterpolator());
                    // It lasts five quarters of duration. If duration is an integer the division happens
                    // first, so duration = 400 gives 500 ms.
                    animator.setDuration(duration / 4 * 5).start();
                }

                @Override
                public void loadTargetView(immortalz.me.library.a.InfoBean vh, ImageView error) {

                }
            }).show(this, null);
        }
    }

}
