package com.evvanor.utils.futils;

import android.util.Log;

/**
 * The SDK's debug log. It is silent until setDebug(true), which SDKManager calls when the
 * config's SDK_LOG_SWITCH is on.
 */
public class LoggerUtil {
    private static final String TAG = "QxSDK";
    private static boolean isDebug = false;

    public static void setDebug(boolean debug) {
        isDebug = debug;
    }

    public static void d(String msg) {
        if (isDebug) {
            Log.d(TAG, msg);
        }
    }
}
