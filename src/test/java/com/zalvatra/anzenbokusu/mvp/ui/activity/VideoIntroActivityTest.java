package com.zalvatra.anzenbokusu.mvp.ui.activity;

import static com.zalvatra.anzenbokusu.mvp.ui.activity.GesturePasswordActivityNTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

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

    @Test
    public void theFirstVideoOpenedShowsTheIntro() throws Exception {
        SafeBoxActivity a = SafeBoxActivityTest.open();
        DecryptFileActivityTest.encrypt(a, "Videos", "Fast encryption", 2, "Movies/clip.mp4");   // full: the temp-file prompt comes first
        DecryptFileActivity box = DecryptFileActivityTest.openBox(a, "Videos (1)");
        DecryptFileActivityTest.tapFile(box, 0, false);
        VideoPlayerActivity v = open(VideoPlayerActivity.class, shadowOf(box).getNextStartedActivity());
        assertEquals(VideoIntroActivity.class.getName(), shadowOf(v).getNextStartedActivity().getComponent().getClassName());
    }
}
