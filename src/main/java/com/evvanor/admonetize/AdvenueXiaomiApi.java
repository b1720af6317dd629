/*
 * Bridges the Xiaomi MiMo mediation SDK to the app's ad-revenue adapter interface for reward
 * video, full-screen interstitial and splash ads. initSDK starts the asynchronous SDK init under
 * static guards. The interstitial and splash factories return null until init has reported
 * success, while an early reward load is retried once after a delay. Each factory returns an
 * AdRevenueView whose load fills a one-element holder array read by show and isReady, and whose
 * SDK callbacks go to the caller's listener with an AdInfo from buildAdInfo. Reward-ad state also
 * lives in instance fields shared by the delayed task, reloads and show.
 */
package com.evvanor.admonetize;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.evvanor.base.tools.parmas.ConfigINIUtil;
import com.evvanor.common.feature.AdSlotRotationManager;
import com.evvanor.common.feature.QxAdInfo;
import com.evvanor.utils.futils.LoggerUtil;
import com.evvanor.modules.adrevenue.adapter.AdInfo;
import com.evvanor.modules.adrevenue.adapter.AdRevenueView;
import com.evvanor.modules.adrevenue.adapter.IAdRevenueAdapter;
import com.evvanor.modules.adrevenue.adapter.OnAdRevenueFullInfoListener;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;

/**
 * 小米 MiMo 聚合广告 API
 * 单例模式
 * <p>
 * 配置项通过 ConfigINIUtil 从配置文件读取，字段名参考 XiaomiAdConstants 类，例如：
 * ```
 * XIAOMI_AD_APP_ID = ...
 * XIAOMI_AD_APP_NAME = ...
 * XIAOMI_REWARD_VIDEO_SLOT_IDS = ...
 * XIAOMI_INTERSTITIAL_SLOT_ID = ...
 * XIAOMI_SPLASH_SLOT_ID = ...
 * ```
 */
public class AdvenueXiaomiApi implements IAdRevenueAdapter {

    /**
     * Lazily filled by getInstance. Adapters made elsewhere with the constructor are separate
     * objects, but all of them share the static fields below.
     */
    private static AdvenueXiaomiApi instance = null;
    /**
     * Set only by the init success callback. createInterstitialAd, createSplashAd and the reward
     * load path read it to decide whether the SDK can be used yet.
     */
    public static boolean isInitialized = false;
    private static Context mContext;
    /**
     * Bound to the main looper, so the delayed reward load in task runs on the UI thread.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Last activity, holder, verified flag and listener handed to loadRewardAd or stored by a
     * pre-init load. The task and the reward show path read these rather than the view's own
     * locals, so the most recent load on this adapter wins.
     */
    Activity mActivity;
    MMRewardVideoAd[] mRewardAdHolder;
    boolean[] mIsRewardVerified;
    OnAdRevenueFullInfoListener mListener;

    /**
     * Reads the four fields when it runs, not when it is posted, so a load made during the 3000 ms
     * wait changes what gets loaded.
     */
    Runnable task = new Runnable() {
        @Override
        public void run() {
            LoggerUtil.d("AdvenueXiaomiApi 延时填充广告: ");
            loadRewardAd(mActivity, mRewardAdHolder, mIsRewardVerified, mListener);
        }
    };

    /**
     * This is static, so the init guard is shared by every adapter instance. A failed init clears
     * it, so a later call tries again.
     */
    private static boolean isExecuted = false; // 控制是否已经执行过
    /**
     * Time of the last call that passed isFastClick. It is static, so one 500 ms window covers the
     * loads and shows of every reward view in the process.
     */
    private static long mLastClickTime = 0;
    private static final long CLICK_INTERVAL = 500;

    /**
     * Creates the shared instance on the first call and returns that same object afterwards.
     */
    public static AdvenueXiaomiApi getInstance(){
        if (instance == null){
            instance = new AdvenueXiaomiApi();
        }
        return instance;
    }

