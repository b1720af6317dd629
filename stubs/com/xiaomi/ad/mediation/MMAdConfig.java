// Stand-in for the Xiaomi ad SDK (MiMo mediation), which no registry serves: see README.
package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * How an ad is to be requested and shown. The stand-in uses only the splash container.
 */
public class MMAdConfig {
    public enum Orientation { ORIENTATION_VERTICAL }

    public boolean supportDeeplink;
    public int imageWidth;
    public int imageHeight;
    public int viewWidth;
    public int viewHeight;
    public int rewardCount;
    public Orientation interstitialOrientation;
    private ViewGroup splashContainer;

    public void setRewardVideoActivity(Activity activity) {
        // The stand-in shows no screens of its own.
    }

    public void setInsertActivity(Activity activity) {
        // The stand-in shows no screens of its own.
    }

    public void setSplashActivity(Activity activity) {
        // The stand-in shows no screens of its own.
    }

    public void setSplashContainer(ViewGroup splashContainer) {
        this.splashContainer = splashContainer;
    }

    public ViewGroup getSplashContainer() {
        return splashContainer;
    }
}
