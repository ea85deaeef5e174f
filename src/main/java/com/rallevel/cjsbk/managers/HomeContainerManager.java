/*
 * Switches the bottom-navigation pages of the main screen by hiding the current fragment and then
 * adding or showing the chosen one in R.id.fl_activity_content. The four page fragments are lazily
 * created static singletons. currentFragment tracks which one is visible, and flContent is the
 * container asked to lay out again after each switch. setFlcontent resets this state when a new
 * container arrives, and changeAccount alone discards the cached fragments so the next switch
 * creates new ones. Index 3 opens only when a customer id exists; otherwise a login prompt
 * appears.
 */
package com.rallevel.cjsbk.managers;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.rallevel.cjsbk.R;
import com.rallevel.cjsbk.dialogs.IsLoginDialog;
import com.rallevel.cjsbk.moduls.home.HomeFragment;
import com.rallevel.cjsbk.moduls.mine.MineFragment;
import com.rallevel.cjsbk.moduls.raiders.RaidersFragment;
import com.rallevel.cjsbk.moduls.socialmap.SocialMapFragment;

public class HomeContainerManager {
    /**
     * Compared by identity. It is null before the first switch and after setFlcontent.
     */
    private static Fragment currentFragment;

    // 底部导航对应的Fragment
    private static HomeFragment homeFragment = null;
    private static RaidersFragment raiders = null;
    private static SocialMapFragment socialMap = null;
    private static MineFragment mineFragment = null;
    private static FrameLayout flContent;
    public static Fragment getCurrentFragment() {
        return currentFragment;
    }

    public static void showFragment(Fragment showFragment, FragmentActivity fragmentActivity) {
        // Selecting the page already shown creates no transaction; only the relayout below runs.
        if (currentFragment != showFragment) {
            FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            if (currentFragment != null) {
                fragmentTransaction.hide(currentFragment);
            }
            if (!showFragment.isAdded()) { // 先判断是否被add过
                fragmentTransaction.add(R.id.fl_activity_content, showFragment);
            } else {
                fragmentTransaction.show(showFragment);
            }
            currentFragment = showFragment;
            // Allowing state loss lets the switch commit even after the activity saved its state,
            // but then the change may not survive a restore.
            fragmentTransaction.commitAllowingStateLoss();
        }
        // A relayout is requested even when no switch happened.
        if (flContent!=null)flContent.requestLayout();
    }
    /**
     * A new container (a new MainActivity) starts without fragments: those kept here belong to the
     * previous one, which may not be destroyed yet.
     */
    public static void setFlcontent(FrameLayout flcontent) {
         currentFragment = null;
         // Because the caches are cleared, every page fragment is created again for the new
         // container instead of reusing the old activity's instances.
         changeAccount();
         flContent = flcontent;
    }

    public static Fragment getHomeFragment() {
        // Returns the same instance until changeAccount or setFlcontent clears the field.
        if (homeFragment == null) {
            homeFragment = new HomeFragment();
        }
        return homeFragment;
    }

    private static Fragment getRaidersFragment() {
        if (raiders == null) {
            raiders = new RaidersFragment();
        }
        return raiders;
    }

    private static Fragment getSocialMapFragment() {
        if (socialMap == null) {
            socialMap = new SocialMapFragment();
        }
        return socialMap;
    }

    private static Fragment getMineFragment() {
        if (mineFragment == null) {
            mineFragment = new MineFragment();
        }
        return mineFragment;
    }

    /**
     * 切换四个页面，未登录时进入"我的"页面会弹出登录提示
     *
     * @param selectIndex 底部导航下标
     */
    public static void switchPageViewAtSelectedIndex(int selectIndex,final FragmentActivity fragmentActivity) {
        // Indexes above 3 do nothing. A negative index passes this check but matches no branch, so
        // it does nothing too.
        if (selectIndex <= 3) {

            if (selectIndex == 0) {
                showFragment(getHomeFragment(), fragmentActivity);

            } else if (selectIndex == 1) {
                showFragment(getRaidersFragment(), fragmentActivity);

            } else if (selectIndex == 2) {
                showFragment(getSocialMapFragment(), fragmentActivity);
            } else if (selectIndex == 3) {
                // TextUtils.isEmpty treats both null and "" as logged out.
                if (!TextUtils.isEmpty(UserManager.getCustomerId())) {
                    showFragment(getMineFragment(), fragmentActivity);
                } else {
                    // Confirming the prompt opens IntelligentUpgradeActivity, and the visible page
                    // stays as it was.
                    IsLoginDialog isLoginDialog = new IsLoginDialog(fragmentActivity, new IsLoginDialog.BtnIsLognListener() {
                        @Override
                        public void isLogn() {
                            IntentManager.toShowIntelligentUpgradeActivity(fragmentActivity);
                        }
                    });
                    isLoginDialog.show();
                }
            }
        }
    }

    /**
     * Only the cached references are dropped. currentFragment and the fragments already added to a
     * FragmentManager are left as they are.
     */
    public static void changeAccount() {
        homeFragment = null;
        mineFragment = null;
        raiders = null;
        socialMap = null;

    }
}
