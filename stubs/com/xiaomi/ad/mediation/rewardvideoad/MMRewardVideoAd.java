// Stand-in for the Xiaomi ad SDK (MiMo mediation), which no registry serves: see README.
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

/**
 * One loaded reward video. showAd plays it to the end: shown, video complete, reward, closed;
 * or, once a test asked for it, shown, skipped, closed.
 */
public class MMRewardVideoAd {
    private static boolean skipNext;
    private RewardVideoAdInteractionListener listener;

    /** For tests: the next showAd is skipped, so it earns no reward. */
    public static void skipNextShow() {
        skipNext = true;
    }

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        final RewardVideoAdInteractionListener shown = listener;
        final boolean skipped = skipNext;
        skipNext = false;
        MiMoNewSdk.post(() -> {
            shown.onAdShown(this);
            if (skipped) {
                shown.onAdVideoSkipped(this);
            } else {
                shown.onAdVideoComplete(this);
                shown.onAdReward(this, new MMAdReward());
            }
            shown.onAdClosed(this);
        });
    }

    public interface RewardVideoAdInteractionListener {
        void onAdShown(MMRewardVideoAd ad);

        void onAdClicked(MMRewardVideoAd ad);

        void onAdError(MMRewardVideoAd ad, MMAdError error);

        void onAdVideoComplete(MMRewardVideoAd ad);

        void onAdVideoSkipped(MMRewardVideoAd ad);

        void onAdClosed(MMRewardVideoAd ad);

        void onAdReward(MMRewardVideoAd ad, MMAdReward reward);
    }
}
