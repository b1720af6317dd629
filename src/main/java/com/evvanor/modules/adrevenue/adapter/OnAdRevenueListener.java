package com.evvanor.modules.adrevenue.adapter;

/**
 * What the game hears of one ad placement. QxAdManager passes each adapter callback on to it.
 */
public interface OnAdRevenueListener {
    void onAdLoadedSuccess();

    void onAdLoadFailed(String code, String msg);

    void onAdShow();

    void onAdClick();

    void onAdShowFailed(String code, String msg);

    void onAdVideoEnd();

    /**
     * @param isReward whether a reward video was watched far enough to earn its reward
     */
    void onAdShowClosed(boolean isReward);
}
