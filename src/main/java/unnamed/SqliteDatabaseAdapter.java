/*
 * Adapts an SQLiteDatabase to the Database interface by forwarding each call unchanged. The one
 * exception is compileStatement, which wraps the compiled statement in a SqliteStatement.
 */
package unnamed;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class SqliteDatabaseAdapter implements Database {

    private final SQLiteDatabase database;

    public SqliteDatabaseAdapter(SQLiteDatabase database) {
        this.database = database;
    }

    @Override
    public void endTransaction() {
        // Callers pair this with beginTransaction and call setTransactionSuccessful in between;
        // ending without that mark rolls the transaction back.
        database.endTransaction();
    }

    @Override
    public boolean isDbLockedByCurrentThread() {
        return database.isDbLockedByCurrentThread();
    }

    @Override
    public void setTransactionSuccessful() {
        database.setTransactionSuccessful();
    }

    @Override
    public Statement compileStatement(String sql) {
        return new SqliteStatement(database.compileStatement(sql));
    }

    @Override
    public Cursor rawQuery(String sql, String[] args) {
        return database.rawQuery(sql, args);
    }

    @Override
    public Object getDatabase() {
        // Returns the wrapped SQLiteDatabase typed as Object, so callers must cast it to use it.
        return database;
    }

    @Override
    public void execSql(String sql) throws SQLException {
        database.execSQL(sql);
    }

    @Override
    public void beginTransaction() {
        database.beginTransaction();
    }
}
