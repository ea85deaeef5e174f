/*
 * Wraps two map search requests from AppRequestFactory. Each shows the activity's progress dialog
 * when the request starts, dismisses it on success and passes the raw response text to an
 * Observer. The context must be a BaseActivity, because both handlers cast it.
 * searchMapInBoundsRequest passes the response on only when its JSON code is 0, while
 * searchMapByNumberRequest passes every successful response on without checking it.
 */
package com.rallevel.cjsbk.managers;

import android.content.Context;

import com.baidu.mapapi.model.LatLng;
import com.rallevel.cjsbk.network.AppRequestFactory;

import net.alrozo.welibrary.base.BaseActivity;
import net.alrozo.welibrary.net.ResponseHandler;

import org.json.JSONObject;

public class MapManager {
    /**
     * 根据可视区域查询地图数据，code为0时回调
     */
    public void searchMapInBoundsRequest(final Context context, LatLng bdLocationLatLng, LatLng bdLocationLatLng2,
                                         int zoomInt, final Observer observer) {
        AppRequestFactory.getInstance().createSearchMapInBounds(context, bdLocationLatLng, bdLocationLatLng2, zoomInt,
                new ResponseHandler() {

                    @Override
                    public void onStart() {
                        // The cast runs when the request starts, so a context that is not a
                        // BaseActivity fails here.
                        super.onStart();
                        ((BaseActivity) context).showProgressDialog("");
                    }

                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        ((BaseActivity) context).dismissProgressDialog();

                        // If the body is not valid JSON, the exception is printed and swallowed,
                        // and the observer is not called.
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            jsonObject.optString("msg");
                            // optInt gives 0 when "code" is missing or not numeric, so such a
                            // response is also passed to the observer.
                            int code = jsonObject.optInt("code");
                            if (code == 0) {
                                observer.handle(response);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
    }
    /**
     * 根据两组经纬度查询地图数量数据
     */
    public void searchMapByNumberRequest(final Context context, double bdLocationLatLng, double bdLocationLatLng2,
                                         double nortBdLocationLatLng, double nortBdLocationLatLng2, final Observer observer) {
        AppRequestFactory.getInstance().createSearchMapByNumber(context, bdLocationLatLng, bdLocationLatLng2,nortBdLocationLatLng, nortBdLocationLatLng2,
                new ResponseHandler() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        ((BaseActivity) context).showProgressDialog("");
                    }

                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        ((BaseActivity) context).dismissProgressDialog();

                        // No parsing or code check: the observer gets whatever body the success
                        // callback delivers.
                        observer.handle(response);

                    }
                });
    }
    /**
     * Receives the raw JSON body as a string and parses it itself.
     */
    public interface Observer{
        void handle(String response);
    }
}
