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
    public static byte[] bmpToByteArray(Bitmap paramBitmap, boolean paramBoolean)
    {
        ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
        paramBitmap.compress(Bitmap.CompressFormat.PNG, 100, localByteArrayOutputStream);
        if (paramBoolean)
            paramBitmap.recycle();
        byte[] arrayOfByte = localByteArrayOutputStream.toByteArray();
        try
        {
            localByteArrayOutputStream.close();
            return arrayOfByte;
        }
        catch (Exception localException)
        {
            localException.printStackTrace();
        }
        return arrayOfByte;
    }

    private static int computeInitialSampleSize(BitmapFactory.Options paramOptions, int reqWidth, int reqHeight)
    {
        int i = (int)Math.ceil((double)paramOptions.outWidth / reqWidth);
        int j = (int)Math.ceil((double)paramOptions.outHeight / reqHeight);
        return i <= j ? j : i;
    }

    public static int computeSampleSize(BitmapFactory.Options paramOptions, int reqWidth, int reqHeight)
    {
        int i = computeInitialSampleSize(paramOptions, reqWidth, reqHeight);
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

    public static Bitmap decodeFile(String paramString, int reqWidth, int reqHeight)
    {
        BitmapFactory.Options localOptions = new BitmapFactory.Options();
        localOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(paramString, localOptions);

        localOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        localOptions.inPurgeable = true;
        localOptions.inInputShareable = true;

        localOptions.inJustDecodeBounds = false;

        localOptions.inSampleSize = computeSampleSize(localOptions, reqWidth, reqHeight);
        Bitmap localBitmap;
        try
        {
            localBitmap = BitmapFactory.decodeFile(paramString, localOptions);
            if (localBitmap != null)
            {
                localBitmap.getWidth();
                localBitmap.getHeight();
            }
        }
        catch (OutOfMemoryError localOutOfMemoryError)
        {
            localBitmap = null;
        }
        return localBitmap;
    }

    public static Bitmap getThumb(String paramString, int reqWidth, int reqHeight)
    {
        int k = 1;
        BitmapFactory.Options localBoundsOptions = new BitmapFactory.Options();
        localBoundsOptions.inJustDecodeBounds = true;
        try
        {
            BitmapFactory.decodeStream(new FileInputStream(new File(paramString)), null, localBoundsOptions);
        }
        catch (FileNotFoundException localFileNotFoundException)
        {
            localFileNotFoundException.printStackTrace();
            return null;
        }
        int i;
        int j;
        if (localBoundsOptions.outWidth <= localBoundsOptions.outHeight)
        {
            i = localBoundsOptions.outWidth;
            j = localBoundsOptions.outHeight;
        }
        else
        {
            i = localBoundsOptions.outHeight;
            j = localBoundsOptions.outWidth;
        }
        while ((i / k > reqWidth) || (j / k > reqHeight))
            k *= 2;
        BitmapFactory.Options localSampleOptions = new BitmapFactory.Options();
        localSampleOptions.inSampleSize = k;
        Bitmap localBitmap;
        try
        {
            localBitmap = BitmapFactory.decodeStream(new FileInputStream(new File(paramString)), null, localSampleOptions);
        }
        catch (FileNotFoundException localFileNotFoundException)
        {
            localFileNotFoundException.printStackTrace();
            localBitmap = null;
        }
        return localBitmap;
    }

    public static String imageUri2Path(Activity paramActivity, Uri paramUri)
    {
        String str = null;
        if (paramUri != null)
        {
            if (!paramUri.toString().startsWith("content://"))
            {
                str = paramUri.getPath();
            }
            else if (paramUri.toString().startsWith("content://com.google.android.gallery3d"))
            {
                str = picasaImageUri2Path(paramActivity, paramUri);
            }
            else
            {
                Cursor localCursor = paramActivity.getContentResolver().query(paramUri, new String[] { "_data" }, null, null, null);
                if (localCursor != null)
                {
                    try
                    {
                        int i = localCursor.getColumnIndexOrThrow("_data");
                        if (localCursor.moveToFirst())
                            str = localCursor.getString(i);
                    }
                    catch (IllegalArgumentException localIllegalArgumentException)
                    {
                        localIllegalArgumentException.printStackTrace();
                    }
                }
            }
        }
        return str;
    }

    public static String picasaImageUri2Path(Context paramContext, Uri paramUri)
    {
        String str;
        Bitmap localBitmap;
        try
        {
            localBitmap = BitmapFactory.decodeStream(paramContext.getContentResolver().openInputStream(paramUri));
            str = AppStorage.savePic(localBitmap);
        }
        catch (FileNotFoundException localFileNotFoundException)
        {
            localFileNotFoundException.printStackTrace();
            str = null;
        }
        return str;
    }

    public static Bitmap scaleImage(Bitmap paramBitmap, float paramFloat)
    {
        Matrix localMatrix = new Matrix();
        localMatrix.postScale(paramFloat, paramFloat);
        return Bitmap.createBitmap(paramBitmap, 0, 0, paramBitmap.getWidth(), paramBitmap.getHeight(), localMatrix, true);
    }

    public static String scaleImageTo(String paramString, int reqWidth, int reqHeight)
    {
        ScaledImageInfo localScaledImageInfo = scaleImageToWithSize(paramString, reqWidth, reqHeight);
        return localScaledImageInfo == null ? null : localScaledImageInfo.imageUri;
    }

    public static ScaledImageInfo scaleImageToWithSize(String paramString, int reqWidth, int reqHeight)
    {
        int k = 1;
        BitmapFactory.Options localBoundsOptions = new BitmapFactory.Options();
        localBoundsOptions.inJustDecodeBounds = true;
        try
        {
            BitmapFactory.decodeStream(new FileInputStream(new File(paramString)), null, localBoundsOptions);
        }
        catch (FileNotFoundException localFileNotFoundException)
        {
            localFileNotFoundException.printStackTrace();
            return null;
        }
        int i;
        int j;
        if (localBoundsOptions.outWidth <= localBoundsOptions.outHeight)
        {
            i = localBoundsOptions.outWidth;
            j = localBoundsOptions.outHeight;
        }
        else
        {
            i = localBoundsOptions.outHeight;
            j = localBoundsOptions.outWidth;
        }
        while ((i / k > reqWidth) || (j / k > reqHeight))
            k *= 2;
        BitmapFactory.Options localSampleOptions = new BitmapFactory.Options();
        localSampleOptions.inSampleSize = k;
        ScaledImageInfo localScaledImageInfo;
        try
        {
            Bitmap localBitmap = BitmapFactory.decodeStream(new FileInputStream(new File(paramString)), null, localSampleOptions);
            File localFile = AppStorage.getTempImageFile();
            BufferedOutputStream localBufferedOutputStream = new BufferedOutputStream(new FileOutputStream(localFile));
            localBitmap.compress(Bitmap.CompressFormat.JPEG, 80, localBufferedOutputStream);
            localBufferedOutputStream.flush();
            localBufferedOutputStream.close();
            localScaledImageInfo = new ScaledImageInfo();
            localScaledImageInfo.imageUri = localFile.getAbsolutePath();
            localScaledImageInfo.width = (i / k);
            localScaledImageInfo.height = (j / k);
        }
        catch (FileNotFoundException localFileNotFoundException)
        {
            localFileNotFoundException.printStackTrace();
            localScaledImageInfo = null;
        }
        catch (IOException localIOException)
        {
            localIOException.printStackTrace();
            localScaledImageInfo = null;
        }
        return localScaledImageInfo;
    }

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
