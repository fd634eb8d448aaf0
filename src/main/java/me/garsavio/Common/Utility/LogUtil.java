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
    private static FileWriter fileWriter = null;
    
    public static void fileLog(Context paramContext, String paramString)
    {
        if ((enableFileLog) && (paramContext.getResources().getBoolean(R.bool.on_test)))
        {
            AppStorage.getTempLogPath().mkdirs();
            try
            {
                if (fileWriter == null)
                {
                    String str = "" + AppStorage.getTempLogPath() + "/log.txt";
                    fileWriter = new FileWriter(str, true);
                }
                SimpleDateFormat localSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                FileWriter localFileWriter = fileWriter;
                Date localDate = new Date();
                localFileWriter.write(localSimpleDateFormat.format(localDate));
                fileWriter.write("\t");
                fileWriter.write(paramString);
                fileWriter.write("\n");
                fileWriter.flush();
            }
            catch (Exception localException)
            {
                localException.printStackTrace();
            }
        }
    }
    
    public static void logFlurry(String paramString, String... params)
    {
        HashMap<String, String> localHashMap = new HashMap<String, String>();
        for (int i = 0; ; i += 2)
        {
            if (i >= params.length)
            {
                FlurryAgent.logEvent(paramString, localHashMap);
                return;
            }
            localHashMap.put(params[i], params[(i + 1)]);
        }
    }
    
    public static void persistCrashLog(Throwable paramThrowable)
    {
    }
    
    public static void persistDebugLog(Object paramObject)
    {
    }
}
