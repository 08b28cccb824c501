// Stand-in for greenDAO's identity scope type (shrunk name).
package org.a.a.b;

public enum d {
    Session
}
