package com.evvanor.common.model;

import org.json.JSONObject;

/**
 * The logged-in user, filled by SDKManager when the channel reports a login.
 */
public class QxUser {
    private static final QxUser instance = new QxUser();

    public String userId;
    public String nickName;
    /** The session data the channel built for the game's server. */
    public JSONObject loginData;

    public static QxUser getInstance() {
        return instance;
    }
}
