/*
 * Gets a one-off device location from the Baidu location SDK and saves the fix on the
 * WeApplication singleton: latitude and longitude always, and address, province and city when they
 * are non-empty. startLocation creates the LocationClient and default options on first use,
 * registers the shared listener, and restarts the client if it is already running. Results that
 * are not a GPS, network or offline fix are ignored, so the 5000 ms scan keeps retrying. The first
 * fix, or a null result, calls stop, which unregisters the listener and stops the client. The
 * single instance comes from getInstance.
 */
package com.rallevel.cjsbk.managers;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.rallevel.cjsbk.base.WeApplication;

public class BDLocationManager {

    /**
     * The same listener object is passed to register and unregister, so it must stay the same
     * instance. A null result or a fix leads to stop. A non-null result that is not a fix does
     * nothing, and the scan goes on.
     */
    private BDLocationListener mLocationListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // 定位失败（服务端出错、无网络、无定位条件等）时不做处理，也不停止定位
            if (bdLocation == null || isFix(bdLocation)) {
                // A null result stops the client without writing anything, so only real fixes
                // reach WeApplication.
                if (bdLocation != null && isFix(bdLocation)) {
                    Log.e("location", "location = " + bdLocation.getAddrStr() + "  " + bdLocation.getCity());
                    WeApplication.getInstance().setLatitude(bdLocation.getLatitude());
                    WeApplication.getInstance().setLongitude(bdLocation.getLongitude());
                    // Empty values skip the setter, so whatever address WeApplication held before
                    // stays in place.
                    if (!TextUtils.isEmpty(bdLocation.getAddrStr())) {
                        WeApplication.getInstance().setAddress(bdLocation.getAddrStr());
                    }
                    if (!TextUtils.isEmpty(bdLocation.getProvince())) {
                        WeApplication.getInstance().setProvince(bdLocation.getProvince());
                    }
                    if (!TextUtils.isEmpty(bdLocation.getCity())) {
                        WeApplication.getInstance().setCity(bdLocation.getCity());
                    }
                    Log.e("location", "rror code= " + bdLocation.getLocType());
                }
                // Stopping on the first usable result makes this a single lookup even though the
                // option asks for a periodic scan.
                stop();
            }
        }
    };

    private static BDLocationManager bdLocationManager;

    private LocationClientOption mOption;

    private LocationClient client;

    private BDLocationManager() {

    }

    /**
     * Lazily creates the single instance. The second null check inside the lock, taken on the
     * DialogManager class object, stops two racing threads from each creating one.
     */
    public static BDLocationManager getInstance() {
        if (bdLocationManager == null) {
            synchronized (DialogManager.class) {
                if (bdLocationManager == null) {
                    bdLocationManager = new BDLocationManager();
                }
            }
        }
        return bdLocationManager;
    }


    /**
     * 启动定位，结果保存到WeApplication
     *
     */
    public void startLocation() {
        // The client is reused across calls and built with the application context, so it is not
        // tied to any activity.
        if (client == null) {
            client = new LocationClient(WeApplication.getInstance());
        }
        // Registered again on every call, because stop() unregisters it after each result.
        client.registerLocationListener(mLocationListener);
        if (mOption == null) {
            mOption = getDefaultLocationClientOption();
        }
        client.setLocOption(mOption);
        // Stopping a running client before start makes a repeated call begin a fresh request with
        // the current option.
        if (client.isStarted()) {
            client.stop();
        }
        client.start();
    }


    /**
     * 是否定位成功（GPS、网络或离线定位）；其他类型的经纬度无效
     */
    static boolean isFix(BDLocation bdLocation) {
        // MapLocationManager uses this as well. Every other location type, such as the SDK's
        // failure codes, counts as no fix, and its coordinates are not used.
        int type = bdLocation.getLocType();
        return type == BDLocation.TypeGpsLocation || type == BDLocation.TypeNetWorkLocation
                || type == BDLocation.TypeOffLineLocation;
    }

    /**
     * 停止定位 会在定位完成后调用
     */
    private void stop() {

        // The listener is unregistered first, so no further result can trigger a second save or
        // stop.
        if (null != mLocationListener) {
            client.unRegisterLocationListener(mLocationListener);
        }

        if (null != client && (client.isStarted())) {
            client.stop();
        }

    }

    /**
     * 默认的定位参数
     */
    private LocationClientOption getDefaultLocationClientOption() {
        // Built once and cached in mOption. startLocation checks mOption too, so this branch runs
        // only on the first start. The 5000 ms span makes the SDK report every five seconds until
        // stop is called.
        if (null == mOption) {
            mOption = new LocationClientOption();
            mOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 可选，设置定位模式
            mOption.setCoorType("bd09ll");// 可选，设置返回经纬度坐标类型
            mOption.setScanSpan(5000);// 可选，设置发起定位请求的间隔，int类型，单位ms
            mOption.setIsNeedAddress(true);// 可选，设置是否需要地址信息
            mOption.setIsNeedLocationDescribe(true);// 可选，设置是否需要地址描述
            mOption.setNeedDeviceDirect(false);// 可选，设置是否需要设备方向结果
            mOption.setLocationNotify(false);// 可选，设置是否当GPS有效时按照1S/1次频率输出GPS结果
            mOption.setIgnoreKillProcess(true);// 可选，设置stop时不杀死定位SDK所在的进程
            mOption.setIsNeedLocationDescribe(true);// 可选，设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到
            mOption.setIsNeedLocationPoiList(true);// 可选，设置是否需要POI结果，可以在BDLocation.getPoiList里得到
            mOption.SetIgnoreCacheException(false);// 可选，设置是否收集CRASH信息

        }
        return mOption;
    }
}
