/*
 * Sends every QxSDK call to one ChannelApi and the ad calls to the QxAdManager singleton. Order
 * matters: applicationOnCreate sets the log switch from the assets config, then init stores the
 * game's listener and hands the channel this manager's platformCallback. Only after that can a
 * login report reach the game. A successful login fills the shared QxUser singleton before the
 * listener hears it, so the game gets the same object every time. Role creation and level-up reach
 * the channel as plain game-data submissions.
 */
package com.evvanor.common.service;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.text.TextUtils;

import com.evvanor.base.tools.parmas.ConfigINIUtil;
import com.evvanor.base.tools.parmas.ConfigKey;
import com.evvanor.channel.api.ChannelApi;
import com.evvanor.common.QxSDK;
import com.evvanor.common.model.QxInitParams;
import com.evvanor.common.model.QxOrder;
import com.evvanor.common.model.QxRoleData;
import com.evvanor.common.model.QxUser;
import com.evvanor.common.qxad.QxAdManager;
import com.evvanor.common.service.distribute.IChannel;
import com.evvanor.common.service.distribute.IPlatformCallback;
import com.evvanor.modules.adrevenue.adapter.AdRevenueView;
import com.evvanor.modules.adrevenue.adapter.OnAdRevenueListener;
import com.evvanor.utils.callback.Callback1;
import com.evvanor.utils.futils.LoggerUtil;

import org.json.JSONObject;

/**
 * Joins QxSDK to the channel and to the ad manager. The channel reports logins through
 * platformCallback, which fills QxUser and tells the game's listener.
 */
public class SDKManager {
    private static SDKManager instance;
    /**
     * One channel per manager, and the manager is a singleton, so every call in the process
     * reaches the same ChannelApi.
     */
    private final IChannel channel = new ChannelApi();
    private Application mApplication;
    private QxSDK.QxSDKListener mListener;

    /**
     * mListener is set only in init, so init must have run before the channel reports any login.
     */
    private final IPlatformCallback platformCallback = new IPlatformCallback() {
        @Override
        public void onLoginSuccess(String uid, String nickname, JSONObject loginData, String token, String extension) {
            LoggerUtil.d("登录成功 uid:" + uid);
            // A second login overwrites all three fields of the one shared QxUser in place. Any
            // earlier reference the game kept now shows the new user.
            QxUser user = QxUser.getInstance();
            user.userId = uid;
            user.nickName = nickname;
            user.loginData = loginData;
            mListener.onLoginSuccess(user);
        }

        @Override
        public void onLoginFail(int code) {
            LoggerUtil.d("登录失败:" + code);
            // Only the channel's code is kept; the message is always the fixed text "login
            // failed".
            mListener.onLoginFailed(code, "login failed");
        }
    };

    public static synchronized SDKManager getInstance() {
        if (instance == null) {
            instance = new SDKManager();
        }
        return instance;
    }

    public void attachBaseContext(Application application, Context context) {
        // The context argument is ignored; only the application is stored.
        mApplication = application;
    }

    /**
     * Turns the SDK's log on when the config's SDK_LOG_SWITCH is "true".
     */
    public void applicationOnCreate(Application application) {
        mApplication = application;
        // parseBoolean is true only for "true" in any letter case. A missing file or key gives the
        // default "false", which keeps logging off.
        boolean isDebug = Boolean.parseBoolean(
                ConfigINIUtil.readConfigFromFile(application, ConfigKey.SDK_LOG_SWITCH.getKey(), "false"));
        // The switch is set before the next LoggerUtil.d, so the platform line is logged only when
        // the switch is on.
        LoggerUtil.setDebug(isDebug);
        channel.setDebug(isDebug);
        LoggerUtil.d("applicationOnCreate: " + channel.getPlatformName() + " " + channel.getPlatformVersion());
    }

    public void userAgreement(Activity activity, Callback1 callback) {
        // The channel decides what the user is shown and answers through callback.
        channel.initBeforeSDKAPI(activity, callback);
    }

    /**
     * Opens the config's GAME_PRIVACY_POLICY_URL. The callback hears false when no URL is set.
     */
    public void showPrivacy(Activity activity, Callback1 callback) {
        String url = ConfigINIUtil.readConfigFromFile(activity, ConfigKey.GAME_PRIVACY_POLICY_URL.getKey(), "");
        if (TextUtils.isEmpty(url)) {
            callback.onCallBack(false);
            return;
        }
        // The URL goes to whichever app handles ACTION_VIEW; if none does, startActivity throws
        // ActivityNotFoundException and the callback is never called. The true result comes right
        // after launch, not after the user returns.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        callback.onCallBack(true);
    }

    /**
     * The channel always reports logins to this manager's own callback, so iCallback is unused.
     */
    public void init(Activity activity, QxInitParams params, QxSDK.QxSDKListener listener, IPlatformCallback iCallback) {
        mListener = listener;
        // The game's listener also goes to the channel. Only the channel can call its init, pay,
        // logout and exit methods, since this manager calls none of them.
        channel.init(activity, params, listener, platformCallback);
    }

    public void login(Activity activity) {
        channel.login(activity);
    }

    public void logout(Activity activity) {
        channel.logout(activity);
    }

    public void pay(Activity activity, QxOrder order) {
        channel.pay(activity, order);
    }

    public boolean hasExitView() {
        return channel.hasExitView();
    }

    public boolean showExitView(Activity activity) {
        return channel.showExitView(activity);
    }

    public void submitGameData(Activity activity, QxRoleData roleData) {
        channel.submitGameData(activity, roleData);
    }

    /**
     * roleCreate and roleLevelUp send the same submitGameData call as submitGameData, so the
     * channel cannot tell the three reports apart.
     */
    public void roleCreate(Activity activity, QxRoleData roleData) {
        channel.submitGameData(activity, roleData);
    }

    public void roleLevelUp(Activity activity, QxRoleData roleData) {
        channel.submitGameData(activity, roleData);
    }

    public String getPlatformName() {
        return channel.getPlatformName();
    }

    public AdRevenueView createRewardAdView(Activity activity, OnAdRevenueListener listener) {
        // The first ad call of the process creates QxAdManager and so runs its provider lookup.
        return QxAdManager.getInstance().createRewardAdView(activity, listener);
    }

    public AdRevenueView createInterstitialAdView(Activity activity, OnAdRevenueListener listener) {
        return QxAdManager.getInstance().createInterstitialAdView(activity, listener);
    }

    public AdRevenueView createSplashAdView(Activity activity, OnAdRevenueListener listener) {
        return QxAdManager.getInstance().createSplashAdView(activity, listener);
    }

    public void onDestroy(Activity activity) {
        // onDestroy is the only lifecycle call passed on to the channel.
        channel.onDestroy(activity);
    }

    // The Xiaomi channel has no hook for the lifecycle calls below.
    public void onRestart(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }
}
