/*
 * Abstract activity base that registers each instance in BaseApplication's stack, forces portrait
 * with no title bar and tints the system bars. onCreate calls the subclass hooks in a fixed order:
 * initIntentDatas, then setContentView(getLayoutId()), then initWeViews after tinting, so views
 * exist only from initWeViews on. The dialog and toast overloads all end in the abstract
 * showProgressDialog(String, boolean) or the private showToast. onDestroy removes the instance
 * from the stack again.
 */
package net.alrozo.welibrary.base;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.File;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import net.alrozo.welibrary.utils.ToastUtil;

public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

    private File mCacheFile;
    protected Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BaseApplication.getInstance().pushStack(this);
        // requestWindowFeature has to run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Runs before any layout is set, so an implementation must not look up views.
        initIntentDatas();
        setContentView(getLayoutId());
        BaseApplication.getInstance().setFragmentActivity(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        }
        // Tinting runs on every API level and uses the colour resource the subclass returns.
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setNavigationBarTintEnabled(true);
        tintManager.setStatusBarTintResource(getStatusBarColorResource());

        initWeViews();
    }

    /**
     * 设置状态栏
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    protected abstract int getStatusBarColorResource();

    protected abstract void initIntentDatas();

    protected abstract void initWeViews();

    protected abstract int getLayoutId();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches pushStack in onCreate, so the application stack drops this activity.
        BaseApplication.getInstance().popStack(this);
        System.gc();
    }

    public abstract void dismissProgressDialog();

    public void showProgressDialog(String text) {
        // The one-argument form always gives a dialog the user cannot cancel.
        showProgressDialog(text, false);
    }

    public abstract void showProgressDialog(String text, boolean canCancel);

    public void showProgressDialog(int resId) {
        String text = getResources().getString(resId);
        showProgressDialog(text);
    }

    public <T extends View> T findView(int id) {
        return findViewById(id);
    }

    public File getAppCacheDir() {
        // External cache is used when storage is mounted or not removable; if getExternalCacheDir
        // returns null, internal cache is used.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            mCacheFile = getExternalCacheDir();
        }
        if (mCacheFile == null) {
            mCacheFile = getCacheDir();
        }
        return mCacheFile;
    }

    public void showLToast(String text) {
        showToast(text, Toast.LENGTH_LONG);
    }

    public void showLToast(int string) {
        showLToast(getResources().getString(string));
    }

    public void showSToast(String text) {
        showToast(text, Toast.LENGTH_SHORT);
    }

    public void showSToast(int string) {
        showSToast(getResources().getString(string));
    }

    private void showToast(String text, int time) {
        ToastUtil.showToast(this,text);

    }
}
