/*
 * Static helpers that build and show dialogs. A single shared WeLoadingDialog is created on the
 * first show and then reused; if it is already showing, only its tip text changes.
 * dismissLoadingDialog hides it and drops the reference, so the next show builds a new one with
 * the caller's context. creatShareDialog inflates the share layout and attaches one
 * ShareOnClickListener to its background and its three share tiles. Each click runs the matching
 * ShareManager call and then closes the dialog through closeDialog. Other helpers create a
 * non-cancelable picture dialog and a one-button alert.
 */
package com.rallevel.cjsbk.managers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.rallevel.cjsbk.R;
import com.rallevel.cjsbk.dialogs.WeAlertDialog;
import com.rallevel.cjsbk.dialogs.WeLoadingDialog;
import com.rallevel.cjsbk.views.SquareLayout;
import com.umeng.socialize.UMShareListener;

public class DialogManager {

    /**
     * Shared by all callers and bound to the context passed to the first show after the last
     * successful dismiss.
     */
    private static WeLoadingDialog loadingDialog;

    public static void showLoadingDialog(String msg,Context context) {
        // Double-checked creation. While an instance exists, the context of later calls is
        // ignored.
        if (loadingDialog == null) {
            synchronized (DialogManager.class) {
                if (loadingDialog == null) {
                    loadingDialog = new WeLoadingDialog(context);
                }
            }
        }
        // If the dialog is already visible, only the text is replaced, so repeated calls never
        // stack loading dialogs.
        if (loadingDialog.isShowing() == false) {
            loadingDialog.setTipText(msg).show();
        } else {
            loadingDialog.setTipText(msg);
        }
    }

    public static void dismissLoadingDialog() {
      try {
          // The reference is cleared only when the dialog was showing. An instance that exists but
          // is hidden is kept for the next show.
          if (loadingDialog != null && loadingDialog.isShowing()) {
              loadingDialog.dismiss();
              loadingDialog = null;
          }
      }catch (Exception e){
          // When dismissal throws, the reference is still dropped, so the next show builds a fresh
          // dialog.
          e.printStackTrace();
          loadingDialog = null;
      }


    }

    /**
     * The caller must show the dialog. Back and outside touches cannot close it, so only code such
     * as closeDialog does.
     */
    public static Dialog creatOnPicDialog(Context context) {
        Dialog dialog = new Dialog(context, R.style.Dialog);
        dialog.setContentView(R.layout.dialog_one_pic);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public static Dialog creatShareDialog(Context context, UMShareListener umShareListener, String title,String content) {
        Dialog dialog = new Dialog(context, R.style.Dialog);
        View contentViewView = View.inflate(context, R.layout.dialog_share, null);
        // One listener serves all four views and tells them apart by view id in onClick.
        ShareOnClickListener shareOnClickListener = new ShareOnClickListener(context, dialog, umShareListener,title,content);

        View bg = contentViewView.findViewById(R.id.v_bg);
        SquareLayout sl_weixin = contentViewView.findViewById(R.id.sl_weixin);
        SquareLayout sl_weixin_pengyouquan = contentViewView.findViewById(R.id.sl_weixin_pengyouquan);
        SquareLayout sl_sina = contentViewView.findViewById(R.id.sl_sina);

        // The background id matches no case in the switch, so tapping it only closes the dialog.
        bg.setOnClickListener(shareOnClickListener);
        sl_weixin.setOnClickListener(shareOnClickListener);
        sl_weixin_pengyouquan.setOnClickListener(shareOnClickListener);
        sl_sina.setOnClickListener(shareOnClickListener);

        dialog.setContentView(contentViewView);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * The context must be an Activity, because every share branch casts it.
     */
    static class ShareOnClickListener implements View.OnClickListener {
        private Dialog dialog;

        private UMShareListener umShareListener;

        private String title;

        private String content;

        private Context context;

        public ShareOnClickListener(Context context, Dialog dialog, UMShareListener umShareListener,String title,String content) {
            this.dialog = dialog;
            this.umShareListener = umShareListener;
            this.title = title;
            this.content = content;
            this.context = context;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.sl_weixin:
                    // content is passed as both the first and the third argument. The Sina branch
                    // instead passes content with a fixed suffix appended and puts title last.
                    ShareManager.shareWeixin((Activity)context, content, title, content,umShareListener);
                    break;
                case R.id.sl_weixin_pengyouquan:
                    ShareManager.shareWeixinPYQ((Activity)context, content, title, content,umShareListener);
                    break;
                case R.id.sl_sina:
                    ShareManager.shareSina((Activity)context, content, content+" "+"【分享自@示例应用-示例公司】", title ,umShareListener);
                    break;
            }
            // Runs after every click, including background taps and ids that share nothing.
            closeDialog(dialog);
        }
    }
    public static void showOneBtnDialg(Context context, String oneBtnText, String showMsg) {
        WeAlertDialog alertDialog = new WeAlertDialog(context);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setCancelable(true);
        // The cancel button is hidden and the confirm button gets a null listener, so confirming
        // only closes the alert.
        alertDialog.setButnCancelVisible(View.GONE)
                .setConfirmBtnText(oneBtnText)
                .setConfirmListener(null)
                .setTipText(showMsg).show();
    }


    /**
     * Null or hidden dialogs are ignored, so this can be called at any time.
     */
    public static void closeDialog(Dialog l) {
        if (l != null && l.isShowing()) {
            l.dismiss();
        }
    }

}
