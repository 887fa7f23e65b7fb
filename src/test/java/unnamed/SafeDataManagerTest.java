package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalvatra.anzenbokusu.db.entity.Bookmark;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.db.entity.HideApp;
import com.zalvatra.anzenbokusu.db.entity.IntruderShoot;
import com.zalvatra.anzenbokusu.db.entity.Note;
import com.zalvatra.anzenbokusu.db.entity.PayOrder;
import com.zalvatra.anzenbokusu.db.entity.SafeBox;
import com.zalvatra.anzenbokusu.utils.AppUtils;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each kind of record a job keeps, through SafeDataManager on the database as the program opens it. */
@RunWith(RobolectricTestRunner.class)
public class SafeDataManagerTest {

    private SafeDataManager data;
    private String account;

    @Before
    public void open() {
        SafeDataManager.init();
        SafeDataManager.setMockSpace(false);
        data = SafeDataManager.getInstance();
        account = AppUtils.getDeviceInfo();
    }

    private FileInfo file(String box, String name) {
        FileInfo info = new FileInfo();
        info.setAccount(account);
        info.setFolderName(box);
        info.setOriginName(name);
        info.setType(1);
        data.saveFileInfoRecord(info);
        return info;
    }

    @Test
    public void boxesTheirFilesAndTheRecycleBin() {
        SafeBox box = new SafeBox("Trips", data.getNextSafeBoxSortIndex(), account, false);
        data.saveSafeBox(box);
        assertEquals("Trips", data.getSafeBoxByFolder("Trips").getFolderName());
        box.setFolderName("Holidays");
        data.updateSafeBox(box);
        assertTrue(data.hasSafeBoxFolder("Holidays"));
        assertFalse(data.hasSafeBoxFolder("Trips"));

        FileInfo a = file("Holidays", "a.jpg");
        file("Holidays", "b.jpg");
        assertEquals(2, data.countSafeBoxFileInfos(box));
        a.setFolderName("recycler_bin");
        a.setDeleteTime(System.currentTimeMillis());
        data.updateFileInfo(a);
        assertEquals(1, data.getFileInfosInBox(box).size());
        assertEquals("a.jpg", data.getRecentlyDeletedFiles().get(0).getOriginName());
        data.deleteFileInfo(a.getId());
        assertTrue(data.getRecentlyDeletedFiles().isEmpty());

        data.deleteSafeBox(box);
        assertFalse(data.hasSafeBoxFolder("Holidays"));
    }

    @Test
    public void hiddenAndLockedApps() {
        HideApp app = new HideApp(null, "Maps", "com.example.maps", null, true, account, 0, false, false, 0, "M", 0);
        assertTrue(data.saveHideApp(app));
        assertEquals("com.example.maps", data.getHideApps().get(0).getPackageName());
        app.setAppName("Atlas");
        data.updateHideApp(app);
        assertEquals("Atlas", data.getHideAppByPackage("com.example.maps").getAppName());
        data.deleteHideApp(app);
        assertTrue(data.getHideApps().isEmpty());

        data.addLockApp("Mail", "com.example.mail");
        data.addLockApp("Chat", "com.example.chat");
        assertTrue(data.isLockedApp("com.example.chat"));
        data.removeLockApp("com.example.chat");
        assertFalse(data.isLockedApp("com.example.chat"));
        assertEquals(1, data.getLockApps().size());
    }

    @Test
    public void notesAndBookmarks() {
        Note note = new Note(null, account, "", 0, 0, "List", "milk", 1L, 1L);
        data.saveNoteRecord(note);
        note.setContent("milk, bread");
        data.updateNote(note);
        assertEquals("milk, bread", data.getNotes().get(0).getContent());
        data.deleteNotes(Collections.singletonList(note));
        assertTrue(data.getNotes().isEmpty());

        Bookmark bookmark = new Bookmark(null, "Example", "https://example.org/", null, null);
        assertTrue(data.saveBookmarkIfNew(bookmark));
        assertFalse(data.saveBookmarkIfNew(new Bookmark(null, "Again", "https://example.org/", null, null)));
        assertTrue(data.hasBookmarkUrl("https://example.org/"));
        data.deleteBookmark(bookmark);
        assertFalse(data.hasBookmarkUrl("https://example.org/"));
    }

    @Test
    public void intruderPhotosAndPayOrders() {
        IntruderShoot shoot = new IntruderShoot(null, "/x/1.webp", "2026-12-15 10:00", "3 wrong", account, false);
        data.saveIntruderShoot(shoot);
        data.markIntruderShootsSeen();
        assertTrue(data.getIntruderShoots().get(0).getIsSee());
        data.deleteIntruderShoot(shoot);
        assertTrue(data.getIntruderShoots().isEmpty());

        PayOrder order = new PayOrder(null, "A1", 1L, 0, 1, 2);
        data.savePayOrderRecord(order);
        order.setPayStatus(1);
        data.savePayOrder(order);
        assertEquals(1, data.getPayOrders().get(0).getPayStatus());
    }
}
