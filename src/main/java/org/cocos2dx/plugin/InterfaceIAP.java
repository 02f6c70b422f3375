/*
 * The contract a payment plug-in implements: it is configured from string pairs, then pays for a
 * product described by keyed strings.
 */
package org.cocos2dx.plugin;

import java.util.Hashtable;

/**
 * An in-app payment plug-in.
 */
public interface InterfaceIAP {
	public void configDeveloperInfo(Hashtable<String, String> cpInfo);

	public void payForProduct(Hashtable<String, String> info);

	public void setDebugMode(boolean debug);

	public String getSDKVersion();

	public String getPluginVersion();
}
