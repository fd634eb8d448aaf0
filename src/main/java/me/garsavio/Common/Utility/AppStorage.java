package me.garsavio.Common.Utility;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

public final class AppStorage
{
    private static String APP_TEMP_DIR = null;
    private static final String AudioPostfix = ".3gp";
    private static final String AudioPrefix = "audio_";
    private static final String DataPostfix = null;
    private static final String DataPrefix = "data_";
    private static final String ImagePostfix = ".jpg";
    private static final String ImagePrefix = "image_";
    
    public static void copyfile(File source, File dest)
        throws IOException
    {
        FileInputStream localFileInputStream = new FileInputStream(source);
        FileOutputStream localFileOutputStream = new FileOutputStream(dest);
        byte[] arrayOfByte = new byte[4096];
        while (true)
        {
            int i = localFileInputStream.read(arrayOfByte);
            if (i <= 0)
            {
                localFileInputStream.close();
                localFileOutputStream.close();
                return;
            }
            localFileOutputStream.write(arrayOfByte, 0, i);
        }
    }
    
    public static File getAudioFile(String paramString)
    {
        File dir = getTempAudioPath();
        dir.mkdirs();
        return new File(dir, paramString);
    }
    
    public static File getDataFile(String paramString)
    {
        File dir = getTempDataPath();
        dir.mkdirs();
        return new File(dir, paramString);
    }
    
    public static File getImageFile(String paramString)
    {
        File dir = getTempImagePath();
        dir.mkdirs();
        return new File(dir, paramString);
    }
    
    public static File getTempAudioFile()
        throws IOException
    {
        File dir = getTempAudioPath();
        dir.mkdirs();
        return File.createTempFile("audio_", ".3gp", dir);
    }
    
    public static File getTempAudioPath()
    {
        return new File(new File(Environment.getExternalStorageDirectory().getAbsolutePath(), APP_TEMP_DIR), ".audio/");
    }
    
    public static File getTempCachePath()
    {
        return new File(new File(Environment.getExternalStorageDirectory().getAbsolutePath(), APP_TEMP_DIR), ".requests/");
    }
    
    public static File getTempDataFile()
        throws IOException
    {
        File dir = getTempDataPath();
        dir.mkdirs();
        return File.createTempFile("data_", DataPostfix, dir);
    }
    
    public static File getTempDataPath()
    {
        return new File(new File(Environment.getExternalStorageDirectory(), APP_TEMP_DIR), ".data");
    }
    
    public static File getTempDownloadPath()
    {
        return new File(new File(Environment.getExternalStorageDirectory().getAbsolutePath(), APP_TEMP_DIR), ".download/");
    }
    
    public static File getTempImageFile()
        throws IOException
    {
        File dir = getTempImagePath();
        dir.mkdirs();
        return File.createTempFile("image_", ".jpg", dir);
    }
    
    public static File getTempImagePath()
    {
        return new File(new File(Environment.getExternalStorageDirectory().getAbsolutePath(), APP_TEMP_DIR), ".image/");
    }
    
    public static File getTempLogPath()
    {
        return new File(new File(Environment.getExternalStorageDirectory(), APP_TEMP_DIR), ".log");
    }
    
    public static String savePic(Bitmap paramBitmap)
    {
        String str;
        try
        {
            str = savePic(paramBitmap, getTempImageFile());
        }
        catch (IOException localIOException)
        {
            localIOException.printStackTrace();
            str = null;
        }
        return str;
    }
    
    public static String savePic(Bitmap paramBitmap, File paramFile)
    {
        String str = null;
        if (paramBitmap != null)
        {
            try
            {
                FileOutputStream localFileOutputStream = new FileOutputStream(paramFile);
                paramBitmap.compress(Bitmap.CompressFormat.PNG, 90, localFileOutputStream);
                localFileOutputStream.flush();
                localFileOutputStream.close();
                str = paramFile.getAbsolutePath();
            }
            catch (FileNotFoundException localFileNotFoundException)
            {
                localFileNotFoundException.printStackTrace();
            }
            catch (IOException localIOException)
            {
                localIOException.printStackTrace();
            }
        }
        return str;
    }
    
    public static String savePic(Bitmap paramBitmap, String paramString)
    {
        return savePic(paramBitmap, getImageFile(paramString));
    }
    
    public static void setAppStorageDir(String paramString)
    {
        APP_TEMP_DIR = String.format(Locale.getDefault(), "/.%s/", new Object[] { paramString });
    }
}
