// Stand-in for greenDAO's abstract DAO (shrunk name): inserts and queries one entity table.
package org.a.a;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.a.a.d.h;

public abstract class a_2<T, K> {
    protected final org.a.a.c.a_2 config;

    public a_2(org.a.a.c.a_2 config, c_2 session) {
        this.config = config;
    }

    protected abstract void a(org.a.a.a.c stmt, T entity);

    /** Binds the entity's values, column i at index i + 1. */
    protected abstract void a(SQLiteStatement stmt, T entity);

    /** Reads the entity whose columns start at offset. */
    public abstract T d(Cursor cursor, int offset);

    /** Reads the key whose columns start at offset. */
    public abstract K c(Cursor cursor, int offset);

    /** Gives the entity its key after an insert. */
    protected abstract K a(T entity, long rowId);

    /** Inserts the entity; returns its row id. */
    public long a(T entity) {
        StringBuilder columns = new StringBuilder();
        StringBuilder values = new StringBuilder();
        for (g property : config.properties) {
            columns.append(columns.length() == 0 ? "" : ",").append('"').append(property.columnName).append('"');
            values.append(values.length() == 0 ? "?" : ",?");
        }
        SQLiteStatement stmt = config.db.b().compileStatement(
                "INSERT INTO \"" + config.tablename + "\" (" + columns + ") VALUES (" + values + ")");
        try {
            a(stmt, entity);
            long rowId = stmt.executeInsert();
            a(entity, rowId);
            return rowId;
        } finally {
            stmt.close();
        }
    }

    /** A query builder over this DAO's table. */
    public h<T> d() {
        return new h<>(this, config);
    }
}
