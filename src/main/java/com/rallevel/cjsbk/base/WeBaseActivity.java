/*
 * Abstract base activity that wires an optional shared navigation bar, then hands off to the
 * subclass's initViews, and sends progress dialogs through DialogManager. When the layout contains
 * viewNavigation, the title, back, close and done views are looked up. The title is set from
 * getTitleStr, and back and close finish the activity by default. The setters let subclasses
 * replace those handlers. Without the bar the view fields stay null and each setter does nothing.
 */
package com.rallevel.cjsbk.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallevel.cjsbk.R;
import com.rallevel.cjsbk.managers.DialogManager;

import net.alrozo.welibrary.base.BaseActivity;
import net.alrozo.welibrary.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public abstract class WeBaseActivity extends BaseActivity {
	protected ImageView backNavIV;
	protected TextView closeNavTV;
	protected TextView titleNavTV;
	protected Button doneNavBtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	protected void initIntentDatas() {
	}
	@Override
	protected void initWeViews() {
		// Once viewNavigation is found, the title and close views are used with no null check, so
		// layouts with the bar must contain them.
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
			closeNavTV.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			backNavIV.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			
		}
		// Called after the default handlers are attached, so a subclass can replace them here.
		initViews();
	}
	
	protected abstract void initViews();
	/**
	 * The default is empty. A null or empty value from an override gives a blank title.
	 */
	protected  String getTitleStr(){
		return "";
	};
	@Override
	protected int getStatusBarColorResource() {
		return R.color.colorWeBlue;
	}
	@Override
	public void showProgressDialog(String text, boolean cancelable) {
		DialogManager.showLoadingDialog(text, this);
	}
	@Override
	public void dismissProgressDialog() {
		DialogManager.dismissLoadingDialog();
	}
	@Override
	public void onClick(View v) {
		
	}
	/**
	 * A backRes of 0 or less keeps the current icon. The listener replaces the default finish().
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
	 * Always makes the button visible. Null or empty text gives a blank label, not a hidden
	 * button.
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
	 * Unlike the first title set in initWeViews, a null or empty string here leaves the current
	 * text as it is.
	 */
	protected void setTitleStr(String title){
		if(titleNavTV!=null&&!TextUtils.isEmpty(title)){
			titleNavTV.setText(title);
		}
	}
	protected void showToast(String text) {
		ToastUtil.showToast(this, text);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	/**
	 * Neither call is made automatically in onCreate or onDestroy, so subclasses must pair them.
	 */
	protected void unregisterEventBus(){
		EventBus.getDefault().unregister(this);
	}
	protected void registerEventBus(){
		EventBus.getDefault().register(this);
	}
}