    @Override
    public void initSDK(Context context){
        // Later calls return at once while an init is pending or after it succeeded; after a
        // failure the next call reaches MiMoNewSdk.init again.
        if (isExecuted){
            return;
        }
        // The flag is set before the isInitialized check, so after a successful init every later
        // call stops at the first return.
        isExecuted=true;
        if (isInitialized) {
            return;
        }
        mContext = context;
        // 从配置文件读取 appId / appName，相关字段名见 XiaomiAdConstants
        String appId = ConfigINIUtil.readConfigFromFile(context, XiaomiAdConstants.XIAOMI_AD_APP_ID, "");
        String appName = ConfigINIUtil.readConfigFromFile(context, XiaomiAdConstants.XIAOMI_AD_APP_NAME, "");
        LoggerUtil.d("AdvenueXiaomiApi initSDK appId: " + appId + ", appName: " + appName);
        MIMOAdSdkConfig config = new MIMOAdSdkConfig.Builder().setDebug(false).build();
        // Returns before the SDK answers and the results arrive in the listener below, so
        // isInitialized is still false right after this call.
        MiMoNewSdk.init(context, appId, appName, config, new IMediationConfigInitListener() {
            @Override
            public void onSuccess() {
                LoggerUtil.d("AdvenueXiaomiApi SDK初始化成功");
                isInitialized = true;
            }

            @Override
            public void onFailed(int code) {
                LoggerUtil.d("AdvenueXiaomiApi SDK初始化失败: " + code);
                // isInitialized stays false, so the interstitial and splash factories keep
                // returning null until a later initSDK call succeeds.
                isExecuted = false;
            }
        });
    }

    @Override
    public void initAcSDK(Context context) {
        // 小米SDK通过initSDK中的init完成初始化
        initSDK(context);
    }

    /**
     * Replaced on every createRewardAd call, so all reward views of this adapter load from the
     * slot list of the most recently created one.
     */
    private AdSlotRotationManager rotationManager;

