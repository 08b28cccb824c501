// Stand-in for greenDAO's database statement (shrunk name).
package org.a.a.a;

public interface c {

    /** Clears the bindings. */
    void b();

    void a(int index, long value);

    void a(int index, String value);
}
