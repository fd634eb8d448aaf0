/*
 * Builds per-kind folders under the external storage root, and creates, reads, writes and copies
 * files there, including saving bitmaps. Every path is the root plus the folder set by
 * setAppStorageDir plus a hidden subfolder, so setAppStorageDir must run first; until then, string
 * concatenation puts the literal text null in that place. The named and temp-file getters create
 * the folder before returning a File, while the bare path getters only build strings.
 */
package me.garsavio.Common.Modules.HealthTools.StepCounter.Algorithm.Utils;

import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

public class FileUtility {
    /**
     * Set only by setAppStorageDir; it starts and ends with a slash, so subfolder names are
     * appended directly.
     */
    private static String APP_TEMP_DIR = null;
    private static final String AudioPostfix = ".3gp";
    private static final String AudioPrefix = "audio_";
    /**
     * A null suffix makes File.createTempFile fall back to .tmp for data temp files.
     */
    private static final String DataPostfix = null;
    private static final String DataPrefix = "data_";
    private static final String ImagePostfix = ".jpg";
    private static final String ImagePrefix = "image_";

    /**
     * Reads 4 KB chunks until read reports no bytes, then closes both streams; an existing
     * destination is truncated first.
     */
    public static void copyfile(File file, File destFile) throws IOException {
        FileInputStream fileInputStream = new FileInputStream(file);
        FileOutputStream fileOutputStream = new FileOutputStream(destFile);
        byte[] buffer = new byte[4096];
        while (true) {
            int read = fileInputStream.read(buffer);
            if (read > 0) {
                fileOutputStream.write(buffer, 0, read);
            } else {
                fileInputStream.close();
                fileOutputStream.close();
                return;
            }
        }
    }

    /**
     * mkdirs runs on every request and its result is ignored; the name goes straight after the
     * folder path's trailing slash. The data and image getters below follow the same pattern.
     */
    public static File getAudioFile(String name) {
        String tempAudioPath = getTempAudioPath();
        new File(tempAudioPath).mkdirs();
        return new File(tempAudioPath + name);
    }

    public static File getDataFile(String name) {
        String tempDataPath = getTempDataPath();
        new File(tempDataPath).mkdirs();
        return new File(tempDataPath + name);
    }

    public static File getImageFile(String name) {
        String tempImagePath = getTempImagePath();
        new File(tempImagePath).mkdirs();
        return new File(tempImagePath + name);
    }

    /**
     * Returns an empty string for a null or missing file and on any IOException, and decodes the
     * bytes with the platform default charset. Other throwables close the stream and propagate.
     */
    public static String getStringFromFile(File file) {
        if (file == null || !file.exists()) {
            return "";
        }
        FileInputStream fileInputStream = null;
        String content;
        try {
            fileInputStream = new FileInputStream(file);
            byte[] buffer = new byte[fileInputStream.available()];
            fileInputStream.read(buffer);
            String fileContent = new String(buffer);
            try {
                fileInputStream.close();
                return fileContent;
            } catch (IOException e) {
                return fileContent;
            }
        } catch (IOException readError) {
            content = "";
            if (fileInputStream == null) {
                return content;
            }
            try {
                fileInputStream.close();
                return content;
            } catch (IOException closeError) {
                return content;
            }
        } catch (Throwable throwable) {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException closeError) {
                }
            }
            throw throwable;
        }
    }

    /**
     * createTempFile picks a fresh unique name that starts with the prefix, so repeated calls
     * never return the same file.
     */
    public static File getTempAudioFile() throws IOException {
        String tempAudioPath = getTempAudioPath();
        File file = new File(tempAudioPath);
        file.mkdirs();
        return File.createTempFile(AudioPrefix, AudioPostfix, file);
    }

    public static String getTempAudioPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + APP_TEMP_DIR + ".audio/";
    }

    public static String getTempCachePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + APP_TEMP_DIR + ".requests/";
    }

    public static File getTempDataFile() throws IOException {
        String tempDataPath = getTempDataPath();
        File file = new File(tempDataPath);
        file.mkdirs();
        return File.createTempFile(DataPrefix, DataPostfix, file);
    }

    public static String getTempDataPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + APP_TEMP_DIR + ".data/";
    }

    public static String getTempDownloadPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + APP_TEMP_DIR + ".download/";
    }

    public static File getTempImageFile() throws IOException {
        String tempImagePath = getTempImagePath();
        File file = new File(tempImagePath);
        file.mkdirs();
        return File.createTempFile(ImagePrefix, ImagePostfix, file);
    }

    public static String getTempImagePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + APP_TEMP_DIR + ".image/";
    }

    public static String getTempLogPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + APP_TEMP_DIR + ".log/";
    }

    /**
     * Returns null when the temp image file cannot be created.
     */
    public static String savePic(Bitmap bitmap) {
        try {
            return savePic(bitmap, getTempImageFile());
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String savePic(Bitmap bitmap, String name) {
        return savePic(bitmap, getImageFile(name));
    }

    /**
     * Returns the absolute path on success, or null for a null bitmap or any open or write error,
     * which is only printed. PNG is lossless, so the quality value 90 has no effect.
     */
    public static String savePic(Bitmap bitmap, File file) {
        String path = null;
        if (bitmap != null) {
            try {
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, fileOutputStream);
                fileOutputStream.flush();
                fileOutputStream.close();
                return file.getAbsolutePath();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return path;
            } catch (IOException ioError) {
                ioError.printStackTrace();
                return path;
            }
        }
        return path;
    }

    /**
     * Null or empty content deletes the file instead of writing an empty one, so a later
     * getStringFromFile returns an empty string either way. Write errors are swallowed. Encoding
     * uses the platform default charset, matching the reader above.
     */
    public static void saveStringToFile(File file, String content) {
        if (file != null) {
            if (TextUtils.isEmpty(content)) {
                if (file.exists()) {
                    file.delete();
                }
                return;
            }
            FileOutputStream fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(file);
                fileOutputStream.write(content.getBytes());
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                }
            } catch (IOException writeError) {
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException closeError) {
                    }
                }
            } catch (Throwable throwable) {
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException closeError) {
                    }
                }
                throw throwable;
            }
        }
    }

    /**
     * A dirName of foo becomes /.foo/, giving paths like root/.foo/.audio/; calling this again
     * redirects every later path.
     */
    public static void setAppStorageDir(String dirName) {
        APP_TEMP_DIR = String.format(Locale.getDefault(), "/.%s/", new Object[]{dirName});
    }
}
