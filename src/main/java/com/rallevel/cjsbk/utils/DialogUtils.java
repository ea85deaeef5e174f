/*
 * Builds three custom dialogs from a layout resource supplied by the caller: a version notice, a
 * login prompt and a customer-chat prompt. Each one inflates the layout, makes the window
 * transparent and title-less, wires its buttons and shows itself. The layout must contain the view
 * IDs each method looks up, or setting a click listener on the missing view throws. Confirm
 * actions reach callers through the two nested listener interfaces.
 */
package com.rallevel.cjsbk.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallevel.cjsbk.R;

/**
 * 功能：自定义dialog
 */
public class DialogUtils {

    /**
     * One static field is shared by all three dialogs and holds the most recently created one. Each
     * show call's click handlers dismiss their own dialog, kept in a local of the same name.
     */
    private static Dialog dialog;
    public BtnChatListener mBtnChatListener;
    public BtnIsLognListener mBtnIsLognListener;

    public static void showVersionCheck(Context mContext, int resourceId, String versionSay) {
        // The chained assignment records the dialog in the shared static field and also keeps it
        // in a final local for the click handler.
        final Dialog dialog = DialogUtils.dialog = new Dialog(mContext);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Android requires window features to be requested before setContentView, so this call
        // must stay above it.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View customizeDialogView = LayoutInflater.from(mContext).inflate(resourceId, null);
        dialog.setContentView(customizeDialogView);
        TextView tv_dialog_version_title = customizeDialogView.findViewById(R.id.tv_dialog_version_title);
        // A null or empty versionSay keeps the title text from the layout.
        if(!TextUtils.isEmpty(versionSay)) tv_dialog_version_title.setText(versionSay);
        View tv_version_positive = customizeDialogView.findViewById(R.id.tv_version_positive);
        tv_version_positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(dialog != null) dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     *判断是否登录是否逝去
     */
    public static void isLoginDialog(Context mContext, int resourceId, String versionSay, final
    BtnIsLognListener mBtnIsLognListener){
        final Dialog dialog = DialogUtils.dialog = new Dialog(mContext);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View customizeDialogView = LayoutInflater.from(mContext).inflate(resourceId, null);
        dialog.setContentView(customizeDialogView);
        ImageView iv_islogn_close = customizeDialogView.findViewById(R.id.iv_islogn_close);
        View tv_log_btn = customizeDialogView.findViewById(R.id.tv_log_btn);
        tv_log_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a null listener, the login button does nothing and the dialog stays open.
                // The close icon dismisses it in every case.
                if(mBtnIsLognListener!=null){
                    dialog.dismiss();
                    // The dialog is dismissed before the callback runs, so the callback can open
                    // another screen or dialog.
                    mBtnIsLognListener.isLogn();
                }
            }
        });
        iv_islogn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 功能：弹出是否联系客服
     * @param mBtnChatListener 是否打开 在线的回调
     */

    public static void showChatDialog(Context mContext, int resourceId, final
    BtnChatListener mBtnChatListener) {
        final Dialog dialog = DialogUtils.dialog = new Dialog(mContext);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View customizeDialogView = LayoutInflater.from(mContext).inflate(resourceId, null);
        dialog.setContentView(customizeDialogView);
        View tv_go_chat = customizeDialogView.findViewById(R.id.tv_go_chat);
        View tv_stop_chat = customizeDialogView.findViewById(R.id.tv_stop_chat);
        tv_go_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // As in isLoginDialog, a null listener leaves this button inactive, while the stop
                // button always dismisses.
                if(mBtnChatListener!=null){
                    dialog.dismiss();
                    mBtnChatListener.goChat();
                }
            }
        });
        tv_stop_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Called after the chat dialog is dismissed, when the user confirms going to chat.
     */
    public interface BtnChatListener{
        public void goChat();
    }

    /**
     * Called after the login dialog is dismissed, when the user presses the login button.
     */
    public interface BtnIsLognListener{
        public void isLogn();
    }

}
