package com.zalvatra.anzenbokusu.mvp.ui.activity;

import static com.zalvatra.anzenbokusu.mvp.ui.activity.AboutActivityTest.requests;
import static com.zalvatra.anzenbokusu.mvp.ui.activity.AboutActivityTest.serve;
import static com.zalvatra.anzenbokusu.mvp.ui.activity.AboutActivityTest.until;
import static com.zalvatra.anzenbokusu.mvp.ui.fragment.NoteFragmentTest.confirm;
import static com.zalvatra.anzenbokusu.mvp.ui.fragment.NoteFragmentTest.idle;
import static com.zalvatra.anzenbokusu.mvp.ui.fragment.NoteFragmentTest.menu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zalvatra.anzenbokusu.base.Screens;
import com.zalvatra.anzenbokusu.db.entity.Bookmark;
import com.zalvatra.anzenbokusu.utils.ImageDownloader;
import com.zalvatra.anzenbokusu.utils.StoragePaths;
import com.zalvatra.anzenbokusufake.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import unnamed.SafeDataManager;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    /** the browser as BrowserFragment starts it, with the page loaded */
    private static WebActivity browse(String url) throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class);
        intent.putExtra("extra_title", "");
        intent.putExtra("extra_url", url);
        WebActivity web = Screens.open(WebActivity.class, intent).get();
        idle(200);
        return web;
    }

    private static WebView page(View v) {
        if (v instanceof WebView) return (WebView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView found = page(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** typed into the address bar (after clearing it) and sent with the keyboard's search key */
    private static void address(WebActivity web, String text) throws InterruptedException {
        TextView bar = web.findViewById(R.id.yy);
        bar.setText(text);
        bar.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle(200);
    }

    private static List<String> urls() {
        List<String> out = new ArrayList<>();
        for (Bookmark bookmark : SafeDataManager.getInstance().getBookmarks()) out.add(bookmark.getUrl());
        return out;
    }

    @After
    public void closedPortAgain() throws ReflectiveOperationException {
        serve(ImageDownloader.class, null);
    }

    @Test
    public void pagesOpenFromTheAddressBarAndAreBookmarkedOnce() throws Exception {
        WebActivity web = browse("http://example.org");
        WebView page = page(web.getWindow().getDecorView());
        assertEquals("http://example.org", shadowOf(page).getLastLoadedUrl());
        assertEquals("http://example.org", ((TextView) web.findViewById(R.id.yy)).getText().toString());
        menu(web, R.id.b5);
        menu(web, R.id.b5);
        assertEquals(List.of("http://example.org"), urls());

        address(web, "cats");
        assertEquals("https://www.baidu.com/s?wd=cats", shadowOf(page).getLastLoadedUrl());
        address(web, "example.com/news");
        assertEquals("http://example.com/news", ((TextView) web.findViewById(R.id.yy)).getText().toString());
        menu(web, R.id.b5);
        address(web, "");   // an empty address is no page to bookmark
        menu(web, R.id.b5);
        assertEquals(List.of("http://example.org", "http://example.com/news"), urls());

        web.onBackPressed();
        confirm();
        assertTrue(web.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(web).getResultCode());
        Bookmark last = shadowOf(web).getResultIntent().getParcelableExtra("EXTRA_ADD_BOOKMARK");
        assertEquals("http://example.com/news", last.getUrl());
    }

    @Test
    public void anImageThatCannotBeFetchedIsNotSaved() throws Exception {
        WebActivity web = browse("http://example.org");
        WebView page = page(web.getWindow().getDecorView());
        shadowOf(page).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, "http://example.org/cat.jpg"));
        for (int choice = 0; choice < 2; choice++) {
            shadowOf(page).getOnLongClickListener().onLongClick(page);   // the host's WebView hands no long press on
            idle(100);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            dialog.getListView().performItemClick(dialog.getListView().getChildAt(choice), choice, choice);
            ShadowToast.reset();
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle(1000);   // the fetch fails at once: no network here
            assertEquals(web.getString(R.string.a92), ShadowToast.getTextOfLatestToast());
        }
        assertTrue("the vault's box for downloads is made first", SafeDataManager.getInstance().hasSafeBoxFolder(web.getString(R.string.qg)));
        String[] saved = new File(StoragePaths.getBrowserDownloadDir()).list();
        assertFalse(saved != null && saved.length > 0);
    }

    @Test
    public void anImageTheServerAnswersWithAnErrorIsNotSaved() throws Exception {
        serve(ImageDownloader.class, 404, "<html>Not Found</html>");
        WebActivity web = browse("http://example.org");
        WebView page = page(web.getWindow().getDecorView());
        shadowOf(page).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, "http://example.org/cat.jpg"));
        shadowOf(page).getOnLongClickListener().onLongClick(page);
        idle(100);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(dialog.getListView().getChildAt(1), 1, 1);   // Save to the phone
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> requests == 1);
        idle(500);
        assertEquals(web.getString(R.string.a92), ShadowToast.getTextOfLatestToast());   // no "Saved to"
        String[] saved = new File(StoragePaths.getBrowserDownloadDir()).list();
        assertFalse(saved != null && saved.length > 0);
    }
}
