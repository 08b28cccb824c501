/*
 * Entry point for a version 1 schema with a single table for SiteData. Constructing a DaoMaster
 * registers SiteDataDao so its config is placed in daoConfigMap. Each newSession call hands that
 * map to a fresh DaoSession. DevOpenHelper creates the tables when the database file is first
 * created.
 */
package com.garralia.dao.gen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.database.StandardDatabase;

public class DaoMaster extends org.greenrobot.greendao.AbstractDaoMaster {

    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        SiteDataDao.createTable(db, ifNotExists);
    }

    public static abstract class DevOpenHelper extends org.greenrobot.greendao.database.DatabaseOpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name, 1);
        }

        @Override
        public void onCreate(org.greenrobot.greendao.database.Database db) {
            Log.i("greenDAO", "Creating tables for schema version 1");
            // false means a plain CREATE TABLE, which fails if the table already exists;
            // DaoManager's subclass overrides this with true.
            createAllTables(db, false);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(org.greenrobot.greendao.database.Database db) {
        super(db, 1);

        this.registerDaoClass(SiteDataDao.class);
    }

    public DaoSession newSession() {
        // The default identity scope is Session, so an entity loaded twice by key within one
        // session resolves to the same object.
        return new DaoSession(db, org.greenrobot.greendao.identityscope.IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(org.greenrobot.greendao.identityscope.IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }


}
