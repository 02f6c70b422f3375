/*
 * Runs both plug-ins the way a game would. It loads them by class name, sends every result and log
 * line to stdout, logs in with a fixed uid, and pays for an order read from system properties. It
 * then drives pause, resume and destroy through PluginWrapper, so the SDK stub's log lines show
 * alongside the results.
 */
package org.cocos2dx.plugin;

import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Activity;
import android.content.Context;

import com.baidu.gamesdk.BDGameSDK;

import java.util.Hashtable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The example: plays the game's part and runs both plug-ins. Start it with
 * mvn -q test -Dtest=GameExample -Dprice=1.5 -Ddesc=Gems -Dextend=u_1_order42
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
	@Test
	public void play() throws Exception {
		ShadowLog.stream = System.out;
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		UserWrapper.setListener((plugin, code, msg) -> System.out.println(
				"user result: " + plugin.getClass().getSimpleName() + " " + code + " " + msg));
		IAPWrapper.setListener((plugin, code, msg) -> System.out.println(
				"pay result: " + plugin.getClass().getSimpleName() + " " + code + " " + msg));
		// Each plug-in class needs a public constructor taking a Context, or getConstructor throws
		// NoSuchMethodException.
		InterfaceUser user = (InterfaceUser) load("org.cocos2dx.plugin.BaiduPlugin", activity);
		InterfaceIAP iap = (InterfaceIAP) load("org.cocos2dx.plugin.BaiduIapPlugin", activity);

		Hashtable<String, String> devInfo = new Hashtable<String, String>();
		devInfo.put("Debug", "true");
		user.configDeveloperInfo(devInfo);
		// The payment plug-in gets an empty map, so Debug is set only on the user plug-in.
		iap.configDeveloperInfo(new Hashtable<String, String>());
		BDGameSDK.uid = "10001";
		user.login();
		// The login answer is posted to the main looper, so nothing is reported until the looper
		// is idled here.
		idleMainLooper();
		System.out.println("isLogined: " + user.isLogined() + ", session: " + user.getSessionID());

		Hashtable<String, String> order = new Hashtable<String, String>();
		order.put("price", System.getProperty("price", "1.5"));
		order.put("desc", System.getProperty("desc", "Gems"));
		order.put("extend", System.getProperty("extend", "u_1_order42"));
		// With the defaults, price 1.5 is sent as 150 cents and the order serial is "order42", the
		// third part of extend.
		iap.payForProduct(order);
		idleMainLooper();

		PluginWrapper.onPause();
		PluginWrapper.onResume();
		PluginWrapper.onDestroy();
	}

	private static Object load(String className, Context context) throws Exception {
		return Class.forName(className).getConstructor(Context.class).newInstance(context);
	}
}
