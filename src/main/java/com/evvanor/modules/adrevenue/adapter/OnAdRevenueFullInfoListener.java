package com.evvanor.modules.adrevenue.adapter;

/**
 * What an adapter reports of one ad placement, with the AdInfo of the ad shown.
 */
public interface OnAdRevenueFullInfoListener {
    void onAdLoadedSuccess();

    void onAdLoadFailed(String code, String msg);

    void onAdShow(AdInfo adInfo);

    void onAdClick(AdInfo adInfo);

    void onAdShowFailed(String code, String msg);

    void onAdVideoEnd(AdInfo adInfo);

    void onAdShowClosed(AdInfo adInfo, boolean isReward);
}
