/*
 * Holds one static game listener shared by all user plug-ins and forwards each action result to
 * it; setListener must run before any result arrives.
 */
package org.cocos2dx.plugin;

/**
 * Passes a user plug-in's results on to the game's listener.
 */
public class UserWrapper {
	public interface Listener {
		void onActionResult(InterfaceUser plugin, int code, String msg);
	}

	private static Listener listener;

	public static void setListener(Listener gameListener) {
		listener = gameListener;
	}

	public static void onActionResult(InterfaceUser plugin, int code, String msg) {
		listener.onActionResult(plugin, code, msg);
	}
}
