package com.rallevel.cjsbk.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rallevel.cjsbk.R;

import net.alrozo.welibrary.base.BaseDialog;

/**
 * The map's question with a title, a message, a cancel button that closes it and an ok button
 * that runs the given listener.
 */
public class MapTwoButtonDialog extends BaseDialog {

    // No initialisers: initViews assigns them from the BaseDialog constructor.
    private TextView tvTitle;
    private TextView tvMessage;
    private Button btnCancel;
    private Button btnOk;

    public MapTwoButtonDialog(Context context) {
        super(context);
    }

    @Override
    protected int getDialoigLayout() {
        return R.layout.dialog_map_two_button;
    }

    @Override
    protected void initViews(View view) {
        tvTitle = findView(view, R.id.tv_map_two_title);
        tvMessage = findView(view, R.id.tv_map_two_message);
        btnCancel = findView(view, R.id.btn_map_two_cancel);
        btnOk = findView(view, R.id.btn_map_two_ok);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Fills the dialog and shows it; the ok listener decides whether ok closes it.
     */
    public void initDialog(String title, String message, String cancelText, String okText,
                           View.OnClickListener okListener) {
        tvTitle.setText(title);
        tvMessage.setText(message);
        btnCancel.setText(cancelText);
        btnOk.setText(okText);
        btnOk.setOnClickListener(okListener);
        show();
    }

    public void onDismissDialog() {
        dismiss();
    }
}
