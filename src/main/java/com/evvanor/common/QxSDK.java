/*
 * Gives the game a single facade over the SDK: each public method forwards its arguments to the
 * SDKManager singleton, some after logging the order or role data. QxSDKListener is the callback
 * set the game supplies to init, through which a channel reports init, login, pay and exit
 * results. The QxSDK object itself holds no per-call state beyond the manager reference.
 */
package com.evvanor.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.evvanor.common.model.QxInitParams;
import com.evvanor.common.model.QxOrder;
import com.evvanor.common.model.QxRoleData;
import com.evvanor.common.model.QxUser;
import com.evvanor.common.service.SDKManager;
import com.evvanor.modules.adrevenue.adapter.AdRevenueView;
import com.evvanor.modules.adrevenue.adapter.OnAdRevenueListener;
import com.evvanor.utils.callback.Callback1;
import com.evvanor.utils.futils.LoggerUtil;

public class QxSDK {
    private static QxSDK instance;
    private static SDKManager sdkManager;

    /**
     * Lazily creates the single instance; synchronized so two threads calling at once cannot
     * construct it twice.
     */
    public static synchronized QxSDK getInstance() {
        if (instance == null) {
            instance = new QxSDK();
        }
        return instance;
    }

    private QxSDK() {
        // sdkManager is static but set here, so it is only available once getInstance() has run.
        sdkManager = SDKManager.getInstance();
    }

    public void applicationOnCreate(Application application){
        sdkManager.applicationOnCreate(application);
    }

    /**
     * Description: 作用同Application的attachBaseContext方法
     * @param application Application实例
     * @param context Context实例
     */
    public void applicationAttachBaseContext(Application application, Context context) {
        sdkManager.attachBaseContext(application, context);
    }

    /**
     * Description: 用户协议
     * @param activity Activity实例
     * @param callback 同意或拒绝用户协议之后的回调
     */
    public void userAgreement(Activity activity, Callback1 callback){
        sdkManager.userAgreement(activity,callback);
    }

    /**
     * Description:初始化接口
     */
    public void init(final Activity activity, QxInitParams params, final QxSDKListener listener) {
        // The fourth argument, the platform callback, is passed as null, so the game receives
        // results only through the listener given here.
        sdkManager.init(activity,params,listener,null);
    }

    /**
     * Description:登陆接口
     */
    public void login(final Activity activity) {
        sdkManager.login(activity);
    }


    /**
     * Description:登出接口
     */
    public void logout(Activity activity) {
        LoggerUtil.d("---退出账号登陆---");
        sdkManager.logout(activity);

    }

    public void pay(final Activity activity, final QxOrder order) {
        // order must be non-null: toString is called on it for the log before forwarding.
        LoggerUtil.d("QxOrder:"+order.toString());
        sdkManager.pay(activity, order);
    }

    public boolean showExitView(final Activity activity) {
        return sdkManager.showExitView(activity);
    }

    public boolean hasExitView(){
        return sdkManager.hasExitView();
    }

    public void showPrivacy(Activity activity, Callback1 callback) {
        sdkManager.showPrivacy(activity,callback);
    }

    public void roleLogin(final Activity activity, final QxRoleData roleData) {
        // Role login is reported to SDKManager as submitGameData; roleData must be non-null,
        // because it is logged with toString first.
        LoggerUtil.d("角色登录:"+roleData.toString());
        sdkManager.submitGameData(activity, roleData);
    }

    public void roleCreate(final Activity activity, final QxRoleData roleData) {
        LoggerUtil.d("角色创建:"+roleData.toString());
        // roleData must be non-null here too, since it is logged before forwarding.
        sdkManager.roleCreate(activity, roleData);
    }

    public void roleLevelUp(final Activity activity, final QxRoleData roleData)
    {
        LoggerUtil.d("角色升级:"+roleData.toString());
        sdkManager.roleLevelUp(activity, roleData);
    }

    /**
     * Callbacks the game implements and passes to init. The Xiaomi channel adapter calls
     * onInitSuccess during init, onPaySuccess with the stored order, onPayFailed with the Xiaomi
     * code and a short message, and onExitSuccess only just before killing the process.
     */
    public interface QxSDKListener {
        void onInitSuccess();
        void onInitFailed(int errcode, String errMsg);
        void onLoginSuccess(QxUser userInfo);
        void onLoginFailed(int errcode, String errMsg);
        void onLogout();
        void onPaySuccess(QxOrder qxOrder);
        void onPayFailed(int errcode, String errMsg);
        void onExitSuccess();
    }

    /**
     * Each lifecycle hook from here on forwards to the SDKManager method of the same name with the
     * same arguments.
     */
    public void onRestart(Activity activity) {
        sdkManager.onRestart(activity);
    }

    public void onStart(Activity activity) {
        sdkManager.onStart(activity);
    }

    public void onPause(Activity activity) {
        sdkManager.onPause(activity);
    }

    public void onResume(Activity activity) {
        sdkManager.onResume(activity);
    }

    public void onStop(Activity activity) {
        sdkManager.onStop(activity);
    }

    public void onDestroy(Activity activity) {
        sdkManager.onDestroy(activity);
    }

    public void onNewIntent(Intent intent) {
        sdkManager.onNewIntent(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        sdkManager.onActivityResult(requestCode,resultCode,data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        sdkManager.onRequestPermissionsResult(requestCode,permissions,grantResults);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        sdkManager.onConfigurationChanged(newConfig);
    }

    public String getPlatformName() {
        return sdkManager.getPlatformName();
    }


    /**
     * The three ad factories return whatever AdRevenueView SDKManager builds for the reward,
     * interstitial or splash placement, with the listener passed through.
     */
    public AdRevenueView createRewardAdView(Activity activity, OnAdRevenueListener listener) {
        return sdkManager.createRewardAdView(activity,listener);
    }

    public AdRevenueView createInterstitialAdView(Activity activity, OnAdRevenueListener listener) {
        return sdkManager.createInterstitialAdView(activity, listener);
    }

    public AdRevenueView createSplashAdView(Activity activity, OnAdRevenueListener listener) {
        return sdkManager.createSplashAdView(activity, listener);
    }
}
