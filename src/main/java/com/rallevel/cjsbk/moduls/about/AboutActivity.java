/*
 * About page with an auto-rotating three-image banner, the installed version, a "new version"
 * badge, and rows for checking updates, reading release notes and sending feedback. initViews
 * builds the banner views, attaches the adapter and sends a version query that only shows or hides
 * the badge. onStart and onStop start and stop a Handler loop that moves the pager forward every
 * three seconds. The version row hands off to UpdateVersionManager, which runs its own request and
 * dialog. The feedback row opens FeedbackDialog, and its confirm button sends the text with
 * feedBackReq.
 */
package com.rallevel.cjsbk.moduls.about;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.rallevel.cjsbk.R;
import com.rallevel.cjsbk.base.WeBaseActivity;
import com.rallevel.cjsbk.bean.FeedBackBean;
import com.rallevel.cjsbk.bean.UpdateBean;
import com.rallevel.cjsbk.bean.UpdateData;
import com.rallevel.cjsbk.dialogs.FeedbackDialog;
import com.rallevel.cjsbk.managers.IntentManager;
import com.rallevel.cjsbk.managers.UpdateVersionManager;
import com.rallevel.cjsbk.moduls.about.adapter.AboutPageAdapter;
import com.rallevel.cjsbk.network.AppRequestFactory;
import com.rallevel.cjsbk.views.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import net.alrozo.welibrary.net.ResponseHandler;
import net.alrozo.welibrary.utils.AppInfoUtil;
import net.alrozo.welibrary.utils.ToastUtil;

/**
 * <p> 关于我们页面 </p>
 **/
public class AboutActivity extends WeBaseActivity {

    /**
     * The order of ids sets the banner page order; initData makes one ImageView per id.
     */
    private int[] mImgIds = new int[]{R.drawable.ic_investment, R.drawable.ic_big_data, R.drawable.ic_partner};
    private NoScrollViewPager iv_viewpager;
    private List<ImageView> mImageViews = new ArrayList<ImageView>();
    private TextView tv_check_version;
    private LinearLayout ll_version_check;
    private LinearLayout ll_version_say;
    private LinearLayout ll_idea;
    private TextView tv_isNew_version;
    private String versionDesc;
    private boolean isLatest;
    /**
     * Self-rescheduling loop: each message moves the pager one page and posts the next message, so
     * one pending message keeps the banner cycling until the queue is cleared.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // 切换viewpager的下一个页面
            if (iv_viewpager.getWindowVisibility() == View.GONE) {
                handler.removeCallbacksAndMessages(null);
            } else {
                int currentItem = iv_viewpager.getCurrentItem();
                // The list holds three views after initData, so with current item 2 the next is
                // (2+1)%3 = 0 and the banner wraps to the first image.
                int nextItem = (currentItem + 1) % mImageViews.size();// 移动到下一个数据
                iv_viewpager.setCurrentItem(nextItem);

                // Posted with the same 3000 ms delay as the first message from onStart, so pages
                // change at an even pace.
                handler.sendMessageDelayed(Message.obtain(handler), 3000);
            }
        }
    };

    @Override
    protected String getTitleStr() {
        return "关于我们";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initViews() {
        iv_viewpager = findViewById(R.id.iv_viewpager);
        tv_check_version = findViewById(R.id.tv_check_version);
        ll_version_check = findViewById(R.id.ll_version_check);
        ll_version_say = findViewById(R.id.ll_version_say);
        ll_idea = findViewById(R.id.ll_idea);
        tv_isNew_version = findViewById(R.id.tv_isNew_version);
        ll_version_check.setOnClickListener(this);
        ll_version_say.setOnClickListener(this);
        ll_idea.setOnClickListener(this);
        // Runs before the adapter is created, so the list handed to it already holds the banner
        // views.
        initData();
        iv_viewpager.setAdapter(new AboutPageAdapter(this, mImageViews));
        // 拿到版本更新
        versionDesc();
        // The installed version comes from local app info and does not depend on the server reply.
        tv_check_version.setText("当前版本：" + AppInfoUtil.getVersionName(this));
    }

    /**
     * Lighter check than UpdateVersionManager: it only sets the badge visibility and opens no
     * dialog; a progress dialog is shown when the request starts.
     */
    private void versionDesc() {
        AppRequestFactory.getInstance().uopdateVersionReq(this, new ResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog("");
            }

            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                UpdateBean mUpdateBean = new Gson().fromJson(response, UpdateBean.class);
                // The badge changes only for a successful reply that has data; otherwise it keeps
                // the visibility set by the layout.
                if (mUpdateBean != null && "1".equals(mUpdateBean.getSuccessful())) {
                    UpdateData data = mUpdateBean.getData();
                    if (data != null) {
                        versionDesc = data.getMessage();
                        isLatest = data.getLatest();
                        // A newer version on the server makes the badge visible.
                        if (isLatest == false) {
                            tv_isNew_version.setVisibility(View.VISIBLE);
                        } else {
                            tv_isNew_version.setVisibility(View.GONE);
                        }
                    }
                } else if (mUpdateBean != null) {
                    ToastUtil.showToast(AboutActivity.this, String.valueOf(mUpdateBean.getErrorDescription()));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The badge is hidden at once, and UpdateVersionManager then shows either the update
            // dialog or a toast.
            case R.id.ll_version_check:
                // 更新版本
                checkVersion();
                tv_isNew_version.setVisibility(View.GONE);
                break;
            // Opens the release notes page in the in-app web view.
            case R.id.ll_version_say:
                //展示web网页，进入到版本描述
                IntentManager.toShowWebViewActivity(this, "https://app.example/#!/personal/per_release");
                break;
            case R.id.ll_idea:
                // 意见反馈
                showFeedbackDialog();
                break;
        }
    }

