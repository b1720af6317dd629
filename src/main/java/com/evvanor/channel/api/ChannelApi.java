/*
 * Adapts the Xiaomi game center SDK to the IChannel contract: init, login, pay, exit and logout go
 * to MiCommplatform. Login results return to the platform callback, and init, pay and exit results
 * go to the game's QxSDKListener. Pay results and delayed login retries pass through a Handler by
 * message code. mActivity holds the last activity given to init, login or pay and is reused by
 * retries, exit and metadata lookup, while mUser and mOrder carry the account and pending order
 * into the handler. init must run first, because it sets both callbacks.
 */
package com.evvanor.channel.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.evvanor.common.QxSDK;
import com.evvanor.common.model.QxInitParams;
import com.evvanor.common.model.QxOrder;
import com.evvanor.common.model.QxRoleData;
import com.evvanor.common.model.QxUser;
import com.evvanor.common.qxad.QxAdManager;
import com.evvanor.common.service.distribute.IChannel;
import com.evvanor.common.service.distribute.IPlatformCallback;
import com.evvanor.utils.callback.Callback1;
import com.evvanor.utils.futils.LoggerUtil;
import com.evvanor.utils.httpdns.HttpsRequest;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelApi implements IChannel {

    protected IPlatformCallback implCallback;
    private Activity mActivity;
    private QxSDK.QxSDKListener mBack;
    Application mApplication;
    /**
     * Account from the latest successful login; read by the handler's message 10000 to rebuild the
     * login payload.
     */
    private MiAccountInfo mUser;
    /**
     * Order from the latest pay call, handed back unchanged to onPaySuccess when the handler gets
     * message 60000.
     */
    private QxOrder mOrder;

    @Override
    public void initBeforeSDKAPI(Activity activity, Callback1 callback) {
        callback.onCallBack(true);
    }

    @Override
    public String getPlatformVersion() {
        return "3.3.0.7";
    }

    @Override
    public String getPlatformName() {
        return "mi";
    }


    @Override
    public void init(final Activity activity, QxInitParams params, QxSDK.QxSDKListener qxSelfListener, IPlatformCallback iCallback) {
        this.mActivity = activity;
        this.mBack = qxSelfListener;
        this.implCallback = iCallback;
        LoggerUtil.d(Build.BRAND);
        // Init success is reported before onUserAgreed is called; mBack must already be assigned,
        // since the listener call goes through it.
        mBack.onInitSuccess();

        MiCommplatform.getInstance().onUserAgreed(activity);
        LoggerUtil.d("初始化小米sdk:" + QxAdManager.getInstance());
    }

    @Override
    public boolean hasExitView() {
        return true;
    }

    @Override
    public boolean showExitView(Activity activity) {
        LoggerUtil.d("调出小米退出方法");
        //退出游戏
        MiCommplatform.getInstance().miAppExit(mActivity, new OnExitListner() {
            @Override
            public void onExit(int code) {
                if (code == 10001) {
                    mBack.onExitSuccess();
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }
        });
        return true;
    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void setDebug(boolean isDebug) {

    }

    @Override
    public void login(Activity activity) {
        this.mActivity = activity;
        LoggerUtil.d("登陆");
        MiCommplatform.getInstance().miLogin(activity, loginCallback);
    }

    private OnLoginProcessListener loginCallback = new OnLoginProcessListener() {
        @Override
        public void finishLoginProcess(int code, MiAccountInfo miAccountInfo) {
            switch (code) {
                // On success the session, uid and the manifest metadata value under miGameAppId
                // are packed into JSON and passed along with the uid as a string; a null or empty
                // nickname is sent as an empty string.
                case 0:
                    // 操作成功
                    mUser = miAccountInfo;
                    //进入游戏
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("appid", getMetaMsg(mActivity, "miGameAppId"));
                        jsonObject.put("session", mUser.getSessionId());
                        jsonObject.put("uid", mUser.getUid());
                        jsonObject.put("platform_api_version", 2);
                        String nickName = mUser.getNikename();
                        if (TextUtils.isEmpty(nickName)) {
                            nickName = "";
                        }
                        implCallback.onLoginSuccess(mUser.getUid() + "", nickName, jsonObject, null, null);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                // Code -102 does not retry at once: message 20000 reports the failure and
                // schedules message 1, which calls login again 2000 ms later.
                case -102:
                    handler.sendEmptyMessage(20000);
                    break;
                // Any other code reports failure and retries login immediately through
                // showLoginFail.
                default:
                    showLoginFail();
                    break;
            }
        }
    };

    /**
     * Reports login failure with -1 and restarts login on mActivity, so the platform callback can
     * see repeated onLoginFail calls while logins keep failing.
     */
    void showLoginFail() {
        LoggerUtil.d("小米取消登录");

        implCallback.onLoginFail(-1);
        login(mActivity);
    }

    /**
     * Reads a manifest meta-data value as a string and drops a leading mi_ prefix, e.g. mi_123
     * becomes 123, while other values are returned as is. An absent key yields the text null
     * through String.valueOf, and an unknown package yields an empty string.
     */
    public String getMetaMsg(Context context, String key) {
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo info;
        try {
            info = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String tempInfo = String.valueOf(info.metaData.get(key));
            if (tempInfo.startsWith("mi_")) {
                return tempInfo.substring(3);
            }
            return tempInfo;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void getOrderId(QxOrder qxOrder, Activity activity, HttpsRequest.ResultInfoCallBack resultInfoCallBack) {

    }

    @Override
    public void pay(Activity activity, QxOrder qxOrder) {
        this.mActivity = activity;
        this.mOrder = qxOrder;
        MiBuyInfo pay = new MiBuyInfo();
        //订单号
        pay.setCpOrderId(qxOrder.getOrderId());
        //拓展信息
        if (TextUtils.isEmpty(qxOrder.getCallBackInfo())) {
            pay.setCpUserInfo("cpUserInfo");
        } else {
            pay.setCpUserInfo(qxOrder.getCallBackInfo());
        }

        //这个是元
        pay.setAmount(qxOrder.getAmount() / 100);
        MiCommplatform.getInstance().miUniPay(mActivity, pay, onPayCallback);

    }


    private OnPayProcessListener onPayCallback = new OnPayProcessListener() {

        @Override
        public void finishPayProcess(int code) {
            // Each known code becomes a handler message, so the listener call happens on the
            // handler's thread: 0 maps to 60000, -18004 to 70000, -18003 to 80000 and -18006 to
            // 90000. Other codes are dropped, and the game gets no pay callback for them.
            switch (code) {
                case 0:
                    handler.sendEmptyMessage(60000);
                    break;
                case -18004:
                    handler.sendEmptyMessage(70000);
                    break;
                case -18003:
                    handler.sendEmptyMessage(80000);
                    break;
                case -18006:
                    handler.sendEmptyMessage(90000);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void submitGameData(Activity activity, QxRoleData qxRoleData) {

    }

    @Override
    public void logout(Activity activity) {
        // Logout is handled as an app exit: on code 10001 the process is killed without notifying
        // any listener, and other codes do nothing.
        MiCommplatform.getInstance().miAppExit(activity, new OnExitListner() {
            @Override
            public void onExit(int code) {
                if (code == 10001) {
                    android.os.Process.killProcess(android.os.Process.myPid());
                }

            }
        });
    }

    @Override
    public String getUserId() {
        // Returns the id held by the shared QxUser instance, not the Xiaomi uid stored in mUser.
        return QxUser.getInstance().userId;
    }

    @Override
    public boolean isNeedChargeSign() {
        return false;
    }


    /**
     * Public entry outside the IChannel overrides that initializes the ad manager with the
     * activity's Application, records consent and starts a separate Xiaomi login. That login's
     * results are only logged and set neither mUser nor any callback.
     */
    public void initIaa(Activity activity) {
        LoggerUtil.d("游戏工程反射初始化:"+activity);
        mApplication = activity.getApplication();
        QxAdManager.getInstance().initAd(mApplication,activity);
        MiCommplatform.getInstance().onUserAgreed(activity);
        MiCommplatform.getInstance().miLogin(activity, new OnLoginProcessListener() {
            @Override
            public void finishLoginProcess(int code, MiAccountInfo miAccountInfo) {
                switch (code) {
                    case -102:
                        LoggerUtil.d("游戏工程反射-登录失败-i:"+code);
                        LoggerUtil.d("游戏工程反射-登录失败-miAccountInfo:"+miAccountInfo);
                        break;
                    case 0:
                        // 操作成功
                        LoggerUtil.d("游戏工程反射-登录成功");
                        break;
                    default:
                        LoggerUtil.d("游戏工程反射-登录失败-i:"+code);
                        LoggerUtil.d("游戏工程反射-登录失败-miAccountInfo:"+miAccountInfo);
                        break;
                }
            }
        });

    }


    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that
     * constructs ChannelApi. Message 1 retries login, 10000 re-reports a stored login, 20000
     * reports failure and retries after 2000 ms, and 60000 to 90000 report pay results to mBack.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    LoggerUtil.d("case1");
                    login(mActivity);
                    break;
                case 10000:
                    if (mUser != null) {

                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("appid", getMetaMsg(mActivity, "miGameAppId"));
                            jsonObject.put("session", mUser.getSessionId());
                            jsonObject.put("uid", mUser.getUid());
                            jsonObject.put("platform_api_version", 2);
                            String nickName = mUser.getNikename();
                            if (TextUtils.isEmpty(nickName)) {
                                nickName = "";
                            }
                            implCallback.onLoginSuccess(mUser.getUid() + "", nickName, jsonObject, null, null);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        showLoginFail();
                    }

                    break;
                case 20000:
                    implCallback.onLoginFail(-1);
                    handler.sendEmptyMessageDelayed(1, 2000);
                    break;
                case 60000:
                    mBack.onPaySuccess(mOrder);
                    break;
                case 70000:
                    mBack.onPayFailed(-18004, "pay cancelled");
                    break;
                case 80000:
                    mBack.onPayFailed(-18003, "pay failed");
                    break;
                case 90000:
                    mBack.onPayFailed(-18006, "pay in progress");
                    break;
            }
        }
    };


}
