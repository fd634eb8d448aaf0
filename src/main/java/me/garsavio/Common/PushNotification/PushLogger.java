/*
 * A lazily created single logger whose log method discards every message, so the log calls
 * elsewhere have no effect. getLogFile builds a path under external storage and creates the
 * pushClient directory.
 */
package me.garsavio.Common.PushNotification;

import android.os.Environment;

import java.io.File;
import java.io.FileWriter;

public final class PushLogger {

	private static PushLogger log;
	private FileWriter fileWriter;

	private PushLogger() {
	}

	// logging is disabled
	public final void log(String message) {
	}

	public static PushLogger getInstance() {
		if (log == null) {
			log = new PushLogger();
		}
		return log;
	}

	private static File getLogFile() {
		String sdcardPath = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		String path = sdcardPath + "/pushClient/";
		new File(path).mkdirs();
		path = path + "log.txt";
		return new File(path);
	}
}
