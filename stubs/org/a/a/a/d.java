// Stand-in for greenDAO's database over the framework's SQLiteDatabase (shrunk name).
package org.a.a.a;

import android.database.sqlite.SQLiteDatabase;

public class d implements a_2 {
    private final SQLiteDatabase db;

    public d(SQLiteDatabase db) {
        this.db = db;
    }

    @Override
    public void a(String sql) {
        db.execSQL(sql);
    }

    @Override
    public SQLiteDatabase b() {
        return db;
    }
}
