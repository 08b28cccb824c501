/*
 * Opens the "bookhistory" SQLite database once through greenDAO and keeps a single DaoSession for
 * the process. init must run before instance or getSession is used. Later init calls are ignored,
 * so the first Context passed is the one kept. The database is opened inside the constructor, so
 * init does disk work on the calling thread.
 */
package com.garralia.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.garralia.dao.gen.DaoMaster;
import com.garralia.dao.gen.DaoSession;

public class DaoManager {
        private  DaoMaster daoMaster;
        private  DaoSession daoSession;
        private Context context;

        public static DaoManager instance=null;
        private DaoManager(Context context){
            this.context= context;
            initDatabase();
        }

        public static void init(Context context){
            if(instance ==null) {
                instance = new DaoManager(context);
            }
        }

        private void initDatabase(){
            // onCreate passes true, so table creation uses IF NOT EXISTS and does not fail if the
            // table is already there.
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, "bookhistory") {
                @Override
                public void onCreate(org.greenrobot.greendao.database.Database db) {
                    DaoMaster.createAllTables(db, true);
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

                }
            };
            daoMaster = new DaoMaster(helper.getWritableDatabase());
            daoSession = daoMaster.newSession();


        }

        public DaoSession getSession(){
            return daoSession;
        }
    }
