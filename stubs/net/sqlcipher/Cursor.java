// Stand-in for SQLCipher for Android (net.sqlcipher.Cursor): the cursor type its SQLiteDatabase
// hands back. Here it is Android's own cursor.
package net.sqlcipher;

public interface Cursor extends android.database.Cursor {
}
