/*
 * Enumerates the configuration entries the SDK reads, each constant pairing an enum name with the
 * string used to look its value up, which getKey returns.
 */
package com.evvanor.base.tools.parmas;

public enum ConfigKey {
    /**
     * The key differs from the constant name here: CHANNEL_ID is looked up as GAME_CHANNELID, so
     * lookups must use getKey rather than name().
     */
    CHANNEL_ID("GAME_CHANNELID"),
    GAME_GAMEID("GAME_GAMEID"),
    //配置GoogleOAuth客户端id
    GOOGLE_CLIENT_ID("GOOGLE_CLIENT_ID"),
    LANGUAGE("LANGUAGE"),
    //启用sdk的Log
    SDK_LOG_SWITCH("SDK_LOG_SWITCH"),
    //开启广告数据上报
    ENABLE_ADREVENUE("ENABLE_ADREVENUE"),
    ADVERT_REPORT_SWITCH("ADVERT_REPORT_SWITCH"),
    ENABLE_DATA_REPORT_FIREBASE("ENABLE_DATA_REPORT_FIREBASE"),
    //接口地址
    SDK_URL("SDK_URL"),
    //日志上报地址
    LOG_REPORT_URL("LOG_REPORT_URL"),
    //配置appsflyer相关信息
    APPSFLYER_KEY("APPSFLYER_KEY"),
    //配置引力AppID,AppToken
    YINLI_APPID("YINLI_APPID"),
    YINLI_TOKEN("YINLI_TOKEN"),
    ADVERT_NAME("ADVERT_NAME"),

    //配置头条appid
    TOUTIAO_APPID("TOUTIAO_APPID"),
    TOPON_APPID("TOPON_APPID"),

    TOPON_APPKEY("TOPON_APPKEY"),
    TOPON_REWARD_VIDEOID("TOPON_REWARD_VIDEOID"),
    TOPON_INTERSTITIAL_ADID("TOPON_INTERSTITIAL_ADID"),
    TOPON_SPLASH_ADID("TOPON_SPLASH_ADID"),
    APKPURE_APPID("APKPURE_APPID"),
    HUAWEI_MARKET_ID("HUAWEI_MARKET_ID"),
    OPPO_APPSECRET("OPPO_APPSECRET"),
    RUSTORE_CONSOLEID("RUSTORE_CONSOLEID"),
    XIAO7_APPKEY("XIAO7_APPKEY"),
    //游戏隐私政策
    GAME_PRIVACY_POLICY_URL("GAME_PRIVACY_POLICY_URL");


    /**
     * Fixed at construction; for every constant except CHANNEL_ID it equals the constant's own
     * name.
     */
    private final String key;

    ConfigKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
