// Stand-in for greenDAO's property: one column of an entity's table (shrunk name).
package org.a.a;

import org.a.a.d.j;

public class g {
    public final int ordinal;
    public final Class<?> type;
    public final String name;
    public final boolean primaryKey;
    public final String columnName;

    public g(int ordinal, Class<?> type, String name, boolean primaryKey, String columnName) {
        this.ordinal = ordinal;
        this.type = type;
        this.name = name;
        this.primaryKey = primaryKey;
        this.columnName = columnName;
    }

    /** The condition "this column equals value". */
    public j a(Object value) {
        return new j("\"" + columnName + "\"=?", value);
    }
}
