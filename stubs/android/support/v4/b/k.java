// Stand-in for the support library's fragment base (shrunk name), over android.app.Fragment.
package android.support.v4.b;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class k extends Fragment {

    /** Creates the fragment's view. */
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = a(inflater, container, savedInstanceState);
        // A kept view may still sit in the container of an earlier activity.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    public Activity c() {
        return getActivity();
    }

    public void c(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    public boolean i() {
        return getUserVisibleHint();
    }

    public boolean f() {
        return isAdded();
    }

    public boolean g() {
        return isResumed();
    }

    public String a(int resId) {
        return getString(resId);
    }

    public void f(Bundle savedInstanceState) {
    }

    public void g(Bundle savedInstanceState) {
    }

    public void l() {
    }

    public void m() {
    }

    public void p() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        f(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        g(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        l();
    }

    @Override
    public void onPause() {
        super.onPause();
        m();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        p();
    }
}
