/*
 * Builds the "mine" tab: rows that open web pages, the about page, a chat-app launch or a phone
 * call, plus a logout button. On view setup it shows the installed version name and asks the
 * server whether that version is the latest, showing the new-version marker only when the reply
 * says it is not. Logout goes through a confirmation dialog. Its confirm handler clears the stored
 * login state, resets the host MainActivity to its first page and posts an exit event on the
 * default EventBus for other subscribers.
 */
package com.rallevel.cjsbk.moduls.mine;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.rallevel.cjsbk.R;
import com.rallevel.cjsbk.base.WeApplication;
import com.rallevel.cjsbk.base.WeBaseFragment;
import com.rallevel.cjsbk.bean.EBExitBean;
import com.rallevel.cjsbk.bean.UpdateBean;
import com.rallevel.cjsbk.bean.UpdateData;
import com.rallevel.cjsbk.dialogs.ExitDialog;
import com.rallevel.cjsbk.managers.IntentManager;
import com.rallevel.cjsbk.managers.LSmanager;
import com.rallevel.cjsbk.managers.ShareManager;
import com.rallevel.cjsbk.managers.UserManager;
import com.rallevel.cjsbk.moduls.main.MainActivity;
import com.rallevel.cjsbk.network.AppRequestFactory;
import com.rallevel.cjsbk.utils.DialogUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import net.alrozo.welibrary.net.ResponseHandler;
import net.alrozo.welibrary.utils.AppInfoUtil;

import org.greenrobot.eventbus.EventBus;

public class MineFragment extends WeBaseFragment implements View.OnClickListener {

    private LinearLayout ll_keep;
    private LinearLayout ll_iddemnify;
    private LinearLayout ll_prob;
    private LinearLayout ll_about;
    private Button exit_log;
    private LinearLayout ll_chat;
    private LinearLayout ll_call;
    private TextView tv_isNew_version;
    /**
     * Holds the latest flag from the last successful version reply, copied in before the marker's
     * visibility is chosen.
     */
    private boolean isLatest;

    /**
     * Registers this fragment as click listener on every row. A row handled in onClick but not
     * registered here would never reach its case. Ends by firing the version request, so the
     * marker's visibility is settled asynchronously after the views exist.
     */
    @Override
    protected void initViews() {
        ll_keep = (LinearLayout) findViewById(R.id.ll_keep);
        ll_iddemnify = (LinearLayout) findViewById(R.id.ll_iddemnify);
        ll_prob = (LinearLayout) findViewById(R.id.ll_prob);
        ll_about = (LinearLayout) findViewById(R.id.ll_about);
        exit_log = (Button) findViewById(R.id.exit_log);
        ll_chat = (LinearLayout) findViewById(R.id.ll_chat);
        ll_call = (LinearLayout) findViewById(R.id.ll_call);
        tv_isNew_version = (TextView) findViewById(R.id.tv_isNew_version);
        ll_keep.setOnClickListener(this);
        ll_iddemnify.setOnClickListener(this);
        ll_about.setOnClickListener(this);
        ll_prob.setOnClickListener(this);
        exit_log.setOnClickListener(this);
        ll_chat.setOnClickListener(this);
        ll_call.setOnClickListener(this);

        TextView tv_version = (TextView) findViewById(R.id.tv_version);
        tv_version.setText("当前版本：" + AppInfoUtil.getVersionName(getActivity()));

        versionDesc();
    }


