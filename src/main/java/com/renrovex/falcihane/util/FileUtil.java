/*
 * Manages the app's external files directory: the constructor stores its absolute path with a
 * trailing slash, and a null directory argument always means that stored path. A directory's
 * entries are counted and all deleted once the count goes above a threshold, either on the calling
 * thread or on a new thread.
 */
package com.renrovex.falcihane.util;

import android.app.Activity;

import com.renrovex.falcihane.control.data.managers.SharedPreferenceManager;

import java.io.File;
import java.io.FileWriter;

public class FileUtil {

    public String directory;

    public FileUtil(Activity activity) {
        SharedPreferenceManager.getUser(activity);
        File extStore = activity.getExternalFilesDir(null);
        directory = extStore.getAbsolutePath() + "/";
    }

    /**
     * A new thread is started on every call and never joined, so the method returns before any
     * deletion happens.
     */
    public void controlAndDeleteInThread(final int controlCount, final String dir) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                controlAndDelete(controlCount, dir);
            }
        });
        thread.start();
    }

    public void hideFromLists(String url) {
        try {
            // The url is joined to ".nomedia" as plain text, so it must end with a separator, as
            // directory does; the Android media scanner skips folders that contain this file.
            new FileWriter(url + ".nomedia").close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void controlAndDelete(int controlCount, String dir) {
        int dirContentCount = getContentCountOfDirectory(dir);
        // Deletes only when the count is strictly greater, e.g. a limit of 10 keeps 10 entries and
        // clears 11.
        if (dirContentCount > controlCount) {
            deletContentOfDirectory(dir);
        }
    }

    public void deletContentOfDirectory(String url) {

        if (url == null) {
            url = directory;
        }
        File file = new File(url);
        try {
            if (file.isDirectory()) {
                String[] children = file.list();
                for (int i = 0; i < children.length; i++) {
                    // Only direct children are removed; File.delete fails on a subdirectory that
                    // is not empty, and failed deletes are ignored.
                    new File(file, children[i]).delete();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public int getContentCountOfDirectory(String url) {
        int contentCount = 0;
        try {
            if (url == null) {
                url = directory;
            }
            File file = new File(url);
            // A missing path or a plain file counts as 0.
            if (file.isDirectory()) {
                contentCount = file.list().length;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return contentCount;
    }


}
