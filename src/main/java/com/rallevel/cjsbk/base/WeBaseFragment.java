/*
 * Fragment counterpart of the activity base. It stores the host activity, looks up the shared
 * navigation bar if the layout has one, sets its title, then calls the subclass's initViews. It
 * attaches no default back or close handlers, so those views do nothing on click until a setter
 * installs one. Progress dialogs are passed to the host, which must be a BaseActivity.
 */
package com.rallevel.cjsbk.base;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallevel.cjsbk.R;

import net.alrozo.welibrary.base.BaseActivity;
import net.alrozo.welibrary.base.BaseFragment;
import net.alrozo.welibrary.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public abstract  class WeBaseFragment extends BaseFragment {
	protected Activity currentActivity;
    protected TextView titleNavTV;
    protected ImageView backNavIV;
    protected TextView closeNavTV;
    protected Button doneNavBtn;
	@Override
	protected void initWeViews() {
		// showToast uses this value, so it depends on initWeViews having run.
		currentActivity = getActivity();
		if(findViewById(R.id.viewNavigation)!=null){
			titleNavTV = findView(R.id.tvNavigationTitle);
			backNavIV = findView(R.id.ivNavigationBack);
			closeNavTV = findView(R.id.tvNavigationClose);
			titleNavTV = findView(R.id.tvNavigationTitle);
			doneNavBtn = findView(R.id.btnNavigationDone);
			if(!TextUtils.isEmpty(getTitleStr())){
				titleNavTV.setText(getTitleStr());
			}else{
				titleNavTV.setText("");
			}
		}
		initViews();
	}
	protected abstract void initViews();
	protected  String getTitleStr(){
		return "";
	};
	/**
	 * A host that is not a BaseActivity throws ClassCastException here and in
	 * dismissProgressDialog.
	 */
	@Override
	public void showProgressDialog(String text, boolean cancelable) {
		((BaseActivity) getActivity()).showProgressDialog(text, cancelable);
	}
	@Override
	public void dismissProgressDialog() {
		((BaseActivity) getActivity()).dismissProgressDialog();
	}
	/**
	 * A backRes of 0 or less keeps the icon. This listener is the only click behaviour the back
	 * view gets.
	 */
	protected void setOnBackClickListener(int backRes, View.OnClickListener onClickListener) {
		if(backNavIV!=null){
			if (backRes>0) {
				backNavIV.setImageResource(backRes);
			}
			backNavIV.setOnClickListener(onClickListener);
		}
	}
	protected void setBackVisibility(int visibility) {
		if(backNavIV!=null){
			backNavIV.setVisibility(visibility);
		}
	}
	/**
	 * Always shows the button. Null or empty text gives a blank label.
	 */
	protected void setOnDownClickListener(String downStr,
			View.OnClickListener onClickListener) {
		if(doneNavBtn!=null){
			doneNavBtn.setVisibility(View.VISIBLE);
			if(!TextUtils.isEmpty(downStr)){
				doneNavBtn.setText(downStr);
			}else{
				doneNavBtn.setText("");
			}
			doneNavBtn.setOnClickListener(onClickListener);
		}
	}
	protected void setOnCloseClickListener(String closeStr, View.OnClickListener onClickListener) {
		if(closeNavTV!=null){
			closeNavTV.setVisibility(View.VISIBLE);
			if(!TextUtils.isEmpty(closeStr)){
				closeNavTV.setText(closeStr);
			}else{
				closeNavTV.setText("");
			}
			closeNavTV.setOnClickListener(onClickListener);
		}
	}
	/**
	 * Not called automatically, so subclasses must pair register and unregister themselves.
	 */
	protected void unregisterEventBus(){
		EventBus.getDefault().unregister(this);
	}
	protected void registerEventBus(){
		EventBus.getDefault().register(this);
	}
	protected void showToast(String text) {
		ToastUtil.showToast(currentActivity, text);
	}
}
