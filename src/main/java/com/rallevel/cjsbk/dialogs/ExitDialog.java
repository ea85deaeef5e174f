/*
 * Builds a yes/no confirmation from three caller texts; sure first closes the dialog and then
 * calls the registered listener, cancel only closes. The listener is set after construction and
 * read at tap time, so it can be set or replaced any time before the tap.
 */
package com.rallevel.cjsbk.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rallevel.cjsbk.R;

import net.alrozo.welibrary.base.BaseDialog;

/**
 * A confirmation: sure closes it and runs btnSure(), cancel only closes it.
 */
public class ExitDialog extends BaseDialog {

    // No initialisers: initViews assigns them from the BaseDialog constructor.
    private TextView tvMessage;
    private Button btnSure;
    private Button btnCancel;
    private SureListener sureListener;

    public ExitDialog(Context context, String message, String sureText, String cancelText) {
        // The three views are assigned inside the super constructor, so these setText calls must
        // stay after super(context).
        super(context);
        tvMessage.setText(message);
        btnSure.setText(sureText);
        btnCancel.setText(cancelText);
    }

    @Override
    protected int getDialoigLayout() {
        return R.layout.dialog_exit;
    }

    @Override
    protected void initViews(View view) {
        tvMessage = findView(view, R.id.tv_exit_message);
        btnSure = findView(view, R.id.btn_exit_sure);
        btnCancel = findView(view, R.id.btn_exit_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing first means the listener runs after dismissal and may open another
                // dialog; with no listener set the tap only closes.
                dismiss();
                if (sureListener != null) {
                    sureListener.btnSure();
                }
            }
        });
    }

    public void setOnSureListener(SureListener listener) {
        this.sureListener = listener;
    }

    public interface SureListener {
        void btnSure();
    }
}
