/*
 * Abstract fragment base. onCreateView inflates getLayoutId into rootView and then calls
 * initWeViews, so findViewById and findView work only from initWeViews onward. onAttach keeps the
 * host activity in a field, and the dialog and toast helpers route through the same overloads as
 * the activity base.
 */
package net.alrozo.welibrary.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

public abstract class BaseFragment extends Fragment {


    private View rootView;
    protected Activity activity;


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        initWeViews();
        return rootView;
    }

    protected abstract void initWeViews();

    protected View findViewById(final int id) {
        // rootView is null before onCreateView, so a call made earlier throws
        // NullPointerException.
        return rootView.findViewById(id);
    }

    protected abstract int getLayoutId();

    public < T extends View> T findView(int id) {
        // Unchecked cast: a wrong target type fails with ClassCastException at the caller.
        return (T) findViewById(id);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }


    public abstract void dismissProgressDialog();

    public void showProgressDialog(String text) {
        showProgressDialog(text, false);
    }

    public abstract void showProgressDialog(String text, boolean canCancel);

    public void showProgressDialog(int resId) {
        String text = getResources().getString(resId);
        showProgressDialog(text);
    }

    protected void showLToast(String text) {
        showToast(text, Toast.LENGTH_LONG);
    }

    protected void showLToast(int string) {
        showLToast(getResources().getString(string));
    }

    protected void showSToast(String text) {
        showToast(text, Toast.LENGTH_SHORT);
    }

    protected void showSToast(int string) {
        showSToast(getResources().getString(string));
    }

    private void showToast(String text, int time) {
        // getActivity() is null while the fragment is detached.
        Toast.makeText(getActivity(), text, time).show();
    }
}
