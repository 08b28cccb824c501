/*
 * Maps SiteData objects to rows of the SITE_DATA table and back. Column order is fixed by the
 * Properties ordinals 0 to 5. createTable, both bindValues overloads and both cursor readers use
 * that same order, so a column change must touch all of them together. Bind indexes are the
 * ordinal plus one, because SQLite parameters start at 1, while cursor reads are the ordinal plus
 * the caller's offset. The row id is the key: it is null before insert and is written back into
 * the entity afterwards.
 */
package com.garralia.dao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.garralia.model.SiteData;

import org.greenrobot.greendao.database.DatabaseStatement;

public class SiteDataDao extends org.greenrobot.greendao.AbstractDao<SiteData, Long> {

    public static final String TABLENAME = "SITE_DATA";

    /**
     * Properties of entity SiteData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The fourth argument marks the primary key; its column is named _id while the property is
         * id.
         */
        public final static org.greenrobot.greendao.Property id = new org.greenrobot.greendao.Property(0, Long.class, "id", true, "_id");
        public final static org.greenrobot.greendao.Property label = new org.greenrobot.greendao.Property(1, String.class, "label", false, "label");
        public final static org.greenrobot.greendao.Property url = new org.greenrobot.greendao.Property(2, String.class, "url", false, "url");
        public final static org.greenrobot.greendao.Property icoUrl = new org.greenrobot.greendao.Property(3, String.class, "icoUrl", false, "icoUrl");
        /**
         * time and type are primitives, which is why their columns are NOT NULL and are bound and
         * read without null checks.
         */
        public final static org.greenrobot.greendao.Property time = new org.greenrobot.greendao.Property(4, long.class, "time", false, "time");
        public final static org.greenrobot.greendao.Property type = new org.greenrobot.greendao.Property(5, int.class, "type", false, "type");
    }

    ;


    public SiteDataDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "SITE_DATA"
        // (...), which does nothing when the table is already present.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SITE_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"label\" TEXT," + // 1: label
                "\"url\" TEXT," + // 2: url
                "\"icoUrl\" TEXT," + // 3: icoUrl
                "\"time\" INTEGER NOT NULL ," + // 4: time
                "\"type\" INTEGER NOT NULL );"); // 5: type

    }

    protected final void bindValues(DatabaseStatement stmt, SiteData entity) {
        // Clearing first makes any nullable field skipped below bind as SQL NULL, instead of
        // keeping a value left on this reused statement by a previous entity.
        stmt.clearBindings();

        Long id = entity.getSiteId();
        if (id != null) {
            // A null id leaves _id unbound, so on insert SQLite assigns the next AUTOINCREMENT
            // value.
            stmt.bindLong(1, id);
        }

        String label = entity.getName();
        if (label != null) {
            stmt.bindString(2, label);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }

        // The icoUrl column is filled from getHost and label from getName; readEntity writes them
        // back into host and name, so these pairings must stay in step.
        String icoUrl = entity.getHost();
        if (icoUrl != null) {
            stmt.bindString(4, icoUrl);
        }
        stmt.bindLong(5, entity.getTimestamp());
        stmt.bindLong(6, entity.getType());
    }

    /**
     * Same binding as the DatabaseStatement overload, for the plain Android statement type; keep
     * the two identical.
     */
    protected final void bindValues(SQLiteStatement stmt, SiteData entity) {
        stmt.clearBindings();

        Long id = entity.getSiteId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String label = entity.getName();
        if (label != null) {
            stmt.bindString(2, label);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }

        String icoUrl = entity.getHost();
        if (icoUrl != null) {
            stmt.bindString(4, icoUrl);
        }
        stmt.bindLong(5, entity.getTimestamp());
        stmt.bindLong(6, entity.getType());
    }

    public Long readKey(Cursor cursor, int offset) {
        // Column 0 is the key, so only that column is read to identify a row without building the
        // entity.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    public SiteData readEntity(Cursor cursor, int offset) {
        // Builds a new entity from columns offset to offset+5, with constructor arguments in
        // column order; for example, with offset 0 the url comes from cursor column 2.
        SiteData entity = new SiteData( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // label
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // url
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // icoUrl
                cursor.getLong(offset + 4), // timeStamp
                cursor.getInt(offset+5)//type
        );
        return entity;
    }

    protected final Long updateKeyAfterInsert(SiteData entity, long rowId) {

        // rowId is the new _id, stored on the object so later updates or deletes of this same
        // object find its row.
        entity.setSiteId(rowId);

        return rowId;
    }

    @Override
    public void readEntity(Cursor cursor, SiteData entity, int offset) {
        // Overwrites every field of the given object instead of creating a new one, so anyone
        // holding the object sees the row's current values.
        entity.setSiteId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.name = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.url = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.host = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.timestamp = cursor.getLong(offset + 4);
        entity.type = cursor.getInt(offset + 5);
    }

    @Override
    public Long getKey(SiteData entity) {
        // A null entity gives a null key rather than throwing.
        return entity != null ? entity.getSiteId() : null;
    }

    @Override
    public boolean hasKey(SiteData entity) {
        // Unlike getKey, this needs a non-null entity; false means the entity has no row id yet.
        return entity.getSiteId() != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
