// Stand-in for the Xiaomi ad SDK (MiMo mediation), which no registry serves: see README.
package com.xiaomi.ad.mediation.splashad;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

/**
 * A splash for one slot. load puts a plain view into the config's container, reports the show,
 * then takes the view out again and reports the dismiss.
 */
public class MMAdSplash {
    private final Context context;
    private final String slotId;

    public MMAdSplash(Context context, String slotId) {
        this.context = context;
        this.slotId = slotId;
    }

    public void onCreate() {
        // Nothing to prepare in the stand-in.
    }

    public void load(MMAdConfig config, final SplashAdInteractionListener listener) {
        final ViewGroup container = config.getSplashContainer();
        final MMAdError error = MiMoNewSdk.loadError(slotId);
        MiMoNewSdk.post(() -> {
            if (error != null) {
                listener.onError(error);
                return;
            }
            View splash = new View(context);
            splash.setBackgroundColor(Color.DKGRAY);
            container.addView(splash, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            listener.onAdShow();
            MiMoNewSdk.post(() -> {
                container.removeView(splash);
                listener.onAdDismissed();
            });
        });
    }

    public interface SplashAdInteractionListener {
        void onError(MMAdError error);

        void onAdShow();

        void onAdClicked();

        void onAdDismissed();

        void onAdSkip();
    }
}
