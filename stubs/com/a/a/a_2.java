// Stand-in for a crash reporting kit (shrunk name).
package com.a.a;

public class a_2 {
}
