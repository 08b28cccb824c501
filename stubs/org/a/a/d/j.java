// Stand-in for greenDAO's where condition (shrunk name): SQL with one value bound to it.
package org.a.a.d;

public class j {
    final String sql;
    final Object value;

    public j(String sql, Object value) {
        this.sql = sql;
        this.value = value;
    }
}
