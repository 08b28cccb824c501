// Stand-in for greenDAO's DAO session (shrunk name): the DAO of each entity class.
package org.a.a;

import java.util.HashMap;
import java.util.Map;

public class c_2 {
    private final Map<Class<?>, a_2<?, ?>> daos = new HashMap<>();

    public c_2(org.a.a.a.a_2 db) {
    }

    /** Registers the DAO of an entity class. */
    protected <T> void a(Class<T> entityClass, a_2<T, ?> dao) {
        daos.put(entityClass, dao);
    }
}
