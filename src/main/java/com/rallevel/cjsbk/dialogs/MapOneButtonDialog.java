package com.rallevel.cjsbk.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rallevel.cjsbk.R;

import net.alrozo.welibrary.base.BaseDialog;

/**
 * The map's notice with a title, a message and one button that runs the given listener.
 */
public class MapOneButtonDialog extends BaseDialog {

    // No initialisers: initViews assigns them from the BaseDialog constructor.
    private TextView tvTitle;
    private TextView tvMessage;
    private Button btnOk;

    public MapOneButtonDialog(Context context) {
        super(context);
    }

    @Override
    protected int getDialoigLayout() {
        return R.layout.dialog_map_one_button;
    }

    @Override
    protected void initViews(View view) {
        tvTitle = findView(view, R.id.tv_map_one_title);
        tvMessage = findView(view, R.id.tv_map_one_message);
        btnOk = findView(view, R.id.btn_map_one_ok);
    }

    /**
     * Fills the dialog and shows it; the listener decides whether the button closes it.
     */
    public void initDialog(String title, String message, String buttonText, View.OnClickListener listener) {
        tvTitle.setText(title);
        tvMessage.setText(message);
        btnOk.setText(buttonText);
        btnOk.setOnClickListener(listener);
        show();
    }

    public void onDismissDialog() {
        dismiss();
    }
}
