package com.zalvatra.anzenbokusu.mvp.ui.fragment;

import static com.zalvatra.anzenbokusu.mvp.ui.fragment.NoteFragmentTest.confirm;
import static com.zalvatra.anzenbokusu.mvp.ui.fragment.NoteFragmentTest.find;
import static com.zalvatra.anzenbokusu.mvp.ui.fragment.NoteFragmentTest.menu;
import static com.zalvatra.anzenbokusu.mvp.ui.fragment.NoteFragmentTest.openTab;
import static com.zalvatra.anzenbokusu.mvp.ui.fragment.NoteFragmentTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.zalvatra.anzenbokusu.db.entity.Bookmark;
import com.zalvatra.anzenbokusu.mvp.ui.activity.SafeBoxActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.WebActivity;
import com.zalvatra.anzenbokusufake.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.SafeDataManager;

@RunWith(RobolectricTestRunner.class)
public class BrowserFragmentTest {

    /** the search bar: typed into and sent with the keyboard's search key */
    private static Intent search(SafeBoxActivity box, String query) throws InterruptedException {
        menu(box, R.id.bo);
        TextView field = (TextView) box.findViewById(R.id.z5).findFocus();
        field.append(query);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return shadowOf(box).getNextStartedActivity();
    }

    private static List<String> names() {
        List<String> out = new ArrayList<>();
        for (Bookmark bookmark : SafeDataManager.getInstance().getBookmarks()) out.add(bookmark.getName());
        return out;
    }

    @Test
    public void bookmarksAndTypedAddressesOpenTheBrowserAndABookmarkIsDeleted() throws Exception {
        SafeBoxActivity box = openTab("Browser");
        List<String> defaults = names();
        assertEquals(List.of("Photos", "Images", "Pictures", "Search Encrypt"), defaults);
        for (String name : defaults) assertNotNull(name, find(box.getWindow().getDecorView(), name));

        assertNull("a blank address opens nothing", search(box, "  "));
        box.onBackPressed();
        Intent typed = search(box, "example.org");
        assertEquals(WebActivity.class.getName(), typed.getComponent().getClassName());
        assertEquals("http://example.org", typed.getStringExtra("extra_url"));
        assertEquals("https://www.baidu.com/s?wd=private%20notes", search(box, "private notes").getStringExtra("extra_url"));

        tap(box, "Images");
        Intent bookmark = shadowOf(box).getNextStartedActivity();
        assertEquals("Images", bookmark.getStringExtra("extra_title"));
        assertEquals("http://pic.sogou.com/", bookmark.getStringExtra("extra_url"));

        tap(box, "Images", true);
        confirm();
        assertEquals(List.of("Photos", "Pictures", "Search Encrypt"), names());
        assertNull(find(box.getWindow().getDecorView(), "Images"));
    }
}
