/*
 * Gives the game three ad kinds (reward, interstitial and splash) through the single adapter that
 * ServiceLoader finds. Each create call hands the adapter a new, empty QxAdInfo and the game's
 * OnAdRevenueListener wrapped by toFullInfoListener. The wrapper turns each adapter callback into
 * the matching game callback and logs failures, shows and closes. initAd passes the Application
 * and then an Activity to the adapter's two init steps.
 */
package com.evvanor.common.qxad;

import android.app.Activity;
import android.app.Application;

import com.evvanor.common.feature.QxAdInfo;
import com.evvanor.modules.adrevenue.adapter.AdInfo;
import com.evvanor.modules.adrevenue.adapter.AdRevenueView;
import com.evvanor.modules.adrevenue.adapter.IAdRevenueAdapter;
import com.evvanor.modules.adrevenue.adapter.IAdRevenueAdapterProvider;
import com.evvanor.modules.adrevenue.adapter.OnAdRevenueFullInfoListener;
import com.evvanor.modules.adrevenue.adapter.OnAdRevenueListener;
import com.evvanor.utils.futils.LoggerUtil;

import java.util.ServiceLoader;

/**
 * Drives the ad network's adapter, found once through the IAdRevenueAdapterProvider registered in
 * META-INF/services, and passes every adapter callback on to the game's listener.
 */
public class QxAdManager {
    /**
     * Created lazily by getInstance. The method is synchronized, so concurrent first calls cannot
     * build two managers, each with its own adapter.
     */
    private static QxAdManager instance;
    private final IAdRevenueAdapter adapter;

    public static synchronized QxAdManager getInstance() {
        if (instance == null) {
            instance = new QxAdManager();
        }
        return instance;
    }

    private QxAdManager() {
        // Only the first registered provider is used. With none registered, next() throws
        // NoSuchElementException, instance stays null and the next getInstance tries the lookup
        // again.
        adapter = ServiceLoader.load(IAdRevenueAdapterProvider.class, QxAdManager.class.getClassLoader())
                .iterator().next().createAdapter();
    }

    public void initAd(Application application, Activity activity) {
        LoggerUtil.d("QxAdManager initAd: " + adapter);
        // initSDK runs with the Application before initAcSDK runs with the Activity.
        adapter.initSDK(application);
        adapter.initAcSDK(activity);
    }

    public AdRevenueView createRewardAdView(Activity activity, OnAdRevenueListener listener) {
        return adapter.createRewardAd(activity, new QxAdInfo(), toFullInfoListener(listener));
    }

    public AdRevenueView createInterstitialAdView(Activity activity, OnAdRevenueListener listener) {
        return adapter.createInterstitialAd(activity, new QxAdInfo(), toFullInfoListener(listener));
    }

    public AdRevenueView createSplashAdView(Activity activity, OnAdRevenueListener listener) {
        return adapter.createSplashAd(activity, new QxAdInfo(), toFullInfoListener(listener));
    }

    /**
     * Each adapter callback calls its game counterpart exactly once. The AdInfo argument is only
     * logged and never forwarded, so revenue and network details reach nobody but this log.
     */
    private OnAdRevenueFullInfoListener toFullInfoListener(final OnAdRevenueListener listener) {
        return new OnAdRevenueFullInfoListener() {
            @Override
            public void onAdLoadedSuccess() {
                listener.onAdLoadedSuccess();
            }

            @Override
            public void onAdLoadFailed(String code, String msg) {
                LoggerUtil.d("QxAdManager onAdLoadFailed: " + code + ", " + msg);
                listener.onAdLoadFailed(code, msg);
            }

            @Override
            public void onAdShow(AdInfo adInfo) {
                // The message is built before LoggerUtil.d checks its switch, so adInfo must not
                // be null here even when logging is off. The same holds for the close callback
                // below.
                LoggerUtil.d("QxAdManager onAdShow: " + adInfo.getNetworkName() + ", " + adInfo.getScenarioId()
                        + ", revenue " + adInfo.getPublisherRevenue() + " " + adInfo.getCurrency());
                listener.onAdShow();
            }

            @Override
            public void onAdClick(AdInfo adInfo) {
                listener.onAdClick();
            }

            @Override
            public void onAdShowFailed(String code, String msg) {
                LoggerUtil.d("QxAdManager onAdShowFailed: " + code + ", " + msg);
                listener.onAdShowFailed(code, msg);
            }

            @Override
            public void onAdVideoEnd(AdInfo adInfo) {
                listener.onAdVideoEnd();
            }

            @Override
            public void onAdShowClosed(AdInfo adInfo, boolean isReward) {
                LoggerUtil.d("QxAdManager onAdShowClosed: " + adInfo.getScenarioId() + ", reward " + isReward);
                // isReward passes through unchanged. In the tests, interstitial and splash closes
                // report false.
                listener.onAdShowClosed(isReward);
            }
        };
    }
}
