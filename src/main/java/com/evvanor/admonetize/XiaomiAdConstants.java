package com.evvanor.admonetize;

/**
 * 小米广告相关配置字段名常量
 * <p>
 * 需要从配置文件(ConfigINIUtil)读取的配置项字段名统一定义在此。
 */
public class XiaomiAdConstants {

    /** 小米SDK初始化用的 App ID */
    public static final String XIAOMI_AD_APP_ID = "XIAOMI_AD_APP_ID";
    /** 小米SDK初始化用的 App 名称 */
    public static final String XIAOMI_AD_APP_NAME = "XIAOMI_AD_APP_NAME";

    /** 横幅广告位ID（当前未使用，预留） */
    public static final String XIAOMI_BANNER_SLOT_ID = "XIAOMI_BANNER_SLOT_ID";

    /** 插屏广告位ID */
    public static final String XIAOMI_INTERSTITIAL_SLOT_ID = "XIAOMI_INTERSTITIAL_SLOT_ID";

    /** 开屏广告位ID */
    public static final String XIAOMI_SPLASH_SLOT_ID = "XIAOMI_SPLASH_SLOT_ID";

    /** 激励视频广告位ID（单ID，向下兼容） */
    public static final String XIAOMI_REWARD_VIDEO_SLOT_ID = "XIAOMI_REWARD_VIDEO_SLOT_ID";

    /** 激励视频广告位ID列表（多ID轮询） */
    public static final String XIAOMI_REWARD_VIDEO_SLOT_IDS = "XIAOMI_REWARD_VIDEO_SLOT_IDS";
}
