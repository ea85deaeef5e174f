/*
 * Prompts a logged-out user to log in: the close icon dismisses, the login button dismisses and
 * then calls the listener given to the constructor.
 */
package com.rallevel.cjsbk.dialogs;

import android.content.Context;
import android.view.View;

import com.rallevel.cjsbk.R;

import net.alrozo.welibrary.base.BaseDialog;

/**
 * Tells a logged-out user to log in; the login button closes it and calls isLogn().
 */
public class IsLoginDialog extends BaseDialog {

    private BtnIsLognListener listener;

    public IsLoginDialog(Context context, BtnIsLognListener listener) {
        super(context);
        // Assigned after super, yet the click handlers read the field only when tapped, so it is
        // set by then; a null listener makes the login button only close.
        this.listener = listener;
    }

    @Override
    protected int getDialoigLayout() {
        return R.layout.dialog_is_login;
    }

    @Override
    protected void initViews(View view) {
        findView(view, R.id.iv_islogn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findView(view, R.id.tv_log_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.isLogn();
                }
            }
        });
    }

    public interface BtnIsLognListener {
        void isLogn();
    }
}
