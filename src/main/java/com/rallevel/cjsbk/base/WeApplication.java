/*
 * Application subclass that starts the map, share and analytics SDKs, records screen density and
 * pixel size in static fields, and holds location fields the rest of the app can set and read.
 * backToHome and exitApp walk the activity stack inherited from BaseApplication. Each removal
 * shifts later entries down one slot, so every removal is followed by i-- to read the same index
 * again.
 */
package com.rallevel.cjsbk.base;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.baidu.mapapi.SDKInitializer;
import com.rallevel.cjsbk.managers.BDLocationManager;
import com.rallevel.cjsbk.moduls.main.MainActivity;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import java.lang.ref.WeakReference;

import net.alrozo.welibrary.base.BaseApplication;

public class WeApplication extends BaseApplication {
	/**
	 * These stay 0 until onCreate fills them from the default display, so reads made earlier get
	 * 0.
	 */
	public static int windowHeight = 0;
	public static int windowWidth = 0;
	public static float dip = 0f;
	private boolean isSetLS = false;

	{
		// Runs in the instance initializer, so the keys are registered when the application object
		// is built, before onCreate calls UMShareAPI.get.
		PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID","YOUR_WEIXIN_APP_SECRET");
		PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET");
	}
	@Override
	public void onCreate() {
		super.onCreate();
		//初始化百度地图
		SDKInitializer.initialize(getApplicationContext());
		//初始化友盟分享
	    UMShareAPI.get(this);
		//初始化tcdata统计引擎
		TCAgent.init(getApplicationContext());
        // Sent after TCAgent.init, so the engine is set up before this first event.
        TCAgent.onEvent(this, "App启动", "App启动");
        //开启定位
		BDLocationManager.getInstance().startLocation();
		// Density is the dp-to-pixel factor: at 2.0, a 100dp view spans 200 pixels. Width and
		// height are taken once, in the orientation the app started in.
		DisplayMetrics dm = new DisplayMetrics();
	    WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
	    Display display = wm.getDefaultDisplay();
	    display.getMetrics(dm);
	    dip = dm.density;
	    windowHeight = dm.heightPixels;
	    windowWidth = dm.widthPixels;
	}
	public static WeApplication getInstance() {
		// Casts the inherited weApp field to this subclass.
		return (WeApplication) weApp;
		
	}
	/**
	 * Finishes each live activity that is not a MainActivity and drops null or cleared references,
	 * so only MainActivity entries remain. Example: with [Main, A, B], index 0 is kept; A at index
	 * 1 is removed and finished; i-- makes the loop read index 1 again, which now holds B.
	 */
	public void backToHome(){
		if (sGlobalActivityStack != null && sGlobalActivityStack.size() > 0) {
			for (int i = 0; i < sGlobalActivityStack.size(); i++) {
				WeakReference<Activity> reference = sGlobalActivityStack.get(i);
				if(reference != null){
					Activity mActivity = reference.get();
					if (mActivity != null) {
						if(!(mActivity instanceof MainActivity)){
							sGlobalActivityStack.remove(reference);
							mActivity.finish();
							i--;
						}
					} else {
						sGlobalActivityStack.remove(reference);
						i--;
					}
				}else{
					sGlobalActivityStack.remove(reference);
					i--;
				}
			}
		}
	}
	/**
	 * The loop runs while the stack is non-empty, not while i < size. Each branch removes one
	 * entry and decrements i, so i is back to 0 on every pass and index 0 is read until the stack
	 * is empty.
	 */
	public void exitApp() {
		if (sGlobalActivityStack != null && sGlobalActivityStack.size() > 0) {
			for (int i = 0; sGlobalActivityStack.size()>0; i++) {
				WeakReference<Activity> reference = sGlobalActivityStack.get(i);
				if(reference != null){
					Activity mActivity = reference.get();
					if (mActivity != null) {
						sGlobalActivityStack.remove(reference);
						mActivity.finish();
						i--;
					} else {
						sGlobalActivityStack.remove(reference);
						i--;
					}
				}else{
					sGlobalActivityStack.remove(reference);
					i--;
				}
			}
		}
	}
	/**
	 * These are plain holders: nothing in this class writes them except the setters below.
	 */
	private double latitude;
	private double longitude;
	private String province; // 所在省
	private String city; // 所在城市
	private String address; // 所在地点
	private String cityCode; // 城市编码
	public double getLatitude() {
		return latitude;
	}
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	public double getLongitude() {
		return longitude;
	}
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	public String getProvince() {
		return province;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getCityCode() {
		return cityCode;
	}
	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}
	/**
	 * This flag has no behaviour here and stays false until setIsSetLS(true) is called.
	 */
	public boolean isSetLS() {
		return isSetLS;
	}
	public void setIsSetLS(boolean isSetLS) {
		this.isSetLS = isSetLS;
	}
	
}
