package unnamed;

import android.database.Cursor;
import android.text.TextUtils;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Schema upgrade that keeps the rows: each table is copied to a temporary table, the callback
 * drops and recreates every table, and the columns that the old and the new table share are
 * copied back.
 */
public class MigrationHelper {

    public interface Callback {
        void dropTables(Database db, boolean ifExists);

        void createTables(Database db, boolean ifExists);
    }

    @SafeVarargs
    public static void migrate(Database db, Callback callback, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            String tableName = new DaoConfig(db, daoClass).tablename;
            if (tableExists(db, tableName)) {
                db.execSQL("DROP TABLE IF EXISTS \"" + tableName + "_TEMP\"");
                db.execSQL("CREATE TEMPORARY TABLE \"" + tableName + "_TEMP\" AS SELECT * FROM \"" + tableName + "\"");
            }
        }
        callback.dropTables(db, true);
        callback.createTables(db, false);
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            String tableName = new DaoConfig(db, daoClass).tablename;
            String tempName = tableName + "_TEMP";
            if (tableExists(db, tempName)) {
                List<String> columns = getColumns(db, tableName);
                columns.retainAll(getColumns(db, tempName));
                if (columns.size() > 0) {
                    String columnList = "\"" + TextUtils.join("\",\"", columns) + "\"";
                    db.execSQL("INSERT INTO \"" + tableName + "\" (" + columnList + ") SELECT " + columnList
                            + " FROM \"" + tempName + "\"");
                }
                db.execSQL("DROP TABLE \"" + tempName + "\"");
            }
        }
    }

    private static boolean tableExists(Database db, String tableName) {
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?"
                + " UNION ALL SELECT COUNT(*) FROM sqlite_temp_master WHERE type = 'table' AND name = ?",
                new String[]{tableName, tableName});
        try {
            while (cursor.moveToNext()) {
                if (cursor.getInt(0) > 0) {
                    return true;
                }
            }
            return false;
        } finally {
            cursor.close();
        }
    }

    private static List<String> getColumns(Database db, String tableName) {
        List<String> columns = new ArrayList<>();
        Cursor cursor = db.rawQuery("SELECT * FROM \"" + tableName + "\" LIMIT 0", null);
        try {
            for (String column : cursor.getColumnNames()) {
                columns.add(column);
            }
        } finally {
            cursor.close();
        }
        return columns;
    }
}
