/*
 * Base fragment whose view is built once. onCreateView calls initView(null, 0), and later calls
 * return the cached rootView. Subclasses override initView to pass a real page name and layout and
 * to bind views through findView and findClickView, which search rootView. Page tracking runs
 * through trackVisibility, which onResume and onPause call only while the user-visible hint is
 * set, and setUserVisibleHint calls only while resumed. Pager swipes and lifecycle changes
 * therefore both start and end tracking, without double counting.
 */
package com.garralia.anti.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobstat.StatService;
import com.c.b.b_2;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    protected int layoutRes;
    protected View rootView;
    protected LayoutInflater inflater;
    protected BaseActivity activity;
    protected String pageName = null;
    protected boolean viewCreated = false;
    protected boolean visible = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Later calls skip inflation, so views the subclass bound the first time stay valid.
        if (rootView != null) {
            return rootView;
        }

        this.inflater = inflater;
        // Throws ClassCastException if the host activity is not a BaseActivity.
        activity = (BaseActivity)getActivity();
        initView(null, 0);
        viewCreated = true;
        return rootView;
    }

    protected void initView(String page, int layoutId) {
        this.pageName = page;
        layoutRes = layoutId;
        // Inflating with a null parent means layout_* attributes on the XML root are not applied.
        rootView = inflater.inflate(layoutRes, null);
    }

    protected <T> T findView(int id) {
        return (T)rootView.findViewById(id);
    }

    protected <T> T findClickView(int id) {
        View v;
        v = rootView.findViewById(id);
        v.setOnClickListener(this);
        return (T)v;
    }


    public void onClick(View v) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // While not resumed, onResume reports visibility instead.
        if (isResumed())
            trackVisibility(isVisibleToUser);
    }

    public String getStringIfAdded(int id) {
        // Returns an empty string when detached, since getString needs an attached context.
        return isAdded() ? getString(id) : "";
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Exceptions from the superclass create, such as restoring state, are swallowed.
        try {
            super.onCreate(savedInstanceState);
        }
        catch (Exception ex) {
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        try {
            super.onActivityCreated(savedInstanceState);
            // At this point isResumed() is false, so only the hint is set; onResume then starts
            // tracking.
            setUserVisibleHint(true);
        }
        catch (Exception ex) {
        }
    }

    protected void trackVisibility(boolean b) {
        // Records the last reported state, whether or not the page is named.
        visible = b;
        if (b) {
            if (pageName != null) {
                b_2.a(pageName);
                b_2.b(activity);
                StatService.onPageStart(activity, pageName);
            }
        }
        else {
            if (pageName != null) {
                b_2.b(pageName);
                b_2.a(activity);
                StatService.onPageEnd(activity, pageName);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint())
            trackVisibility(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint())
            trackVisibility(false);
    }


}
