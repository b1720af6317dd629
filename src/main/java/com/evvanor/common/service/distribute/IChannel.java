/*
 * Contract for one distribution channel. SDKManager holds one implementation and calls it for
 * setup, login, pay, exit and role reports. Login results come back through the IPlatformCallback
 * given to init, while the game's QxSDKListener is passed beside it.
 */
package com.evvanor.common.service.distribute;

import android.app.Activity;

import com.evvanor.common.QxSDK;
import com.evvanor.common.model.QxInitParams;
import com.evvanor.common.model.QxOrder;
import com.evvanor.common.model.QxRoleData;
import com.evvanor.utils.callback.Callback1;
import com.evvanor.utils.httpdns.HttpsRequest;

/**
 * One distribution channel (store) that SDKManager drives: its login, pay, exit and reports.
 */
public interface IChannel {
    void initBeforeSDKAPI(Activity activity, Callback1 callback);

    String getPlatformVersion();

    String getPlatformName();

    /**
     * SDKManager always passes its own callback here, never one from the game.
     */
    void init(Activity activity, QxInitParams params, QxSDK.QxSDKListener qxSelfListener, IPlatformCallback iCallback);

    boolean hasExitView();

    boolean showExitView(Activity activity);

    void onDestroy(Activity activity);

    void setDebug(boolean isDebug);

    void login(Activity activity);

    void getOrderId(QxOrder qxOrder, Activity activity, HttpsRequest.ResultInfoCallBack resultInfoCallBack);

    void pay(Activity activity, QxOrder qxOrder);

    void submitGameData(Activity activity, QxRoleData qxRoleData);

    void logout(Activity activity);

    String getUserId();

    boolean isNeedChargeSign();
}
