/*
 * Asks the server for the newest app version, then shows the update dialog or tells the user no
 * update is needed. checkVersion sends the request, and its onSuccess parses the JSON with Gson
 * into UpdateBean. It copies the UpdateData values into the instance fields and passes the result
 * to isNeedUpdate, which reads those fields to build the dialog. The tip "3002" silences both
 * "already the latest version" toasts, so a caller can check without bothering the user when
 * nothing is new. Server failures show the server's error description.
 */
package com.rallevel.cjsbk.managers;

import android.content.Context;

import com.google.gson.Gson;
import com.rallevel.cjsbk.R;
import com.rallevel.cjsbk.bean.UpdateBean;
import com.rallevel.cjsbk.bean.UpdateData;
import com.rallevel.cjsbk.dialogs.UpdateVersionDialog;
import com.rallevel.cjsbk.network.AppRequestFactory;

import net.alrozo.welibrary.net.ResponseHandler;
import net.alrozo.welibrary.utils.ToastUtil;

/**
 * <p> 版本升级管理类 </p>
 **/
public class UpdateVersionManager {


    private String dowmloadUrl;//升级文件的路径
    /**
     * Passed unchanged to UpdateVersionDialog, which decides how it is used.
     */
    private int isForce;// 是否强制更新
    private String versionDesc;//消息
    /**
     * False means a newer version exists and the dialog is shown.
     */
    private boolean isLatest;// 是否是最新版本
    private String version_name;//最新版本显示名称
    private Context mContext;
    /**
     * Null from the one-argument constructor; only the value "3002" changes behaviour, by
     * suppressing the up-to-date toasts.
     */
    private String mTip;
    /**
     * 默认调用
     * @param context
     */
    public UpdateVersionManager(Context context){
        // A null tip means every toast is shown.
        this(context, null);
    }

    /**
     * 带tip 调用
     * @param context
     * @param tip
     */
    public UpdateVersionManager(Context context, String tip) {
        this.mContext = context;
        this.mTip = tip;
    }

    /**
     * 更新版本号
     */
    public void checkVersion() {
        AppRequestFactory.getInstance().uopdateVersionReq(mContext, new ResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                UpdateBean mUpdateBean = new Gson().fromJson(response, UpdateBean.class);
                // "1" marks a successful reply; if parsing yields null, the user sees nothing at
                // all.
                if (mUpdateBean != null && "1".equals(mUpdateBean.getSuccessful())) {
                    UpdateData data = mUpdateBean.getData();
                    if (data != null) {
                        // The fields must be filled before isNeedUpdate runs, because it reads the
                        // dialog values from the instance rather than from parameters.
                        dowmloadUrl = data.getDownloadURL();
                        isForce = data.getIsForce();
                        versionDesc = data.getMessage();
                        isLatest = data.getLatest();
                        version_name = data.getLatestVersion();
                        isNeedUpdate(isLatest);
                    } else if ("3002".equals(mTip)){
                        /*什么都不做*/
                    } else {
                        ToastUtil.showToast(mContext, "当前已是最新版本");
                    }
                } else if (mUpdateBean != null) {
                    // A parsed reply whose success flag is not "1" shows the server's error
                    // description as a toast.
                    ToastUtil.showToast(mContext, String.valueOf(mUpdateBean.getErrorDescription()));
                }
            }
        });

    }

    /**
     * 判断是否需要更新
     *
     * @param isLatest
     */
    private void isNeedUpdate(boolean isLatest) {
        // For example, a reply with latest false, and any tip, opens the dialog with the version
        // name, message, download URL and force flag saved above.
        if (isLatest == false) {
            UpdateVersionDialog.showVersionUpdateDialog(mContext, version_name, versionDesc, dowmloadUrl, isForce);
        } else if ("3002".equals(mTip)){
            /*什么都不做*/
        } else {
            // This toast takes its text from a string resource, while the no-data branch above
            // uses a literal.
            ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.setting_update_new_tip));
        }
    }
}
