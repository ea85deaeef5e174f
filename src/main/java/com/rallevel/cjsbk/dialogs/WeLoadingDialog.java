package com.rallevel.cjsbk.dialogs;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.rallevel.cjsbk.R;

import net.alrozo.welibrary.base.BaseDialog;

/**
 * Progress indicator with a short text, shown by DialogManager while a request runs.
 */
public class WeLoadingDialog extends BaseDialog {

    // No initialiser: initViews assigns it from the BaseDialog constructor.
    private TextView tvTip;

    public WeLoadingDialog(Context context) {
        super(context);
    }

    @Override
    protected int getDialoigLayout() {
        return R.layout.dialog_we_loading;
    }

    @Override
    protected void initViews(View view) {
        tvTip = findView(view, R.id.tv_loading_tip);
    }

    /**
     * An empty text hides the text line and leaves only the indicator.
     */
    public WeLoadingDialog setTipText(String msg) {
        tvTip.setText(msg);
        tvTip.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
        return this;
    }
}
