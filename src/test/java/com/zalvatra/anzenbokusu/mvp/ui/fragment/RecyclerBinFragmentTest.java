package com.zalvatra.anzenbokusu.mvp.ui.fragment;

import static com.zalvatra.anzenbokusu.mvp.ui.fragment.NoteFragmentTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.mvp.ui.activity.DecryptFileActivityTest;
import com.zalvatra.anzenbokusu.mvp.ui.activity.SafeBoxActivity;
import com.zalvatra.anzenbokusufake.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.SafeDataManager;

@RunWith(RobolectricTestRunner.class)
public class RecyclerBinFragmentTest {

    /** the box "Documents" with these files, deleted with its files, then the drawer's recycle bin */
    private static SafeBoxActivity binWith(String... paths) throws Exception {
        SafeBoxActivity a = DecryptFileActivityTest.boxWith("Documents", 0, paths);
        String row = "Documents (" + paths.length + ")";
        for (int i = 0; i < 50 && find(a.getWindow().getDecorView(), row) == null; i++) idle(100);
        tap(a, row, true);
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        options.getListView().performItemClick(null, 1, 1);   // Delete
        confirm();
        confirm();   // the box and its files
        idle(500);
        assertEquals(paths.length, SafeDataManager.getInstance().getRecentlyDeletedFiles().size());

        View item = find(a.dragSheet.getHeaderView().getRootView(), "Recycle bin");   // the drawer's item
        while (!item.isClickable()) item = (View) item.getParent();
        item.performClick();
        idle(500);
        return a;
    }

    @Test
    public void restoresToTheBoxOrDeletesForGood() throws Exception {
        SafeBoxActivity a = binWith("Documents/a.txt", "Documents/b.txt");
        RecyclerBinFragment bin = (RecyclerBinFragment) a.getSupportFragmentManager().findFragmentById(R.id.m9);
        assertEquals(2, bin.mAdapter.getData().size());
        menu(a, R.id.it);
        menu(a, R.id.xi);
        assertEquals("Select at least one file.", ShadowToast.getTextOfLatestToast());   // nothing selected
        tap(a, "a.txt");
        menu(a, R.id.xi);
        idle(500);
        assertEquals("1 file restored", ShadowToast.getTextOfLatestToast());
        FileInfo restored = SafeDataManager.getInstance().getFileInfosInBox(SafeDataManager.getInstance().getSafeBoxByFolder("Documents")).get(0);
        assertEquals("a.txt", restored.getOriginName());
        assertNull(restored.getDeleteTime());

        FileInfo b = SafeDataManager.getInstance().getRecentlyDeletedFiles().get(0);
        tap(a, "b.txt", true);
        menu(a, R.id.hx);
        confirm();
        idle(500);
        assertEquals("1 file deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(0, SafeDataManager.getInstance().getRecentlyDeletedFiles().size());
        assertFalse(new File(b.getEncryptPath()).exists());
        assertEquals(0, bin.mAdapter.getData().size());
    }

    @Test
    public void aFileOpenedFromTheBinIsSelectedByItsFirstTapInSelectMode() throws Exception {
        SafeBoxActivity a = binWith("Documents/a.txt", "Documents/b.txt");
        tap(a, "a.txt");   // outside select mode it opens
        menu(a, R.id.it);
        tap(a, "a.txt");
        menu(a, R.id.xi);
        idle(500);
        assertEquals("1 file restored", ShadowToast.getTextOfLatestToast());
    }
}
