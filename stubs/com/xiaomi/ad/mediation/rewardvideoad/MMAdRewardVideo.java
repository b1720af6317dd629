// Stand-in for the Xiaomi ad SDK (MiMo mediation), which no registry serves: see README.
package com.xiaomi.ad.mediation.rewardvideoad;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

/**
 * Loads reward videos for one slot.
 */
public class MMAdRewardVideo {
    private static String lastSlotId;
    private final String slotId;

    public MMAdRewardVideo(Context context, String slotId) {
        this.slotId = slotId;
    }

    public void onCreate() {
        // Nothing to prepare in the stand-in.
    }

    /** For tests: the slot of the last load. */
    public static String getLastSlotId() {
        return lastSlotId;
    }

    public void load(MMAdConfig config, final RewardVideoAdListener listener) {
        lastSlotId = slotId;
        final MMAdError error = MiMoNewSdk.loadError(slotId);
        MiMoNewSdk.post(() -> {
            if (error != null) {
                listener.onRewardVideoAdLoadError(error);
            } else {
                listener.onRewardVideoAdLoaded(new MMRewardVideoAd());
            }
        });
    }

    public interface RewardVideoAdListener {
        void onRewardVideoAdLoaded(MMRewardVideoAd ad);

        void onRewardVideoAdLoadError(MMAdError error);
    }
}
