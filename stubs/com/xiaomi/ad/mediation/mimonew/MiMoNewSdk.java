// Stand-in for the Xiaomi ad SDK (MiMo mediation), which no registry serves: see README.
package com.xiaomi.ad.mediation.mimonew;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;

/**
 * init succeeds, on the main looper, for a non-empty app id, unless a test asked the next init to
 * fail. Loads then give an ad for any non-empty slot id.
 */
public class MiMoNewSdk {
    public static final int ERROR_INIT = -300;
    public static final int ERROR_NOT_INITIALIZED = -301;
    public static final int ERROR_NO_SLOT = -302;

    private static boolean initialized;
    private static boolean failNextInit;

    public static void init(Context context, String appId, String appName, MIMOAdSdkConfig config,
                            final IMediationConfigInitListener listener) {
        final boolean success = !TextUtils.isEmpty(appId) && !failNextInit;
        failNextInit = false;
        post(() -> {
            initialized = success;
            if (success) {
                listener.onSuccess();
            } else {
                listener.onFailed(ERROR_INIT);
            }
        });
    }

    /** For tests: the next init fails, as it does with no network. */
    public static void failNextInit() {
        failNextInit = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * Returns why a load of slotId fails, or null when it gives an ad.
     */
    public static MMAdError loadError(String slotId) {
        if (!initialized) {
            return new MMAdError(ERROR_NOT_INITIALIZED, "sdk not initialized");
        }
        return TextUtils.isEmpty(slotId) ? new MMAdError(ERROR_NO_SLOT, "empty slot id") : null;
    }

    /** Runs an ad callback on the main looper. */
    public static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
