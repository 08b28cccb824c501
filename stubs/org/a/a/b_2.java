// Stand-in for greenDAO's DAO master (shrunk name): the database and the config of each DAO class.
package org.a.a;

import java.util.HashMap;
import java.util.Map;

public abstract class b_2 {
    protected final org.a.a.a.a_2 a;
    protected final int b;
    protected final Map<Class<? extends a_2<?, ?>>, org.a.a.c.a_2> c = new HashMap<>();

    public b_2(org.a.a.a.a_2 db, int schemaVersion) {
        a = db;
        b = schemaVersion;
    }

    /** Registers a DAO class. */
    @SuppressWarnings("unchecked")
    protected void a(Class<?> daoClass) {
        c.put((Class<? extends a_2<?, ?>>) daoClass, new org.a.a.c.a_2(a, daoClass));
    }
}
