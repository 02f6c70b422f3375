/*
 * The contract a user plug-in implements: it is configured from string pairs, logs in and out, and
 * reports login state, session ID and versions.
 */
package org.cocos2dx.plugin;

import java.util.Hashtable;

/**
 * A user plug-in: login, logout and session.
 */
public interface InterfaceUser {
	public void configDeveloperInfo(Hashtable<String, String> devInfo);

	public void login();

	public void logout();

	public boolean isLogined();

	public String getSessionID();

	public void setDebugMode(boolean debug);

	public String getSDKVersion();

	public String getPluginVersion();
}
