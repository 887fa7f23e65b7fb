package com.zalvatra.anzenbokusu.mvp.ui.activity;

import static com.zalvatra.anzenbokusu.mvp.ui.activity.GesturePasswordActivityNTest.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.MotionEvent;

import com.zalvatra.anzenbokusu.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoIntroActivityTest {

    @Test
    public void anyTouchOrBackMarksTheIntroSeenAndCloses() {
        VideoIntroActivity intro = open(VideoIntroActivity.class, new Intent());
        assertFalse(intro.isFinishing());
        intro.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertTrue(intro.isFinishing());
        assertTrue(PreferenceUtils.getBoolean("already_showed_video_intro", false));

        PreferenceUtils.putBoolean("already_showed_video_intro", false);
        intro = open(VideoIntroActivity.class, new Intent());
        intro.onBackPressed();
        assertTrue(intro.isFinishing());
        assertTrue(PreferenceUtils.getBoolean("already_showed_video_intro", false));
    }
}
