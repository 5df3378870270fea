/*
 * Gives a readable path for a picked Uri: a file Uri's own path, otherwise the MediaStore data
 * column if that file can be read, otherwise a fresh copy of the content in the cache dir.
 */
package com.renrovex.falcihane.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;

public class RealPathUtil {

    public static String getRealPath(Context context, Uri uri) throws IOException {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        // The cursor is closed by try-with-resources, and a failed query is printed and falls
        // through to the copy.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (path != null && new File(path).canRead()) {
            return path;
        }
        // A copy in the cache dir: the files dir holds the sound files that FileUtil counts and prunes.
        File file = new File(context.getCacheDir(), "pick" + System.currentTimeMillis() + ".jpg");
        // The copy is always named .jpg, and failures to open or write reach the caller as
        // IOException.
        FileUtils.copyInputStreamToFile(context.getContentResolver().openInputStream(uri), file);
        return file.getAbsolutePath();
    }
}
