/*
 * Decodes image files into bitmaps that are reduced by a sample size, converts bitmaps to PNG
 * bytes, turns image URIs into file paths, and writes scaled copies through AppStorage. Each file
 * decoder decodes twice: a bounds-only pass fills the image size, which picks the sample size, and
 * a second pass decodes the pixels with it. scaleImageToWithSize writes its result as JPEG into a
 * new AppStorage temp image file, and picasaImageUri2Path stores a downloaded copy through
 * AppStorage.savePic.
 */
package me.garsavio.Common.Utility;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class BitmapUtil
{
    /**
     * Compresses to lossless PNG. With needRecycle set, the bitmap is recycled right after
     * compressing and must not be used again by the caller. Closing a ByteArrayOutputStream has no
     * effect, so the bytes are returned on both paths.
     */
    public static byte[] bmpToByteArray(Bitmap bitmap, boolean needRecycle)
    {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle)
            bitmap.recycle();
        byte[] bytes = output.toByteArray();
        try
        {
            output.close();
            return bytes;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return bytes;
    }

    /**
     * Takes the rounded-up ratio for each side and returns the larger one. For example, 4000x3000
     * requested at 1000x1000 gives ratios 4 and 3, so the result is 4.
     */
    private static int computeInitialSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight)
    {
        int i = (int)Math.ceil((double)options.outWidth / reqWidth);
        int j = (int)Math.ceil((double)options.outHeight / reqHeight);
        return i <= j ? j : i;
    }

    /**
     * Rounds the initial ratio up: up to 8 to a power of two (3 gives 4, 5 gives 8), and above 8
     * to a multiple of 8 (9 gives 16, 17 gives 24).
     */
    public static int computeSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight)
    {
        int i = computeInitialSampleSize(options, reqWidth, reqHeight);
        int j;
        if (i <= 8)
        {
            // smallest power of two not below i
            for (j = 1; j < i; j <<= 1) {}
        }
        else
        {
            j = 8 * ((i + 7) / 8);
        }
        return j;
    }

    public static Bitmap decodeFile(String path, int reqWidth, int reqHeight)
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this call returns no bitmap and only fills outWidth and
        // outHeight. computeSampleSize reads those values, so this pass must run first.
        BitmapFactory.decodeFile(path, options);

        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;

        // Must be cleared before the second decode, otherwise that decode would again return no
        // pixels.
        options.inJustDecodeBounds = false;

        options.inSampleSize = computeSampleSize(options, reqWidth, reqHeight);
        Bitmap bitmap;
        try
        {
            bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap != null)
            {
                bitmap.getWidth();
                bitmap.getHeight();
            }
        }
        catch (OutOfMemoryError e)
        {
            // Running out of memory is treated like a failed decode and gives null.
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * The first pass reads the bounds. The shorter side is then held to reqWidth and the longer
     * side to reqHeight, and k doubles until both fit. For example, 3000x4000 requested at
     * 800x1000 tries k=1 and k=2 (3000 and 1500 are above 800) and stops at k=4, giving 750x1000.
     */
    public static Bitmap getThumb(String path, int reqWidth, int reqHeight)
    {
        int k = 1;
        BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
        boundsOptions.inJustDecodeBounds = true;
        try
        {
            BitmapFactory.decodeStream(new FileInputStream(new File(path)), null, boundsOptions);
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
            // A missing file returns null before any sample size is computed.
            return null;
        }
        int i;
        int j;
        if (boundsOptions.outWidth <= boundsOptions.outHeight)
        {
            i = boundsOptions.outWidth;
            j = boundsOptions.outHeight;
        }
        else
        {
            i = boundsOptions.outHeight;
            j = boundsOptions.outWidth;
        }
        while ((i / k > reqWidth) || (j / k > reqHeight))
            k *= 2;
        BitmapFactory.Options sampleOptions = new BitmapFactory.Options();
        sampleOptions.inSampleSize = k;
        Bitmap bitmap;
        try
        {
            bitmap = BitmapFactory.decodeStream(new FileInputStream(new File(path)), null, sampleOptions);
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
            bitmap = null;
        }
        return bitmap;
    }

    public static String imageUri2Path(Activity activity, Uri uri)
    {
        String path = null;
        if (uri != null)
        {
            if (!uri.toString().startsWith("content://"))
            {
                path = uri.getPath();
            }
            else if (uri.toString().startsWith("content://com.google.android.gallery3d"))
            {
                path = picasaImageUri2Path(activity, uri);
            }
            else
            {
                Cursor cursor = activity.getContentResolver().query(uri, new String[] { "_data" }, null, null, null);
                if (cursor != null)
                {
                    try
                    {
                        int i = cursor.getColumnIndexOrThrow("_data");
                        if (cursor.moveToFirst())
                            path = cursor.getString(i);
                    }
                    catch (IllegalArgumentException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }
        return path;
    }

    /**
     * Decodes the content stream and saves it to a new temp image file. If decoding yields null,
     * savePic also returns null, so the result is null for an unreadable stream as well as a
     * missing one.
     */
    public static String picasaImageUri2Path(Context context, Uri uri)
    {
        String path;
        Bitmap bitmap;
        try
        {
            bitmap = BitmapFactory.decodeStream(context.getContentResolver().openInputStream(uri));
            path = AppStorage.savePic(bitmap);
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
            path = null;
        }
        return path;
    }

    /**
     * Returns a new filtered bitmap scaled by the same factor on both axes, so 200x100 at 0.5
     * gives 100x50; the source bitmap is left as it is.
     */
    public static Bitmap scaleImage(Bitmap bitmap, float scale)
    {
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static String scaleImageTo(String path, int reqWidth, int reqHeight)
    {
        ScaledImageInfo info = scaleImageToWithSize(path, reqWidth, reqHeight);
        return info == null ? null : info.imageUri;
    }

    /**
     * Uses the same sampling as getThumb, writes the sampled bitmap as JPEG at quality 80 into a
     * new temp image file, and returns its path with the sampled size. For example, 3000x4000
     * requested at 800x1000 gives k=4, so width 750 and height 1000.
     */
    public static ScaledImageInfo scaleImageToWithSize(String path, int reqWidth, int reqHeight)
    {
        int k = 1;
        BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
        boundsOptions.inJustDecodeBounds = true;
        try
        {
            BitmapFactory.decodeStream(new FileInputStream(new File(path)), null, boundsOptions);
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
            return null;
        }
        int i;
        int j;
        if (boundsOptions.outWidth <= boundsOptions.outHeight)
        {
            i = boundsOptions.outWidth;
            j = boundsOptions.outHeight;
        }
        else
        {
            i = boundsOptions.outHeight;
            j = boundsOptions.outWidth;
        }
        while ((i / k > reqWidth) || (j / k > reqHeight))
            k *= 2;
        BitmapFactory.Options sampleOptions = new BitmapFactory.Options();
        sampleOptions.inSampleSize = k;
        ScaledImageInfo info;
        try
        {
            Bitmap bitmap = BitmapFactory.decodeStream(new FileInputStream(new File(path)), null, sampleOptions);
            File file = AppStorage.getTempImageFile();
            BufferedOutputStream output = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, output);
            output.flush();
            output.close();
            info = new ScaledImageInfo();
            info.imageUri = file.getAbsolutePath();
            // The width is always the shorter original side divided by k and the height the longer
            // side divided by k, whatever the image orientation.
            info.width = (i / k);
            info.height = (j / k);
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
            info = null;
        }
        catch (IOException e)
        {
            e.printStackTrace();
            info = null;
        }
        return info;
    }

    /**
     * Result holder for scaleImageToWithSize. imageUri holds an absolute file path, not a URI
     * string.
     */
    public static final class ScaledImageInfo
    {
        public int height;
        public String imageUri;
        public int width;

		public ScaledImageInfo()
		{
		}
    }
}
