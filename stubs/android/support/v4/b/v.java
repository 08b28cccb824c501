// Stand-in for the support library's fragment transaction (shrunk name), over android.app.FragmentTransaction.
package android.support.v4.b;

import android.app.FragmentManager;
import android.app.FragmentTransaction;

public class v {
    private final FragmentManager manager;
    private final FragmentTransaction transaction;

    v(FragmentManager manager) {
        this.manager = manager;
        this.transaction = manager.beginTransaction();
    }

    /** Puts the fragment in the container in place of what it shows. */
    public v a(int containerId, k fragment) {
        FragmentManager previous = fragment.getFragmentManager();
        if (previous != null && previous != manager) {
            // A kept fragment (a browser tab) may still be in an earlier activity.
            previous.beginTransaction().remove(fragment).commitNowAllowingStateLoss();
        }
        transaction.replace(containerId, fragment);
        return this;
    }

    /** Commits, also while the activity is stopped. */
    public int c() {
        return transaction.commitAllowingStateLoss();
    }
}
