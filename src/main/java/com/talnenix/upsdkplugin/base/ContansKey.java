/*
 * Holds the config keys for the ad app id, the app key and the interstitial, banner and rewarded
 * unit ids.
 */
package com.talnenix.upsdkplugin.base;

/**
 * Keys of the TorvaNix ad settings in talnenix_games_config.
 */
public class ContansKey {
    public static final String UP_AD_APPID = "upsdk_ad_appid";
    public static final String UP_AD_APPKEY = "upsdk_ad_appkey";
    public static final String UP_AD_INTERS_UNITID = "upsdk_ad_inters_unitid";
    public static final String UP_AD_BANNER_UNITID = "upsdk_ad_banner_unitid";
    public static final String UP_AD_REWARD_UNITID = "upsdk_ad_reward_unitid";
}
