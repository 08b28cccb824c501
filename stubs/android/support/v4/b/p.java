// Stand-in for the support library's fragment manager (shrunk name), over android.app.FragmentManager.
package android.support.v4.b;

import android.app.FragmentManager;

public class p {
    final FragmentManager manager;

    public p(FragmentManager manager) {
        this.manager = manager;
    }

    /** Begins a transaction. */
    public v a() {
        return new v(manager);
    }
}
