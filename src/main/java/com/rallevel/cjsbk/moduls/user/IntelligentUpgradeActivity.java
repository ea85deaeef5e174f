/*
 * Drives a phone-and-SMS-code login: sending a code starts a button countdown, and logging in
 * posts a register request. Login checks the phone, then the code, then the agreement box, and
 * each failed check shows a toast and stops. On success, the customer id is stored and
 * LSmanager.flushLS runs with a listener chosen by the response's data.source. For source 1 the
 * listener opens a web page; otherwise it fetches the user status, and on a logged-in status it
 * fetches the optimize data. That data is posted on EventBus before the activity closes.
 * handleNoFinish adds a 10-second fallback that takes the same branch if LS is still unset. The
 * countdown state currentTime is shared by sentMsg, startTime, handler and onDestroy.
 */
package com.rallevel.cjsbk.moduls.user;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallevel.cjsbk.R;
import com.rallevel.cjsbk.base.WeApplication;
import com.rallevel.cjsbk.base.WeBaseActivity;
import com.rallevel.cjsbk.bean.EBHomeFlushBean;
import com.rallevel.cjsbk.bean.UserStatebean;
import com.rallevel.cjsbk.bean.ValidatedInsuranceOptimizeBean;
import com.rallevel.cjsbk.managers.DialogManager;
import com.rallevel.cjsbk.managers.IntentManager;
import com.rallevel.cjsbk.managers.LSmanager;
import com.rallevel.cjsbk.managers.UserManager;
import com.rallevel.cjsbk.network.AppRequestFactory;
import com.rallevel.cjsbk.utils.GsonUtil;
import com.rallevel.cjsbk.views.ETWithCleanBtnNew;

