/*
 * Builds a multipart/form-data body in memory from a key-to-value map and hands the reply back as
 * a UTF-8 string. Each request gets its own boundary when it is constructed. getBodyContentType
 * announces that boundary, and getBody uses the same boundary to open every part and to close the
 * body. A file value is read whole into memory with readFile, while any other value is written as
 * text.
 */
package net.alrozo.welibrary.net;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * POSTs a map of fields as multipart/form-data. File values become file parts, every other value
 * a text part of its toString(). The reply body is delivered as UTF-8.
 */
public class UploadRequest extends Request<String> {
	private static final String LINE_END = "\r\n";
	private static final String TWO_HYPHENS = "--";

	private final Response.Listener<String> mListener;
	private final Map<String, Object> mParams;
	private final String mBoundary;

	public UploadRequest(int method, String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener, Map<String, Object> params) {
		super(method, url, errorListener);
		mListener = listener;
		mParams = params;
		// The boundary is a fixed prefix followed by the construction time in milliseconds. For
		// example, a time of 42 gives "----WeLibraryBoundary42", which must not occur inside any
		// part.
		mBoundary = "----WeLibraryBoundary" + System.currentTimeMillis();
	}

	@Override
	public String getBodyContentType() {
		// This must name the same boundary that getBody writes, or the server cannot split the
		// parts.
		return "multipart/form-data; boundary=" + mBoundary;
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			if (mParams != null) {
				// Each part follows the same layout: "--" plus the boundary, then the headers,
				// then a blank line, then the content, then CRLF. Parts appear in the map's
				// iteration order.
				for (Map.Entry<String, Object> entry : mParams.entrySet()) {
					Object value = entry.getValue();
					write(bos, TWO_HYPHENS + mBoundary + LINE_END);
					if (value instanceof File) {
						File file = (File) value;
						write(bos, "Content-Disposition: form-data; name=\"" + entry.getKey()
								+ "\"; filename=\"" + file.getName() + "\"" + LINE_END);
						write(bos, "Content-Type: application/octet-stream" + LINE_END);
						write(bos, LINE_END);
						// The file's bytes are copied as they are, with no encoding, after the
						// whole file has been read.
						bos.write(readFile(file));
					} else {
						write(bos, "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END);
						write(bos, LINE_END);
						write(bos, value.toString());
					}
					write(bos, LINE_END);
				}
			}
			// The closing delimiter ends with an extra "--". With a null or empty map, the body is
			// only this line.
			write(bos, TWO_HYPHENS + mBoundary + TWO_HYPHENS + LINE_END);
		} catch (IOException e) {
			// getBody may only declare AuthFailureError, so a failed file read is rethrown
			// unchecked.
			throw new RuntimeException("Cannot build the multipart body", e);
		}
		return bos.toByteArray();
	}

	private static void write(ByteArrayOutputStream bos, String text) throws IOException {
		bos.write(text.getBytes("UTF-8"));
	}

	private static byte[] readFile(File file) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int len;
			// read returns -1 at end of file, and only the len bytes actually read are copied from
			// the reused buffer.
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return out.toByteArray();
		} finally {
			// The stream is closed even when a read throws.
			in.close();
		}
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		try {
			String dataString = new String(response.data, "UTF-8");
			return Response.success(dataString, HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		}
	}

	@Override
	protected void deliverResponse(String response) {
		if (mListener != null) {
			mListener.onResponse(response);
		}
	}
}
