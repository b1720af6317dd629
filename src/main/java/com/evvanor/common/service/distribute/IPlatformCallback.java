package com.evvanor.common.service.distribute;

import org.json.JSONObject;

/**
 * How a channel reports a login back to SDKManager.
 */
public interface IPlatformCallback {
    /**
     * @param loginData the session data the channel built for the game's server
     * @param token     a channel token, where the channel has one
     * @param extension extra channel data, where the channel has any
     */
    void onLoginSuccess(String uid, String nickname, JSONObject loginData, String token, String extension);

    void onLoginFail(int code);
}
