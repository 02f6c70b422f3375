/*
 * Callbacks for the host Activity's lifecycle; onActivityResult returns whether this listener
 * handled that result.
 */
package org.cocos2dx.plugin;

import android.content.Intent;

/**
 * Receives the game Activity's events, which PluginWrapper hands on.
 */
public interface PluginListener {
	public void onResume();

	public void onPause();

	public void onDestroy();

	public boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
