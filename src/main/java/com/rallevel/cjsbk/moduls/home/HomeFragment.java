/*
 * Shows the home screen in one of two panels: a logged-out panel, or a logged-in scroll view with
 * a score, its status and a beat ratio. When a customer id is stored, initViews fetches the
 * customer status. On a login-success status it then requests the score, but first waits for an
 * LSmanager flush started through MainActivity.flushLS when WeApplication reports isSetLS false,
 * with a 10 s fallback. A successful score response, or a score bean posted on the EventBus, fills
 * the views and reveals the logged-in panel. The fetched status bean and status string stay in
 * fields that onClick reads to route the one-key button, and an exit event clears them.
 */
package com.rallevel.cjsbk.moduls.home;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.rallevel.cjsbk.R;
import com.rallevel.cjsbk.base.WeApplication;
import com.rallevel.cjsbk.base.WeBaseFragment;
import com.rallevel.cjsbk.bean.EBExitBean;
import com.rallevel.cjsbk.bean.EBHomeFlushBean;
import com.rallevel.cjsbk.bean.UserStatebean;
import com.rallevel.cjsbk.bean.ValidatedInsuranceOptimizeBean;
import com.rallevel.cjsbk.managers.DialogManager;
import com.rallevel.cjsbk.managers.IntentManager;
import com.rallevel.cjsbk.managers.LSmanager;
import com.rallevel.cjsbk.managers.UserManager;
import com.rallevel.cjsbk.moduls.main.MainActivity;
import com.rallevel.cjsbk.network.AppRequestFactory;
import com.rallevel.cjsbk.utils.GsonUtil;

import net.alrozo.welibrary.net.ResponseHandler;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;


public class HomeFragment extends WeBaseFragment implements View.OnClickListener {
    private RelativeLayout rl_no_login;
    private RelativeLayout rl_see_now;
    private RelativeLayout rl_item_1;
    private RelativeLayout rl_item_2;
    private RelativeLayout rl_item_3;
    private ScrollView sv_login;
    private Button btn_one_key_update;
    private TextView tv_score;
    private TextView tv_state;
    private TextView tv_desc;
    /**
     * Last status response; null until getUserStates succeeds and again after an exit event, which
     * makes the one-key button refetch instead of routing.
     */
    private UserStatebean userStatebean;
    /**
     * Status string from that response; only LOGIN_SUCESS and LOGIN_HAVE_DATA count as logged in
     * with data, both here and in onClick.
     */
    private String state;
    /** Runs the 10 s fallback of handleNoFinish; its pending callback is removed in onDestroy. */
    private Handler handler = new Handler();

    @Override
    protected void initViews() {
        // Registered before any request starts so flush, score and exit events posted later reach
        // this fragment; onDestroy unregisters.
        registerEventBus();
        rl_no_login = findView(R.id.rl_no_login);
        rl_see_now = findView(R.id.rl_see_now);
        rl_item_1 = findView(R.id.rl_item_1);
        rl_item_2 = findView(R.id.rl_item_2);
        rl_item_3 = findView(R.id.rl_item_3);
        sv_login = findView(R.id.sv_login);
        btn_one_key_update = findView(R.id.btn_one_key_update);
        tv_score = findView(R.id.tv_score);
        tv_state = findView(R.id.tv_state);
        tv_desc = findView(R.id.tv_desc);

        rl_see_now.setOnClickListener(this);
        rl_item_1.setOnClickListener(this);
        rl_item_2.setOnClickListener(this);
        rl_item_3.setOnClickListener(this);
        btn_one_key_update.setOnClickListener(this);

        //初始化首页登陆状态;
        boolean isLogein = isLogin();
        // isLogin also copies the stored customer id and token into WeApplication, and the 10 s
        // fallback later checks that customer id.
        if (isLogein) {
            getUserStates();
        }

        // Starts on the logged-out panel even when logged in; only setDate switches to the
        // logged-in panel, once a score arrives.
        showUI(false);
    }

