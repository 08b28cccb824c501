// Stand-in for greenDAO's query (shrunk name).
package org.a.a.d;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.a.a.a_2;

import java.util.ArrayList;
import java.util.List;

public class i<T> {
    private final a_2<T, ?> dao;
    private final SQLiteDatabase db;
    private final String sql;
    private final String[] args;

    i(a_2<T, ?> dao, SQLiteDatabase db, String sql, String[] args) {
        this.dao = dao;
        this.db = db;
        this.sql = sql;
        this.args = args;
    }

    /** The matching entities. */
    public List<T> b() {
        List<T> list = new ArrayList<>();
        Cursor cursor = db.rawQuery(sql, args);
        try {
            while (cursor.moveToNext()) {
                list.add(dao.d(cursor, 0));
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