    /**
     * 版本更新信息描述
     */
    private void versionDesc() {
        // Shows a progress dialog when the request starts, then parses the JSON reply with Gson in
        // onSuccess.
        AppRequestFactory.getInstance().uopdateVersionReq( getActivity(), new ResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                MineFragment.this.showProgressDialog("");
            }
            @Override
            public void onSuccess(String responseString){
                super.onSuccess(responseString);
                UpdateBean updateBean = new Gson().fromJson(responseString, UpdateBean.class);
                // Only a reply whose successful field equals "1" and that carries non-null data
                // changes the marker. Any other reply leaves the marker as the layout set it.
                if (updateBean != null && "1".equals(updateBean.getSuccessful())) {
                    UpdateData bean = updateBean.getData();
                    if (bean != null) {
                        isLatest = bean.getLatest();
                        // Example: latest=false makes the marker VISIBLE, and latest=true makes it
                        // GONE.
                        if (!isLatest) {
                            tv_isNew_version.setVisibility(View.VISIBLE);
                        } else {
                            tv_isNew_version.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }


    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. An id with no case is ignored.
        switch (v.getId()) {
            case R.id.ll_keep:
                IntentManager.toShowWebViewActivity(getActivity(),
                        "https://app.example/#!/personal/per_collection");
                break;
            case R.id.ll_iddemnify:

                IntentManager.toShowWebViewActivity(getActivity(),
                                "https://app.example/#!/personal/per_guarantee");
                break;
            case R.id.ll_prob:
                IntentManager.toShowWebViewActivity(getActivity(), "https://app.example/#!/personal/per_faq");
                break;
            case R.id.ll_about:
                IntentManager.showAboutPage(getActivity());
                // Opening the about page hides the new-version marker. Only another version reply,
                // sent from initViews, can show it again.
                tv_isNew_version.setVisibility(View.GONE);
                break;
            case R.id.exit_log://退出登录
              exit();
                break;
            case R.id.ll_chat:
                // The same dialog helper serves both the chat and call rows with different
                // layouts. goChat is the dialog's action callback.
                DialogUtils.showChatDialog(getActivity(), R.layout.fagment_share_dialog, new DialogUtils.BtnChatListener() {
                    @Override
                    public void goChat() {
                        // When the chat app is not installed, nothing happens and the user gets no
                        // feedback.
                        if (ShareManager.isWXAppInstall(getActivity())) {
                            IWXAPI msgApi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WX_APP_ID", false);
                            msgApi.openWXApp();
                        }
                    }
                });
                break;

            case R.id.ll_call:
                DialogUtils.showChatDialog(getActivity(), R.layout.dialog_call, new DialogUtils.BtnChatListener() {
                    @Override
                    public void goChat() {
                        // Builds a call intent for the service number read from string resources.
                        startActivity(IntentManager.getCallItent(getString(R.string.service_tel_num)));
                    }
                });
                break;
        }
    }

    /**
     * All logout work happens in btnSure, so dismissing the dialog any other way leaves the
     * session intact.
     */
    private void exit() {
        final ExitDialog dialog = new ExitDialog(getActivity(), "您确定退出账号吗？", "确定", "取消");

        dialog.setOnSureListener(new ExitDialog.SureListener() {
            @Override
            public void btnSure() {


                // Clears identity both in memory (WeApplication) and in persisted storage
                // (UserManager), so a restart does not restore the session.
                WeApplication.getInstance().setCustomerId("");
                WeApplication.getInstance().setToken("");
                UserManager.saveCustomerId("");
                UserManager.saveToken("");
                WeApplication.getInstance().setIsSetLS(false);
                // Resets the LS flag and detaches its listener, so no LS callback reaches the
                // logged-out state.
                LSmanager.setLsHandleListener(null);

                // Wipes the saved address search history that ChangeAddressActivity reads and
                // writes, and clears the in-memory city code.
                UserManager.saveAddressSearchRecode("");
                WeApplication.getInstance().setCityCode("");
                // The cast assumes this fragment is hosted by MainActivity. Any other host throws
                // ClassCastException here.
                MainActivity mainActivity=(MainActivity) getActivity();
                mainActivity.flushLS();
                mainActivity.initSwitchView();
                // After refreshing LS and rebuilding the switch views, the host returns to page
                // index 0.
                mainActivity.switchPageViewAtIndex(0);

                // Posted last, after all local state is cleared, so subscribers react to an
                // already logged-out app.
                EventBus.getDefault().post(new EBExitBean());
            }
        });
        dialog.show();
    }

}
