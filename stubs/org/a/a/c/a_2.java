// Stand-in for greenDAO's DAO config (shrunk name): the table and columns of a DAO class, read
// from its TABLENAME field and the fields of its nested Properties class.
package org.a.a.c;

import org.a.a.b.d;
import org.a.a.g;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class a_2 {
    public final org.a.a.a.a_2 db;
    public final String tablename;
    public final g[] properties;
    private d identityScope;

    public a_2(org.a.a.a.a_2 db, Class<?> daoClass) {
        this.db = db;
        try {
            tablename = (String) daoClass.getField("TABLENAME").get(null);
            Class<?> propertiesClass = Class.forName(daoClass.getName() + "$Properties", true, daoClass.getClassLoader());
            int count = 0;
            for (Field field : propertiesClass.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == g.class) {
                    count++;
                }
            }
            properties = new g[count];
            for (Field field : propertiesClass.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == g.class) {
                    g property = (g) field.get(null);
                    properties[property.ordinal] = property;
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Not a DAO class: " + daoClass, e);
        }
    }

    private a_2(a_2 source) {
        db = source.db;
        tablename = source.tablename;
        properties = source.properties;
        identityScope = source.identityScope;
    }

    /** A copy of this config. */
    public a_2 a() {
        return new a_2(this);
    }

    /** Sets the identity scope type. */
    public void a(d type) {
        identityScope = type;
    }
}
