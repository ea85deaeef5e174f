/*
 * A two-button alert set up by chained setters, each returning this; confirm closes the dialog and
 * then forwards the tap to the optional listener, cancel only closes. None of the setters shows
 * it, so the caller calls show() after configuring.
 */
package com.rallevel.cjsbk.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rallevel.cjsbk.R;

import net.alrozo.welibrary.base.BaseDialog;

/**
 * A message with a confirm button and a cancel button; both close the dialog.
 */
public class WeAlertDialog extends BaseDialog {

    // No initialisers: initViews assigns them from the BaseDialog constructor.
    private TextView tvTip;
    private Button btnCancel;
    private Button btnConfirm;
    private View.OnClickListener confirmListener;

    public WeAlertDialog(Context context) {
        super(context);
    }

    @Override
    protected int getDialoigLayout() {
        return R.layout.dialog_we_alert;
    }

    @Override
    protected void initViews(View view) {
        tvTip = findView(view, R.id.tv_alert_tip);
        btnCancel = findView(view, R.id.btn_alert_cancel);
        btnConfirm = findView(view, R.id.btn_alert_confirm);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (confirmListener != null) {
                    // The listener receives the confirm button itself as its view argument.
                    confirmListener.onClick(v);
                }
            }
        });
    }

    /**
     * Takes a View visibility constant; View.GONE leaves a single confirm button.
     */
    public WeAlertDialog setButnCancelVisible(int visibility) {
        btnCancel.setVisibility(visibility);
        return this;
    }

    public WeAlertDialog setConfirmBtnText(String text) {
        btnConfirm.setText(text);
        return this;
    }

    /**
     * Runs after the dialog closes; null leaves the confirm button only closing it.
     */
    public WeAlertDialog setConfirmListener(View.OnClickListener listener) {
        confirmListener = listener;
        return this;
    }

    /**
     * The views exist once the constructor returns, so any setter can be called right after new
     * WeAlertDialog(context).
     */
    public WeAlertDialog setTipText(String text) {
        tvTip.setText(text);
        return this;
    }
}
