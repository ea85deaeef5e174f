/*
 * Abstract dialog base that builds its content in every constructor. It inflates the subclass
 * layout, hands the root view to initViews, sets it as content, blocks both cancel by outside
 * touch and cancel by back press, and clears the window background. Because this runs inside the
 * superclass constructor, subclass fields are not yet initialised when getDialoigLayout and
 * initViews are called.
 */
package net.alrozo.welibrary.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

public abstract class BaseDialog extends Dialog {

    protected Context context;

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        initDialogView(context);
    }

    protected BaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initDialogView(context);
    }

    public BaseDialog(Context context){
        super(context);
        initDialogView(context);
    }

    private void initDialogView(Context context) {
        this.context = context;
        // Must come before setContentView four lines below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(getDialoigLayout(), null);
        initViews(view);
        setContentView(view);
        // False disables both outside-touch cancel and back-key cancel.
        setTouchCancel(false);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    protected abstract void initViews(View view);

    private Dialog setTouchCancel(boolean isCanceled) {
        setCanceledOnTouchOutside(isCanceled);
        setCancelable(isCanceled);
        return this;
    }

    protected < T extends View> T findView(View view,int id){
        return view.findViewById(id);
    }

    protected abstract int getDialoigLayout();
}
