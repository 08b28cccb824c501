package com.garralia.dao.gen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.a.a.a.d;

/**
 * Schema version 1 with SiteDataDao as its only DAO. A new entity needs both a createTable call in
 * createAllTables and its own registration in the constructor.
 */
public class DaoMaster extends org.a.a.b_2 {

    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(org.a.a.a.a_2 db, boolean ifNotExists) {
        SiteDataDao.createTable(db, ifNotExists);
    }

    public static abstract class DevOpenHelper extends org.a.a.a.b_2 {
        public DevOpenHelper(Context context, String name) {
            // This version 1 must match the one passed in the DaoMaster constructor.
            super(context, name, 1);
        }

        @Override
        public void a(org.a.a.a.a_2 db) {
            Log.i("greenDAO", "Creating tables for schema version 1");
            // ifNotExists false makes creation fail if the table already exists. DaoManager's
            // helper replaces this method with one passing true.
            createAllTables(db, false);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new d(db));
    }

    public DaoMaster(org.a.a.a.a_2 db) {
        super(db, 1);

        this.a(SiteDataDao.class);
    }

    public DaoSession newSession() {
        return new DaoSession(a, org.a.a.b.d.Session, c);
    }


}
