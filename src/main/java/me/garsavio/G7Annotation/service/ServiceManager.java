package me.garsavio.G7Annotation.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ServiceInfo;
import android.text.TextUtils;

import java.net.URI;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import me.garsavio.G7Annotation.Utils.IntentBuilder;

/**
 * Registry of service classes by string id; starts or binds a service
 * through an intent built from its id.<br />
 */
public final class ServiceManager {

	/**
	 * Keys are stored lower-cased by registerURL, so lookups must use lower-case ids. TreeMap is
	 * not synchronized.
	 */
	public static Map<String, Class<?>> sServiceMap = new TreeMap<String, Class<?>>();

	public static void bindService(Context context, String id,
	        ServiceConnection conn, Object... args) {
		Intent intent = getIntentFromId(context, id, args);
		if (intent != null) {
			context.bindService(intent, conn, Context.BIND_AUTO_CREATE);
		}
	}

	/**
	 * Registers every service declared in this app's manifest that carries a non-empty ServiceId.
	 * Classes that fail to load are skipped, and the scan continues.
	 */
	public static void explorePackage(Context context) {
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(),
			        PackageManager.GET_SERVICES);
			// This array can be null when the package declares no services; an empty array is
			// used instead.
			ServiceInfo[] services = packageInfo.services != null ? packageInfo.services
			        : new ServiceInfo[0];
			for (ServiceInfo info : services) {
				String className = info.name;
				try {
					Class<?> serviceClass = Class.forName(className);
					ServiceId serviceId = serviceClass
					        .getAnnotation(ServiceId.class);
					if (serviceId != null) {
						String id = serviceId.id();
						if (!TextUtils.isEmpty(id)) {
							register(id, serviceClass);
						}
					}

				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null when the id is unregistered or the class is not a Service. The id is
	 * lower-cased here to match the stored keys.
	 */
	public static Intent getIntentFromId(Context context, String id, Object... args) {
		Class<?> serviceClass = sServiceMap.get(id.toLowerCase(Locale.getDefault()));
		Intent intent = null;
		if (serviceClass != null && Service.class.isAssignableFrom(serviceClass)) {
			new StringBuilder("service ==> ").append(serviceClass.getName());

			intent = IntentBuilder.buildIntent(context, serviceClass, args);
		}
		return intent;
	}

	public static void register(String id, Class<?> serviceClass) {
		registerURL(id, serviceClass);
	}

	/**
	 * Non-Service classes are dropped without being stored. The id must parse as a URI; if it does
	 * not, it is not registered.
	 */
	public static void registerURL(String id, Class<?> serviceClass) {
		if (!Service.class.isAssignableFrom(serviceClass)) {
			new StringBuilder().append(serviceClass.getName())
					.append(" should be a subclass of Service");
		} else {
			try {
				new URI(id);
				// A later registration under the same lower-cased id replaces the earlier one.
				sServiceMap.put(id.toLowerCase(Locale.getDefault()),
				        serviceClass);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Does nothing if no intent can be built for the id.
	 */
	public static void startService(Context context, String id, Object... args) {
		Intent intent = getIntentFromId(context, id, args);
		if (intent != null) {
			context.startService(intent);
		}
	}
}
