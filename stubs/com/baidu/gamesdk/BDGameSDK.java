// Stand-in for the Baidu game SDK, a sign-in and billing service that can't be had here.
// Its screens answer later on the main looper; a caller sets the answers in the public fields.
package com.baidu.gamesdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.baidu.platformsdk.PayOrderInfo;

public class BDGameSDK {
	private static final String TAG = "BDGameSDK";
	public static String uid;
	public static int loginResult = 0;
	/** Unpaid unless a test sets it. */
	public static int payResult = -31;
	public static IResponse<Void> changeAccountListener;
	public static IResponse<Void> sessionInvalidListener;
	private static boolean logined;

	private static void answerLater(Runnable answer) {
		new Handler(Looper.getMainLooper()).post(answer);
	}

	public static void login(final IResponse<Void> response) {
		final int code = loginResult;
		answerLater(new Runnable() {
			public void run() {
				logined = code == 0;
				response.onResponse(code, "login " + code, null);
			}
		});
	}

	public static void pay(final PayOrderInfo order, String notifyUrl,
			final IResponse<PayOrderInfo> response) {
		Log.i(TAG, "pay " + order);
		final int code = payResult;
		answerLater(new Runnable() {
			public void run() {
				response.onResponse(code, "pay " + code, order);
			}
		});
	}

	public static boolean isLogined() {
		return logined;
	}

	public static void logout() {
		logined = false;
	}

	public static String getLoginUid() {
		return uid;
	}

	public static String getLoginAccessToken() {
		return "token-" + uid;
	}

	public static void setSuspendWindowChangeAccountListener(IResponse<Void> listener) {
		changeAccountListener = listener;
	}

	public static void setSessionInvalidListener(IResponse<Void> listener) {
		sessionInvalidListener = listener;
	}

	public static void showFloatView(Activity activity) {
		Log.i(TAG, "showFloatView");
	}

	public static void closeFloatView(Activity activity) {
		Log.i(TAG, "closeFloatView");
	}

	public static void onResume(Activity activity) {
		Log.i(TAG, "onResume");
	}

	public static void onPause(Activity activity) {
		Log.i(TAG, "onPause");
	}
}
