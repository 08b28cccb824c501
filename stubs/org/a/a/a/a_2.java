// Stand-in for greenDAO's database interface (shrunk name).
package org.a.a.a;

import android.database.sqlite.SQLiteDatabase;

public interface a_2 {

    /** Runs a statement that takes no values. */
    void a(String sql);

    /** The framework database underneath. */
    SQLiteDatabase b();
}
