// Stand-in for greenDAO's query builder (shrunk name): conditions ANDed, newest first by a column,
// a limit; builds a query that lists or a delete.
package org.a.a.d;

import org.a.a.a_2;
import org.a.a.g;

import java.util.ArrayList;
import java.util.List;

public class h<T> {
    private final a_2<T, ?> dao;
    private final org.a.a.c.a_2 config;
    private final StringBuilder where = new StringBuilder();
    private final List<String> args = new ArrayList<>();
    private String orderColumn;
    private int limit = -1;

    public h(a_2<T, ?> dao, org.a.a.c.a_2 config) {
        this.dao = dao;
        this.config = config;
    }

    /** Adds a where condition. */
    public h<T> a(j condition) {
        where.append(where.length() == 0 ? "" : " AND ").append(condition.sql);
        args.add(String.valueOf(condition.value));
        return this;
    }

    /** Orders by the property, descending. */
    public h<T> a(g property) {
        orderColumn = property.columnName;
        return this;
    }

    /** Limits the number of rows. */
    public h<T> a(int limit) {
        this.limit = limit;
        return this;
    }

    /** Builds the query. */
    public i<T> a() {
        StringBuilder sql = new StringBuilder("SELECT ");
        for (g property : config.properties) {
            sql.append(property.ordinal == 0 ? "" : ",").append('"').append(property.columnName).append('"');
        }
        sql.append(" FROM \"").append(config.tablename).append('"');
        List<String> queryArgs = new ArrayList<>(args);
        if (where.length() > 0) {
            sql.append(" WHERE ").append(where);
        }
        if (orderColumn != null) {
            sql.append(" ORDER BY \"").append(orderColumn).append("\" DESC");
        }
        if (limit >= 0) {
            sql.append(" LIMIT ?");
            queryArgs.add(String.valueOf(limit));
        }
        return new i<>(dao, config.db.b(), sql.toString(), queryArgs.toArray(new String[0]));
    }

    /** Builds the delete. */
    public e b() {
        return new e(config.db.b(), config.tablename, where.length() == 0 ? null : where.toString(),
                args.toArray(new String[0]));
    }
}
