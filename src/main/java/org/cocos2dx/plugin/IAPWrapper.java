/*
 * Holds one static game listener shared by all payment plug-ins and forwards each result to it;
 * setListener must run before any result arrives.
 */
package org.cocos2dx.plugin;

/**
 * Passes a payment plug-in's results on to the game's listener.
 */
public class IAPWrapper {
	public interface Listener {
		void onPayResult(InterfaceIAP plugin, int code, String msg);
	}

	private static Listener listener;

	public static void setListener(Listener gameListener) {
		listener = gameListener;
	}

	public static void onPayResult(InterfaceIAP plugin, int code, String msg) {
		listener.onPayResult(plugin, code, msg);
	}
}
