// Stand-in for greenDAO's delete query (shrunk name).
package org.a.a.d;

import android.database.sqlite.SQLiteDatabase;

public class e {
    private final SQLiteDatabase db;
    private final String table;
    private final String where;
    private final String[] args;

    e(SQLiteDatabase db, String table, String where, String[] args) {
        this.db = db;
        this.table = table;
        this.where = where;
        this.args = args;
    }

    /** Deletes the matching rows. */
    public void b() {
        db.delete("\"" + table + "\"", where, args);
    }
}
