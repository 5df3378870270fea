/*
 * Reports storage permission as granted for any activity, without checking.
 */
package com.renrovex.falcihane.util;

import android.app.Activity;

public class PermissionManager {


    public static boolean isStoragePermissionGranted(Activity activity) {

        return true;
    }
}
