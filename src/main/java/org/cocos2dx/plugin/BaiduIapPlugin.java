/*
 * Sends a purchase request from the game into the Baidu game SDK's payment flow and reports the
 * SDK's asynchronous answer back through IAPWrapper.onPayResult as 0, 1 or 2. payForProduct builds
 * a PayOrderInfo from the info table. It takes the order serial from the "extend" string and the
 * payer from the uid that BaiduPlugin saved at login. The paying flag is set just before
 * BDGameSDK.pay and cleared by every response, and onResume reports a cancel if it is still set.
 * The constructor registers the instance for lifecycle callbacks and onDestroy unregisters it.
 */
package org.cocos2dx.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.IResponse;
import com.baidu.platformsdk.PayOrderInfo;

import java.math.BigDecimal;
import java.util.Hashtable;

/**
 * IAP plug-in for Baidu
 * 
 */
public class BaiduIapPlugin implements InterfaceIAP, PluginListener {
	private Activity context;
	private boolean debug;
	private boolean paying = false;

	public BaiduIapPlugin(Context context) {
		// Any Context that is not an Activity makes this cast throw ClassCastException.
		this.context = (Activity) context;
		this.debug = true;
		PluginWrapper.addListener(this);
	}

	private void debugLog(final String msg) {
		if (debug) {
			Log.d("cocos2dx-BaiduPlugin", msg);
		}
	}

	@Override
	public void configDeveloperInfo(Hashtable<String, String> cpInfo) {
		this.debugLog("configDeveloperInfo");
		this.debugLog(cpInfo.toString());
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
	public void payForProduct(Hashtable<String, String> info) {
		this.debugLog("payForProduct");
		this.debugLog(info.toString());
		try {
			final String desc = info.get("desc");
			final String extend = info.get("extend");
			// Price arrives in yuan and is sent in exact cents, with a fraction of a cent dropped,
			// so "1.5" gives 150 and "2.10" gives 210. A missing or non-numeric price throws and is
			// reported by the catch below.
			final int price = new BigDecimal(info.get("price")).movePointRight(2).intValue();
			
			PayOrderInfo payinfo = new PayOrderInfo();
			// "extend" needs at least three '_' separated parts, so "a_b_c" gives order serial
			// "c". With fewer parts, or a missing "extend", the code throws and the catch reports
			// a failure.
			String extendParts[]=extend.split("_");
			String orderId = extendParts[2];
			payinfo.setCooperatorOrderSerial(orderId);
			payinfo.setProductName(desc);
			payinfo.setRatio(1);
			payinfo.setTotalPriceCent(price);
			payinfo.setExtInfo(extend);
			
			// This is the static uid set by BaiduPlugin. It stays null until a login there
			// succeeds.
			payinfo.setCpUid(BaiduPlugin.userid);
			
			// This is set only after the order is fully built, so input errors above never leave
			// it set.
			paying = true;
			BDGameSDK.pay(payinfo, null,
					new IResponse<PayOrderInfo>() {
						@Override
						public void onResponse(int resultCode, String resultDesc,
								PayOrderInfo extraData) {
							debugLog("pay response:" + resultCode + "," + resultDesc);
							// pay result codes: 0 success, 1 fail, 2 cancel
							switch (resultCode) {
							case -32: // paying
								paying = false;
								Toast.makeText(context, "支付中..", Toast.LENGTH_LONG).show();
								IAPWrapper.onPayResult(BaiduIapPlugin.this,
										1, "pay success");
								break;
							case 0: // pay success
								paying = false;
								Toast.makeText(context, "支付成功", Toast.LENGTH_LONG).show();
								IAPWrapper.onPayResult(BaiduIapPlugin.this,
										0, "pay success");
								break;
							case -31: // pay failed
								paying = false;
								Toast.makeText(context, "支付失败", Toast.LENGTH_LONG).show();
								IAPWrapper.onPayResult(BaiduIapPlugin.this,
										1, "pay failed");
								break;
							case -30: // pay cancelled
								paying = false;
								Toast.makeText(context, "支付取消", Toast.LENGTH_LONG).show();
								IAPWrapper.onPayResult(BaiduIapPlugin.this,
										2, "pay cancel");
								break;
							default:
								paying = false;
								Toast.makeText(context, "支付异常", Toast.LENGTH_LONG).show();
								IAPWrapper.onPayResult(BaiduIapPlugin.this,
										1, "pay error");
								break;
							}
						}
					});
		} catch (Exception e) {
			// Failures while parsing or building the order are reported as result 1 with the
			// exception message.
			IAPWrapper.onPayResult(this, 1, e.getMessage());
		}
	}

	@Override
	public void onResume() {
		this.debugLog("BaiduIapPlugin resume");
		// If the activity resumes while a payment is still unanswered, the game gets a cancel, and
		// the flag is cleared so it is reported only once.
		if (paying) {
			IAPWrapper.onPayResult(this, 2, "Cancelled");
			paying = false;
		}
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onDestroy() {
		PluginWrapper.removeListener(this);
	}

	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		// Always claims the activity result, whatever the request code.
		return true;
	}
}
