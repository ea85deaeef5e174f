/*
 * Volley first asks this request for its body type and body when sending. It then turns the raw
 * reply into a string in parseNetworkResponse, and afterwards passes that string to
 * deliverResponse. The string passed to the constructor is sent as given, so the caller must
 * serialize any JSON beforehand.
 */
package net.alrozo.welibrary.net;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

/**
 * Sends a JSON string as the UTF-8 body. The reply body is delivered as UTF-8.
 */
public class MultipartRequest extends Request<String> {
	private final Response.Listener<String> mListener;
	private final String mParams;

	public MultipartRequest(int method, String url, String params, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		mListener = listener;
		mParams = params;
	}

	@Override
	public String getBodyContentType() {
		return "application/json; charset=utf-8";
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		try {
			// A null string gives a null body, so only the content type is set.
			return mParams == null ? null : mParams.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Java requires every platform to support UTF-8, so this branch does not run in
			// practice.
			return null;
		}
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		try {
			String dataString = new String(response.data, "UTF-8");
			// The cache entry is built from the reply's headers, so Volley can honour the server's
			// caching rules.
			return Response.success(dataString, HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		}
	}

	@Override
	protected void deliverResponse(String response) {
		// With no listener, the reply is dropped without any error.
		if (mListener != null) {
			mListener.onResponse(response);
		}
	}
}
