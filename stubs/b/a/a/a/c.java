// Stand-in for a crash reporting library's setup (shrunk name); does nothing.
package b.a.a.a;

import android.content.Context;

public class c {

    public static void a(Context context, com.a.a.a_2... kits) {
    }
}
