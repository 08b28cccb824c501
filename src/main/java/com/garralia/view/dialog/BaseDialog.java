/*
 * Base for full-screen dialog-style popups. The constructor sets size, keyboard resize and focus,
 * then calls the overridable inflateContentView. Each subclass override inflates its own layout,
 * ignores the 0 argument and calls setContentView itself. Because that call happens inside this
 * constructor, overrides run before the subclass's own field initializers and constructor body.
 * close dismisses first and then notifies the listener. showAt skips finishing Activities and logs
 * failures.
 */
package com.garralia.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

public abstract class BaseDialog extends PopupWindow implements View.OnClickListener{


    protected View contentView;
    protected LayoutInflater layoutInflater;
    protected DismissListener dismissListener;
    protected Context context;

    protected void inflateContentView(int layoutId){
        contentView=layoutInflater.inflate(layoutId,null);
    }

    public BaseDialog(Context context){
        super(context);

        this.context=context;


        layoutInflater=LayoutInflater.from(context);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setFocusable(true);

        // Runs the subclass override during construction, so the override must not depend on the
        // subclass's own fields, which still hold default values here.
        inflateContentView(0);


    }

    public static void closeDialog(BaseDialog dialog){
        if(dialog!=null){
            dialog.close();
        }
    }

    public BaseDialog setDismissListener(DismissListener listener){
        dismissListener=listener;
        // Returns this so the call can be chained right after construction.
        return this;
    }


    public void close(){
        try{
            // Unlike BasePopupWindow.close, the listener runs after dismiss, when the window is
            // already gone.
            dismiss();

            if(dismissListener !=null){
                dismissListener.onDismiss();
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    public void showAt(int gravity){
        if(context==null){
            return;
        }

        try {
            if (context instanceof Activity) {
                if (((Activity) context).isFinishing()) {
                    return;
                }
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }

        try {
            showAtLocation(contentView, gravity, 0, 0);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }


    public  interface DismissListener{
        public void onDismiss();
    }
}
