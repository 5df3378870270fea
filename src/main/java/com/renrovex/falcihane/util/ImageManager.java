/*
 * Image helpers: map a content Uri to a file path through MediaStore queries, and prepare camera
 * photos. rotateBitmap reads the file's EXIF orientation through reflection, rotates the bitmap
 * with a Matrix, and then recompresses it as JPEG. The JPEG step is decoderNew, which also halves
 * each dimension, when AppData.imageSampling is set, and decoder otherwise.
 */
package com.renrovex.falcihane.util;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ImageManager {

    public static String getImagePath(Activity context, Uri uri) {

        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        // Assumes the query returns at least one row; the id is the text after the last colon of
        // the first column, e.g. "image:42" gives "42".
        cursor.moveToFirst();

        String document_id = cursor.getString(0);
        document_id = document_id.substring(document_id.lastIndexOf(":") + 1);
        cursor.close();

        // That id is then looked up by _ID among external images, and the DATA column of the first
        // match is returned.
        cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null, MediaStore.Images.Media._ID + " = ? ", new String[]{document_id}, null);
        cursor.moveToFirst();
        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
        cursor.close();
        return path;
    }


    private static int getExifOrientation(String filepath) throws IOException {
        // 1 is both the default passed to getAttributeInt when the tag is missing and the result
        // when reflection fails or the SDK is older than ECLAIR.
        int orientation = 1;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
                Class<?> exifClass = Class
                        .forName("android.media.ExifInterface");
                Constructor<?> exifConstructor = exifClass
                        .getConstructor(new Class[]{String.class});
                Object exifInstance = exifConstructor
                        .newInstance(new Object[]{filepath});
                Method getAttributeInt = exifClass.getMethod("getAttributeInt",
                        new Class[]{String.class, int.class});
                Field tagOrientationField = exifClass
                        .getField("TAG_ORIENTATION");
                String tagOrientation = (String) tagOrientationField.get(null);
                orientation = (Integer) getAttributeInt.invoke(exifInstance,
                        new Object[]{tagOrientation, 1});
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        return orientation;
    }


    public static Bitmap rotateBitmap(Context context, Bitmap bitmap, String imagePath) {
        Bitmap sourceImage = null;
        try {
            int orientation = getExifOrientation(imagePath);
            Matrix matrix = new Matrix();
            System.out.println("*** ORIENTATION : " + orientation);
            // Only these four values change the angle; any other orientation leaves the identity
            // matrix, and the image is still copied and recompressed.
            if (orientation == 1) {
                matrix.postRotate(0);
            } else if (orientation == 6) {
                matrix.postRotate(90);
            } else if (orientation == 3) {
                matrix.postRotate(180);
            } else if (orientation == 8) {
                matrix.postRotate(270);
            }

            // The true flag applies filtering while the matrix transform is drawn.
            sourceImage = Bitmap.createBitmap(
                    bitmap,
                    0,
                    0,
                    bitmap.getWidth(),
                    bitmap.getHeight(),
                    matrix,
                    true);
            if (AppData.imageSampling) {
                return decoderNew(sourceImage);
            } else {
                return decoder(sourceImage);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // If the failure happened before createBitmap returned, sourceImage is still null, the
            // fallback throws too, and the method returns null.
            try {
                return decoder(sourceImage);
            } catch (Exception exx) {
                exx.printStackTrace();
            }
        }
        return null;
    }


    public static Bitmap decoder(Bitmap sourceImage) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // JPEG quality 20 is heavily lossy; the decoded bitmap keeps the same pixel size and only
        // loses detail.
        sourceImage.compress(Bitmap.CompressFormat.JPEG, 20, stream);
        byte[] bitmapdata = stream.toByteArray();
        System.out.println("*** SIZE : " + bitmapdata.length);
        InputStream is = new ByteArrayInputStream(bitmapdata);
        Bitmap decoded = BitmapFactory.decodeStream(is);
        System.out.println("DECODED !");
        return decoded;
    }

    public static Bitmap decoderNew(Bitmap sourceImage) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        sourceImage.compress(Bitmap.CompressFormat.JPEG, AppData.samplingDecompileQuality, stream);
        byte[] bitmapdata = stream.toByteArray();
        System.out.println("*** SIZE : " + bitmapdata.length);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 2;
        Bitmap decoded = null;
        System.out.println("SAMPLE");
        InputStream is = new ByteArrayInputStream(bitmapdata);
        decoded = BitmapFactory.decodeStream(is, null, options);
        return decoded;
    }


    public static String getRealPathFromURI(Activity activity, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = activity.getContentResolver().query(contentUri, proj, null, null, null);
            // A column missing from the result throws IllegalArgumentException, and a null cursor
            // fails here with NullPointerException; in both cases the finally block still runs.
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

}
