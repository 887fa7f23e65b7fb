/*
 * Opens the greenDAO database and, when its schema version changes, passes the upgrade to
 * MigrationHelper. The helper gets two callbacks, one that drops and one that creates every table
 * DaoMaster knows, along with the ten DAO classes whose tables take part in the migration.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zalvatra.anzenbokusu.db.entity.BookmarkDao;
import com.zalvatra.anzenbokusu.db.entity.DaoMaster;
import com.zalvatra.anzenbokusu.db.entity.FileInfoDao;
import com.zalvatra.anzenbokusu.db.entity.HideAppDao;
import com.zalvatra.anzenbokusu.db.entity.ImeiDao;
import com.zalvatra.anzenbokusu.db.entity.IntruderShootDao;
import com.zalvatra.anzenbokusu.db.entity.LockAppDao;
import com.zalvatra.anzenbokusu.db.entity.NoteDao;
import com.zalvatra.anzenbokusu.db.entity.PayOrderDao;
import com.zalvatra.anzenbokusu.db.entity.SafeBoxDao;
import com.zalvatra.anzenbokusu.db.entity.SampleDao;

import org.greenrobot.greendao.database.Database;

public class AppDatabaseHelper extends DaoMaster.OpenHelper {
    public AppDatabaseHelper(Context context, String name,
            SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // MigrationHelper decides when to call the two callbacks. Each callback only forwards to
        // DaoMaster and passes the ifExists flag through unchanged, so the caller controls whether
        // absent or already present tables are tolerated.
        MigrationHelper.migrate(db,
                new MigrationHelper.Callback() {
                    @Override
                    public void dropTables(Database db, boolean ifExists) {
                        DaoMaster.dropAllTables(db, ifExists);
                    }

                    @Override
                    public void createTables(Database db, boolean ifExists) {
                        DaoMaster.createAllTables(db, ifExists);
                    }
                }

        , BookmarkDao.class, FileInfoDao.class, ImeiDao.class, IntruderShootDao.class,
        LockAppDao.class, PayOrderDao.class,
        SafeBoxDao.class, SampleDao.class, HideAppDao.class,
        NoteDao.class);
    }

}
