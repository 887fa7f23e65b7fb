package com.zalvatra.anzenbokusu.utils;

import android.content.Context;
import android.content.ContextWrapper;

import java.io.File;

/**
 * Context handed to the database helper so the database file lives at the given path (on external
 * storage, see StoragePaths.getDatabasePath) instead of the app's own databases directory. The
 * helper's database name is not used for the file.
 */
public class DbFileHelper extends ContextWrapper {
    private final String dbPath;

    public DbFileHelper(Context base, String dbPath) {
        super(base);
        this.dbPath = dbPath;
    }

    @Override
    public File getDatabasePath(String name) {
        File file = new File(dbPath);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        return file;
    }
}
