/*
 * Keeps one static list of plug-in listeners shared by every caller. Plug-ins register through
 * addListener, and the game's Activity drives them by calling the event methods, which visit
 * listeners in the order they were added.
 */
package org.cocos2dx.plugin;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Joins the plug-ins to the game: the game's Activity calls the on... methods, and each is handed
 * to every listener over a copy of the list, since onDestroy removes the listener.
 */
public class PluginWrapper {
	private static final List<PluginListener> listeners = new ArrayList<PluginListener>();

	public static void addListener(PluginListener listener) {
		listeners.add(listener);
	}

	public static void removeListener(PluginListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Posts to the main looper's queue, so the runnable runs later on the main thread even when
	 * called from it.
	 */
	public static void runOnMainThread(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	public static void onResume() {
		for (PluginListener listener : new ArrayList<PluginListener>(listeners)) {
			listener.onResume();
		}
	}

	public static void onPause() {
		for (PluginListener listener : new ArrayList<PluginListener>(listeners)) {
			listener.onPause();
		}
	}

	public static void onDestroy() {
		for (PluginListener listener : new ArrayList<PluginListener>(listeners)) {
			listener.onDestroy();
		}
	}

	/** Answers whether a listener claimed the result. */
	public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		boolean claimed = false;
		for (PluginListener listener : new ArrayList<PluginListener>(listeners)) {
			// Uses |= rather than || so every listener still sees the result after one claims it;
			// with no listeners the answer is false.
			claimed |= listener.onActivityResult(requestCode, resultCode, data);
		}
		return claimed;
	}
}
