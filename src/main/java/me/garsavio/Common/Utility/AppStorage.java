/*
 * Builds file locations under the external storage directory, inside a folder named through
 * setAppStorageDir, with the subfolders .audio, .requests, .data, .download, .image and .log, and
 * creates files there. The path methods only compute File objects. The file helpers first call
 * mkdirs on the folder and then either name a fixed file or let File.createTempFile make a new
 * file with a unique name. savePic writes a bitmap into such a file and returns its absolute path,
 * or null on failure. APP_TEMP_DIR is static state shared by every path method, so
 * setAppStorageDir must run before any of them.
 */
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
    /**
     * Holds the text that setAppStorageDir builds, for example "/.myapp/" for "myapp". While it is
     * still null, new File(parent, null) throws NullPointerException, so every path method fails
     * until it is set.
     */
    private static String APP_TEMP_DIR = null;
    private static final String AudioPostfix = ".3gp";
    private static final String AudioPrefix = "audio_";
    private static final String DataPostfix = null;
    private static final String DataPrefix = "data_";
    private static final String ImagePostfix = ".jpg";
    private static final String ImagePrefix = "image_";
    
    /**
     * Copies the file in 4096-byte chunks. FileOutputStream truncates an existing dest, so the
     * copy replaces its old content rather than appending.
     */
    public static void copyfile(File source, File dest)
        throws IOException
    {
        FileInputStream input = new FileInputStream(source);
        FileOutputStream output = new FileOutputStream(dest);
        byte[] buffer = new byte[4096];
        while (true)
        {
            int i = input.read(buffer);
            // Reaching the end of the stream, where read returns -1, is the only exit: both
            // streams are closed there and the method returns.
            if (i <= 0)
            {
                input.close();
                output.close();
                return;
            }
            output.write(buffer, 0, i);
        }
    }
    
    /**
     * Only names a file in the audio folder, which mkdirs has ensured exists. The file itself is
     * not created, so an existing file of that name is returned as is.
     */
    public static File getAudioFile(String fileName)
    {
        File dir = getTempAudioPath();
        dir.mkdirs();
        return new File(dir, fileName);
    }
    
    public static File getDataFile(String fileName)
    {
        File dir = getTempDataPath();
        dir.mkdirs();
        return new File(dir, fileName);
    }
    
    public static File getImageFile(String fileName)
    {
        File dir = getTempImagePath();
        dir.mkdirs();
        return new File(dir, fileName);
    }
    
    public static File getTempAudioFile()
        throws IOException
    {
        File dir = getTempAudioPath();
        dir.mkdirs();
        // createTempFile creates a new empty file whose name starts with "audio_" and ends with
        // ".3gp", and never reuses an existing name.
        return File.createTempFile("audio_", ".3gp", dir);
    }
    
    public static File getTempAudioPath()
    {
        // The leading slash in APP_TEMP_DIR is resolved under the parent, so the folder name
        // "myapp" gives <external storage>/.myapp/.audio.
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
        // DataPostfix is null, and for a null suffix createTempFile uses ".tmp", so data temp
        // files end in ".tmp".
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
    
    /**
     * Saves to a freshly created temp image file and returns null when that file can't be created.
     */
    public static String savePic(Bitmap bitmap)
    {
        String path;
        try
        {
            path = savePic(bitmap, getTempImageFile());
        }
        catch (IOException e)
        {
            e.printStackTrace();
            path = null;
        }
        return path;
    }
    
    /**
     * Encodes as PNG, and PNG ignores the quality value 90. The path is set only after the write,
     * flush and close succeed, so a null bitmap or a stream error returns null.
     */
    public static String savePic(Bitmap bitmap, File file)
    {
        String path = null;
        if (bitmap != null)
        {
            try
            {
                FileOutputStream output = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, output);
                output.flush();
                output.close();
                path = file.getAbsolutePath();
            }
            catch (FileNotFoundException e)
            {
                e.printStackTrace();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        return path;
    }
    
    /**
     * Writes to the fixed name in the image folder and overwrites any earlier picture saved under
     * the same name.
     */
    public static String savePic(Bitmap bitmap, String fileName)
    {
        return savePic(bitmap, getImageFile(fileName));
    }
    
    public static void setAppStorageDir(String dirName)
    {
        // Wraps the name as "/.%s/", so "myapp" becomes "/.myapp/", a hidden folder directly under
        // external storage.
        APP_TEMP_DIR = String.format(Locale.getDefault(), "/.%s/", new Object[] { dirName });
    }
}
