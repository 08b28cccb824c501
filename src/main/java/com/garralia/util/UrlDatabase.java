/*
 * Answers membership and row-count queries against a SQLite file that is opened on first use, and
 * only once the file exists. containsUrl remembers recent hits and misses in two sets, so
 * repeating a lookup skips the query. Callers pass the table and column names for each query.
 */
package com.garralia.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.File;
import java.util.HashSet;

public class UrlDatabase {
    private Context context;
    private SQLiteDatabase database;
    private String dbPath;
    /**
     * Keyed by value alone, so a hit recorded for one table also answers for any other table
     * queried through the same instance.
     */
    private HashSet<String> knownMatches = new HashSet();
    private HashSet<String> knownMisses = new HashSet();

    public UrlDatabase(Context context, String dbPath) {
        this.context = context;
        this.dbPath = dbPath;
    }

    public static String getDbDirectory(Context context) {
        // For a package named com.example.app this gives "/data/data/com.example.app/".
        return "/data" + Environment.getDataDirectory().getAbsolutePath() + File.separator + context.getPackageName() + File.separator;
    }

    public boolean containsUrl(String table, String column, String value) {
        if (!this.knownMatches.contains(value)) {
            if (this.knownMisses.contains(value)) {
                return false;
            }

            // While the file is absent nothing is opened or cached, so a file that appears later
            // is picked up on the next call.
            if (database == null) {
                if (new File(dbPath).exists()) {
                    database = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
                } else {
                    return false;
                }
            }

            boolean found = false;
            try {
                // Table and column are pasted into the SQL text, so they must be fixed names from
                // code; only the value is bound as a parameter.
                String query = "SELECT count(*) FROM " + table + " WHERE " + column + "=? LIMIT 1";
                Cursor rawQuery = database.rawQuery(query, new String[]{value});
                // count(*) always yields exactly one row, so moving to it and reading column 0
                // gives the number of matches.
                rawQuery.moveToLast();
                if (rawQuery.getLong(0) > 0) {
                    found = true;
                }
                rawQuery.close();
            } catch (Exception e) {
                e.printStackTrace();
                // A failed query is not recorded as a miss, so the value is looked up again.
                return false;
            }
            if (found) {
                // A set holding more than 250 values is emptied before the next add, so neither
                // set grows past 251 entries.
                if (this.knownMatches.size() > 250) {
                    this.knownMatches.clear();
                }
                this.knownMatches.add(value);
                return true;
            }
            if (this.knownMisses.size() > 250) {
                this.knownMisses.clear();
            }
            this.knownMisses.add(value);
            return false;
        }
        return true;
    }

    public long countRows(String table) {
        // The first call opens the database; with no file there is nothing to count.
        if (database == null) {
            if (new File(dbPath).exists()) {
                database = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
            } else {
                return 0;
            }
        }
        // A missing table or any other query error is logged and counted as 0.
        try {
            Cursor rawQuery = database.rawQuery("SELECT count(*) FROM " + table, null);
            rawQuery.moveToLast();
            long count = rawQuery.getLong(0);
            rawQuery.close();
            return count;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
}
