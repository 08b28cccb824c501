package com.garralia.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.File;
import java.util.HashSet;

/**
 * SQLite lookup with small in-memory sets of recent hits and misses. The database is opened lazily
 * from dbPath.
 */
public class UrlDatabase {
    private Context context;
    private SQLiteDatabase database;
    private String dbPath;
    private HashSet<String> knownMatches = new HashSet();
    private HashSet<String> knownMisses = new HashSet();

    public UrlDatabase(Context context2, String str) {
        this.context = context2;
        this.dbPath = str;
    }

    public static String getDbDirectory(Context context2) {
        // Gives "/data/data/<package>/", with a trailing separator, so a file name can be appended
        // directly.
        return "/data" + Environment.getDataDirectory().getAbsolutePath() + File.separator + context2.getPackageName() + File.separator;
    }

    public boolean containsUrl(String str, String str2, String str3) {
        // The hit and miss sets are keyed only by value, not by table or column, so each instance
        // should query a single table.
        if (!this.knownMatches.contains(str3)) {
            if (this.knownMisses.contains(str3)) {
                return false;
            }

            if (database == null) {
                if (new File(dbPath).exists()) {
                    database = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
                } else {
                    // A missing file is not recorded as a miss, so the check runs again once the
                    // file exists.
                    return false;
                }
            }

            boolean ON = false;
            try {
                String query = "SELECT count(*) FROM " + str + " WHERE " + str2 + "=? LIMIT 1";
                Cursor rawQuery = database.rawQuery(query, new String[]{str3});
                rawQuery.moveToLast();
                if (rawQuery.getLong(0) > 0) {
                    ON = true;
                }
                rawQuery.close();
            } catch (Exception e) {
                e.printStackTrace();
                // A failed query is not recorded as a miss, so the value is looked up again.
                return false;
            }
            if (ON) {
                // When a set grows past 250 entries it is cleared completely rather than trimmed.
                if (this.knownMatches.size() > 250) {
                    this.knownMatches.clear();
                }
                this.knownMatches.add(str3);
                return true;
            }
            if (this.knownMisses.size() > 250) {
                this.knownMisses.clear();
            }
            this.knownMisses.add(str3);
            return false;
        }
        return true;
    }

    public long countRows(String str) {
        // The first call opens the database; with no file there is nothing to count.
        if (database == null) {
            if (new File(dbPath).exists()) {
                database = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
            } else {
                return 0;
            }
        }
        try {
            Cursor rawQuery = database.rawQuery("SELECT count(*) FROM " + str, null);
            rawQuery.moveToLast();
            long j = rawQuery.getLong(0);
            rawQuery.close();
            return j;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
}
