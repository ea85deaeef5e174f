/*
 * Tests of helper code, each through its public entry points with a small worked input: the match
 * rules, app and phone info, URI builders and navigation margins, the dialog helpers, Base64 file
 * round trips and number formatting, row reuse in the address adapter, and the base screens'
 * progress dialog, toasts and cache directory. Dialogs are found with
 * ShadowDialog.getLatestDialog, so each check must act on the dialog that was opened just before
 * it.
 */
package com.rallevel.cjsbk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallevel.cjsbk.base.WeBaseFragment;
import com.rallevel.cjsbk.bean.LocationBean;
import com.rallevel.cjsbk.dialogs.WeLoadingDialog;
import com.rallevel.cjsbk.moduls.main.MainActivity;
import com.rallevel.cjsbk.moduls.socialmap.AddressLocationAdapter;
import com.rallevel.cjsbk.moduls.user.IntelligentUpgradeActivity;
import com.rallevel.cjsbk.utils.Base64FileCodeUtil;
import com.rallevel.cjsbk.utils.DialogUtils;
import com.rallevel.cjsbk.utils.Utils;

import net.alrozo.welibrary.utils.AppInfoUtil;
import net.alrozo.welibrary.utils.MatchUtils;
import net.alrozo.welibrary.utils.MobileUtil;
import net.alrozo.welibrary.utils.NavigationControlViewUtil;
import net.alrozo.welibrary.utils.ToastUtil;
import net.alrozo.welibrary.utils.UriUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HelpersTest extends AppHarness {
	/**
	 * The Robolectric application created for this test, used as the context for every helper.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void matchRules() {
		// Eleven-digit numbers beginning 138 or 177 pass. Prefixes 128 and 146 fail, as do 10
		// digits and 12 digits.
		assertTrue(MatchUtils.isMobileRight("13800000001") && MatchUtils.isMobile("17700000001"));
		assertFalse(MatchUtils.isMobileRight("12800000001") || MatchUtils.isMobileRight("14600000001")
				|| MatchUtils.isMobileRight("1380000000") || MatchUtils.isMobile("138000000012"));
		// Six letters and digits pass. Four characters fail, and so does a hyphen.
		assertTrue(MatchUtils.isPwdRight("abc123") && !MatchUtils.isPwdRight("ab12") && !MatchUtils.isPwdRight("abc-123"));
		assertTrue(MatchUtils.isVerifycationCodeRight("0123") && !MatchUtils.isVerifycationCodeRight("12a"));
		assertTrue(MatchUtils.isEmialRight("a.b@ex-1.com") && MatchUtils.isEmialRight("first-last@ex.com")
				&& MatchUtils.emailFormat("a-b@mail.ex.cn"));
		// A domain with no dot fails, and so does a dot just before the @.
		assertFalse(MatchUtils.isEmialRight("ab@com") || MatchUtils.emailFormat("ab.@ex.com"));
		// Chinese names with a middle dot pass. A single character fails, and so does a Latin
		// name.
		assertTrue(MatchUtils.isNameRight("张三·李") && !MatchUtils.isNameRight("张") && !MatchUtils.isNameRight("Zhang"));
		assertTrue(MatchUtils.isRightCompanyName("示例公司(北京)") && !MatchUtils.isRightCompanyName("公司#"));
		// Fifteen characters ending in a letter pass, and so do eighteen digits. Sixteen digits,
		// an empty string, and a trailing hyphen fail.
		assertTrue(MatchUtils.isRightNumber("12345678901234A") && MatchUtils.isRightNumber("123456789012345678"));
		assertFalse(MatchUtils.isRightNumber("1234567890123456") || MatchUtils.isRightNumber("")
				|| MatchUtils.isRightNumber("12345678901234-"));
		// The pattern must match the whole string, so a trailing x makes it fail.
		assertTrue(MatchUtils.strIsRight("ab12", "[a-z]+\\d+") && !MatchUtils.strIsRight("ab12x", "[a-z]+\\d+"));
	}

	@Test
	public void appAndDeviceInfo() {
		// Both values come from the test build's manifest: its channel metadata and its
		// versionName.
		assertEquals("security", AppInfoUtil.getChannel(app));
		assertEquals("1.0.0", AppInfoUtil.getVersionName(app));
		// With a null context, the device id is an empty string rather than an exception.
		assertEquals("", new MobileUtil(null).getDeviceId());
		// The phone-state permissions are granted first, so the shadow TelephonyManager will hand
		// out the line number.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS);
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// The leading "+86" is removed, leaving the eleven-digit number.
		shadowOf(tm).setLine1Number("+8613800000001");
		assertEquals("13800000001", new MobileUtil(app).getLine1Number());
		shadowOf(tm).setLine1Number("13800000002"); // no country prefix: kept whole
		assertEquals("13800000002", new MobileUtil(app).getLine1Number());
		shadowOf(tm).setLine1Number(null);
		// A null line number comes back as null.
		assertNull(new MobileUtil(app).getLine1Number());
	}

	@Test
	public void urisAndNavigationMargins() throws Exception {
		// The resource URI is the res scheme, then the package, then the numeric drawable id.
		assertEquals("res://com.rallevel.cjsbk/" + R.drawable.checked, UriUtils.getResouceUri(R.drawable.checked).toString());
		File file = File.createTempFile("uri", ".png");
		assertEquals("file://" + file.getAbsolutePath(), UriUtils.getFileUri(file).toString());
		assertTrue(file.delete());
		// Once the file has been deleted, the same call gives null.
		assertNull(UriUtils.getFileUri(file));
		assertNull(UriUtils.getFileUri(null));
		assertNull(UriUtils.getNetworkUri(""));

		RelativeLayout parent = new RelativeLayout(app);
		FrameLayout content = new FrameLayout(app);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(100, 100);
		lp.setMargins(5, 6, 7, 8);
		parent.addView(content, lp);
		NavigationControlViewUtil.hideNavigationH(content);
		lp = (RelativeLayout.LayoutParams) content.getLayoutParams();
		// new int[4] is all zeros, so hideNavigationH must have cleared all four margins, which
		// were 5, 6, 7 and 8.
		assertArrayEquals(new int[4], new int[]{lp.leftMargin, lp.topMargin, lp.rightMargin, lp.bottomMargin});
	}

	@Test
	public void dialogUtilsDialogsShowTheirTextsAndButtonsAct() {
		IntelligentUpgradeActivity act = Robolectric.buildActivity(IntelligentUpgradeActivity.class).setup().get();
		DialogUtils.showVersionCheck(act, R.layout.dialog_update_version, "发现新版本1.2.0");
		assertEquals("发现新版本1.2.0", text(ShadowDialog.getLatestDialog(), R.id.tv_dialog_version_title));
		// The positive button closes the version dialog.
		assertFalse(click(R.id.tv_version_positive).isShowing());
		List<String> calls = new ArrayList<>();
		// Each dialog is opened twice: first its action button is clicked, then its close control.
		// calls ends as [login, chat], so only the action buttons run the callbacks, and every
		// button dismisses its dialog.
		DialogUtils.isLoginDialog(act, R.layout.dialog_is_login, "", () -> calls.add("login"));
		assertFalse(click(R.id.tv_log_btn).isShowing());
		DialogUtils.isLoginDialog(act, R.layout.dialog_is_login, "", () -> calls.add("login"));
		assertFalse(click(R.id.iv_islogn_close).isShowing());
		DialogUtils.showChatDialog(act, R.layout.dialog_call, () -> calls.add("chat"));
		assertFalse(click(R.id.tv_go_chat).isShowing());
		DialogUtils.showChatDialog(act, R.layout.dialog_call, () -> calls.add("chat"));
		assertFalse(click(R.id.tv_stop_chat).isShowing());
		assertEquals(Arrays.asList("login", "chat"), calls);
	}

	@Test
	public void filesAndNumbers() throws Exception {
		File in = File.createTempFile("b64in", ".bin");
		byte[] data = new byte[300];
		// (byte) i wraps, so the 300 bytes run through 0 to 255 once and then 0 to 43, covering
		// every byte value.
		for (int i = 0; i < data.length; i++) data[i] = (byte) i;
		Files.write(in.toPath(), data);
		File out = new File(in.getParent(), in.getName() + ".out");
		// The file is encoded and then decoded into a second file, which must match the original
		// byte for byte.
		Base64FileCodeUtil.decoderBase64File(Base64FileCodeUtil.encodeBase64File(in.getPath()), out.getPath());
		assertArrayEquals(data, Files.readAllBytes(out.toPath()));
		// Encoding a file that does not exist gives null rather than throwing.
		assertNull(Base64FileCodeUtil.encodeBase64File(in.getPath() + ".missing"));

		// A double is formatted with exactly two decimals, so 3.1 becomes "3.10".
		assertEquals("3.10", Utils.getDoubleTwoPoint(3.1));
		File download = Utils.getSdcardDownLoadPath();
		assertTrue(download.isDirectory());
		assertEquals("download", download.getName());
	}

	@Test
	public void addressAdapterFillsAndReusesRows() {
		AddressLocationAdapter adapter = new AddressLocationAdapter(app, Arrays.asList(place("天安门", "东城区长安街"), place("故宫", "景山前街4号")));
		ListView list = new ListView(app);
		View row = adapter.getView(0, null, list);
		assertEquals("天安门|东城区长安街", text(row, R.id.tv_item_address_name) + "|" + text(row, R.id.tv_item_address_address));
		// Passing the first row back as the convert view for position 1 returns that same view,
		// refilled with the second place.
		assertSame(row, adapter.getView(1, row, list));
		assertEquals("故宫|景山前街4号", text(row, R.id.tv_item_address_name) + "|" + text(row, R.id.tv_item_address_address));
	}

	@Test
	public void baseScreensShowProgressToastsAndHaveACacheDir() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The first WeBaseFragment that main attached. get() throws if there is none.
		WeBaseFragment fragment = (WeBaseFragment) main.getSupportFragmentManager().getFragments().stream()
				.filter(f -> f instanceof WeBaseFragment).findFirst().get();
		fragment.showProgressDialog("正在加载");
		Dialog loading = ShadowDialog.getLatestDialog();
		// The progress dialog is a WeLoadingDialog that shows the given text, and
		// dismissProgressDialog hides that same instance.
		assertTrue(loading instanceof WeLoadingDialog && loading.isShowing());
		assertEquals("正在加载", text(loading, R.id.tv_loading_tip));
		fragment.dismissProgressDialog();
		assertFalse(loading.isShowing());

		// showSToast uses ToastUtil's own view, which latestToast reads, and centres the toast on
		// screen.
		main.showSToast("已保存");
		assertEquals("已保存", latestToast());
		assertEquals(Gravity.CENTER, ShadowToast.getLatestToast().getGravity());
		// A string resource id is resolved to its text before it is shown.
		ToastUtil.showToast(app, R.string.networkError);
		assertEquals(app.getString(R.string.networkError), latestToast());

		assertTrue(main.getAppCacheDir().isDirectory());
	}

	/**
	 * Clicks a view in the latest dialog and returns that dialog, so the caller can check
	 * isShowing.
	 */
	private static Dialog click(int id) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(id).performClick();
		return dialog;
	}

	/**
	 * The dialog's own content view is searched, so ids resolve inside its layout.
	 */
	private static String text(Dialog dialog, int id) {
		return text(dialog.findViewById(android.R.id.content), id);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/**
	 * Only the name and the detailed address are set, which are the two fields the adapter's rows
	 * display.
	 */
	private static LocationBean place(String name, String address) {
		LocationBean bean = new LocationBean();
		bean.setName(name);
		bean.setDetailedAddress(address);
		return bean;
	}
}
