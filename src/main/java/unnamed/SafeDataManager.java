/*
 * Keeps every record of an encrypted greenDAO database for vault folders, file entries, notes,
 * bookmarks, hidden and locked apps, intruder photos, payment orders and device IDs behind one
 * lazily created singleton. The constructor opens the SQLCipher database with a secret key and
 * then calls setMockSpace, which fills the static mPasswords list. Most queries then filter on
 * that shared state: the Account column must match mAccount or one of the mPasswords entries, and
 * folder and file queries also match the IsMockSpace flag. Calling setMockSpace again switches
 * every later query to the other space.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.db.entity.Bookmark;
import com.zalvatra.anzenbokusu.db.entity.BookmarkDao;
import com.zalvatra.anzenbokusu.db.entity.DaoMaster;
import com.zalvatra.anzenbokusu.db.entity.DaoSession;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.db.entity.FileInfoDao;
import com.zalvatra.anzenbokusu.db.entity.HideApp;
import com.zalvatra.anzenbokusu.db.entity.HideAppDao;
import com.zalvatra.anzenbokusu.db.entity.Imei;
import com.zalvatra.anzenbokusu.db.entity.IntruderShoot;
import com.zalvatra.anzenbokusu.db.entity.IntruderShootDao;
import com.zalvatra.anzenbokusu.db.entity.LockApp;
import com.zalvatra.anzenbokusu.db.entity.LockAppDao;
import com.zalvatra.anzenbokusu.db.entity.Note;
import com.zalvatra.anzenbokusu.db.entity.NoteDao;
import com.zalvatra.anzenbokusu.db.entity.PayOrder;
import com.zalvatra.anzenbokusu.db.entity.PayOrderDao;
import com.zalvatra.anzenbokusu.db.entity.SafeBox;
import com.zalvatra.anzenbokusu.db.entity.SafeBoxDao;
import com.zalvatra.anzenbokusufake.R;
import com.zalvatra.anzenbokusu.utils.AppLockChecker;
import com.zalvatra.anzenbokusu.utils.AppUtils;
import com.zalvatra.anzenbokusu.utils.DbFileHelper;
import com.zalvatra.anzenbokusu.utils.DbUtils;
import com.zalvatra.anzenbokusu.utils.KeyUtils;
import com.zalvatra.anzenbokusu.utils.PreferenceUtils;
import com.zalvatra.anzenbokusu.utils.StoragePaths;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

import org.greenrobot.greendao.query.QueryBuilder;

public class SafeDataManager {
    /**
     * Declared volatile so the double-checked locking in getInstance never hands out a reference
     * to an instance whose construction another thread has not yet finished.
     */
    private static volatile SafeDataManager manager;
    /**
     * Starts as the stored account name, but refreshPasswords replaces it with the device info.
     * The constructor runs refreshPasswords, so after getInstance this always holds the device
     * info.
     */
    private static String mAccount = PreferenceUtils.getString("account_name", "");
    /**
     * Loaded from preferences when the class is first used and kept in step with the "mock_space"
     * preference by setMockSpace. It decides which space every IsMockSpace filter below selects.
     */
    private static boolean mIsMockSpace = PreferenceUtils.getBoolean("mock_space", false);
    /**
     * Holds the Account values that queries accept. It is shared by all instances, starts empty
     * and is refilled by refreshPasswords. It never becomes null, because only clear and add touch
     * it.
     */
    private static List<String> mPasswords = new ArrayList<>();
    private DaoSession mDaoSession;

    /**
     * Only getInstance calls this, so there is exactly one open session. The SQLCipher native
     * libraries are loaded first because an encrypted database can only be opened after loadLibs.
     */
    private SafeDataManager(Context context) {
        SQLiteDatabase.loadLibs(context);
        DbFileHelper dbFileHelper = new DbFileHelper(context, StoragePaths.getDatabasePath());
        AppDatabaseHelper helper = new AppDatabaseHelper(dbFileHelper, "db_privacy_safe", null);
        // Every DAO used below comes from this one session. A wrong key from KeyUtils would fail
        // here, so no instance would be created.
        mDaoSession = new DaoMaster(helper.getEncryptedWritableDb(KeyUtils.getSecretKey())).newSession();
        // Turns off greenDAO's logging of SQL text and bound values, so query parameters such as
        // account strings do not reach the log.
        QueryBuilder.LOG_SQL = false;
        QueryBuilder.LOG_VALUES = false;
        // This fills mPasswords and rewrites the "mock_space" preference with the value it just
        // read.
        setMockSpace(mIsMockSpace);
    }

    public static boolean isMockSpace() {
        return mIsMockSpace;
    }

    /**
     * Creating the instance opens the database and fills mPasswords. Calling this early keeps that
     * work out of the first query.
     */
    public static void init() {
        getInstance();
    }

    /**
     * The first check skips the lock on every call after the first. The second check, inside the
     * lock, stops two threads that both saw null from each building a session.
     */
    public static SafeDataManager getInstance() {
        if (manager == null) {
            synchronized (SafeDataManager.class) {
                if (manager == null) {
                    manager = new SafeDataManager(App.getAppContext());
                }
            }
        }
        return manager;
    }

    /**
     * A default box is added only when no row in the whole table, for any account or space,
     * already has that folder name. A second call after saving therefore returns an empty list.
     * The recycler bin gets sort index -1, so ascending sort-index queries list it before the
     * boxes at 0, 1 and 2.
     */
    private List<SafeBox> createDefaultSafeBoxes() {
        List<SafeBox> result = new ArrayList<>();
        // The account tag is the device info, which is the same value refreshPasswords puts in
        // mAccount.
        String account = AppUtils.getDeviceInfo();
        if (!hasSafeBoxFolder("recycler_bin")) {
            SafeBox defaultBox = new SafeBox();
            defaultBox.setAccount(account);
            defaultBox.setMockSpace(mIsMockSpace);
            defaultBox.setFolderName("recycler_bin");
            defaultBox.setSortIndex(-1);
            result.add(defaultBox);
        }

        if (!hasSafeBoxFolder(App.getAppContext().getString(R.string.x9))) {
            SafeBox defaultBox = new SafeBox();
            defaultBox.setAccount(account);
            defaultBox.setMockSpace(mIsMockSpace);
            defaultBox.setFolderName(App.getAppContext().getString(R.string.x9));
            defaultBox.setSortIndex(0);
            result.add(defaultBox);
        }

        if (!hasSafeBoxFolder(App.getAppContext().getString(R.string.x_))) {
            SafeBox defaultBox = new SafeBox();
            defaultBox.setAccount(account);
            defaultBox.setMockSpace(mIsMockSpace);
            defaultBox.setFolderName(App.getAppContext().getString(R.string.x_));
            defaultBox.setSortIndex(1);
            result.add(defaultBox);
        }

        if (!hasSafeBoxFolder(App.getAppContext().getString(R.string.x7))) {
            SafeBox defaultBox = new SafeBox();
            defaultBox.setAccount(account);
            defaultBox.setMockSpace(mIsMockSpace);
            defaultBox.setFolderName(App.getAppContext().getString(R.string.x7));
            defaultBox.setSortIndex(2);
            result.add(defaultBox);
        }
        return result;
    }

    /**
     * Runs at most once per install. The "init_bookmark" flag is set at the end even when every
     * name already exists, so later calls return an empty list at once. Each bookmark is also
     * skipped when a bookmark with that name already exists in any account.
     */
    private List<Bookmark> createDefaultBookmarks() {
        List<Bookmark> result = new ArrayList<>();
        boolean init = PreferenceUtils.getBoolean("init_bookmark", false);
        if (init) {
            return result;
        }

        if (!hasBookmarkName(App.getAppContext().getString(R.string.el))) {
            Bookmark bookmark = new Bookmark();
            bookmark.setName(App.getAppContext().getString(R.string.el));
            bookmark.setUrl("http://image.baidu.com/wisehomepage/feeds");
            // The icon is decoded from a bundled mipmap and stored as WEBP bytes, so the bookmark
            // list can draw it without the resource.
            Bitmap b5Bmp = BitmapFactory.decodeResource(App.getAppContext().getResources(), R.mipmap.b5);
            bookmark.setIcon(DbUtils.bitmapToBytes(b5Bmp, Bitmap.CompressFormat.WEBP));
            result.add(bookmark);
        }

        if (!hasBookmarkName(App.getAppContext().getString(R.string.a8t))) {
            Bookmark bookmark = new Bookmark();
            bookmark.setName(App.getAppContext().getString(R.string.a8t));
            bookmark.setUrl("http://pic.sogou.com/");
            Bitmap b = BitmapFactory.decodeResource(App.getAppContext().getResources(), R.mipmap.b_);
            bookmark.setIcon(DbUtils.bitmapToBytes(b, Bitmap.CompressFormat.WEBP));
            result.add(bookmark);
        }

        if (!hasBookmarkName(App.getAppContext().getString(R.string.a_l))) {
            Bookmark bookmark2 = new Bookmark();
            bookmark2.setName(App.getAppContext().getString(R.string.a_l));
            bookmark2.setUrl("http://image.so.com/");
            Bitmap b3 = BitmapFactory.decodeResource(App.getAppContext().getResources(), R.mipmap.b3);
            bookmark2.setIcon(DbUtils.bitmapToBytes(b3, Bitmap.CompressFormat.WEBP));
            result.add(bookmark2);
        }

        if (!hasBookmarkName("Search Encrypt")) {
            Bookmark bookmark3 = new Bookmark();
            bookmark3.setName("Search Encrypt");
            bookmark3.setUrl("https://www.searchencrypt.com/");
            Bitmap b9 = BitmapFactory.decodeResource(App.getAppContext().getResources(), R.mipmap.b9);
            bookmark3.setIcon(DbUtils.bitmapToBytes(b9, Bitmap.CompressFormat.WEBP));
            result.add(bookmark3);
        }

        PreferenceUtils.putBoolean("init_bookmark", true);
        return result;
    }

    /**
     * Static, so it can run before the instance exists. It persists the choice and rebuilds the
     * account filter at once, so the next query already uses the new space.
     */
    public static void setMockSpace(boolean isMockSpace) {
        mIsMockSpace = isMockSpace;
        PreferenceUtils.putBoolean("mock_space", mIsMockSpace);
        refreshPasswords();
    }

    /**
     * With an account name stored, the list holds one entry. Otherwise it holds whichever of the
     * gesture and number passwords are non-empty: 0, 1 or 2 entries. The device info that this
     * version tags its records with is added after them, so those records stay in view too.
     */
    private static void refreshPasswords() {
        // The preference is read fresh on every call, so changes to the account or passwords take
        // effect on the next refresh and not on the static value loaded at class init.
        String allowedAccount = PreferenceUtils.getString("account_name", "");
        mPasswords.clear();
        if (!TextUtils.isEmpty(allowedAccount)) {
            // This adds the stored account name, so records saved under it stay in view.
            mPasswords.add(allowedAccount);
        } else {
            String gesture = PreferenceUtils.getString("gesture_password", "");
            String numberPass = PreferenceUtils.getString("number_password", "");
            if (!TextUtils.isEmpty(gesture)) {
                mPasswords.add(gesture);
            }
            if (!TextUtils.isEmpty(numberPass)) {
                mPasswords.add(numberPass);
            }
        }
        // Example: with no account name, gesture "g" and number password "n" stored, the list
        // becomes [g, n, device info], which has size 3, so queries use the IN branch. With
        // nothing stored it is just [device info]. The size-1 branch then compares against
        // mAccount, which holds the same value.
        mAccount = AppUtils.getDeviceInfo();
        mPasswords.add(mAccount);
    }

    /**
     * Selects only intruder shots that have not been seen and fall under the current account
     * filter, flags each as seen, and writes them back in one transaction. When nothing matches,
     * no write happens.
     */
    public void markIntruderShootsSeen() {
        QueryBuilder<IntruderShoot> builder = mDaoSession.getIntruderShootDao().queryBuilder();
        // The size check here is the same one used in every scoped query below. One entry can only
        // be mAccount, so a plain equality test gives the same rows as IN.
        if (mPasswords.size() <= 1)
            builder.where(IntruderShootDao.Properties.Account.eq(mAccount), IntruderShootDao.Properties.IsSee.eq(false));
        else
            builder.where(IntruderShootDao.Properties.Account.in(mPasswords), IntruderShootDao.Properties.IsSee.eq(false));
        List<IntruderShoot> list = builder.list();
        if (list != null && list.size() > 0) {
            for (IntruderShoot shoot : list) {
                shoot.setIsSee(true);
            }
            mDaoSession.getIntruderShootDao().updateInTx(list);
        }
    }

    /**
     * Clears the cover and file count of every non-recycler box in the current space, using the
     * same empty-cover values as the zero-file branch of refreshSafeBoxCover. Each box is updated
     * in its own statement, not in one transaction.
     */
    public void resetSafeBoxCovers() {
        List<SafeBox> boxes = getNormalSafeBoxes();
        for (SafeBox box : boxes) {
            box.setFileCount(0);
            box.setThumbnail(null);
            box.setThumbnail(null);
            box.setCoverFileName(null);
            box.setCoverAlwaysFirst(true);
            box.setCoverType(-1);
            box.setCoverSuffix("");
            box.setRotate(0);
            mDaoSession.getSafeBoxDao().update(box);
        }
    }

    /**
     * No account or space filter: rows for every account in both spaces, in the DAO's default
     * order.
     */
    public List<SafeBox> getAllSafeBoxes() {
        return mDaoSession.getSafeBoxDao().loadAll();
    }

    /**
     * Filters on account only, so boxes from both spaces and the recycler bin are included. The
     * recycler bin's sort index of -1 puts it first when it is present.
     */
    public List<SafeBox> getSafeBoxes() {
        QueryBuilder<SafeBox> builder = mDaoSession.getSafeBoxDao().queryBuilder();
        if (mPasswords.size() <= 1)
            builder.where(SafeBoxDao.Properties.Account.eq(mAccount));
        else
            builder.where(SafeBoxDao.Properties.Account.in(mPasswords));
        builder.orderAsc(SafeBoxDao.Properties.SortIndex);
        List<SafeBox> boxes = builder.list();
        return boxes;
    }

    /**
     * The vault's visible folder list: current account, current space, recycler bin left out,
     * ordered by sort index.
     */
    public List<SafeBox> getNormalSafeBoxes() {
        Logger.d("mAccount: " + mAccount + ", mIsMockSpace: " + mIsMockSpace);
        // If the list is empty, the constructor's refresh has not run or the list was cleared, so
        // it is rebuilt here before the size check picks a branch.
        if (mPasswords == null || mPasswords.size() == 0) {
            refreshPasswords();
        }
        QueryBuilder<SafeBox> builder = mDaoSession.getSafeBoxDao().queryBuilder();
        if (mPasswords.size() <= 1)
            builder.where(SafeBoxDao.Properties.Account.eq(mAccount), SafeBoxDao.Properties.IsMockSpace.eq(mIsMockSpace), SafeBoxDao.Properties.FolderName.notEq("recycler_bin"));
        else
            builder.where(SafeBoxDao.Properties.Account.in(mPasswords), SafeBoxDao.Properties.IsMockSpace.eq(mIsMockSpace), SafeBoxDao.Properties.FolderName.notEq("recycler_bin"));
        builder.orderAsc(SafeBoxDao.Properties.SortIndex);
        List<SafeBox> boxes = builder.list();
        return boxes;
    }

    /**
     * Recycler-bin entries of the current account and space, newest deletion first, capped at 1000
     * rows. getRecyclerBinPage continues from row 1000 in the same order.
     */
    public List<FileInfo> getRecentlyDeletedFiles() {
        QueryBuilder<FileInfo> builder = mDaoSession.getFileInfoDao().queryBuilder();
        if (mPasswords.size() <= 1)
            builder.where(FileInfoDao.Properties.Account.eq(mAccount), FileInfoDao.Properties.IsMockSpace.eq(mIsMockSpace), FileInfoDao.Properties.FolderName.eq("recycler_bin"));
        else
            builder.where(FileInfoDao.Properties.Account.in(mPasswords), FileInfoDao.Properties.IsMockSpace.eq(mIsMockSpace), FileInfoDao.Properties.FolderName.eq("recycler_bin"));
        builder.orderDesc(FileInfoDao.Properties.DeleteTime);
        builder.limit(1000);
        List<FileInfo> files = builder.list();
        return files;
    }

    /**
     * No account filter: every stored order, newest creation time first.
     */
    public List<PayOrder> getPayOrders() {
        QueryBuilder<PayOrder> builder = mDaoSession.getPayOrderDao().queryBuilder();
        builder.orderDesc(PayOrderDao.Properties.OrderCreateTime);
        List<PayOrder> orders = builder.list();
        return orders;
    }

    /**
     * The "note_sort" preference picks the order: 0 sorts by last update, newest first. Any other
     * value sorts by creation time, newest first.
     */
    public List<Note> getNotes() {
        int sortMode = PreferenceUtils.getInt("note_sort", 0);
        QueryBuilder<Note> builder = mDaoSession.getNoteDao().queryBuilder();
        if (mPasswords.size() <= 1)
            builder.where(NoteDao.Properties.Account.eq(mAccount));
        else
            builder.where(NoteDao.Properties.Account.in(mPasswords));
        if (sortMode == 0) {
            builder.orderDesc(NoteDao.Properties.UpdateTime);
        } else {
            builder.orderDesc(NoteDao.Properties.CreateTime);
        }
        List<Note> notes = builder.list();
        return notes;
    }

    /**
     * Locked apps carry no account column in these queries, so this returns the rows of every
     * account.
     */
    public List<LockApp> getLockApps() {
        return mDaoSession.getLockAppDao().loadAll();
    }

    public List<IntruderShoot> getIntruderShoots() {
        QueryBuilder<IntruderShoot> builder = mDaoSession.getIntruderShootDao().queryBuilder();
        if (mPasswords.size() <= 1)
            builder.where(IntruderShootDao.Properties.Account.eq(mAccount));
        else
            builder.where(IntruderShootDao.Properties.Account.in(mPasswords));
        builder.orderDesc(IntruderShootDao.Properties.ShootTime);
        List<IntruderShoot> shoots = builder.list();
        return shoots;
    }

    public List<HideApp> getHideApps() {
        QueryBuilder<HideApp> builder = mDaoSession.getHideAppDao().queryBuilder();
        if (mPasswords.size() <= 1)
            builder.where(HideAppDao.Properties.Account.eq(mAccount));
        else
            builder.where(HideAppDao.Properties.Account.in(mPasswords));
        builder.orderAsc(HideAppDao.Properties.SortIndex);
        return builder.list();
    }

    /**
     * Unfiltered full table read. Large vaults can use getAllFileInfoPage to read in 1000-row
     * pages instead.
     */
    public List<FileInfo> getAllFileInfos() {
        return mDaoSession.getFileInfoDao().loadAll();
    }

    /**
     * Account filter only, so both spaces and every folder, the recycler bin included, are
     * returned.
     */
    public List<FileInfo> getAccountFileInfos() {
        QueryBuilder<FileInfo> builder = mDaoSession.getFileInfoDao().queryBuilder();
        if (mPasswords.size() <= 1)
            builder.where(FileInfoDao.Properties.Account.eq(mAccount));
        else
            builder.where(FileInfoDao.Properties.Account.in(mPasswords));
        return builder.list();
    }

    /**
     * Returns the current account and space's files whose folder is anything except
     * "recycler_bin", in the DAO's default order.
     */
    public List<FileInfo> getRecyclerBinFileInfos() {
        QueryBuilder<FileInfo> builder = mDaoSession.getFileInfoDao().queryBuilder();
        if (mPasswords.size() <= 1)
            builder.where(FileInfoDao.Properties.Account.eq(mAccount), FileInfoDao.Properties.IsMockSpace.eq(mIsMockSpace), FileInfoDao.Properties.FolderName.notEq("recycler_bin"));
        else
            builder.where(FileInfoDao.Properties.Account.in(mPasswords), FileInfoDao.Properties.IsMockSpace.eq(mIsMockSpace), FileInfoDao.Properties.FolderName.notEq("recycler_bin"));
        return builder.list();
    }

    public List<Bookmark> getBookmarks() {
        List<Bookmark> list = mDaoSession.getBookmarkDao().loadAll();
        return list;
    }

    /**
     * Loads the whole table to test for emptiness. This is true as soon as any account has one
     * locked app.
     */
    public boolean hasLockApps() {
        List<LockApp> list = getLockApps();
        return list != null && list.size() > 0;
    }

    /**
     * Looks the row up by package name first because deletion goes by primary key. An unknown
     * package leaves the table unchanged.
     */
    public void removeLockApp(String packageName) {
        LockApp app = findLockApp(packageName);
        if (app != null) {
            mDaoSession.getLockAppDao().deleteByKey(app.getId());
        }
    }

    /**
     * Boxes that already exist are left out by createDefaultSafeBoxes, so repeated calls add no
     * duplicates. One transaction writes all new boxes.
     */
    public void saveDefaultSafeBoxes() {
        List<SafeBox> boxes = createDefaultSafeBoxes();
        mDaoSession.getSafeBoxDao().saveInTx(boxes);
    }

    /**
     * Returns every box of the current account and space except the named folder and the recycler
     * bin, in sort-index order. A name with no matching box removes nothing and leaves just the
     * recycler bin out.
     */
    public List<SafeBox> getSafeBoxesByFolder(String folderName) {
        QueryBuilder<SafeBox> builder = mDaoSession.getSafeBoxDao().queryBuilder();
        if (mPasswords.size() <= 1)
            builder.where(SafeBoxDao.Properties.Account.eq(mAccount), SafeBoxDao.Properties.IsMockSpace.eq(mIsMockSpace), SafeBoxDao.Properties.FolderName.notEq(folderName), SafeBoxDao.Properties.FolderName.notEq("recycler_bin"));
        else
            builder.where(SafeBoxDao.Properties.Account.in(mPasswords), SafeBoxDao.Properties.IsMockSpace.eq(mIsMockSpace), SafeBoxDao.Properties.FolderName.notEq(folderName), SafeBoxDao.Properties.FolderName.notEq("recycler_bin"));
        builder.orderAsc(SafeBoxDao.Properties.SortIndex);
        List<SafeBox> boxes = builder.list();
        return boxes;
    }

    public void saveDefaultBookmarks() {
        List<Bookmark> bookmarks = createDefaultBookmarks();
        // The empty check skips the transaction on every call after the first, because
        // createDefaultBookmarks then returns nothing.
        if (bookmarks.size() > 0) {
            mDaoSession.getBookmarkDao().saveInTx(bookmarks);
        }
    }

    /**
     * Counts the boxes of the current account and space, leaving the recycler bin out. The count
     * comes from the size of a fully loaded list, not from a COUNT query.
     */
    public int getRecyclerBinCount() {
        QueryBuilder<SafeBox> builder = mDaoSession.getSafeBoxDao().queryBuilder();
        if (mPasswords.size() <= 1)
            builder.where(SafeBoxDao.Properties.Account.eq(mAccount), SafeBoxDao.Properties.IsMockSpace.eq(mIsMockSpace), SafeBoxDao.Properties.FolderName.notEq("recycler_bin"));
        else
            builder.where(SafeBoxDao.Properties.Account.in(mPasswords), SafeBoxDao.Properties.IsMockSpace.eq(mIsMockSpace), SafeBoxDao.Properties.FolderName.notEq("recycler_bin"));
        List<SafeBox> boxes = builder.list();
        return boxes.size();
    }

    /**
     * Gives the next free slot for a new box as the highest sort index + 1, across all accounts in
     * the current space. Example: indices 0, 1 and 5 give 6, and an empty space gives 0. The
     * recycler bin is left out, so its -1 never lowers the result.
     */
    public int getNextSafeBoxSortIndex() {
        QueryBuilder<SafeBox> builder = mDaoSession.getSafeBoxDao().queryBuilder();
        builder.where(SafeBoxDao.Properties.IsMockSpace.eq(mIsMockSpace), SafeBoxDao.Properties.FolderName.notEq("recycler_bin"));
        builder.orderDesc(SafeBoxDao.Properties.SortIndex);
        List<SafeBox> boxes = builder.list();
        if (boxes.size() == 0) {
            return 0;
        } else {
            return boxes.get(0).getSortIndex() + 1;
        }
    }

    /**
     * Files of the given box whose Type column equals 1, restricted to the current account and
     * space. The box's own sort type sets the order.
     */
    public List<FileInfo> getImageFilesInBox(SafeBox box) {
        QueryBuilder<FileInfo> builder = mDaoSession.getFileInfoDao().queryBuilder();
        if (mPasswords.size() <= 1)
            builder.where(FileInfoDao.Properties.Account.eq(mAccount), FileInfoDao.Properties.IsMockSpace.eq(mIsMockSpace), FileInfoDao.Properties.FolderName.eq(box.getFolderName()), FileInfoDao.Properties.Type.eq(1));
        else
            builder.where(FileInfoDao.Properties.Account.in(mPasswords), FileInfoDao.Properties.IsMockSpace.eq(mIsMockSpace), FileInfoDao.Properties.FolderName.eq(box.getFolderName()), FileInfoDao.Properties.Type.eq(1));
        applySortOrder(box, builder);
        List<FileInfo> files = builder.list();
        return files;
    }

    /**
     * Checks the whole table with no account filter, so a URL saved under any account counts.
     */
    public boolean hasBookmarkUrl(String url) {
        QueryBuilder<Bookmark> builder = mDaoSession.getBookmarkDao().queryBuilder();
        builder.where(BookmarkDao.Properties.Url.eq(url));
        List<Bookmark> list = builder.list();
        return list.size() >= 1;
    }

    public void deleteBookmark(Bookmark bookmark) {
        mDaoSession.getBookmarkDao().delete(bookmark);
    }

    /**
     * Refuses a null or empty URL and any URL already saved. It returns true only when a row was
     * written.
     */
    public boolean saveBookmarkIfNew(Bookmark bookmark) {
        if (!TextUtils.isEmpty(bookmark.getUrl()) && !hasBookmarkUrl(bookmark.getUrl())) {
            mDaoSession.getBookmarkDao().save(bookmark);
            return true;
        }
        return false;
    }

    /**
     * Returns the first row for the package or null. Rows are not scoped by account, so a package
     * locked under any account is found.
     */
    private LockApp findLockApp(String packageName) {
        QueryBuilder<LockApp> builder = mDaoSession.getLockAppDao().queryBuilder();
        builder.where(LockAppDao.Properties.PackageName.eq(packageName));
        List<LockApp> apps = builder.build().list();
        return apps != null && apps.size() > 0 && apps.get(0) != null ? apps.get(0) : null;
    }

    /**
     * Compares the full content exactly, across all accounts. createDefaultNotes uses this to
     * avoid adding a default note twice.
     */
    private boolean hasNoteContent(String content) {
        QueryBuilder<Note> builder = mDaoSession.getNoteDao().queryBuilder();
        builder.where(NoteDao.Properties.Content.eq(content));
        List<Note> list = builder.list();
        return list.size() >= 1;
    }

    /**
     * Reloads the row by id and changes only its rotation, so other unsaved edits on the passed
     * object are not written. A box that has been deleted makes this a no-op.
     */
    public void updateSafeBoxRotate(SafeBox box, int rotate) {
        QueryBuilder<SafeBox> builder = mDaoSession.getSafeBoxDao().queryBuilder();
        builder.where(SafeBoxDao.Properties.Id.eq(box.getId()));
        SafeBox changedBox = builder.build().unique();
        if (changedBox != null) {
            changedBox.setRotate(rotate);
            mDaoSession.getSafeBoxDao().update(changedBox);
        }
    }

    /**
     * A null id makes greenDAO insert a new row, so each call adds an entry even when the same
     * value is already stored.
     */
    public void saveImei(String imei) {
        Imei imeiObj = new Imei(null, imei);
        mDaoSession.getImeiDao().save(imeiObj);
    }

    /**
     * Compares each stored value with the current device ID. A row that throws, such as one with a
     * null value, is logged and skipped, and the loop goes on to the next row.
     */
    public boolean isImeiRegistered() {
        List<Imei> list = mDaoSession.getImeiDao().loadAll();
        if (list != null && list.size() > 0) {
            for (Imei imei : list) {
                try {
                    if (imei.getImei().equals(AppUtils.getDeviceId(App.getAppContext()))) {
                        return true;
                    }
                } catch (Exception e) {
                    Logger.e(e.toString());
                }
            }
        }
        return false;
    }

    /**
     * The first matching box by sort index, or null when the current account and space have no
     * folder of that name.
     */
    public SafeBox getSafeBoxByFolder(String folderName) {
        QueryBuilder<SafeBox> builder = mDaoSession.getSafeBoxDao().queryBuilder();
        if (mPasswords.size() <= 1)
            builder.where(SafeBoxDao.Properties.Account.eq(mAccount), SafeBoxDao.Properties.IsMockSpace.eq(mIsMockSpace), SafeBoxDao.Properties.FolderName.eq(folderName));
        else
            builder.where(SafeBoxDao.Properties.Account.in(mPasswords), SafeBoxDao.Properties.IsMockSpace.eq(mIsMockSpace), SafeBoxDao.Properties.FolderName.eq(folderName));
        builder.orderAsc(SafeBoxDao.Properties.SortIndex);
        builder.limit(1);
        List<SafeBox> boxes = builder.list();
        return boxes != null && boxes.size() > 0 ? boxes.get(0) : null;
    }

    /**
     * SQL BETWEEN includes both ends, so min 1 and max 3 return the boxes at 1, 2 and 3 in
     * ascending order. The recycler bin is always left out.
     */
    public List<SafeBox> getSafeBoxesBySortRange(int min, int max) {
        QueryBuilder<SafeBox> builder = mDaoSession.getSafeBoxDao().queryBuilder();
        if (mPasswords.size() <= 1)
            builder.where(SafeBoxDao.Properties.Account.eq(mAccount), SafeBoxDao.Properties.IsMockSpace.eq(mIsMockSpace), SafeBoxDao.Properties.SortIndex.between(min, max), SafeBoxDao.Properties.FolderName.notEq("recycler_bin"));
        else
            builder.where(SafeBoxDao.Properties.Account.in(mPasswords), SafeBoxDao.Properties.IsMockSpace.eq(mIsMockSpace), SafeBoxDao.Properties.SortIndex.between(min, max), SafeBoxDao.Properties.FolderName.notEq("recycler_bin"));
        builder.orderAsc(SafeBoxDao.Properties.SortIndex);
        List<SafeBox> boxes = builder.list();
        return boxes;
    }

    /**
     * Scoped row count for one folder. The long result from greenDAO is narrowed to int.
     */
    private int countFilesInFolder(String folderName) {
        QueryBuilder<FileInfo> builder = mDaoSession.getFileInfoDao().queryBuilder();
        if (mPasswords.size() <= 1)
            builder.where(FileInfoDao.Properties.Account.eq(mAccount), FileInfoDao.Properties.IsMockSpace.eq(mIsMockSpace), FileInfoDao.Properties.FolderName.eq(folderName));
        else
            builder.where(FileInfoDao.Properties.Account.in(mPasswords), FileInfoDao.Properties.IsMockSpace.eq(mIsMockSpace), FileInfoDao.Properties.FolderName.eq(folderName));
        return (int) builder.count();
    }

    /**
     * Recomputes a box's file count and cover. The file count comes from the passed box's folder
     * name, then the row is reloaded by id, so a stale object does not overwrite newer fields.
     * With files present and cover-always-first set, the first file under the box's sort order
     * becomes the cover, and the rotation stays as it was. With files present and the flag off,
     * only the count changes.
     */
    public void refreshSafeBoxCover(SafeBox box) {
        int count = countFilesInFolder(box.getFolderName());
        QueryBuilder<SafeBox> builder = mDaoSession.getSafeBoxDao().queryBuilder();
        builder.where(SafeBoxDao.Properties.Id.eq(box.getId()));
        SafeBox changedBox = builder.build().unique();
        if (changedBox != null) {
            changedBox.setFileCount(count);
            if (count > 0) {
                boolean isCoverAlwaysFirst = changedBox.isCoverAlwaysFirst();
                if (isCoverAlwaysFirst) {
                    FileInfo coverInfo = getCoverFileInfo(box);
                    if (coverInfo != null) {
                        changedBox.setThumbnail(coverInfo.getThumbnail());
                        changedBox.setCoverFileName(coverInfo.getEncryptName());
                        changedBox.setCoverType(coverInfo.getType());
                        changedBox.setCoverSuffix(coverInfo.getSuffix());
                    }
                }
            } else {
                // With zero files, the cover is reset to the same empty values used by
                // resetSafeBoxCovers, and cover-always-first is switched back on.
                changedBox.setThumbnail(null);
                changedBox.setCoverFileName(null);
                changedBox.setCoverAlwaysFirst(true);
                changedBox.setCoverType(-1);
                changedBox.setCoverSuffix("");
                changedBox.setRotate(0);
            }
            mDaoSession.getSafeBoxDao().update(changedBox);
        }
    }

    /**
     * The orderDesc does not change a COUNT. The result equals the number of rows
     * getRecentlyDeletedFiles and its later pages can reach.
     */
    public int countDeletedFiles() {
        QueryBuilder<FileInfo> builder = mDaoSession.getFileInfoDao().queryBuilder();
        if (mPasswords.size() <= 1)
            builder.where(FileInfoDao.Properties.Account.eq(mAccount), FileInfoDao.Properties.IsMockSpace.eq(mIsMockSpace), FileInfoDao.Properties.FolderName.eq("recycler_bin"));
        else
            builder.where(FileInfoDao.Properties.Account.in(mPasswords), FileInfoDao.Properties.IsMockSpace.eq(mIsMockSpace), FileInfoDao.Properties.FolderName.eq("recycler_bin"));
        builder.orderDesc(FileInfoDao.Properties.DeleteTime);
        return (int) builder.count();
    }

    /**
     * Scoped to the current account and space, unlike hasSafeBoxFolder, which checks every row.
     */
    public boolean hasAccountSafeBoxFolder(String folderName) {
        QueryBuilder<SafeBox> builder = mDaoSession.getSafeBoxDao().queryBuilder();
        if (mPasswords.size() <= 1)
            builder.where(SafeBoxDao.Properties.Account.eq(mAccount), SafeBoxDao.Properties.IsMockSpace.eq(mIsMockSpace), SafeBoxDao.Properties.FolderName.eq(folderName));
        else
            builder.where(SafeBoxDao.Properties.Account.in(mPasswords), SafeBoxDao.Properties.IsMockSpace.eq(mIsMockSpace), SafeBoxDao.Properties.FolderName.eq(folderName));
        List<SafeBox> list = builder.list();
        return list.size() >= 1;
    }

    /**
     * No account or space filter: a folder of this name anywhere in the table returns true.
     */
    public boolean hasSafeBoxFolder(String folderName) {
        QueryBuilder<SafeBox> builder = mDaoSession.getSafeBoxDao().queryBuilder();
        builder.where(SafeBoxDao.Properties.FolderName.eq(folderName));
        List<SafeBox> list = builder.list();
        return list.size() >= 1;
    }

    /**
     * Scoped lookup by original file name across every folder of the current account and space,
     * the recycler bin included.
     */
    public boolean hasFileWithOriginName(String originName) {
        QueryBuilder<FileInfo> builder = mDaoSession.getFileInfoDao().queryBuilder();
        if (mPasswords.size() <= 1)
            builder.where(FileInfoDao.Properties.Account.eq(mAccount), FileInfoDao.Properties.IsMockSpace.eq(mIsMockSpace), FileInfoDao.Properties.OriginName.eq(originName));
        else
            builder.where(FileInfoDao.Properties.Account.in(mPasswords), FileInfoDao.Properties.IsMockSpace.eq(mIsMockSpace), FileInfoDao.Properties.OriginName.eq(originName));
        List<FileInfo> list = builder.list();
        return list.size() >= 1;
    }

    /**
     * Reloads by id and updates only the flag, so a cover chosen earlier stays until
     * refreshSafeBoxCover or updateSafeBoxCover replaces it.
     */
    public void updateSafeBoxCoverAlwaysFirst(SafeBox box, boolean isCoverAlwaysFirst) {
        QueryBuilder<SafeBox> builder = mDaoSession.getSafeBoxDao().queryBuilder();
        builder.where(SafeBoxDao.Properties.Id.eq(box.getId()));
        SafeBox changedBox = builder.build().unique();
        if (changedBox != null) {
            changedBox.setCoverAlwaysFirst(isCoverAlwaysFirst);
            mDaoSession.getSafeBoxDao().update(changedBox);
        }
    }

    /**
     * Both the stored box and the file must exist. Otherwise nothing is written. Unlike
     * refreshSafeBoxCover, this also copies the file's rotation onto the box.
     */
    public void updateSafeBoxCover(SafeBox box, FileInfo info, boolean isCoverAlwaysFirst) {
        QueryBuilder<SafeBox> builder = mDaoSession.getSafeBoxDao().queryBuilder();
        builder.where(SafeBoxDao.Properties.Id.eq(box.getId()));
        SafeBox changedBox = builder.build().unique();
        if (changedBox != null && info != null) {
            changedBox.setThumbnail(info.getThumbnail());
            changedBox.setCoverAlwaysFirst(isCoverAlwaysFirst);
            changedBox.setCoverFileName(info.getEncryptName());
            changedBox.setCoverType(info.getType());
            changedBox.setCoverSuffix(info.getSuffix());
            changedBox.setRotate(info.getRotate());
            mDaoSession.getSafeBoxDao().update(changedBox);
        }
    }

    /**
     * The first row under the box's sort order becomes the cover. Example: sort type 6 orders by
     * ascending length, so the shortest file is picked.
     */
    private FileInfo getCoverFileInfo(SafeBox box) {
        QueryBuilder<FileInfo> builder = mDaoSession.getFileInfoDao().queryBuilder();
        if (mPasswords.size() <= 1)
            builder.where(FileInfoDao.Properties.Account.eq(mAccount), FileInfoDao.Properties.IsMockSpace.eq(mIsMockSpace), FileInfoDao.Properties.FolderName.eq(box.getFolderName()));
        else
            builder.where(FileInfoDao.Properties.Account.in(mPasswords), FileInfoDao.Properties.IsMockSpace.eq(mIsMockSpace), FileInfoDao.Properties.FolderName.eq(box.getFolderName()));
        applySortOrder(box, builder);
        builder.limit(1);
        List<FileInfo> infos = builder.list();
        return infos != null && infos.size() > 0 && infos.get(0) != null ? infos.get(0) : null;
    }

    /**
     * greenDAO's save inserts when the entity has no key and updates the matching row when it
     * does.
     */
    public void saveSafeBox(SafeBox box) {
        mDaoSession.getSafeBoxDao().save(box);
    }

    /**
     * Counts the current account and space's files outside the recycler bin.
     */
    public long countFileInfosInBox() {
        QueryBuilder<FileInfo> builder = mDaoSession.getFileInfoDao().queryBuilder();
        if (mPasswords.size() <= 1)
            builder.where(FileInfoDao.Properties.Account.eq(mAccount), FileInfoDao.Properties.IsMockSpace.eq(mIsMockSpace), FileInfoDao.Properties.FolderName.notEq("recycler_bin"));
        else
            builder.where(FileInfoDao.Properties.Account.in(mPasswords), FileInfoDao.Properties.IsMockSpace.eq(mIsMockSpace), FileInfoDao.Properties.FolderName.notEq("recycler_bin"));
        return builder.count();
    }

    /**
     * Zero-based pages of 1000 with no ORDER BY: page 0 covers rows 0 to 999 and page 2 starts at
     * row 2000. Rows keep whatever order SQLite returns.
     */
    public List<FileInfo> getFileInfoPage(int page) {
        QueryBuilder<FileInfo> builder = mDaoSession.getFileInfoDao().queryBuilder();
        if (mPasswords.size() <= 1)
            builder.where(FileInfoDao.Properties.Account.eq(mAccount));
        else
            builder.where(FileInfoDao.Properties.Account.in(mPasswords));
        builder.offset(page * 1000);
        builder.limit(1000);
        return builder.list();
    }

    /**
     * Pairs with getFileInfoPage. Example: 2500 rows means pages 0, 1 and 2 are needed, the last
     * one holding 500.
     */
    public long countAccountFileInfos() {
        QueryBuilder<FileInfo> builder = mDaoSession.getFileInfoDao().queryBuilder();
        if (mPasswords.size() <= 1)
            builder.where(FileInfoDao.Properties.Account.eq(mAccount));
        else
            builder.where(FileInfoDao.Properties.Account.in(mPasswords));
        return builder.count();
    }

    /**
     * Removes only the box row. File entries that still name its folder are left in place.
     */
    public void deleteSafeBox(SafeBox box) {
        if (box != null) {
            mDaoSession.getSafeBoxDao().deleteByKey(box.getId());
        }
    }

    public List<FileInfo> getRecyclerBinPage(int page) {
        QueryBuilder<FileInfo> builder = mDaoSession.getFileInfoDao().queryBuilder();
        if (mPasswords.size() <= 1)
            builder.where(FileInfoDao.Properties.Account.eq(mAccount), FileInfoDao.Properties.IsMockSpace.eq(mIsMockSpace), FileInfoDao.Properties.FolderName.eq("recycler_bin"));
        else
            builder.where(FileInfoDao.Properties.Account.in(mPasswords), FileInfoDao.Properties.IsMockSpace.eq(mIsMockSpace), FileInfoDao.Properties.FolderName.eq("recycler_bin"));
        builder.orderDesc(FileInfoDao.Properties.DeleteTime);
        // Pages of 500 follow the first 1000 entries
        builder.offset((page - 1) * 500 + 1000);
        builder.limit(500);
        return builder.list();
    }

    /**
     * No filter is added, so this counts every file row of every account, space and folder.
     */
    public long countRecyclerBinFileInfos() {
        QueryBuilder<FileInfo> builder = mDaoSession.getFileInfoDao().queryBuilder();
        return builder.count();
    }

    /**
     * First 1000 files of the box under its sort order. getFileInfoPageInBox continues from row
     * 1000 with pages of 500.
     */
    public List<FileInfo> getFileInfosInBoxLimited(SafeBox box) {
        QueryBuilder<FileInfo> builder = mDaoSession.getFileInfoDao().queryBuilder();
        if (mPasswords.size() <= 1)
            builder.where(FileInfoDao.Properties.Account.eq(mAccount), FileInfoDao.Properties.IsMockSpace.eq(mIsMockSpace), FileInfoDao.Properties.FolderName.eq(box.getFolderName()));
        else
            builder.where(FileInfoDao.Properties.Account.in(mPasswords), FileInfoDao.Properties.IsMockSpace.eq(mIsMockSpace), FileInfoDao.Properties.FolderName.eq(box.getFolderName()));
        applySortOrder(box, builder);
        builder.limit(1000);
        return builder.list();
    }

    public List<FileInfo> getFileInfoPageInBox(SafeBox box, int page) {
        QueryBuilder<FileInfo> builder = mDaoSession.getFileInfoDao().queryBuilder();
        if (mPasswords.size() <= 1)
            builder.where(FileInfoDao.Properties.Account.eq(mAccount), FileInfoDao.Properties.IsMockSpace.eq(mIsMockSpace), FileInfoDao.Properties.FolderName.eq(box.getFolderName()));
        else
            builder.where(FileInfoDao.Properties.Account.in(mPasswords), FileInfoDao.Properties.IsMockSpace.eq(mIsMockSpace), FileInfoDao.Properties.FolderName.eq(box.getFolderName()));
        applySortOrder(box, builder);
        // Same offsets as getRecyclerBinPage: page 1 starts at row 1000, page 2 at row 1500.
        builder.offset((page - 1) * 500 + 1000);
        builder.limit(500);
        return builder.list();
    }

    /**
     * Writes the entity as given, so every field on the passed object overwrites the stored row.
     */
    public void updateSafeBox(SafeBox box) {
        mDaoSession.getSafeBoxDao().update(box);
    }

    /**
     * Scoped to the current account, with no space filter.
     */
    public boolean isHideAppPackage(String packageName) {
        QueryBuilder<HideApp> builder = mDaoSession.getHideAppDao().queryBuilder();
        if (mPasswords.size() <= 1)
            builder.where(HideAppDao.Properties.Account.eq(mAccount), HideAppDao.Properties.PackageName.eq(packageName));
        else
            builder.where(HideAppDao.Properties.Account.in(mPasswords), HideAppDao.Properties.PackageName.eq(packageName));
        List<HideApp> list = builder.list();
        return list.size() >= 1;
    }

    /**
     * Returns the box holding that exact sort index in the current account and space, or null. The
     * ordering has no effect on rows with equal indices.
     */
    public SafeBox getSafeBoxBySortIndex(int sortIndex) {
        QueryBuilder<SafeBox> builder = mDaoSession.getSafeBoxDao().queryBuilder();
        if (mPasswords.size() <= 1)
            builder.where(SafeBoxDao.Properties.Account.eq(mAccount), SafeBoxDao.Properties.IsMockSpace.eq(mIsMockSpace), SafeBoxDao.Properties.SortIndex.eq(sortIndex));
        else
            builder.where(SafeBoxDao.Properties.Account.in(mPasswords), SafeBoxDao.Properties.IsMockSpace.eq(mIsMockSpace), SafeBoxDao.Properties.SortIndex.eq(sortIndex));
        builder.orderAsc(SafeBoxDao.Properties.SortIndex);
        builder.limit(1);
        List<SafeBox> boxes = builder.list();
        return boxes != null && boxes.size() > 0 ? boxes.get(0) : null;
    }

    /**
     * Unordered scoped list used to rename a folder's files.
     */
    private List<FileInfo> getFileInfosByFolder(String folderName) {
        QueryBuilder<FileInfo> builder = mDaoSession.getFileInfoDao().queryBuilder();
        if (mPasswords.size() <= 1)
            builder.where(FileInfoDao.Properties.Account.eq(mAccount), FileInfoDao.Properties.IsMockSpace.eq(mIsMockSpace), FileInfoDao.Properties.FolderName.eq(folderName));
        else
            builder.where(FileInfoDao.Properties.Account.in(mPasswords), FileInfoDao.Properties.IsMockSpace.eq(mIsMockSpace), FileInfoDao.Properties.FolderName.eq(folderName));
        List<FileInfo> files = builder.list();
        return files;
    }

    /**
     * The full, unlimited list for a box under its sort order.
     */
    public List<FileInfo> getFileInfosInBox(SafeBox box) {
        QueryBuilder<FileInfo> builder = mDaoSession.getFileInfoDao().queryBuilder();
        if (mPasswords.size() <= 1)
            builder.where(FileInfoDao.Properties.Account.eq(mAccount), FileInfoDao.Properties.IsMockSpace.eq(mIsMockSpace), FileInfoDao.Properties.FolderName.eq(box.getFolderName()));
        else
            builder.where(FileInfoDao.Properties.Account.in(mPasswords), FileInfoDao.Properties.IsMockSpace.eq(mIsMockSpace), FileInfoDao.Properties.FolderName.eq(box.getFolderName()));
        applySortOrder(box, builder);
        List<FileInfo> boxes = builder.list();
        return boxes;
    }

    /**
     * Exact name match across all accounts. Only the default bookmark set uses this for
     * deduplication.
     */
    public boolean hasBookmarkName(String name) {
        QueryBuilder<Bookmark> builder = mDaoSession.getBookmarkDao().queryBuilder();
        builder.where(BookmarkDao.Properties.Name.eq(name));
        List<Bookmark> list = builder.list();
        return list.size() >= 1;
    }

    /**
     * Same as getImageFilesInBox but for Type 2.
     */
    public List<FileInfo> getVideoFilesInBox(SafeBox box) {
        QueryBuilder<FileInfo> builder = mDaoSession.getFileInfoDao().queryBuilder();
        if (mPasswords.size() <= 1)
            builder.where(FileInfoDao.Properties.Account.eq(mAccount), FileInfoDao.Properties.IsMockSpace.eq(mIsMockSpace), FileInfoDao.Properties.FolderName.eq(box.getFolderName()), FileInfoDao.Properties.Type.eq(2));
        else
            builder.where(FileInfoDao.Properties.Account.in(mPasswords), FileInfoDao.Properties.IsMockSpace.eq(mIsMockSpace), FileInfoDao.Properties.FolderName.eq(box.getFolderName()), FileInfoDao.Properties.Type.eq(2));
        applySortOrder(box, builder);
        List<FileInfo> videoFiles = builder.list();
        return videoFiles;
    }

    /**
     * Entries with no delete time are stamped with the current time and saved, so their 60-day
     * period starts now and they are never removed on this pass. Errors on a single stamp are
     * logged and the loop continues.
     */
    public boolean deleteExpiredRecyclerFiles(List<FileInfo> files) {
        long now = System.currentTimeMillis();
        boolean updated = false;
        try {
            for (FileInfo file : files) {
                if (file.getDeleteTime() == null) {
                    try {
                        file.setDeleteTime(System.currentTimeMillis());
                        SafeDataManager.getInstance().updateFileInfo(file);
                    } catch (Exception e) {
                        Logger.e(e.toString());
                    }
                } else {
                    // Files stay in the recycler bin for 60 days
                    if (now - file.getDeleteTime() >= 5184000000L) {
                        // The return value becomes true as soon as one entry is due, even if
                        // deleting its file fails. The database row is removed only when the file
                        // deletion succeeded, so a failed deletion is tried again on the next
                        // call.
                        updated = true;
                        Logger.d("recycler bin file is due");
                        boolean deleted = DbUtils.deleteFile(file.getEncryptPath());
                        Logger.i("file auto delete success：" + deleted);
                        if (deleted) {
                            SafeDataManager.getInstance().deleteFileInfo(file.getId());
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return updated;
        }
        return updated;
    }

    /**
     * One transaction for all entries, so either all of them are written or none.
     */
    public void updateFileInfos(List<FileInfo> files) {
        mDaoSession.getFileInfoDao().updateInTx(files);
    }

    public void updateIntruderShoot(IntruderShoot shoot) {
        mDaoSession.getIntruderShootDao().update(shoot);
    }

    /**
     * Adds up to two notes from string resources, skipping any whose content already exists under
     * any account. Both get mAccount and the same creation and update time. The first carries a
     * string resource where the second has an empty string.
     */
    public void createDefaultNotes() {
        List<Note> notes = new ArrayList<>();
        long now = System.currentTimeMillis();
        String content = App.getAppContext().getString(R.string.z7);
        if (!hasNoteContent(content)) {
            Note note1 = new Note(null, mAccount, "", 0, 0, App.getAppContext().getString(R.string.z9), content, now, now);
            notes.add(note1);
        }

        content = App.getAppContext().getString(R.string.z8);
        if (!hasNoteContent(content)) {
            Note note2 = new Note(null, mAccount, "", 0, 0, "", content, now, now);
            notes.add(note2);
        }
        mDaoSession.getNoteDao().saveInTx(notes);
    }

    /**
     * The "app_hide_mode" preference, defaulting to 1, overwrites the app's mode before the row is
     * updated.
     */
    public void updateHideAppMode(HideApp app) {
        int mode = PreferenceUtils.getInt("app_hide_mode", 1);
        app.setMode(mode);
        mDaoSession.getHideAppDao().update(app);
    }

    public void updateFileInfo(FileInfo info) {
        mDaoSession.getFileInfoDao().update(info);
    }

    public void updateHideApp(HideApp app) {
        mDaoSession.getHideAppDao().update(app);
    }

    /**
     * Applying the sort order does not change the count. The result is the total that
     * getFileInfosInBox would return for this box.
     */
    public long countSafeBoxFileInfos(SafeBox box) {
        QueryBuilder<FileInfo> builder = mDaoSession.getFileInfoDao().queryBuilder();
        if (mPasswords.size() <= 1)
            builder.where(FileInfoDao.Properties.Account.eq(mAccount), FileInfoDao.Properties.IsMockSpace.eq(mIsMockSpace), FileInfoDao.Properties.FolderName.eq(box.getFolderName()));
        else
            builder.where(FileInfoDao.Properties.Account.in(mPasswords), FileInfoDao.Properties.IsMockSpace.eq(mIsMockSpace), FileInfoDao.Properties.FolderName.eq(box.getFolderName()));
        applySortOrder(box, builder);
        return builder.count();
    }

    /**
     * Moves every scoped file entry from the old folder name to the new one in one transaction.
     * The box row itself is not renamed here, so callers must update it as well.
     */
    public void renameFolderFiles(String oldName, String newName) {
        List<FileInfo> files = getFileInfosByFolder(oldName);
        if (files.size() > 0) {
            for (FileInfo file : files) {
                file.setFolderName(newName);
            }
            mDaoSession.getFileInfoDao().updateInTx(files);
        }
    }

    /**
     * Id is the primary key, so unique returns one row or null.
     */
    private FileInfo getFileInfoById(long id) {
        QueryBuilder<FileInfo> builder = mDaoSession.getFileInfoDao().queryBuilder();
        builder.where(FileInfoDao.Properties.Id.eq(id));
        return builder.build().unique();
    }

    /**
     * Zero-based pages of 1000 over the whole table with no filter or ordering. Example: pageIndex
     * 3 starts at row 3000.
     */
    public List<FileInfo> getAllFileInfoPage(int pageIndex) {
        QueryBuilder<FileInfo> builder = mDaoSession.getFileInfoDao().queryBuilder();
        builder.offset(pageIndex * 1000);
        builder.limit(1000);
        return builder.list();
    }

    public boolean isLockedApp(String packageName) {
        return findLockApp(packageName) != null;
    }

    // Even sort types order ascending, odd ones descending; unknown types order by add time descending
    private void applySortOrder(SafeBox box, QueryBuilder<FileInfo> builder) {
        // Only an ORDER BY is added. Callers set limit and offset after this, so the sort type
        // decides which rows fall into each page and which file getCoverFileInfo picks.
        switch (box.getSortType()) {
            case 0:
                builder.orderAsc(FileInfoDao.Properties.AddTime);
                break;
            case 1:
                builder.orderDesc(FileInfoDao.Properties.AddTime);
                break;
            case 2:
                builder.orderAsc(FileInfoDao.Properties.CreateTime);
                break;
            case 3:
                builder.orderDesc(FileInfoDao.Properties.CreateTime);
                break;
            case 4:
                builder.orderAsc(FileInfoDao.Properties.OriginName);
                break;
            case 5:
                builder.orderDesc(FileInfoDao.Properties.OriginName);
                break;
            case 6:
                builder.orderAsc(FileInfoDao.Properties.FileLength);
                break;
            case 7:
                builder.orderDesc(FileInfoDao.Properties.FileLength);
                break;
            case 8:
                builder.orderAsc(FileInfoDao.Properties.Type);
                break;
            case 9:
                builder.orderDesc(FileInfoDao.Properties.Type);
                break;
            default:
                builder.orderDesc(FileInfoDao.Properties.AddTime);
        }
    }

    public void saveIntruderShoot(IntruderShoot shoot) {
        mDaoSession.getIntruderShootDao().save(shoot);
    }

    /**
     * Calls update, not save, so this only changes an order that already has a row. New orders go
     * through savePayOrderRecord.
     */
    public void savePayOrder(PayOrder order) {
        mDaoSession.getPayOrderDao().update(order);
    }

    /**
     * Premium and non-premium lists are kept apart, each scoped to the current account and sorted
     * by sort index.
     */
    public List<HideApp> getHideAppsByPremium(boolean premium) {
        if (premium) {
            // 只返回 IsMockSpacePremium 为 true 的隐藏应用
            QueryBuilder<HideApp> builder = mDaoSession.getHideAppDao().queryBuilder();
            if (mPasswords.size() <= 1)
                builder.where(HideAppDao.Properties.Account.eq(mAccount));
            else
                builder.where(HideAppDao.Properties.Account.in(mPasswords));
            // A second where call is joined to the account condition with AND.
            builder.where(HideAppDao.Properties.IsMockSpacePremium.eq(true));
            builder.orderAsc(HideAppDao.Properties.SortIndex);
            return builder.list();
        } else {
            // 返回 IsMockSpacePremium 为 false 或 null 的隐藏应用
            List<HideApp> result = new ArrayList<>();
            QueryBuilder<HideApp> builder = mDaoSession.getHideAppDao().queryBuilder();
            if (mPasswords.size() <= 1)
                builder.where(HideAppDao.Properties.Account.eq(mAccount));
            else
                builder.where(HideAppDao.Properties.Account.in(mPasswords));
            builder.orderAsc(HideAppDao.Properties.SortIndex);
            List<HideApp> apps = builder.list();
            // The filter runs in Java because an SQL test for false does not match NULL. Rows with
            // no premium value would otherwise drop out of the non-premium list.
            for (HideApp app : apps) {
                if (app.getIsMockSpacePremium() == null || !app.getIsMockSpacePremium()) {
                    result.add(app);
                }
            }
            return result;
        }
    }

    public void saveFileInfoRecord(FileInfo fileInfo) {
        mDaoSession.getFileInfoDao().save(fileInfo);
    }

    /**
     * Checks that the row exists first, so an unknown id leaves the table unchanged.
     */
    public void deleteFileInfo(long id) {
        FileInfo oriFile = getFileInfoById(id);
        if (oriFile != null) {
            mDaoSession.getFileInfoDao().deleteByKey(id);
        }
    }

    public void deleteHideApp(HideApp app) {
        mDaoSession.getHideAppDao().delete(app);
    }

    /**
     * Only inserts when no row exists for the package under any account, so repeated calls do not
     * add duplicates.
     */
    public void addLockApp(String label, String packageName) {
        if (!isLockedApp(packageName)) {
            LockApp app = new LockApp(null, label, packageName);
            mDaoSession.getLockAppDao().save(app);
        }
    }

    public void updateNote(Note note) {
        mDaoSession.getNoteDao().update(note);
    }

    /**
     * Clears intruder shots of every account, not just the current one.
     */
    public void deleteAllIntruderShoots() {
        mDaoSession.getIntruderShootDao().deleteAll();
    }

    public void deleteIntruderShoot(IntruderShoot shoot) {
        mDaoSession.getIntruderShootDao().delete(shoot);
    }

    public void savePayOrderRecord(PayOrder order) {
        mDaoSession.getPayOrderDao().save(order);
    }

    /**
     * The next index is the last one in the ascending list + 1. Example: indices 0, 1 and 4 give
     * 5, and an empty list gives 0.
     */
    public int getNextHideAppSortIndex(boolean mIsMockSpacePremium) {
        List<HideApp> apps = getHideAppsByPremium(mIsMockSpacePremium);
        if (apps.size() == 0) {
            return 0;
        } else {
            return apps.get(apps.size() - 1).getSortIndex() + 1;
        }
    }

    /**
     * A package not yet hidden under the current account is inserted and true is returned.
     * Otherwise the existing row is kept, and only its hidden flag is recomputed. Other fields on
     * the passed app are not written in that case.
     */
    public boolean saveHideApp(HideApp app) {
        if (!isHideAppPackage(app.getPackageName())) {
            mDaoSession.getHideAppDao().save(app);
            return true;
        } else {
            QueryBuilder<HideApp> builder = mDaoSession.getHideAppDao().queryBuilder();
            if (mPasswords.size() <= 1)
                builder.where(HideAppDao.Properties.Account.eq(mAccount), HideAppDao.Properties.PackageName.eq(app.getPackageName()));
            else
                builder.where(HideAppDao.Properties.Account.in(mPasswords), HideAppDao.Properties.PackageName.eq(app.getPackageName()));
            List<HideApp> list = builder.list();
            if (list != null && list.size() >= 1) {
                HideApp oldApp = list.get(0);
                // The flag is true when the app is not the device owner, or when the device-owner
                // check reports the package as locked.
                oldApp.setIsHided(!AppLockChecker.isDeviceOwner(App.getAppContext()) || AppLockChecker.isPackageLocked(app.getPackageName()));
                Logger.i("update hide app: " + oldApp.toString());
                mDaoSession.getHideAppDao().update(oldApp);
                return true;
            }
        }
        return false;
    }

    /**
     * No account filter, so a hidden-app row from any account can be returned. The first row is
     * taken.
     */
    public HideApp getHideAppByPackage(String packageName) {
        QueryBuilder<HideApp> builder = mDaoSession.getHideAppDao().queryBuilder();
        builder.where(HideAppDao.Properties.PackageName.eq(packageName));
        List<HideApp> list = builder.list();
        return list != null && list.size() > 0 ? list.get(0) : null;
    }

    /**
     * Matches the premium column with SQL equality, so rows whose value is NULL match neither true
     * nor false here.
     */
    public HideApp getHideAppBySortIndex(int sortIndex, boolean isPremium) {
        QueryBuilder<HideApp> builder = mDaoSession.getHideAppDao().queryBuilder();
        if (mPasswords.size() <= 1)
            builder.where(HideAppDao.Properties.Account.eq(mAccount), HideAppDao.Properties.IsMockSpacePremium.eq(isPremium), HideAppDao.Properties.SortIndex.eq(sortIndex));
        else
            builder.where(HideAppDao.Properties.Account.in(mPasswords), HideAppDao.Properties.IsMockSpacePremium.eq(isPremium), HideAppDao.Properties.SortIndex.eq(sortIndex));
        List<HideApp> apps = builder.list();
        return apps != null && apps.size() > 0 ? apps.get(0) : null;
    }

    /**
     * BETWEEN includes both ends. Example: min 2 and max 4 return the apps at 2, 3 and 4 in
     * ascending order.
     */
    public List<HideApp> getHideAppsBySortRange(int min, int max, boolean isPremium) {
        QueryBuilder<HideApp> builder = mDaoSession.getHideAppDao().queryBuilder();
        if (mPasswords.size() <= 1)
            builder.where(HideAppDao.Properties.Account.eq(mAccount), HideAppDao.Properties.IsMockSpacePremium.eq(isPremium), HideAppDao.Properties.SortIndex.between(min, max));
        else
            builder.where(HideAppDao.Properties.Account.in(mPasswords), HideAppDao.Properties.IsMockSpacePremium.eq(isPremium), HideAppDao.Properties.SortIndex.between(min, max));
        builder.orderAsc(HideAppDao.Properties.SortIndex);
        List<HideApp> apps = builder.list();
        return apps;
    }

    public void saveNoteRecord(Note note) {
        mDaoSession.getNoteDao().save(note);
    }

    /**
     * Deletes all the given notes in one transaction.
     */
    public void deleteNotes(List<Note> notes) {
        mDaoSession.getNoteDao().deleteInTx(notes);
    }

}
