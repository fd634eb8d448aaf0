/*
 * Holds the app's API and app version numbers, its build number and its app id. It formats them as
 * version strings.
 */
package me.garsavio.GarsavioApp;

import java.util.Locale;

import me.garsavio.Common.net.HostConfig;

public final class AppVersion
{

	public AppVersion()
	{
	}

	/**
	 * The default locale formats the digits, so with the current constants the result is "Build
	 * 4.7.0.140212" under a Western-digit locale.
	 */
	public static String getApiVersion()
	{
		return String.format("Build %d.%d.%d.%d", new Object[] {
			Integer.valueOf(API_MAJOR_VERSION), Integer.valueOf(API_MINOR_VERSION), Integer.valueOf(API_MINI_VERSION), Integer.valueOf(BUILD_NUMBER)
		});
	}

	public static String getAppVersion()
	{
		return String.format("Build %d.%d.%d.%d", new Object[] {
			Integer.valueOf(APP_MAJOR_VERSION), Integer.valueOf(APP_MINOR_VERSION), Integer.valueOf(APP_MINI_VERSION), Integer.valueOf(BUILD_NUMBER)
		});
	}

	/**
	 * Locale.US keeps ASCII digits whatever the device locale. The order is major.minor.mini,
	 * giving "4.7.0", even though the constants are declared mini before minor.
	 */
	public static String getShortApiVersion()
	{
		return String.format(Locale.US, "%d.%d.%d", new Object[] {
			Integer.valueOf(API_MAJOR_VERSION), Integer.valueOf(API_MINOR_VERSION), Integer.valueOf(API_MINI_VERSION)
		});
	}

	public static String getShortAppVersion()
	{
		return String.format(Locale.US, "%d.%d.%d", new Object[] {
			Integer.valueOf(APP_MAJOR_VERSION), Integer.valueOf(APP_MINOR_VERSION), Integer.valueOf(APP_MINI_VERSION)
		});
	}

	/**
	 * The same as getAppVersion with a space and HostConfig.Vendor appended.
	 */
	public static String getVendoredAppVersion()
	{
		return String.format("Build %d.%d.%d.%d %s", new Object[] {
			Integer.valueOf(APP_MAJOR_VERSION), Integer.valueOf(APP_MINOR_VERSION), Integer.valueOf(APP_MINI_VERSION), Integer.valueOf(BUILD_NUMBER), HostConfig.Vendor
		});
	}

	public static final String APPID = "SymptomChecker";
	public static final int API_MAJOR_VERSION = 4;
	public static final int API_MINI_VERSION = 0;
	public static final int API_MINOR_VERSION = 7;
	/**
	 * The app version constants are private and read only through the getters. The API constants
	 * and BUILD_NUMBER are public.
	 */
	private static final int APP_MAJOR_VERSION = 4;
	private static final int APP_MINI_VERSION = 0;
	private static final int APP_MINOR_VERSION = 7;
	public static final int BUILD_NUMBER = 140212;
}
