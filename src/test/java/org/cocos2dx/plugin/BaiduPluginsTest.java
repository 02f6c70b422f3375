/*
 * Tests the user and payment plug-ins against the SDK stub under Robolectric. setUp resets the
 * stub's static answers and the plug-in's static userid, routes both wrappers' results into one
 * list of "code msg" strings, and builds both plug-ins on a fresh Activity. SDK answers arrive on
 * the main looper, so any step that should see one idles the looper first. expect compares the
 * list and then clears it, so a test can check in stages.
 */
package org.cocos2dx.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Activity;

import com.baidu.gamesdk.BDGameSDK;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BaiduPluginsTest {
	private final List<String> results = new ArrayList<String>();
	private BaiduPlugin user;
	private BaiduIapPlugin iap;

	@Before
	public void setUp() {
		BDGameSDK.uid = "u1";
		BDGameSDK.loginResult = 0;
		BDGameSDK.payResult = -31;
		// The stub keeps its login flag in a static field, and userid is static too, so both must
		// be reset or one test's login leaks into the next.
		BDGameSDK.logout();
		BaiduPlugin.userid = null;
		UserWrapper.setListener((plugin, code, msg) -> results.add(code + " " + msg));
		IAPWrapper.setListener((plugin, code, msg) -> results.add(code + " " + msg));
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		user = new BaiduPlugin(activity);
		iap = new BaiduIapPlugin(activity);
		configure("true");
	}

	@After
	public void tearDown() {
		// onDestroy also makes the plug-ins leave PluginWrapper's static list, so plug-ins from
		// earlier tests get no events from later ones.
		PluginWrapper.onDestroy();
	}

	private void configure(String debug) {
		Hashtable<String, String> devInfo = new Hashtable<String, String>();
		devInfo.put("Debug", debug);
		user.configDeveloperInfo(devInfo);
		idleMainLooper();
	}

	private void login() {
		user.login();
		idleMainLooper();
	}

	private void expect(String... expected) {
		assertEquals(Arrays.asList(expected), results);
		results.clear();
	}

	private boolean logged(String tag, String msg) {
		return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.equals(msg));
	}

	private void pay(String price, String extend) {
		Hashtable<String, String> info = new Hashtable<String, String>();
		if (price != null) {
			info.put("price", price);
		}
		info.put("desc", "Gems");
		info.put("extend", extend);
		iap.payForProduct(info);
	}

	@Test
	public void loginReportsTokenAndShowsFloatViewOnce() {
		user.login();
		user.login();
		idleMainLooper();
		// Two login calls made before the looper runs still yield a single report.
		expect("0 access_token=token-u1");
		assertTrue(logged("BDGameSDK", "showFloatView"));
	}

	@Test
	public void logoutKeepsUidAndSession() {
		login();
		assertTrue(user.isLogined());
		user.logout();
		assertFalse(user.isLogined());
		// The session ID is "baidu_" plus the uid, and both it and userid outlive logout.
		assertEquals("baidu_u1", user.getSessionID());
		assertEquals("u1", BaiduPlugin.userid);
	}

	@Test
	public void accountSwitchReportsTwoThenLoginReportsNewToken() {
		login();
		results.clear();
		BDGameSDK.uid = "u2";
		// Fires the account-switch callback the plug-in registered; code 0 is reported at once as
		// 2 with an empty message, with no looper idle needed.
		BDGameSDK.changeAccountListener.onResponse(0, "", null);
		expect("2 ");
		// No idle here: after a switch, login is expected to report the new token at once.
		user.login();
		expect("0 access_token=token-u2");
	}

	@Test
	public void sessionExpiryStartsNewLoginOnlyOnZero() {
		// A non-zero session-invalid code is ignored; only 0 starts a login, whose answer arrives
		// once the looper is idled.
		BDGameSDK.sessionInvalidListener.onResponse(1, "", null);
		idleMainLooper();
		expect();
		BDGameSDK.sessionInvalidListener.onResponse(0, "", null);
		idleMainLooper();
		expect("0 access_token=token-u1");
	}

	@Test
	public void payBuildsExactOrderAndReportsResult() {
		login();
		results.clear();
		pay("2.10", "a_b_c");
		idleMainLooper();
		// Worked order: price "2.10" becomes 210 cents, the serial is "c", the third "_"-separated
		// part of extend, the ratio is 1 and cpUid is the logged-in uid.
		assertTrue(logged("BDGameSDK", "pay serial=c product=Gems ratio=1 cents=210 ext=a_b_c cpUid=u1"));
		// The stub's default answer -31 is reported as 1 "pay failed" and shown as a toast.
		expect("1 pay failed");
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void resumeWhilePayingReportsCancelOnce() {
		// The pay answer is posted but never idled, so the payment is still open on resume; the
		// first resume reports a cancel and the second finds nothing pending.
		pay("1", "a_b_c");
		PluginWrapper.onResume();
		PluginWrapper.onResume();
		expect("2 Cancelled");
	}

	@Test
	public void destroyUnregistersAndActivityResultIsClaimed() {
		// While the plug-ins are registered, one of them claims any activity result; after
		// onDestroy none does.
		assertTrue(PluginWrapper.onActivityResult(1, 0, null));
		pay("1", "a_b_c");
		// Destroying with a payment open closes the float view and unregisters, so the later
		// resume reports nothing.
		PluginWrapper.onDestroy();
		assertTrue(logged("BDGameSDK", "closeFloatView"));
		PluginWrapper.onResume();
		expect();
		assertFalse(PluginWrapper.onActivityResult(1, 0, null));
	}

	@Test
	public void loginFailuresReportOneAndCancelReopensLogin() {
		// Login codes -21 and 5 are both failures: each reports 1 with an empty message and clears
		// userid.
		for (int code : new int[] { -21, 5 }) {
			BDGameSDK.loginResult = code;
			BaiduPlugin.userid = "u1";
			login();
			expect("1 ");
			assertEquals(null, BaiduPlugin.userid);
		}
		BDGameSDK.loginResult = -20;
		user.login();
		// The first stub login has already captured -20, which is not reported; the retry the
		// plug-in starts from that answer runs during the idle and captures 0, so it reports the
		// token.
		BDGameSDK.loginResult = 0;
		idleMainLooper();
		expect("0 access_token=token-u1");
	}

	@Test
	public void loginWhenLoggedInLetsDoLoginDecide() {
		login();
		// A second login while already logged in adds no report; once userid is cleared, login
		// reports the token again.
		login();
		expect("0 access_token=token-u1");
		BaiduPlugin.userid = null;
		login();
		expect("0 access_token=token-u1");
	}

	@Test
	public void accountSwitchFailureReportsOneAndCancelReopensLogin() {
		for (int code : new int[] { -21, 5 }) {
			BaiduPlugin.userid = "u1";
			BDGameSDK.changeAccountListener.onResponse(code, "", null);
			expect("1 ");
			assertEquals(null, BaiduPlugin.userid);
		}
		// -20 from the account-switch callback is not reported either, but it starts a new login
		// whose answer 0 arrives after the idle.
		BDGameSDK.changeAccountListener.onResponse(-20, "", null);
		idleMainLooper();
		expect("0 access_token=token-u1");
	}

	@Test
	public void debugFlagSilencesOrKeepsUserLog() {
		// With Debug false, neither login nor logout writes under the plug-in's tag; after Debug
		// is set to true, a logout while logged out logs "User not logined!".
		configure("false");
		ShadowLog.clear();
		login();
		user.logout();
		assertTrue(ShadowLog.getLogsForTag("cocos2dx-BaiduPlugin").isEmpty());
		configure("true");
		user.logout();
		assertTrue(logged("cocos2dx-BaiduPlugin", "User not logined!"));
	}

	@Test
	public void payAnswersReportCodeMessageAndToast() {
		BaiduPlugin.userid = "u1";
		// Pay codes map this way: -32 gives 1 "pay success" with the still-paying toast, 0 gives
		// 0, -30 gives 2 "pay cancel", and any other code, such as 7, gives 1 "pay error".
		int[] codes = { -32, 0, -30, 7 };
		String[] expected = { "1 pay success", "0 pay success", "2 pay cancel", "1 pay error" };
		String[] toasts = { "支付中..", "支付成功", "支付取消", "支付异常" };
		for (int i = 0; i < codes.length; i++) {
			BDGameSDK.payResult = codes[i];
			pay("1", "a_b_c");
			idleMainLooper();
			expect(expected[i]);
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void payBadInputReportsOneWithExceptionMessage() {
		pay("abc", "a_b_c");
		pay("1", "a_b");
		pay(null, "a_b_c");
		// Bad input is reported as code 1 with the exception's message: a non-numeric price, an
		// extend with only two parts, and a missing price.
		assertEquals("1 Character a is neither a decimal digit number, decimal point, nor \"e\" notation exponential mark.", results.get(0));
		assertEquals("1 Index 2 out of bounds for length 2", results.get(1));
		assertTrue(results.get(2).startsWith("1 Cannot invoke"));
	}
}
