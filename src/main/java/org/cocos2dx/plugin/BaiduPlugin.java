/*
 * Connects the game's user calls to the Baidu game SDK's login, account change and session
 * handling, and reports outcomes through UserWrapper.onActionResult: 0 means logged in with an
 * access token, 1 means failure and 2 means account switched. configDeveloperInfo schedules
 * initData on the main thread, and initData registers the floating-window account-change listener
 * and the session-invalid listener. login either re-reports an existing SDK session through
 * doLogin or starts BDGameSDK.login, guarded by isLogging. The static userid and sdkLogin keep the
 * last reported account, and BaiduIapPlugin reads userid for its orders.
 */
package org.cocos2dx.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.IResponse;

import java.util.Hashtable;

/**
 * User plug-in for Baidu.
 */
public class BaiduPlugin implements InterfaceUser, PluginListener {
	/**
	 * True once a login has been reported to the game for the current userid.
	 */
	private static boolean sdkLogin = false;
	
	private Activity context;
	private boolean debug;
	private boolean sdkReady = false;
	/**
	 * Set while a BDGameSDK.login request is outstanding, so a second login() call does not start
	 * another.
	 */
	private boolean isLogging = false;
	private String username;
	private String token;
	
	public static String userid;
	
	public BaiduPlugin(Context context) {
		this.context = (Activity) context;
		this.debug = true;
		PluginWrapper.addListener(this);
	}

	private void debugLog(final String msg) {
		if (debug) {
			Log.e("cocos2dx-BaiduPlugin", msg);
		}
	}
	
	/**
	 * @param isDebug debug mode flag
	 */
	private void initData(boolean isDebug) {
		this.debug = isDebug;
		
		BDGameSDK.setSuspendWindowChangeAccountListener(new IResponse<Void>() {
			@Override
			public void onResponse(int resultCode, String resultDesc, Void extraData) {
				debugLog("ChangeAccount response:" + resultCode + "," + resultDesc);
				// action result codes: 0 login succeeded, 1 login failed
				switch (resultCode) {
				// doLogin compares the new uid with the stored one to decide between a fresh
				// login, a switch or a re-login.
				case 0: // login success
					doLogin();
					break;
				case -21: // login failed
					sdkLogin = false;
					userid = null;
					UserWrapper.onActionResult(BaiduPlugin.this, 1, "");
					break;
				case -20: // login cancelled
					if (!isLogined()) {
						login();
					}
					break;
				default:
					sdkLogin = false;
					userid = null;
					UserWrapper.onActionResult(BaiduPlugin.this, 1, "");
					break;
				}
				
			}
		});
		
		// 注册session过期登陆监听器
		setSessionInvalidListener();
		
		sdkReady = true;
	}

	private void setSessionInvalidListener() {
		// 注册session过期登陆监听器
		BDGameSDK.setSessionInvalidListener(new IResponse<Void>() {
			@Override
			public void onResponse(int resultCode, String resultDesc, Void extraData) {
				// Only result 0 starts a new login; other codes are ignored.
				if (resultCode == 0) {
					login();
				}
			}
		});
	}

	@Override
	public void configDeveloperInfo(Hashtable<String, String> devInfo) {
		this.debugLog("configDeveloperInfo");
		this.debugLog(devInfo.toString());
		// The "Debug" key must be present, or this throws NullPointerException. Any value except
		// exactly "true" turns logging off.
		final boolean debug = devInfo.get("Debug").equals("true");
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				initData(debug);
			}
		};
		PluginWrapper.runOnMainThread(runnable);
	}
	
	/**
	 * With userid null, it stores the uid and reports 0. If stored "A" differs from SDK "B", it
	 * stores "B", clears sdkLogin and reports 2, so the next call with "B" reports 0. With the
	 * same uid and sdkLogin already true, it reports nothing.
	 */
	private void doLogin(){
		String newUserid = BDGameSDK.getLoginUid();
		 if (userid == null) {
			 userid = newUserid;
			 sdkLogin = true;
			 UserWrapper.onActionResult(this, 0, "access_token=" + BDGameSDK.getLoginAccessToken());
		 }
		 else if (!userid.equals(newUserid)) {
			 debugLog("即将切换账号"+newUserid);
			 userid = newUserid;
			 sdkLogin = false;
			 // account switched
			 UserWrapper.onActionResult(this, 2, "");
		 }
		 else if (!sdkLogin) {
			 userid = newUserid;
			 sdkLogin = true;
			 UserWrapper.onActionResult(this, 0, "access_token=" + BDGameSDK.getLoginAccessToken());
		 }
	}
	
	@Override
	public void login() {
		if (this.isLogined()) {
			this.debugLog("already logined");
			doLogin();
		} else if (isLogging) {
			this.debugLog("others logging");
		} else {
			isLogging = true;
			BDGameSDK.login(new IResponse<Void>() {
				@Override
				public void onResponse(int resultCode, String resultDesc, Void extraData) {
					debugLog("login response:" + resultCode + "," + resultDesc);
					// This is cleared before the switch so that the retry in the cancel case can
					// start a new request instead of hitting the isLogging guard.
					isLogging = false;
					switch (resultCode) {
					case 0: // login success
						sdkLogin = true;
						userid = BDGameSDK.getLoginUid();
						 UserWrapper.onActionResult(BaiduPlugin.this, 0, "access_token=" + BDGameSDK.getLoginAccessToken());
						
						// The float view is shown only after a login through this request, not
						// after a re-report via doLogin.
						BDGameSDK.showFloatView(context);
						break;
					case -21: // login failed
						sdkLogin = false;
						userid = null;
						UserWrapper.onActionResult(BaiduPlugin.this, 1, "");
						break;
					// On cancel the login prompt is started again, unless the SDK reports a
					// session.
					case -20: // login cancelled
						if (!isLogined()) {
							login();
						}
						break;
					default:
						sdkLogin = false;
						userid = null;
						UserWrapper.onActionResult(BaiduPlugin.this, 1, "");
						break;
					}
				}
			});
		}
	}

	@Override
	public void logout() {
		if (!this.isLogined()) {
			this.debugLog("User not logined!");
		} else {
			// userid is kept, so a later doLogin with the same uid reports 0 again, and a
			// different uid reports a switch.
			BDGameSDK.logout();
			sdkLogin = false;
		}
	}

	@Override
	public boolean isLogined() {
		return BDGameSDK.isLogined();
	}

	@Override
	public String getSessionID() {
		return "baidu_" + BDGameSDK.getLoginUid();
	}

	@Override
	public void setDebugMode(boolean debug) {
		this.debug = debug;
	}

	@Override
	public String getSDKVersion() {
		return "3.7.4";
	}

	@Override
	public String getPluginVersion() {
		return "1.1";
	}

	@Override
	public void onResume() {
		// Forwards activity lifecycle events to the SDK with the stored Activity.
		BDGameSDK.onResume(context);
	}

	@Override
	public void onPause() {
		BDGameSDK.onPause(context);
	}

	@Override
	public void onDestroy() {
		BDGameSDK.closeFloatView(context);
		PluginWrapper.removeListener(this);
	}

	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		// Always claims the activity result, whatever the request code.
		return true;
	}
}
