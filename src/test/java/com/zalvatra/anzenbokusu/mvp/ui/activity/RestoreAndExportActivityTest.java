package com.zalvatra.anzenbokusu.mvp.ui.activity;

import static com.zalvatra.anzenbokusu.mvp.ui.activity.DecryptFileActivityTest.encrypt;
import static com.zalvatra.anzenbokusu.mvp.ui.activity.DecryptFileActivityTest.read;
import static com.zalvatra.anzenbokusu.mvp.ui.activity.SafeBoxActivityTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.zalvatra.anzenbokusu.base.Screens;
import com.zalvatra.anzenbokusufake.R;

import java.io.File;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import unnamed.SafeDataManager;

@RunWith(RobolectricTestRunner.class)
public class RestoreAndExportActivityTest {

    /** the drawer's Settings, then the settings item: the screen it starts */
    static <T extends Activity> T fromSettings(SafeBoxActivity a, String item, Class<T> screen) {
        tap(a.dragSheet.getHeaderView().getRootView(), "Settings");
        SettingsActivity s = Screens.open(SettingsActivity.class, shadowOf(a).getNextStartedActivity()).get();
        tap(s.getWindow().getDecorView(), item);
        return Screens.open(screen, shadowOf(s).getNextStartedActivity()).get();
    }

    /** the result that the progress dialog shows when the work ends (the loading indicator before it is no AlertDialog) */
    static String result() {
        until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && dialog().isShowing() && dialog().getButton(DialogInterface.BUTTON_POSITIVE).getVisibility() == View.VISIBLE);
        return text(R.id.a32).getText().toString();
    }

    /** a tap on a button that ButterKnife binds: its debouncing re-enables clicks through a Handler made on the first
     * test's main looper, which later tests don't run */
    static void press(View screen, String text) {
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        tap(screen, text);
    }

    static File storage(String path) {
        return new File(Environment.getExternalStorageDirectory(), path);
    }

    @Test
    public void exportsCopiesThenRestoresEveryFileToItsFolder() throws Exception {
        SafeBoxActivity a = open();
        encrypt(a, "Photos", 1, "Pictures/a.png");
        encrypt(a, "Documents", 0, "Documents/b.txt");
        RestoreAndExportActivity r = fromSettings(a, "Restore and export", RestoreAndExportActivity.class);
        View screen = r.getWindow().getDecorView();

        press(screen, "Export files");
        ok();
        assertEquals("2 files exported to PrivacySafe/Export", result());
        ok();
        assertEquals("content of Documents/b.txt", read(storage("PrivacySafe/Export/Documents/b.txt")));
        assertEquals("the files stay in the boxes", 2, SafeDataManager.getInstance().getAccountFileInfos().size());

        press(screen, "Restore files");
        ok();
        assertEquals("2 files restored", result());
        ok();
        assertEquals("content of Pictures/a.png", read(storage("Pictures/a.png")));
        assertEquals("content of Documents/b.txt", read(storage("Documents/b.txt")));
        assertTrue(SafeDataManager.getInstance().getAccountFileInfos().isEmpty());

        press(screen, "Restore files");
        ok();
        until(() -> find(screen, "No files found.") != null);
    }
}
