package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;

import com.just.library.R;

import immortalz.me.library.b.a_2;
import immortalz.me.library.b_2;

/**
 * 手势密码界面
 */
public class GesturePasswordActivity extends BaseGesturePasswordActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The b_2 setup only runs when the intent carries "login" set to true.
        if (getIntent().getBooleanExtra("login", false)) {
            b_2.a().a(new a_2(R.color.white, R.color.white) {
                @Override
                public void a(immortalz.me.library.a.a_2 vh, ImageView error) {
                    AnimatorSet animator = new AnimatorSet();
                    animator.playTogether(ObjectAnimator.ofFloat(error, "rotation", 0, 180),
                            ObjectAnimator.ofFloat(error, "scaleX", 1, 0),
                            ObjectAnimator.ofFloat(error, "scaleY", 1, 0));
                    animator.setInterpolator(new AccelerateInterpolator());
                    // The duration is five quarters of e. If e is an integer the division happens
                    // first, so e = 400 gives 500 ms.
                    animator.setDuration(e / 4 * 5).start();
                }

                @Override
                public void b(immortalz.me.library.a.a_2 vh, ImageView error) {

                }
            }).a(this, null);
        }
    }

}