    private void testShare() {
    }

    //1-2.获取用户状态
    private void getUserStates() {
        // On code 0 it stores the status and city code. With a login-success status it requests
        // the score directly when isSetLS is true, otherwise after the LSmanager flush calls
        // handle. Other statuses only start a flush when isSetLS is false, and its listener just
        // closes the dialog. A nonzero code shows the server message; any exception, including a
        // host activity that is not MainActivity, is printed and dropped.
        AppRequestFactory.getInstance().createGetCustomerStatus(currentActivity, new ResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog("");
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                dismissProgressDialog();
                try {
                    userStatebean = GsonUtil.fromJson(content, UserStatebean.class);
                    int code = userStatebean.getCode();
                    String msg = userStatebean.getMsg();
                    if (code == 0) {
                        state = userStatebean.getData().getStatus();//状态
                        WeApplication.getInstance().setCityCode(userStatebean.getData().getCityCode());//城市
                        if (("LOGIN_SUCESS").equals(state) || ("LOGIN_HAVE_DATA").equals(state)) {//登陆成功、有数据，获取分数
                            if (WeApplication.getInstance().isSetLS()) {//有缓存直接访问
                                dismissProgressDialog();
                                getValidatedInsuranceOptimize();//请求分数
                            } else {
                                // The listener is set before flushLS so the start and handle
                                // callbacks of that flush reach it; start shows the dialog and
                                // arms the fallback in mode 1.
                                LSmanager.setLsHandleListener(new LSmanager.LsHandleListener() {
                                    @Override
                                    public void handle() {
                                        dismissProgressDialog();
                                        getValidatedInsuranceOptimize();//请求分数
                                    }

                                    @Override
                                    public void start() {
                                        showProgressDialog("");
                                        handleNoFinish(1);
                                    }
                                });
                                ((MainActivity) getActivity()).flushLS();
                            }
                        } else {
                            //无零售缓存时刷新零售数据，若超时，取消progress
                            if (!WeApplication.getInstance().isSetLS()) {
                                LSmanager.setLsHandleListener(new LSmanager.LsHandleListener() {
                                    @Override
                                    public void handle() {
                                        dismissProgressDialog();
                                    }

                                    @Override
                                    public void start() {
                                        showProgressDialog("");
                                        // Mode 0: if the flush has not finished after 10 s, the
                                        // fallback only closes the dialog.
                                        handleNoFinish(0);
                                    }
                                });
                                ((MainActivity) getActivity()).flushLS();
                            }
                        }
                    } else {
                        showToast(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The int argument, not the status field, picks the action. After 10000 ms, if isSetLS is
     * still false and a customer id is set, mode 1 clears the LSmanager listener and requests the
     * score anyway, while any other mode closes the progress dialog. If the flush set isSetLS in
     * time, the fallback does nothing.
     */
    private void handleNoFinish(final int state) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!WeApplication.getInstance().isSetLS() && (!TextUtils.isEmpty(WeApplication.getInstance().getCustomerId()))) {
                    if (state == 1) {
                        LSmanager.setLsHandleListener(null);
                        getValidatedInsuranceOptimize();//请求分数
                    } else {
                        dismissProgressDialog();
                    }

                }
            }
        }, 10000);
    }

