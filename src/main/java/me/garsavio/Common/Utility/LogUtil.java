/*
 * Appends timestamped lines to log.txt in the AppStorage log folder, and forwards key/value pairs
 * to FlurryAgent.logEvent. File logging happens only while enableFileLog is true and the
 * R.bool.on_test resource is true. A single FileWriter is opened on the first write and reused by
 * later calls.
 */
package me.garsavio.Common.Utility;

import android.content.Context;

import com.flurry.android.FlurryAgent;

import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import me.garsavio.GarsavioDoctor.R;
import me.garsavio.G7Annotation.Utils.BaseLogUtil;

public final class LogUtil extends BaseLogUtil
{
    private static boolean enableFileLog = true;
    /**
     * Shared by every fileLog call: it is opened in append mode on first use and stays open, so
     * later lines go to the same file.
     */
    private static FileWriter fileWriter = null;
    
    public static void fileLog(Context context, String message)
    {
        // Both checks run on every call, so with the resource false nothing is created or written.
        if ((enableFileLog) && (context.getResources().getBoolean(R.bool.on_test)))
        {
            AppStorage.getTempLogPath().mkdirs();
            try
            {
                if (fileWriter == null)
                {
                    String logPath = "" + AppStorage.getTempLogPath() + "/log.txt";
                    // Append mode keeps lines from earlier runs instead of truncating log.txt.
                    fileWriter = new FileWriter(logPath, true);
                }
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                // Each entry is one line: a "yyyy-MM-dd HH:mm:ss" timestamp in the default locale,
                // a tab, the message, and a newline.
                fileWriter.write(dateFormat.format(new Date()));
                fileWriter.write("\t");
                fileWriter.write(message);
                fileWriter.write("\n");
                // Flushing after each entry makes the line reach the file at once, because the
                // writer itself is never closed here.
                fileWriter.flush();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * params alternate key and value, so ("a","1","b","2") sends {a=1, b=2}. The count must be
     * even, since an odd count makes params[i + 1] throw ArrayIndexOutOfBoundsException. A
     * repeated key keeps its last value.
     */
    public static void logFlurry(String eventId, String... params)
    {
        HashMap<String, String> eventParams = new HashMap<String, String>();
        for (int i = 0; ; i += 2)
        {
            if (i >= params.length)
            {
                FlurryAgent.logEvent(eventId, eventParams);
                return;
            }
            eventParams.put(params[i], params[(i + 1)]);
        }
    }
    
    public static void persistCrashLog(Throwable throwable)
    {
    }
    
    public static void persistDebugLog(Object object)
    {
    }
}