    @Override
    public AdRevenueView createRewardAd(Activity activity, QxAdInfo qxAdInfo, final OnAdRevenueFullInfoListener listener) {
        // 小米激励视频广告位配置，支持多ID轮询（相关字段名见 XiaomiAdConstants）
        String slotIdsStr = ConfigINIUtil.readConfigFromFile(activity, XiaomiAdConstants.XIAOMI_REWARD_VIDEO_SLOT_IDS, "");
        if (TextUtils.isEmpty(slotIdsStr)) {
            // 向下兼容单ID模式
            slotIdsStr = ConfigINIUtil.readConfigFromFile(activity, XiaomiAdConstants.XIAOMI_REWARD_VIDEO_SLOT_ID, "");
        }
        // parseSlotIds turns the configured string into the ID list the manager works from.
        // getCurrentSlotId is asked again at each load.
        this.rotationManager = new AdSlotRotationManager(activity, "xiaomi",
                AdSlotRotationManager.parseSlotIds(slotIdsStr));

        // One flag per reward view, shared across its loads. onAdReward sets it, onAdClosed
        // reports it, and loadRewardAd clears it before each new request.
        boolean[] isRewardVerified = {false};
        return new AdRevenueView() {
            @Override
            public void load(Activity activity) {
                // A load within 500 ms of the last accepted load or show is dropped without any
                // listener callback. For example, a show at t=0 ms followed by a load at t=300 ms
                // does nothing.
                if (isFastClick()) {
                    return;
                }
                // A fresh holder for each load. It becomes the adapter's current holder once
                // loadRewardAd or the pre-init branch stores it.
                MMRewardVideoAd[] rewardAdHolder = {null};
                if (isInitialized) {
                    loadRewardAd(activity, rewardAdHolder, isRewardVerified, listener);
                } else {
                    LoggerUtil.d("AdvenueXiaomiApi SDK未初始化，等待初始化异步结果");
                    // Stored so that task can pick these up when it fires.
                    mActivity = activity;
                    mRewardAdHolder = rewardAdHolder;
                    mIsRewardVerified = isRewardVerified;
                    mListener = listener;
                    // This waits a fixed 3000 ms for the async init. The task then calls
                    // loadRewardAd whether or not init has succeeded by then.
                    mainHandler.postDelayed(task, 3000);
                    return;
                }
            }

            @Override
            public void show(String scenarioId) {
                if (isFastClick()) {
                    return;
                }
                // Reads the adapter-wide holder, so this shows the ad from whichever reward load
                // last stored its holder, which may belong to another view of this adapter.
                if (mRewardAdHolder==null ||mRewardAdHolder[0] == null) {
                    listener.onAdShowFailed("-1", "RewardVideoAd not loaded");
                    return;
                }
                // The interaction listener is attached at show time, replacing any earlier one on
                // the same ad object.
                mRewardAdHolder[0].setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
                    @Override
                    public void onAdShown(MMRewardVideoAd mmRewardVideoAd) {
                        listener.onAdShow(buildAdInfo("xiaomi_reward"));
                    }

                    @Override
                    public void onAdClicked(MMRewardVideoAd mmRewardVideoAd) {
                        listener.onAdClick(buildAdInfo("xiaomi_reward"));
                    }

                    @Override
                    public void onAdError(MMRewardVideoAd mmRewardVideoAd, MMAdError mmAdError) {
                        listener.onAdShowFailed(String.valueOf(mmAdError.errorCode), mmAdError.errorMessage);
                    }

                    @Override
                    public void onAdVideoComplete(MMRewardVideoAd mmRewardVideoAd) {
                        listener.onAdVideoEnd(buildAdInfo("xiaomi_reward"));
                    }

                    @Override
                    public void onAdVideoSkipped(MMRewardVideoAd mmRewardVideoAd) {
                        LoggerUtil.d("AdvenueXiaomiApi rewardVideo onAdVideoSkipped");
                    }

                    @Override
                    public void onAdClosed(MMRewardVideoAd mmRewardVideoAd) {
                        // Reports the verified flag before the reload below clears it. A user who
                        // closed before onAdReward fired gets false.
                        listener.onAdShowClosed(buildAdInfo("xiaomi_reward"), isRewardVerified[0]);
                        // 通知轮询管理器：该ID展示成功
                        if (rotationManager != null) {
                            rotationManager.recordShow();
                        }
                        // 广告关闭后重新加载下一条广告
                        mRewardAdHolder[0] = null;
                        // Reloads into the same holder, so isReady is false from the line above
                        // until the SDK delivers the next ad. Here activity is the one given to
                        // createRewardAd.
                        loadRewardAd(activity,mRewardAdHolder,isRewardVerified,listener);
                    }

                    @Override
                    public void onAdReward(MMRewardVideoAd mmRewardVideoAd, MMAdReward mmAdReward) {
                        LoggerUtil.d("AdvenueXiaomiApi rewardVideo onAdReward");
                        isRewardVerified[0] = true;
                    }
                });
                // Shown on the activity last stored in mActivity, which may differ from the
                // activity this view was created with.
                mRewardAdHolder[0].showAd(mActivity);
            }

            @Override
            public void show(String scenarioId, ViewGroup viewGroup) {
                // show(scenarioId) applies the 500 ms guard; a second check here would drop every show.
                show(scenarioId);
            }

