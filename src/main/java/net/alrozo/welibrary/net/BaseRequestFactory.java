/*
 * Builds Volley string requests, logs method, URL and parameters, and adds each request to the
 * queue held by BaseApplication. Requests that take a handler call its onStart first, and on
 * either outcome hide the progress dialog when the passed context is a BaseActivity. Success hands
 * the raw body to ResponseHandler.onSuccess; a failure never reaches the handler and is turned
 * into a toast chosen by error type. Each request gets a 30-second initial timeout with Volley's
 * default retries. The form POST with a handler sends token and customerId headers once a token is
 * known and stores any token the server returns.
 */
package net.alrozo.welibrary.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import net.alrozo.welibrary.R;
import net.alrozo.welibrary.base.BaseActivity;
import net.alrozo.welibrary.base.BaseApplication;
import net.alrozo.welibrary.utils.SharedPreferencesAccess;
import net.alrozo.welibrary.utils.ToastUtil;

public class BaseRequestFactory {
	public enum RequestType {
		GET, POST
	}

	public BaseRequestFactory() {
	}
	
	public void createGetRequest(final Context context, String cmd, final Hashtable<String, String> params,
			final ResponseHandler responseHander) {

		onStartReq(responseHander);
		String url = null;
		// With no params the cmd is used as given; otherwise pairs are appended in Hashtable
		// iteration order, e.g. {a=1, b=2} can give cmd?a=1&b=2.
		if (params == null)
			url = cmd;
		else
			url = cmd + "?" + getParamateByMap(params);
		
		Log.e("ALROZO", "请求方式：GET");
		Log.e("ALROZO", "请求地址：" + url);
		Log.e("ALROZO", "请求参数：" + getParamateByMap(params));
		
		StringRequest mRequest = new StringRequest(url, new Response.Listener<String>() {
			@Override
			public void onResponse(String result) {
				Log.e("ALROZO", result);
				dismissDialog(context);
				if (responseHander != null) {
					responseHander.onSuccess(result);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				dismissDialog(context);
				Log.e("ALROZO", error.toString());
				// Only a toast results; the handler gets no call on failure.
				handleError(error);
			}
		});
		setRetryPolicy(mRequest);
		BaseApplication.getInstance().getRequetQueue().add(mRequest);
	}

	public void createPostRequest(final Context context, String cmdApi, final ResponseHandler responseHander,
			final Map<String, String> params) {
		onStartReq(responseHander);
		String url = cmdApi;

		Log.e("ALROZO", "请求方式：POST");
		Log.e("ALROZO", "请求地址：" + url);
		Log.e("ALROZO", "请求参数：" + getParamateByMap(params));

		StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String s) {
						Log.e("ALROZO onResponse", s);
						dismissDialog(context);
						if (responseHander != null) {
							responseHander.onSuccess(s);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						dismissDialog(context);
						Log.e("ALROZO onErrorResponse", volleyError.toString());
						handleError(volleyError);
					}

				}) {
			@Override
			protected Map<String, String> getParams() {
				// Volley form-encodes this map as the request body.
				return params;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				// Headers are added only once a token exists; without one the request carries
				// Volley's default empty headers.
				String token = BaseApplication.getInstance().getToken();
				if (!TextUtils.isEmpty(token)) {
					Map<String, String> headers = new HashMap<>();
					headers.put("token", token);
					headers.put("customerId", BaseApplication.getInstance().getCustomerId());
					return headers;
				} else {
					return super.getHeaders();
				}
			}

			@Override
			protected Response<String> parseNetworkResponse(NetworkResponse response) {
				try {
					// A token in the response headers replaces the one in memory and is saved
					// under the key token, so later requests send it.
					String locToken = response.headers.get("token");
					if (!TextUtils.isEmpty(locToken)) {
						BaseApplication.getInstance().setToken(locToken);
						SharedPreferencesAccess.getInstance().putString("token", locToken);
					}

					// The body is always decoded as UTF-8; parseCacheHeaders lets Volley cache the
					// response as the server headers allow.
					String dataString = new String(response.data, "UTF-8");
					return Response.success(
							dataString, HttpHeaderParser.parseCacheHeaders(response));
				} catch (UnsupportedEncodingException e) {
					return Response.error(new ParseError(e));
				}
			}
		};
		setRetryPolicy(stringRequest);
		BaseApplication.getInstance().getRequetQueue().add(stringRequest);
	}

	private void setRetryPolicy(Request stringRequest) {
		// 30000 ms is only the first timeout; Volley's default backoff multiplier raises it on
		// each retry.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(
				30000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
		));
	}

	public void createUploadRequest(final Context context, String cmdApi, final ResponseHandler responseHander,
									final Map<String, Object> params) {
		onStartReq(responseHander);
		String url = cmdApi;

		Log.e("ALROZO", "请求方式：POST");
		Log.e("ALROZO", "请求地址：" + url);

		String requestParams = "";
		if (params == null)
			requestParams = "";
		else {
			StringBuffer sb = new StringBuffer("");
			for (String key : params.keySet()) {
				// These strings are only for the log line, because the map itself goes to
				// UploadRequest; a null value throws NullPointerException here.
				sb.append(key).append("=").append(params.get(key).toString()).append("&");
			}
			// Cuts the trailing &, e.g. a=1&b=2& becomes a=1&b=2; an empty map leaves the string
			// empty.
			if (sb.length() > 0)
				requestParams = sb.toString().substring(0, sb.length() - 1);
		}
		Log.e("ALROZO", "请求参数：" + requestParams);

		UploadRequest stringRequest = new UploadRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String s) {
						Log.e("ALROZO onResponse", s);
						dismissDialog(context);
						if (responseHander != null) {
							responseHander.onSuccess(s);
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				dismissDialog(context);
				Log.e("ALROZO onErrorResponse", volleyError.toString());
				handleError(volleyError);
			}

		}, params);
		setRetryPolicy(stringRequest);
		BaseApplication.getInstance().getRequetQueue().add(stringRequest);
	}

	private void handleError(VolleyError error) {
		// The messages come from the current activity's resources; any exception here, including a
		// null activity, is caught and printed, and no toast appears.
		Context context = BaseApplication.getInstance().getCurrentActivity();
		try {
			// NoConnectionError extends NetworkError, so it must be tested first; error types not
			// listed, such as a plain VolleyError, show no toast.
			if (error instanceof AuthFailureError) {
				showToast(context.getString(R.string.netWorkAuthFailureError));
			} else if (error instanceof NoConnectionError) {
				showToast(context.getString(R.string.networkNoConnectionError));
			} else if (error instanceof NetworkError) {
				showToast(context.getString(R.string.networkError));
			} else if (error instanceof ParseError) {
				showToast(context.getString(R.string.networkParseError));
			} else if (error instanceof ServerError) {
				showToast(context.getString(R.string.networkServerError));
			} else if (error instanceof TimeoutError) {
				showToast(context.getString(R.string.networkTimeoutError));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showToast(String toastText) {
		ToastUtil.showToast(BaseApplication.getInstance().getContext(), toastText);
	}


	/**
	 * 按key排序拼接参数，并在末尾附加签名key
	 */
	public String getSignByHashTable(Hashtable<String, String> args){

		StringBuilder stringBuilder = new StringBuilder();
		if(args != null){
			List<String> keys = new ArrayList<String>(args.keySet());
			// Keys are sorted in natural String order, e.g. {b=2, a=1} gives a=1&b=2&key= followed
			// by the fixed sign key; a null table gives only the key pair.
			Collections.sort(keys);
			for(int j = 0; j < keys.size(); j++){
				String key = keys.get(j);
				Object value = args.get(key);
				stringBuilder.append(key).append("=")
					.append(value != null ? value : "")
					.append("&");
			}
		}
		stringBuilder.append("key=")
			.append("YOUR_SIGN_KEY");
		return stringBuilder.toString();
	}

	private void dismissDialog(Context context){
		// Other contexts, such as an application context, leave any dialog showing.
		if (context instanceof BaseActivity){
			((BaseActivity)context).dismissProgressDialog();
		}
	}

	private void onStartReq(ResponseHandler responseHander){
		if (responseHander != null) {
			responseHander.onStart();
		}
	}

	private static String getParamateByMap(Map<String, String> param) {
		// Null or empty maps give an empty string; otherwise pairs are joined by & in map
		// iteration order with no trailing &.
		if (param == null)
			return "";

		StringBuffer sb = new StringBuffer("");
		for (String key : param.keySet()) {
			sb.append(key).append("=").append(param.get(key)).append("&");
		}
		if (sb.length() > 0)
			return sb.toString().substring(0, sb.length() - 1);
		return "";
	}



	public void createUploadJsonStrRequest(final Context context, String cmdApi,
										   final ResponseHandler responseHander, String params) throws UnsupportedEncodingException{
		// An empty string or exactly 0 aborts with a toast before onStart, so the handler gets no
		// callbacks at all.
		if(TextUtils.isEmpty(params)){
			ToastUtil.showToast(context, "授权失败，请去设置中打开通讯录权限后再进行授权");
			return;
		}else if ("0".equals(params)) {
			ToastUtil.showToast(context, "授权失败，请使用您常用的手机进行授权");
			return;
		}

		onStartReq(responseHander);
		String url = cmdApi;

		Log.e("ALROZO", "请求方式：POST");
		Log.e("ALROZO", "请求地址：" + url);
		Log.e("ALROZO", "请求参数：" + params);

		// The whole string goes unchanged to MultipartRequest rather than as form fields.
		MultipartRequest stringRequest = new MultipartRequest(Request.Method.POST, url, params,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String s) {
						Log.e("ALROZO onResponse", s);
						dismissDialog(context);
						if (responseHander != null) {
							responseHander.onSuccess(s);
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				dismissDialog(context);
				Log.e("ALROZO onErrorResponse", volleyError.toString());
				handleError(volleyError);
			}

		});
		setRetryPolicy(stringRequest);
		BaseApplication.getInstance().getRequetQueue().add(stringRequest);
	}

	/**
	 * 不处理返回结果的POST请求
	 */
	public void createPostRequest(String cmdApi, final Map<String, String> params) {
		String url = cmdApi;

		Log.e("ALROZO", "请求方式：POST");
		Log.e("ALROZO", "请求地址：" + url);
		Log.e("ALROZO", "请求参数：" + getParamateByMap(params));

		// No handler, dialog or token headers here; the outcome is only logged.
		StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String s) {
						Log.e("ALROZO Response", s);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						Log.e("ALROZO onErrorResponse", volleyError.toString());
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				return params;
			}
		};
		setRetryPolicy(stringRequest);
		BaseApplication.getInstance().getRequetQueue().add(stringRequest);
	}
}
