package com.zalvatra.anzenbokusu.mvp.ui.activity;

import static com.zalvatra.anzenbokusu.mvp.ui.activity.DecryptFileActivityTest.encrypt;
import static com.zalvatra.anzenbokusu.mvp.ui.activity.DecryptFileActivityTest.tapFile;
import static com.zalvatra.anzenbokusu.mvp.ui.activity.SafeBoxActivityTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.zalvatra.anzenbokusu.base.Screens;
import com.zalvatra.anzenbokusu.db.entity.SafeBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.SafeDataManager;

@RunWith(RobolectricTestRunner.class)
public class SetCoverActivityTest {

    static SafeBox photos() {
        return SafeDataManager.getInstance().getSafeBoxByFolder("Photos");
    }

    @Test
    public void aChosenCoverStaysUntilTheFirstFileIsTheCoverAgain() throws Exception {
        SafeBoxActivity a = open();
        encrypt(a, "Photos", 1, "Pictures/a.png", "Pictures/b.png");
        longTap(a, "Photos");
        choose("Set cover");
        SetCoverActivity c = Screens.open(SetCoverActivity.class, shadowOf(a).getNextStartedActivity()).get();
        until(() -> c.fileAdapter.getData().size() == 2);
        assertTrue("a box starts with its first file as the cover", c.mSetCoverSwitch.isChecked());
        String first = c.fileAdapter.getData().get(0).getEncryptName();
        String second = c.fileAdapter.getData().get(1).getEncryptName();
        assertEquals(first, photos().getCoverFileName());

        tapFile(c, 1, false);
        assertFalse(c.mSetCoverSwitch.isChecked());
        assertEquals(second, photos().getCoverFileName());
        assertFalse(photos().isCoverAlwaysFirst());
        SafeDataManager.getInstance().refreshSafeBoxCover(photos());   // as after each change of the box's files
        assertEquals("the chosen cover stays", second, photos().getCoverFileName());

        c.mSetCoverSwitch.performClick();
        assertEquals(first, photos().getCoverFileName());
        assertTrue(photos().isCoverAlwaysFirst());
    }
}
