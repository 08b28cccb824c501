// Stand-in for the support library's activity base (shrunk name).
package android.support.v7.a;

import android.app.Activity;
import android.support.v4.b.p;

public class d extends Activity {

    /** The fragment manager of this activity. */
    public p e() {
        return new p(getFragmentManager());
    }
}
