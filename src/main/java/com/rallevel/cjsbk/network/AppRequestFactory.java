/*
 * Singleton that builds backend POST requests. Each method fills a Hashtable with form parameters
 * and passes it, an endpoint URL and the caller's ResponseHandler to the inherited
 * createPostRequest. Several requests add the stored customer ID from UserManager, or the version
 * and channel from AppInfoUtil. Hashtable.put throws NullPointerException on a null value, so a
 * null phone, code, feedback text, customer ID or LatLng fails before any request is built.
 */
package com.rallevel.cjsbk.network;

import android.content.Context;

import com.baidu.mapapi.model.LatLng;
import com.rallevel.cjsbk.managers.UserManager;

import java.util.Hashtable;

import net.alrozo.welibrary.net.BaseRequestFactory;
import net.alrozo.welibrary.net.ResponseHandler;
import net.alrozo.welibrary.utils.AppInfoUtil;

public class AppRequestFactory extends BaseRequestFactory {
    /**
     * Created lazily by getInstance and shared by every caller.
     */
    private static AppRequestFactory factory;

    public static AppRequestFactory getInstance() {
        // The outer check lets calls after the first skip the lock. The inner check stops two
        // threads that both saw null from each creating an instance.
        if (factory == null) {
            synchronized (AppRequestFactory.class) {
                if (factory == null) {
                    factory = new AppRequestFactory();
                }
            }
        }
        return factory;
    }

    /*
     *user
     */
    public void createSendMsg(Context context, String phone, ResponseHandler mResponseHandler) {
        Hashtable<String, String> map = new Hashtable<String, String>();
        map.put("phone", phone);
        createPostRequest(context, "https://api.example/ssl/customer/sendMsg", mResponseHandler, map);
    }

    /**
     * The customer ID comes from the current login state, and the channel comes from the app's
     * build information.
     */
    public void feedBackReq(Context context, String feedBack, ResponseHandler mResponseHandler) {
        Hashtable<String, String> map = new Hashtable<String, String>();
        map.put("customerId", UserManager.getCustomerId());
        map.put("feedback", feedBack);
        map.put("source", "adr");
        map.put("version", AppInfoUtil.getVersionName(context));
        map.put("channelCode", AppInfoUtil.getChannel(context));
        createPostRequest(context, "https://api.example/ssl/feedback/addFeedback ", mResponseHandler, map);
    }

    /**
     * Unlike feedBackReq, this sends the fixed channel "security" and source "adr" rather than the
     * channel from app info.
     */
    public void uopdateVersionReq(Context context, ResponseHandler mResponseHandler) {
        Hashtable<String, String> map = new Hashtable<String, String>();
        map.put("channelCode", "security");
        map.put("sourceMark", "adr");
        map.put("appVersion", AppInfoUtil.getVersionName(context));
        createPostRequest(context, "https://wap.example/service/version/check", mResponseHandler, map);
    }

    public void createRegister(Context context, String phone, String msg, ResponseHandler
            mResponseHandler) {
        Hashtable<String, String> map = new Hashtable<String, String>();
        map.put("phone", phone);
        map.put("SMSCode", msg);
        createPostRequest(context, "https://api.example/ssl/customer/register", mResponseHandler, map);
    }

    /**
     * 获取用户状态
     */
    public void createGetCustomerStatus(Context context, ResponseHandler mResponseHandler) {
        Hashtable<String, String> map = new Hashtable<String, String>();
        map.put("customerId", UserManager.getCustomerId());//客户ID
        // "ifMiddle" is always sent as "2".
        map.put("ifMiddle", "2");
        createPostRequest(context, "https://api.example/ssl/socialSecurity/getCustomerStatus", mResponseHandler, map);
    }

    /**
     * 获取产品推荐列表
     */
    public void createGetCustomerPtimize(Context context, ResponseHandler mResponseHandler) {
        Hashtable<String, String> map = new Hashtable<String, String>();
        map.put("customerId", UserManager.getCustomerId());//客户ID
        createPostRequest(context, "https://api.example/ssl/strategy/getValidatedInsuranceOptimize", mResponseHandler, map);
    }

    /**
     * 根据左下角和右上角查找范围内的营业网点
     */
    public void createSearchMapInBounds(Context context,
                                        LatLng leftLot,
                                        LatLng rightLot,
                                        int type,
                                        ResponseHandler handler) {
        Hashtable<String, String> params = new Hashtable<>();
        // The type is sent only for 1, 2 or 3. For example, type 2 sends "2", while 0, a negative
        // value or 4 leaves the type out.
        if (type > 0 && type < 4) {
            params.put("type", type + "");
        }
        // leftLot fills pair 1 and rightLot fills pair 2, and each double is turned into text by
        // concatenation. For example, 116.4 becomes "116.4".
        params.put("longitude1", leftLot.longitude + "");
        params.put("latitude1", leftLot.latitude + "");
        params.put("longitude2", rightLot.longitude + "");
        params.put("latitude2", rightLot.latitude + "");
        createPostRequest(context, "https://api.example/ssl/organization/findByLatlngInBox", handler, params);
    }

    /**
     * 在给定经纬度范围内查找营业网点
     */
    public void createSearchMapByNumber(Context context,
                                        double longitude1,
                                        double latitude1,
                                        double longitude2,
                                        double latitude2,
                                        ResponseHandler handler) {
        Hashtable<String, String> params = new Hashtable<>();
        // Uses the same endpoint as createSearchMapInBounds. It adds "total"="1", takes raw
        // doubles instead of LatLng objects, and never sends a type.
        params.put("total", "1");
        params.put("longitude1", longitude1 + "");
        params.put("latitude1", latitude1 + "");
        params.put("longitude2", longitude2 + "");
        params.put("latitude2", latitude2 + "");
        createPostRequest(context, "https://api.example/ssl/organization/findByLatlngInBox", handler, params);
    }


}