            @Override
            public boolean isReady() {
                // True once a load callback has stored an ad, and stays true until that ad is
                // closed.
                return mRewardAdHolder!=null &&mRewardAdHolder[0] != null;
            }
        };
    }
    void loadRewardAd(Activity activity,final MMRewardVideoAd[] rewardAdHolder,boolean[] isRewardVerified,  final OnAdRevenueFullInfoListener listener){
        // Without a rotation manager, or with an empty current slot, the method returns before
        // storing anything, and the listener gets neither success nor failure.
        String slotId = rotationManager != null ? rotationManager.getCurrentSlotId() : "";
        if (TextUtils.isEmpty(slotId)){
            return;
        }
        // Stored before the request, so show and the delayed task see this call's holder and
        // listener even while the load is in flight.
        this.mActivity = activity;
        this.mRewardAdHolder=rewardAdHolder;
        this.mIsRewardVerified = isRewardVerified;
        this.mListener=listener;
        // Cleared for each new ad so that a reward earned on the previous ad is not reported for
        // the next one.
        isRewardVerified[0] = false;
        MMAdConfig mmAdConfig = new MMAdConfig();
        mmAdConfig.supportDeeplink = true;
        // 竖屏
        mmAdConfig.imageHeight = 1920;
        mmAdConfig.imageWidth = 1080;
        mmAdConfig.viewWidth = 1080;
        mmAdConfig.viewHeight = 1920;
        mmAdConfig.rewardCount = 1;
        mmAdConfig.setRewardVideoActivity(activity);
        MMAdRewardVideo mmAdRewardVideo = new MMAdRewardVideo(activity, slotId);
        mmAdRewardVideo.onCreate();
        mmAdRewardVideo.load(mmAdConfig, new MMAdRewardVideo.RewardVideoAdListener() {
            @Override
            public void onRewardVideoAdLoaded(MMRewardVideoAd mmRewardVideoAd) {
                // A null ad is reported as "No fill" (-100), as the interstitial does.
                if (mmRewardVideoAd != null) {
                    // Stores into the holder passed to this call, not into mRewardAdHolder, so an
                    // earlier call's callback still fills its own holder.
                    rewardAdHolder[0] = mmRewardVideoAd;
                    LoggerUtil.d("AdvenueXiaomiApi reloadAfterClose onRewardVideoAdLoaded, slotId=" + slotId);
                    listener.onAdLoadedSuccess();
                } else {
                    LoggerUtil.d("AdvenueXiaomiApi reloadAfterClose 请求成功但无填充");
                    listener.onAdLoadFailed("-100", "No fill");
                }
            }

            @Override
            public void onRewardVideoAdLoadError(MMAdError mmAdError) {
                LoggerUtil.d("AdvenueXiaomiApi reloadAfterClose onRewardVideoAdLoadError: " + mmAdError.toString());
                listener.onAdLoadFailed(String.valueOf(mmAdError.errorCode), mmAdError.errorMessage);
            }
        });
    }

    @Override
    public AdRevenueView createInterstitialAd(Activity activity, QxAdInfo qxAdInfo, final OnAdRevenueFullInfoListener listener) {
        // Unlike the reward path, this does not wait for init. A caller that creates the view too
        // early gets null and must call again after init succeeds.
        if (!isInitialized) {
            LoggerUtil.d("AdvenueXiaomiApi SDK未初始化，请先初始化再创建广告位");
            return null;
        }

        // 小米插屏广告位配置（字段名见 XiaomiAdConstants）
        String slotId = ConfigINIUtil.readConfigFromFile(activity, XiaomiAdConstants.XIAOMI_INTERSTITIAL_SLOT_ID, "");
        // The slot ID is read once, when the view is created, and every later load of this view
        // uses it.
        MMFullScreenInterstitialAd[] interstitialAdHolder = {null};
        return new AdRevenueView() {
            @Override
            public void load(Activity loadActivity) {
                // The request uses the activity given to createInterstitialAd, not loadActivity.
                MMAdConfig mmAdConfig = new MMAdConfig();
                mmAdConfig.supportDeeplink = true;
                mmAdConfig.imageWidth = 1080;
                mmAdConfig.imageHeight = 1920;
                mmAdConfig.viewWidth = 1080;
                mmAdConfig.viewHeight = 1920;
                mmAdConfig.interstitialOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;
                mmAdConfig.setInsertActivity(activity);
                MMAdFullScreenInterstitial mmAdFullScreenInterstitial = new MMAdFullScreenInterstitial(activity, slotId);
                mmAdFullScreenInterstitial.onCreate();
                mmAdFullScreenInterstitial.load(mmAdConfig, new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {
                    @Override
                    public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                        if (mmFullScreenInterstitialAd != null) {
                            // Each successful load replaces the ad held before it.
                            interstitialAdHolder[0] = mmFullScreenInterstitialAd;
                            LoggerUtil.d("AdvenueXiaomiApi interstitial onFullScreenInterstitialAdLoaded");
                            listener.onAdLoadedSuccess();
                        } else {
                            LoggerUtil.d("AdvenueXiaomiApi interstitial 请求成功但无填充");
                            listener.onAdLoadFailed("-100", "No fill");
                        }
                    }

                    @Override
                    public void onFullScreenInterstitialAdLoadError(MMAdError mmAdError) {
                        LoggerUtil.d("AdvenueXiaomiApi interstitial onFullScreenInterstitialAdLoadError: " + mmAdError.toString());
                        listener.onAdLoadFailed(String.valueOf(mmAdError.errorCode), mmAdError.errorMessage);
                    }
                });
            }

            @Override
            public void show(String scenarioId) {
                if (interstitialAdHolder[0] == null) {
                    listener.onAdShowFailed("-1", "InterstitialAd not loaded");
                    return;
                }

                interstitialAdHolder[0].setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
                    @Override
                    public void onAdShown(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                        listener.onAdShow(buildAdInfo("xiaomi_interstitial"));
                    }

                    @Override
                    public void onAdVideoComplete(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                        listener.onAdVideoEnd(buildAdInfo("xiaomi_interstitial"));
                    }

                    @Override
                    public void onAdVideoSkipped(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                        LoggerUtil.d("AdvenueXiaomiApi interstitial onAdVideoSkipped");
                    }

                    @Override
                    public void onAdClicked(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                        listener.onAdClick(buildAdInfo("xiaomi_interstitial"));
                    }

                    @Override
                    public void onAdClosed(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                        listener.onAdShowClosed(buildAdInfo("xiaomi_interstitial"), false);
                        // No automatic reload follows, so isReady stays false until load is called
                        // again.
                        interstitialAdHolder[0] = null;
                    }

                    @Override
                    public void onAdRenderFail(MMFullScreenInterstitialAd mmFullScreenInterstitialAd, int code, String msg) {
                        listener.onAdShowFailed(String.valueOf(code), msg);
                    }
                });
                // Shown on the activity given to createInterstitialAd.
                interstitialAdHolder[0].showAd(activity);
            }

            @Override
            public void show(String scenarioId, ViewGroup viewGroup) {
                show(scenarioId);
            }

            @Override
            public boolean isReady() {
                return interstitialAdHolder[0] != null;
            }
        };
    }

    @Override
    public AdRevenueView createSplashAd(Activity activity, QxAdInfo qxAdInfo, final OnAdRevenueFullInfoListener listener) {
        if (!isInitialized) {
            LoggerUtil.d("AdvenueXiaomiApi SDK未初始化，请先初始化再创建广告位");
            // Same rule as the interstitial: the caller gets null before init succeeds and must
            // create the view again later.
            return null;
        }
        LoggerUtil.d("AdvenueXiaomiApi 创建开屏广告位");

        // 小米开屏广告位配置（字段名见 XiaomiAdConstants）
        String slotId = ConfigINIUtil.readConfigFromFile(activity, XiaomiAdConstants.XIAOMI_SPLASH_SLOT_ID, "");
        MMAdSplash[] splashAdHolder = {null};
        return new AdRevenueView() {
            @Override
            public void load(Activity loadActivity) {
                MMAdConfig mmAdConfig = new MMAdConfig();
                mmAdConfig.supportDeeplink = true;
                mmAdConfig.imageHeight = 1920;
                mmAdConfig.imageWidth = 1080;
                mmAdConfig.setSplashActivity(activity);
                // load sends no ad request. It only creates the MMAdSplash and reports success at
                // once, so isReady is true before any ad has been fetched.
                splashAdHolder[0] = new MMAdSplash(activity, slotId);
                splashAdHolder[0].onCreate();
                listener.onAdLoadedSuccess();
            }

            @Override
            public void show(String scenarioId) {
                LoggerUtil.d("AdvenueXiaomiApi 展示开屏广告位");
                // Always fails, because the splash needs a container. Callers must use the
                // ViewGroup overload.
                listener.onAdShowFailed("-1", "xiaomi splash ad must use show(scenarioId, viewGroup)");
            }

            @Override
            public void show(String scenarioId, ViewGroup viewGroup) {
                LoggerUtil.d("AdvenueXiaomiApi 展示开屏广告位--2");
                if (splashAdHolder[0] == null || viewGroup == null) {
                    listener.onAdShowFailed("-1", "xiaomi splash MMAdSplash or viewGroup is null");
                    return;
                }
                MMAdConfig mmAdConfig = new MMAdConfig();
                mmAdConfig.supportDeeplink = true;
                mmAdConfig.imageHeight = 1920;
                mmAdConfig.imageWidth = 1080;
                mmAdConfig.setSplashActivity(activity);
                mmAdConfig.setSplashContainer(viewGroup);
                // The actual ad request happens here, with the ad rendered into viewGroup. The
                // same MMAdSplash object is reused on each call.
                splashAdHolder[0].load(mmAdConfig, new MMAdSplash.SplashAdInteractionListener() {
                    @Override
                    public void onError(MMAdError mmAdError) {
                        listener.onAdShowFailed(String.valueOf(mmAdError.errorCode), mmAdError.errorMessage);
                    }

                    @Override
                    public void onAdShow() {
                        listener.onAdShow(buildAdInfo("xiaomi_splash"));
                    }

                    @Override
                    public void onAdClicked() {
                        listener.onAdClick(buildAdInfo("xiaomi_splash"));
                    }

                    @Override
                    public void onAdDismissed() {
                        // Dismiss and skip both report a plain close with no reward.
                        listener.onAdShowClosed(buildAdInfo("xiaomi_splash"), false);
                    }

                    @Override
                    public void onAdSkip() {
                        listener.onAdShowClosed(buildAdInfo("xiaomi_splash"), false);
                    }
                });
            }

            @Override
            public boolean isReady() {
                return splashAdHolder[0] != null;
            }
        };
    }

    /**
     * The parameter receives an ad-type label such as xiaomi_reward, not the caller's scenario ID.
     * Revenue is always 0.0 in rmb, so no real revenue figure is passed on.
     */
    private AdInfo buildAdInfo(String scenarioId) {
        return new AdInfo() {
            @Override
            public String getNetworkName() {
                return "xiaomi";
            }

            @Override
            public int getAdSourceAdType() {
                return 1;
            }

            @Override
            public Double getPublisherRevenue() {
                return 0.0;
            }

            @Override
            public String getCurrency() {
                return "rmb";
            }

            @Override
            public String getScenarioId() {
                return scenarioId;
            }
        };
    }

    /**
     * Returns true when called less than 500 ms after the last accepted call. Only an accepted
     * call moves mLastClickTime, so a burst of rejected calls does not extend the window. For
     * example, calls at 1000, 1400 and 1501 ms are accepted, rejected and accepted.
     */
    protected static boolean isFastClick() {
        if (System.currentTimeMillis() - mLastClickTime < CLICK_INTERVAL)
            return true;
        mLastClickTime = System.currentTimeMillis();
        return false;
    }
}
