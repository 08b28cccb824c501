// Stand-in for greenDAO's open helper (shrunk name), over the framework's SQLiteOpenHelper.
package org.a.a.a;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public abstract class b_2 extends SQLiteOpenHelper {

    public b_2(Context context, String name, int version) {
        super(context, name, null, version);
    }

    /** Creates the tables. */
    public abstract void a(a_2 db);

    @Override
    public void onCreate(SQLiteDatabase db) {
        a(new d(db));
    }
}