import net.alrozo.welibrary.base.BaseApplication;
import net.alrozo.welibrary.net.ResponseHandler;
import net.alrozo.welibrary.utils.MatchUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class IntelligentUpgradeActivity extends WeBaseActivity{

	private TextView tv_agreement;
	private ImageView iv_check_box;
	private ETWithCleanBtnNew ecb_phone;
	private ETWithCleanBtnNew ecb_msg;
	private Button btn_send_msg;
	private Button btn_fast_login;
	/**
	 * Starts true, so the agreement counts as accepted until the user taps the box; switchCheckBox
	 * flips the flag and the image together.
	 */
	private boolean isBoxChecked = true;
	private Dialog onePicDialog;
	/**
	 * Seconds left on the resend button: set from time after a successful send, decremented once
	 * per tick, and set to -1 on destroy.
	 */
	private int currentTime;
	private final int time = 30 ;
	
	@Override
	protected void initViews() {
		
		tv_agreement = findView(R.id.tv_agreement);
		tv_agreement.setText(Html.fromHtml("<u>"+"用户协议"+" </u>"));
		iv_check_box = findView(R.id.iv_check_box);
		ecb_phone = findView(R.id.ecb_phone);
		ecb_msg = findView(R.id.ecb_msg);
		btn_send_msg = findView(R.id.btn_send_msg);
		btn_fast_login = findView(R.id.btn_fast_login);
		// set Listeners
		tv_agreement.setOnClickListener(this);
		iv_check_box.setOnClickListener(this);
		btn_send_msg.setOnClickListener(this);
		btn_fast_login.setOnClickListener(this);
		ecb_phone.setOnClickListener(this);
		// On losing focus, non-empty input that fails isMobileRight or is shorter than 11
		// characters turns red with a toast; empty input is left alone. Regaining focus restores
		// black text.
		ecb_phone.setOnFocusChangeListener(new ETWithCleanBtnNew.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus){
					ecb_phone.setTextColor(Color.BLACK);
				}else{
					String input = ecb_phone.getText().toString().trim();
					if (!TextUtils.isEmpty(input)) {
						if (!MatchUtils.isMobileRight(input) || input.length() < 11) {
							showSToast("请输入正确手机号");
							ecb_phone.setTextColor(Color.RED);
						}
					}
				}
			}
		});
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_ielligent_upgrade;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.ecb_phone:
			// Tapping the field also clears the red text set by checkPhone or by the focus check.
			ecb_phone.setTextColor(Color.BLACK);
			break;
			
		case R.id.btn_send_msg:
			sentMsg();
			break;
			
		case R.id.iv_check_box:
			switchCheckBox();
			break;
			
		case R.id.tv_agreement:
			IntentManager.toShowWebViewActivity(this, "https://app.example/#!/agreement");
			break;
			
		case R.id.btn_fast_login:
			fastLogin();
			break;

		default:
			break;
		}
		
	}
	
	private void fastLogin() {
		String phone = ecb_phone.getText().toString();
		if(checkPhone(phone)){
			String msg = ecb_msg.getText().toString();
			if(checkMsg(msg)){
				if(!isBoxChecked){
					showToast("请先同意用户协议");
				}else {
					sendLogin(phone,msg);
				}
			}
		}
	}

	private void sendLogin(String phone, String msg) {
		
		// The progress dialog opened in onStart stays up on code 0 while LS is flushed; the
		// listener, the fallback or a later request closes it. Every other code closes it and
		// shows the server's msg.
		AppRequestFactory.getInstance().createRegister(this,
				phone, msg, new ResponseHandler(){
					
					@Override
					public void onStart() {
						super.onStart();
						
						showProgressDialog("");
					}
					
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						try {
							JSONObject jsonObject = new JSONObject(content);
							String msg = jsonObject.optString("msg");
							int code = jsonObject.optInt("code");
							
							if (code == 0) {
								JSONObject date = jsonObject.optJSONObject("data");
								if(date != null){
									long customerId = date.optLong("customer");
									// optLong gives 0 when the field is missing, so only a
									// positive id is stored.
									if(customerId > 0){
										BaseApplication.getInstance().setCustomerId(String.valueOf(customerId));
										UserManager.saveCustomerId(String.valueOf(customerId));
									}
									// Both listeners are set before flushLS. In each one, start()
									// arms the 10-second fallback with state 1 or state 0,
									// matching the path that handle() takes.
									if (date.optInt("source") == 1) {
										LSmanager.setLsHandleListener(new LSmanager.LsHandleListener() {
											@Override
											public void start() {
												showProgressDialog("");
												// 处理未完成
												handleNoFinish(1);
											}

											@Override
											public void handle() {
												dismissProgressDialog();
												IntentManager.toShowWebViewActivity(IntelligentUpgradeActivity.this,
														"https://app.example/#!/socialSecureAuth?from=asmain");
												finish();

											}
										});
										LSmanager.flushLS(IntelligentUpgradeActivity.this);
									} else {
										LSmanager.setLsHandleListener(new LSmanager.LsHandleListener() {
											@Override
											public void start() {
												showProgressDialog("");
												// 处理未完成
												handleNoFinish(0);
											}

											@Override
											public void handle() {
												dismissProgressDialog();
												getUserStates();

											}
										});
										LSmanager.flushLS(IntelligentUpgradeActivity.this);

									}							}
							}else if (code == 11) {
								dismissProgressDialog();
								showToast(msg);
							} else if (code == 12) {
								dismissProgressDialog();
								
								showToast(msg);
							} else {
								dismissProgressDialog();
								
								showToast(msg);
							}
						} catch (Exception e) {
							dismissProgressDialog();
							e.printStackTrace();
						}
					}
				});
		
	}

	private void getUserStates() {
		AppRequestFactory.getInstance().createGetCustomerStatus(
				this, new ResponseHandler(){

					@Override
					public void onStart() {
						super.onStart();
						showProgressDialog("");
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						// The dialog is closed before parsing, so it closes even if parsing
						// throws.
						dismissProgressDialog();
						try {
							UserStatebean userStatebean = GsonUtil.fromJson(content, UserStatebean.class);
							int code = userStatebean.getCode();
							String msg = userStatebean.getMsg();
							if (code == 0) {
								String state = userStatebean.getData().getStatus();
								// The city code is stored on every code-0 response, before the
								// status is checked.
								WeApplication.getInstance().setCityCode(userStatebean.getData().getCityCode());
								//登录成功则继续获取优化信息
								if("LOGIN_SUCESS".equals(state) || "LOGIN_HAVE_DATA".equals(state)){
									getValidatedInsuranceOptimize();
								}else{
									//未完成登录页面刷新
									EventBus.getDefault().post(new EBHomeFlushBean());
									finish();
									
								}
							}else{
								// On a non-zero code the activity stays open for another try.
								showToast(msg);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
				});
		
	}
	

	private void getValidatedInsuranceOptimize() {
		AppRequestFactory.getInstance().createGetCustomerPtimize(
				this, new ResponseHandler() {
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
							ValidatedInsuranceOptimizeBean validatedInsuranceOptimizeBean = GsonUtil.fromJson(content,ValidatedInsuranceOptimizeBean.class);
							int code = validatedInsuranceOptimizeBean.getCode();
							String msg = validatedInsuranceOptimizeBean.getMsg();
							if (code == 0) {
								// The parsed bean itself is posted, so subscribers receive the
								// optimize data; the activity then closes.
								EventBus.getDefault().post(validatedInsuranceOptimizeBean);
								finish();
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
	 * 处理未完成动作
	 */
	private void handleNoFinish(final int state) {
		// 10s后检查LS是否已设置
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// After 10000 ms it acts only if LS is still unset and a customer id exists. The
				// listener is cleared first, so a late LS callback cannot repeat the navigation;
				// state 1 opens the auth page, and 0 fetches user states.
				if (!WeApplication.getInstance().isSetLS()
						&& !TextUtils.isEmpty(WeApplication.getInstance().getCustomerId())) {
					if (state == 1) {
						LSmanager.setLsHandleListener(null);
						dismissProgressDialog();
						IntentManager.toShowWebViewActivity(IntelligentUpgradeActivity.this,
								"https://app.example/#!/socialSecureAuth?from=asmain");
						finish();
					} else {
						// listener set to null
						LSmanager.setLsHandleListener(null);
						getUserStates();
					}
				}
			}

		}, 10000);

	}



	private void sentMsg() {
		final String phone = ecb_phone.getText().toString();
		if(checkPhone(phone)){
			//发送短信验证码
			AppRequestFactory.getInstance().createSendMsg(this, phone, new ResponseHandler(){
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
						JSONObject jsonObject = new JSONObject(content);
						String msg = jsonObject.optString("msg");
						int code = jsonObject.optInt("code");
						if(code == 0){
							//验证码已发送
							if(onePicDialog == null){
								// The dialog is created once and then reused for every later send.
								onePicDialog = DialogManager.creatOnPicDialog(IntelligentUpgradeActivity.this);
							}
							// Resets the countdown to 30; startTime shows "30S" now and then one
							// step each second.
							currentTime = time;
							startTime();
							onePicDialog.show();
							// Message 1 closes the confirmation dialog after 1.5 seconds.
							handler.sendEmptyMessageDelayed(1, 1500);
						}else if(code == 15){
							//发送达到上限
							IntelligentUpgradeActivity.this.showToast("您今天的获取验证码次数已达上限");
						}else {
							IntelligentUpgradeActivity.this.showToast(msg);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}
	
	/**
	 * 倒计时
	 */
	private final int time2 = 2;
	/**
	 * what == 1 closes the dialog; what == time2 (2) moves the countdown one step.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				DialogManager.closeDialog(onePicDialog);
				break;
			case time2:
				startTime();
				break;

			default:
				break;
			}
		}
	};
	/**
	 * Starting from 30, the button shows 30S down to 1S over 30 seconds. The next call finds 0,
	 * restores the text and makes the button clickable again; it stays unclickable until then, so
	 * the countdown cannot be started twice.
	 */
	private void startTime() {
		if(currentTime > 0){
			btn_send_msg.setClickable(false);
			btn_send_msg.setText(String.valueOf(currentTime) + "S");
			currentTime --;
			handler.sendEmptyMessageDelayed(time2,1000);
		}else {
			btn_send_msg.setText("重新获取");
			btn_send_msg.setClickable(true);
		}
	}
	
	private boolean checkMsg(String msg) {
		if(TextUtils.isEmpty(msg)){
			showSToast("请先输入验证码");
			return false;
		}
		return true;
	}
	
	/**
	 * 验证电话号码
	 */
	private boolean checkPhone(String phone) {
		// An empty phone toasts and returns false; a phone that fails isMobileRight toasts, turns
		// red and returns false; only a valid phone returns true.
		if(TextUtils.isEmpty(phone)){
			showSToast("请先输入手机号");
		}else{
			if(!MatchUtils.isMobileRight(phone)){
				showSToast(R.string.mobile_error);
				ecb_phone.setTextColor(Color.RED);
			}else {
				return true;
			}
		}
		return false;
	}
	private void switchCheckBox() {
		if(isBoxChecked){
			iv_check_box.setBackgroundResource(R.drawable.no_checked);
		}else {
			iv_check_box.setBackgroundResource(R.drawable.checked);
		}
		isBoxChecked = !isBoxChecked;
	}
	
	/**
	 * 销毁时置-1防止倒计时在后台执行
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// With -1, a pending time2 message reaching startTime takes the else branch and schedules
		// no further tick.
		currentTime = -1;
	}
}
