// Stand-in for greenDAO's DAO config (shrunk name): the table and columns of a DAO class, read
// from its TABLENAME field and the fields of its nested Properties class.
package org.a.a.c;

import org.a.a.b.d;
import org.a.a.g;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class a_2 {
    public final org.a.a.a.a_2 db;
    public final String tablename;
    public final g[] properties;

    public a_2(org.a.a.a.a_2 db, Class<?> daoClass) {
        this.db = db;
        try {
            tablename = (String) daoClass.getField("TABLENAME").get(null);
            Class<?> propertiesClass = Class.forName(daoClass.getName() + "$Properties", true, daoClass.getClassLoader());
            List<g> found = new ArrayList<>();
            for (Field field : propertiesClass.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == g.class) {
                    found.add((g) field.get(null));
                }
            }
            properties = new g[found.size()];
            for (g property : found) {
                properties[property.ordinal] = property;
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Not a DAO class: " + daoClass, e);
        }
    }

    private a_2(a_2 source) {
        db = source.db;
        tablename = source.tablename;
        properties = source.properties;
    }

    /** A copy of this config. */
    public a_2 a() {
        return new a_2(this);
    }

    /** Sets the identity scope type; no entities are cached, so every query reads its rows anew. */
    public void a(d type) {
    }
}
