/*
 * Hosts the main screen: a content frame whose fragments HomeContainerManager swaps, and a bottom
 * SwitchPageView that reports tab taps back through switchPageViewAtIndex. The current tab is kept
 * in SwitchPageView's static index, which both tab switching and back handling read and write.
 * flushLS lets the home fragment start an LSmanager refresh with this activity as context, and
 * destroying the activity clears the fragments HomeContainerManager kept.
 */
package com.rallevel.cjsbk.moduls.main;

import android.os.Handler;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.rallevel.cjsbk.R;
import com.rallevel.cjsbk.base.WeBaseActivity;
import com.rallevel.cjsbk.managers.HomeContainerManager;
import com.rallevel.cjsbk.managers.LSmanager;
import com.rallevel.cjsbk.views.SwitchPageView;

import net.alrozo.welibrary.utils.ToastUtil;

public class MainActivity extends WeBaseActivity implements SwitchPageView.SwitchPageViewObserver {
    private SwitchPageView layoutSwitchPageView;
    private String currentPath = "";
    private FrameLayout flContent;

    /**
     * Resets the static tab index to 0 to match the home fragment that initViews shows first, then
     * registers this activity for tab callbacks.
     */
    public void initSwitchView() {
        layoutSwitchPageView = findViewById(R.id.layoutSwitchPageView);
        SwitchPageView.setCurrentTabIdx(0);
        layoutSwitchPageView.setSwitchPageViewDelegate(this);
    }

    /**
     * Does nothing before initSwitchView has run; otherwise it sets the static index first and
     * then switches the content fragment.
     */
    public void switchFragmentAndIndex(int CurrentIndex) {
        if (layoutSwitchPageView != null) {
            SwitchPageView.setCurrentTabIdx(CurrentIndex);
            HomeContainerManager.switchPageViewAtSelectedIndex(CurrentIndex, this);
        }
    }


    @Override
    protected void initViews() {
        flContent = findView(R.id.fl_activity_content);
        // The frame is handed to HomeContainerManager before any fragment is shown into it.
        HomeContainerManager.setFlcontent(flContent);
        //底部导航。初始化。
        initSwitchView();
        //初始化第一个界面
        HomeContainerManager.showFragment(HomeContainerManager.getHomeFragment(), this);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void switchPageViewAtIndex(int index) {
        HomeContainerManager.switchPageViewAtSelectedIndex(index, this);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean bool = false;
        // A second back within 2500 ms of the toast kills the process.
        // On another tab, back first returns to tab 0.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (exit) {
                exitAppMethod();
                bool = true;
            } else {
                confirmExit();
            }
        } else {
            bool = super.onKeyDown(keyCode, event);
        }
        return bool;
    }

    //点击返回计时标志
    private boolean exit = false;

    //退出
    public void confirmExit() {
        int tabIndex = SwitchPageView.getCurrentTabIdx();
        if (tabIndex != 0) {
            HomeContainerManager.switchPageViewAtSelectedIndex(0, this);
            SwitchPageView.setCurrentTabIdx(0);
        } else {
            ToastUtil.showToast(this, R.string.msg_exit_message);
            // exit stays true for 2500 ms; a back press in that window reaches exitAppMethod, and
            // afterwards the posted runnable resets it to false.
            exit = true;
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    exit = false;
                }
            }, 2500);

        }
    }

    //刷新零售数据
    public void flushLS() {
        LSmanager.flushLS(this);
    }

    //退出系统
    private void exitAppMethod() {
        // Ends the process directly rather than finishing the activity stack.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HomeContainerManager.changeAccount();//HomeContainerManager清空保存的Fragment

    }
}
