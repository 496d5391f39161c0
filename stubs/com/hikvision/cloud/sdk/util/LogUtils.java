package com.hikvision.cloud.sdk.util;

import android.util.Log;

/**
 * Stand-in for the Hikvision cloud SDK's logger: logs under the tag "CloudOpenSDK" in debug mode.
 */
public class LogUtils {
    public static boolean sDebug;

    public static void deBug(String message) {
        if (sDebug) {
            Log.d("CloudOpenSDK", message);
        }
    }
}
