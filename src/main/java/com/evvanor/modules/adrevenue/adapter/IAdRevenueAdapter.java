package com.evvanor.modules.adrevenue.adapter;

import android.app.Activity;
import android.content.Context;

import com.evvanor.common.feature.QxAdInfo;

/**
 * One ad network, as QxAdManager drives it.
 */
public interface IAdRevenueAdapter {
    void initSDK(Context context);

    /**
     * Init that needs an Activity context.
     */
    void initAcSDK(Context context);

    AdRevenueView createRewardAd(Activity activity, QxAdInfo qxAdInfo, OnAdRevenueFullInfoListener listener);

    AdRevenueView createInterstitialAd(Activity activity, QxAdInfo qxAdInfo, OnAdRevenueFullInfoListener listener);

    AdRevenueView createSplashAd(Activity activity, QxAdInfo qxAdInfo, OnAdRevenueFullInfoListener listener);
}