    /**
     * A new manager is made on each click with a null tip, so the "already the latest version"
     * toast is always shown here.
     */
    private void checkVersion() {
        //进行版本更新
        UpdateVersionManager manager = new UpdateVersionManager(this);
        manager.checkVersion();
    }

    /**
     * 意见反馈
     */
    private void showFeedbackDialog() {
        // The request is sent only when the dialog's positive button is pressed, and it carries
        // the text the user entered.
        FeedbackDialog dialog = new FeedbackDialog(this);
        dialog.setOnBtnListener(new FeedbackDialog.BtnPositiveListener() {
            @Override
            public void btnPositive(String conetnt) {
                // 发送提交请求
                AppRequestFactory.getInstance().feedBackReq(AboutActivity.this, conetnt, new ResponseHandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showProgressDialog("");
                    }

                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        // The progress dialog opened in onStart is closed before the reply is
                        // parsed.
                        dismissProgressDialog();
                        // The raw feedback reply is written to the log at error level.
                        Log.e("json",response);
                        FeedBackBean bean = new Gson().fromJson(response, FeedBackBean.class);
                        // Code 0 means the server accepted the feedback; any other code passes the
                        // reply's data field to showSToast.
                        if(bean != null && bean.getCode() == 0){
                            showToast("感谢您的宝贵意见");
                        }else if(bean != null){
                            showSToast(bean.getData());
                        }
                    }
                });
            }
        });
        dialog.show();
    }

    private void initData() {
        // 1.准备数据
        for (int i = 0; i < mImgIds.length; i++) {
            // The views use the application context and are stretched with FIT_XY to fill each
            // page.
            ImageView imageView = new ImageView(getApplicationContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageResource(mImgIds[i]);
            mImageViews.add(imageView);
        }
    }

    /**
     * Each start posts the first tick after three seconds, which starts the rotation loop again.
     */
    @Override
    public void onStart() {
        super.onStart();
        // 延时发送消息
        handler.sendEmptyMessageDelayed(0, 3000);
    }

    /**
     * Clearing every pending message when the page stops ends the loop, so the next onStart begins
     * a single new loop and never a second one running in parallel.
     */
    @Override
    public void onStop() {
        super.onStop();
        // 移除所有消息
        handler.removeCallbacksAndMessages(null);
    }

}
