/*
 * Tests `AppRequestFactory` against the harness backend and against a local echo `HttpServer` that
 * replies with the request line, the headers in lowercase and the body it received. Setting the
 * `server.url` system property redirects the app's requests; `useEcho` points it at the echo
 * server and the `@After` method points it back at the backend. The recorder handler logs "start"
 * on `onStart` and the body on `onSuccess`, so the log's size counts callbacks. The tests cover
 * form, query, multipart and JSON requests, token storage and reuse, error toasts, a refused
 * connection, and signing.
 */
package com.rallevel.cjsbk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.rallevel.cjsbk.moduls.user.IntelligentUpgradeActivity;
import com.rallevel.cjsbk.network.AppRequestFactory;
import com.sun.net.httpserver.HttpServer;

import net.alrozo.welibrary.base.BaseApplication;
import net.alrozo.welibrary.net.ResponseHandler;
import net.alrozo.welibrary.utils.SharedPreferencesAccess;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RequestsTest extends AppHarness {
	/**
	 * Shared across the class: created once by `useEcho` and stopped after all tests.
	 */
	private static HttpServer echo;
	private final AppRequestFactory factory = AppRequestFactory.getInstance();
	/**
	 * A new list for each test, because JUnit creates a fresh instance per test method.
	 */
	private final List<String> log = new ArrayList<>();

	@After
	public void restoreBackend() {
		// Later tests that do not call `useEcho` must reach the backend again.
		System.setProperty("server.url", backend.url());
	}

	@AfterClass
	public static void stopEcho() {
		if (echo != null) echo.stop(0);
	}

	@Test
	public void formPostsReachTheBackendAndTheReplyReachesTheHandler() throws Exception {
		factory.createSendMsg(RuntimeEnvironment.getApplication(), "13900011120", recorder());
		// `onStart` runs synchronously inside the call, before the reply arrives.
		assertEquals("start", log.get(0));
		waitUntil(() -> log.size() == 2);
		assertTrue(log.get(1), log.get(1).contains("\"code\":0"));
		assertNotNull(backend.lastCode("13900011120"));

		Hashtable<String, String> fields = new Hashtable<>();
		fields.put("phone", "13900011121");
		// This overload takes no handler; the code the backend recorded for this phone proves the
		// request arrived.
		factory.createPostRequest("https://api.example/ssl/customer/sendMsg", fields);
		waitUntil(() -> backend.lastCode("13900011121") != null);
	}

	@Test
	public void getQueryAndUploadsArriveAsSent() throws Exception {
		useEcho();
		IntelligentUpgradeActivity act = Robolectric.buildActivity(IntelligentUpgradeActivity.class).setup().get();
		Hashtable<String, String> query = new Hashtable<>();
		query.put("city", "110100");
		factory.createGetRequest(act, "http://api.example/list", query, recorder());
		waitUntil(() -> log.size() == 2);
		// The query table is appended to the URL as `?city=110100`.
		assertTrue(log.get(1), log.get(1).startsWith("GET /list?city=110100\n"));

		File file = File.createTempFile("upload", ".txt");
		Files.write(file.toPath(), "FILEDATA".getBytes(StandardCharsets.UTF_8));
		Map<String, Object> parts = new LinkedHashMap<>();
		parts.put("note", "你好");
		parts.put("pic", file);
		factory.createUploadRequest(act, "http://api.example/upload", recorder(), parts);
		waitUntil(() -> log.size() == 4);
		String upload = log.get(3);
		// A multipart body carries the text part as plain content and the file part with its file
		// name, each part ending in CRLF.
		assertTrue(upload, upload.startsWith("POST /upload\n")
				&& upload.contains("content-type: multipart/form-data; boundary=")
				&& upload.contains("name=\"note\"\r\n\r\n你好\r\n")
				&& upload.contains("name=\"pic\"; filename=\"" + file.getName() + "\"")
				&& upload.contains("\r\n\r\nFILEDATA\r\n"));

		factory.createUploadJsonStrRequest(act, "http://api.example/json", recorder(), "{\"n\":1}");
		waitUntil(() -> log.size() == 6);
		assertTrue(log.get(5), log.get(5).contains("content-type: application/json; charset=utf-8")
				&& log.get(5).endsWith("\n\n{\"n\":1}"));

		// An empty string and "0" are refused with toasts before any request; the log staying at 6
		// shows not even `onStart` ran.
		factory.createUploadJsonStrRequest(act, "http://api.example/json", recorder(), "");
		assertEquals("授权失败，请去设置中打开通讯录权限后再进行授权", latestToast());
		factory.createUploadJsonStrRequest(act, "http://api.example/json", recorder(), "0");
		assertEquals("授权失败，请使用您常用的手机进行授权", latestToast());
		assertEquals(6, log.size());
	}

	@Test
	public void aReplyTokenIsKeptAndSentWithLaterPosts() throws Exception {
		useEcho();
		Context app = RuntimeEnvironment.getApplication();
		Hashtable<String, String> fields = new Hashtable<>();
		fields.put("a", "1");
		factory.createPostRequest(app, "http://api.example/token", recorder(), fields);
		waitUntil(() -> log.size() == 2);
		// The first post sends no token header. The token header in the reply is then stored in
		// `BaseApplication` and in shared preferences.
		assertTrue(log.get(1), log.get(1).contains("\n\na=1") && !log.get(1).contains("token:"));
		assertEquals("tk-1112", BaseApplication.getInstance().getToken());
		assertEquals("tk-1112", SharedPreferencesAccess.getInstance().getString("token", null));

		BaseApplication.getInstance().setCustomerId("10001");
		factory.createPostRequest(app, "http://api.example/next", recorder(), fields);
		waitUntil(() -> log.size() == 4);
		// Later posts carry the stored token and the customer id as headers.
		assertTrue(log.get(3), log.get(3).contains("\ntoken: tk-1112\n") && log.get(3).contains("\ncustomerid: 10001\n"));
	}

	@Test
	public void serverAndAuthErrorsShowTheirMessageAndCloseTheProgressDialog() throws Exception {
		useEcho();
		IntelligentUpgradeActivity act = Robolectric.buildActivity(IntelligentUpgradeActivity.class).setup().get();
		act.showProgressDialog("加载中");
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		factory.createPostRequest(act, "http://api.example/s500", recorder(), new Hashtable<>());
		waitUntil(() -> act.getString(R.string.networkServerError).equals(latestToast()));
		// A 500 reply shows the server error toast and closes the open progress dialog.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		factory.createGetRequest(act, "http://api.example/s401", null, recorder());
		waitUntil(() -> act.getString(R.string.netWorkAuthFailureError).equals(latestToast()));
		// Neither error reaches `onSuccess`: the log holds only the two "start" entries.
		assertEquals(2, log.size());
		assertEquals("start", log.get(1));
	}

	@Test
	public void aRefusedConnectionShowsNoConnection() throws Exception {
		int port;
		// Binding port 0 picks a free port, and closing the socket leaves nothing listening, so
		// the connection is refused.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		System.setProperty("server.url", "http://127.0.0.1:" + port);
		IntelligentUpgradeActivity act = Robolectric.buildActivity(IntelligentUpgradeActivity.class).setup().get();
		factory.createPostRequest(act, "http://api.example/x", recorder(), new Hashtable<>());
		waitUntil(() -> act.getString(R.string.networkNoConnectionError).equals(latestToast()));
		// The refusal shows the no-connection toast, and only "start" was logged.
		assertEquals(1, log.size());
	}

	@Test
	public void signSortsTheFieldsAndAppendsTheKey() {
		Hashtable<String, String> args = new Hashtable<>();
		args.put("b", "2");
		args.put("a", "1");
		// The fields are sorted by key and joined with `&`, and a key entry is appended last.
		assertEquals("a=1&b=2&key=YOUR_SIGN_KEY", factory.getSignByHashTable(args));
	}

	private ResponseHandler recorder() {
		return new ResponseHandler() {
			@Override
			public void onStart() {
				log.add("start");
			}

			@Override
			public void onSuccess(String result) {
				log.add(result);
			}
		};
	}

	/** Points the app's queue (created lazily, per application) at a server replying with the request it got. */
	private static void useEcho() throws Exception {
		if (echo == null) {
			echo = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			echo.createContext("/", ex -> {
				StringBuilder sb = new StringBuilder(ex.getRequestMethod() + " " + ex.getRequestURI() + "\n");
				// Header names are lowercased so assertions do not depend on their case; only the
				// first value of each header is echoed.
				ex.getRequestHeaders().forEach((k, v) -> sb.append(k.toLowerCase()).append(": ").append(v.get(0)).append("\n"));
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				try (InputStream in = ex.getRequestBody()) {
					// Reads the body one byte at a time until `read` returns -1.
					for (int b; (b = in.read()) >= 0; ) body.write(b);
				}
				byte[] out = sb.append("\n").append(body.toString("UTF-8")).toString().getBytes(StandardCharsets.UTF_8);
				String path = ex.getRequestURI().getPath();
				// Only `/token` adds a `token` response header, which the app is expected to
				// store.
				if (path.equals("/token")) ex.getResponseHeaders().set("token", "tk-1112");
				// `/s500` replies 500, `/s401` replies 401, and every other path replies 200.
				int status = path.equals("/s500") ? 500 : path.equals("/s401") ? 401 : 200;
				// The body length is known up front, so it is sent as a fixed content length.
				ex.sendResponseHeaders(status, out.length);
				ex.getResponseBody().write(out);
				ex.close();
			});
			echo.start();
		}
		System.setProperty("server.url", "http://127.0.0.1:" + echo.getAddress().getPort());
	}
}
