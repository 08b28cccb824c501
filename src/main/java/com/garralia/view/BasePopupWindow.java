/*
 * Base for full-screen popups built from one layout resource. The constructor inflates the layout
 * before calling initView, so an override of initView can already use contentView. It then sets
 * resize-on-keyboard, focus, no outside touch and a bottom animation. Subclasses route clicks to
 * their own onClick through bindClick. showAt and close wrap the platform calls so that a
 * finishing Activity or a failed show does not crash.
 */
package com.garralia.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.anti.block.porn.safebrowser.R;

public abstract class BasePopupWindow extends PopupWindow implements View.OnClickListener{

    protected View contentView;
    protected LayoutInflater layoutInflater;
    protected DismissCallback dismissCallback;
    protected Context context;


    /**
     * Overridable: FirstGuideDialog replaces it to use a fixed height instead of MATCH_PARENT.
     */
    protected void initView(){
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(contentView);

    }

    public BasePopupWindow(Context context,int contentViewId){
        super(context);

        this.context=context;


        layoutInflater=LayoutInflater.from(context);
        // Inflated with no parent, so the root's own layout size attributes are not applied; the
        // window size comes from initView.
        contentView= layoutInflater.inflate(contentViewId,null);


        initView();

        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        this.setOutsideTouchable(false);//不能被外部所touch
        this.setFocusable(true);


        setAnimationStyle(R.style.pop_anim_bottom_style);
    }



    public interface DismissCallback{
        public void onDismiss();
    }


    public void showAt(int gravity){
        if(context==null||contentView==null){
            return;
        }


        try {
            // A finishing Activity cannot host a new window, so the popup is skipped rather than
            // shown.
            if (context instanceof Activity) {
                if (((Activity) context).isFinishing()) {
                    return;
                }
            }
        }
        catch (Exception ex){

        }

        try {
            this.showAtLocation(contentView, gravity, 0, 0);
        }
        catch (Exception e){

        }
    }


    public  void setDismissCallback(DismissCallback dismissCallback){
        this.dismissCallback=dismissCallback;
    }

    protected <T> T findViewById(int id){
        // Unchecked cast: a wrong target type fails with ClassCastException where the result is
        // assigned, not here.
        return (T)contentView.findViewById(id);
    }

    public void close(){
        try{
            if(dismissCallback !=null){
                // The callback runs before dismiss, so it sees the popup still showing.
                dismissCallback.onDismiss();
            }
            this.dismiss();
        }
        catch (Exception e){
            e.printStackTrace();
        }

    }

    protected void bindClick(int viewId){
        // Throws a NullPointerException if the layout has no view with this id.
        contentView.findViewById(viewId).setOnClickListener(this);
    }


}
