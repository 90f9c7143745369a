/*
 * Loads five connection settings once, from a classpath config.properties resource, when the class
 * is first initialized, and exposes them as constants. A property that is not in the file becomes
 * null.
 */
package com.dorvofen.location;

import java.io.InputStream;
import java.util.Properties;

public final class ConfigProperties {
	public static final String environment;
	public static final String sdkVersion;
	public static final String coreReq;
	public static final String baseMarsUrl;
	public static final String baseLocationUrl;

	static {
		Properties properties = new Properties();
		// The resource stream is closed once read.
		try (InputStream in = ConfigProperties.class.getClassLoader().getResourceAsStream("com/dorvofen/location/config.properties")) {
			properties.load(in);
			environment = properties.getProperty("environment");
			sdkVersion = properties.getProperty("sdkVersion");
			coreReq = properties.getProperty("coreReq");
			baseMarsUrl = properties.getProperty("baseMarsUrl");
			baseLocationUrl = properties.getProperty("baseLocationUrl");
		} catch (Exception e) {
			// A missing resource or a read error ends up here, which makes class initialization
			// fail, so every later use of these fields fails too.
			throw new RuntimeException("Could not read config.properties file.", e);
		}
	}

}
