/*
 * Shows a new-version offer through the static showVersionUpdateDialog, the only way in since the
 * constructor is private. It fills the title, wires update to queue a system download of the URL,
 * and when forced hides cancel and blocks dismissal.
 */
package com.rallevel.cjsbk.dialogs;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.rallevel.cjsbk.R;

import net.alrozo.welibrary.base.BaseDialog;

/**
 * Offers a new version. Update hands the download URL to the system DownloadManager. With
 * isForce 1 there is no cancel button, the dialog cannot be dismissed and stays after update.
 */
public class UpdateVersionDialog extends BaseDialog {

    // No initialisers: initViews assigns them from the BaseDialog constructor.
    private TextView tvTitle;
    private View btnPositive;
    private View btnNegative;

    private UpdateVersionDialog(Context context) {
        super(context);
    }

    @Override
    protected int getDialoigLayout() {
        return R.layout.dialog_update_version;
    }

    @Override
    protected void initViews(View view) {
        tvTitle = findView(view, R.id.tv_dialog_version_title);
        btnPositive = findView(view, R.id.tv_version_positive);
        btnNegative = findView(view, R.id.tv_version_negative);
    }

    public static void showVersionUpdateDialog(final Context context, String versionName, String versionDesc,
                                               final String downloadUrl, int isForce) {
        final UpdateVersionDialog dialog = new UpdateVersionDialog(context);
        // Only exactly 1 counts as forced; 0, 2 or any other value gives the optional flow with
        // cancel shown.
        final boolean force = isForce == 1;
        // String concatenation turns a null version name or description into the text "null".
        dialog.tvTitle.setText("发现新版本 " + versionName + "\n" + versionDesc);
        dialog.btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                // Each tap queues a new download; in forced mode the dialog stays open, so
                // repeated taps queue repeated downloads.
                downloadManager.enqueue(new DownloadManager.Request(Uri.parse(downloadUrl)));
                if (!force) {
                    dialog.dismiss();
                }
            }
        });
        dialog.btnNegative.setVisibility(force ? View.GONE : View.VISIBLE);
        dialog.btnNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Not cancelable means back and outside taps do nothing, so with force no key or tap wired
        // here closes it.
        dialog.setCancelable(!force);
        dialog.show();
    }
}