    //1-3.风控相关分数优化
    private void getValidatedInsuranceOptimize() {
        // The dialog is closed before parsing; on code 0 setDate renders the score, otherwise the
        // server message is shown. Parse or render exceptions are printed and dropped, which
        // leaves the logged-out panel visible.
        AppRequestFactory.getInstance().createGetCustomerPtimize(currentActivity, new ResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog("");
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                dismissProgressDialog();
                try {
                    ValidatedInsuranceOptimizeBean bean = GsonUtil.fromJson(content, ValidatedInsuranceOptimizeBean.class);
                    int code = bean.getCode();
                    String msg = bean.getMsg();
                    if (code == 0) {
                        setDate(bean);//成功后渲染数据
                    } else {
                        showToast(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_one_key_update://一键提升

                if (!isLogin()) {//未登录，跳智能提额页面
                    IntentManager.toShowIntelligentUpgradeActivity(currentActivity);
                    return;
                }
                // Without a stored status the tap only refetches it, so a second tap is needed to
                // be routed.
                if (userStatebean == null || userStatebean.getData() == null) {
                    getUserStates();
                    return;
                }
                // Logged-in states stay on this screen; only other states open a web page.
                if (("LOGIN_SUCESS").equals(state) || ("LOGIN_HAVE_DATA").equals(state)) {
                    //登陆成功时不跳转
                } else {
                    // A social-security auth flag of exactly 1 opens the fuzzy-query page; any
                    // other value opens the authorization page.
                    if (userStatebean.getData().getSocialSecurityAuth() == 1) {//跳h5
                        IntentManager.toShowWebViewActivity(currentActivity, "https://h5.example/#!/fuzzyQuery");
                    } else {
                        IntentManager.toShowWebViewActivity(currentActivity, "https://h5.example/#!/socialSecureAuth?from=asmain");
                    }

                }

                break;
            case R.id.rl_item_1://提升额度List
                IntentManager.toShowWebViewActivity(currentActivity, "https://h5.example/#!/raiseQuotaList");
                break;
            case R.id.rl_item_2:
                DialogManager.showOneBtnDialg(currentActivity,"确定","敬请期待");
                break;
            case R.id.rl_item_3://借钱
                IntentManager.toShowWebViewActivity(currentActivity, "https://h5.example/#!/myloan");
                break;
            case R.id.rl_see_now:
                IntentManager.toShowWebViewActivity(currentActivity, "https://h5.example/#!/IAR");
                break;
        }
    }

    /**
     * The two panels are exclusive: true hides the logged-out layout and shows the scroll view,
     * false does the reverse.
     */
    private void showUI(boolean isLogin) {
        rl_no_login.setVisibility(isLogin ? View.GONE : View.VISIBLE);
        sv_login.setVisibility(isLogin ? View.VISIBLE : View.GONE);
    }

    /**
     * A non-empty customer id from UserManager counts as logged in; each time that holds, the id
     * and token are also copied into WeApplication.
     */
    private boolean isLogin() {
        boolean b = !TextUtils.isEmpty(UserManager.getCustomerId());
        if (b) {
            WeApplication.getInstance().setCustomerId(UserManager.getCustomerId());
            WeApplication.getInstance().setToken(UserManager.getToken());
        }
        return b;
    }

    /**
     * Reads all three values from the nested score bean, so a response without data or without
     * that bean throws before the panel switches. For a score of 650 the text becomes 650分.
     */
    private void setDate(ValidatedInsuranceOptimizeBean bean) {

        int score = bean.getData().getCustomerValidatedScoreRespBean().getSocialSecurityScore();
        tv_score.setText(String.valueOf(score) + "分");
        String scoreStatus = bean.getData().getCustomerValidatedScoreRespBean().getScoreStatus();
        tv_state.setText("状态" + scoreStatus);
        String s = bean.getData().getCustomerValidatedScoreRespBean().getBeatRatio();
        tv_desc.setText("击败" + s + "小伙伴");


        showUI(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a pending 10 s fallback so it cannot touch the dialog or start a request after the
        // fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
        unregisterEventBus();
    }

    /**
     * 总线
     *
     * @param bean
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EBHomeFlushBean bean) {
        // Refetches the status, which repeats the whole status, flush and score sequence.
        getUserStates();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ValidatedInsuranceOptimizeBean bean) {
        // Null beans are ignored; a posted score renders the same way as a fetched one.
        if (bean != null) {
            setDate(bean);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EBExitBean bean) {
        // Clearing both fields hides the score panel and makes the next one-key tap refetch the
        // status.
        state = "";
        userStatebean = null;
        showUI(false);
    }

}
