/*
 * Collects free text for feedback: submit closes the dialog and hands the field's current text to
 * the listener, cancel just closes. The listener is optional and read at tap time.
 */
package com.rallevel.cjsbk.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.rallevel.cjsbk.R;

import net.alrozo.welibrary.base.BaseDialog;

/**
 * A text field for feedback; submit closes it and passes the text to btnPositive.
 */
public class FeedbackDialog extends BaseDialog {

    // No initialiser: initViews assigns it from the BaseDialog constructor.
    private EditText etContent;
    private BtnPositiveListener listener;

    public FeedbackDialog(Context context) {
        super(context);
    }

    @Override
    protected int getDialoigLayout() {
        return R.layout.dialog_feedback;
    }

    @Override
    protected void initViews(View view) {
        etContent = findView(view, R.id.et_feedback_content);
        findView(view, R.id.btn_feedback_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findView(view, R.id.btn_feedback_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    // The text goes out as typed, with no trimming or empty check, so an empty
                    // submit reaches the listener as an empty string.
                    listener.btnPositive(etContent.getText().toString());
                }
            }
        });
    }

    /**
     * A later call replaces the earlier listener; null turns submit into a plain close.
     */
    public void setOnBtnListener(BtnPositiveListener listener) {
        this.listener = listener;
    }

    public interface BtnPositiveListener {
        void btnPositive(String content);
    }
}
