/*
 * Returns the configured app server URL, or an empty string; the configuration is read once, at
 * class load.
 */
package com.eldemex.app.application;

import java.util.Properties;

public class PropertiesUtil {
	private static Properties sProps = GlobalVars.getAppConfiguration();

	public static String getAppServerUrl() {
		return sProps.getProperty("appserver.url", "");
	}
}
