/*
 * Holds fully qualified class names as plain strings. The *_CHECK_CLASS values name classes of a
 * vendor SDK whose presence can be probed with CheckUtils.checkClassExist. The *_ADAPTER_* and
 * *_APPLICATION_* values name plugin classes that wrap those SDKs, such as UpSDKADAdapter and
 * UpSDKAdApplication. Every value is an ordinary string, so the compiler checks none of them, and
 * a renamed class or a mistyped package only shows up at runtime as a lookup that finds nothing.
 */
package com.talnenix.coresdk.utils;

/** 宏类，一些常量
 *
 */
public class CoreConstant {

    /**
     * ALI_CHECK_CLASS and ALI_LOGIN_CHECK_CLASS hold the same class name, so a check with either
     * gives the same answer; they are separate constants, and editing one leaves the other
     * unchanged.
     */
    public final static String ALI_CHECK_CLASS = "cn.uc.gamesdk.UCGameSdk";
    public final static String ALI_LOGIN_CHECK_CLASS = "cn.uc.gamesdk.UCGameSdk";
    public final static String ALI_LOGIN_ADAPTER_CALSS="com.talnenix.ucplugin.adapter.UCLoginAdpter";
    public final static String ALI_AD_CHECK_CLASS = "cn.sirius.nga.NGASDK";//阿里广告类
    public final static String ALI_AD_ADAPTER_CALSS="com.talnenix.aliplugin.adapter.AliADAdapter";
    public final static String YYB_PLUGIN_CHECK_CLASS = "com.tencent.ysdk.api.YSDKApi";
    public final static String YYB_AD_CHECK_CLASS = "com.qq.e.ads.banner.ADSize";//腾讯优量汇广告类
    public final static String YYB_LOGIN_ADAPTER_CALSS="com.talnenix.yybplugin.YybLoginAdpter";
    public final static String YYB_AD_ADAPTER_CALSS="com.talnenix.yybadplugin.YYBADAdapter";
    public final static String YYB_DATA_ADAPTER_CLASS="com.talnenix.yybplugin.YybDataAdapter";
    public final static String MI_PLUGIN_CHECK_CLASS = "com.xiaomi.gamecenter.sdk.MiCommplatform";
    public final static String MI_AD_CHECK_CLASS = "com.miui.zeus.mimo.sdk.ad.AdWorkerFactory";
    public final static String MI_LOGIN_ADAPTER_CLASS="com.talnenix.miplugin.payandlogin.MiLoginAdapter";
    public final static String MI_APPLICATION_CLASS="com.talnenix.miplugin.payandlogin.MiApplication";
    public final static String MI_AD_ADAPTER_CLASS="com.talnenix.miadplugin.MiADAdapter";
    public final static String MI_AD_APPLICATION_CLASS="com.talnenix.miadplugin.MiAdApplication";
    public final static String BAIDU_APPLICATION_CLASS="com.talnenix.baiduplugin.BaiduApplication";
    public final static String BAIDU_DATA_ADAPTER_CLASS="com.talnenix.baiduplugin.BaiduDataAdapter";
    public final static String BAIDU_AD_ADAPTER_CLASS="com.talnenix.baiduplugin.BaiduADAdapter";
    public final static String FOURTN_PLUGIN_CHECK_CLASS = "cn.m4399.operate.SingleOperateCenter";
    public final static String FOURTN_DATA_ADAPTER_CLASS="com.talnenix.m4399rechargesdk.FourThreeNineDataAdapter";
    public final static String MZ_AD_CHECK_CLASS = "com.shenqi.sqsdk.SQInterstitial";
    public final static String MZ_AD_ADAPTER_CLASS="com.talnenix.mzadplugin.MZADAdapter";
    public final static String TOUTIAO_PLUGIN_CHECK_CLASS = "com.ss.union.game.sdk.SsGameApi";
    public final static String TOUTIAO_LOGIN_ADAPTER_CLASS="com.talnenix.ttplugin.ToutiaoLoginAdapter";
    public final static String A_4399_PLUGIN_CHECK_CLASS = "com.mob4399.adunion.AdUnionSDK";
    public final static String A_4399_AD_ADAPTER_CALSS="com.talnenix.a4399plugin.a4399ADAdapter";
    /**
     * These three refer to classes that appear elsewhere in this program: TorvaNixSDK is imported
     * by UpSDKADAdapter, and the application and adapter strings are the exact package-qualified
     * names of UpSDKAdApplication and UpSDKADAdapter. Moving or renaming any of those classes must
     * be mirrored here, or lookups by these strings fail without a compile error.
     */
    public final static String UPSDK_AD_CHECK_CLASS ="com.torvanix.api.TorvaNixSDK";
    public final static String UPSDK_AD_APPLICATION_CLASS="com.talnenix.upsdkplugin.UpSDKAdApplication";
    public final static String UPSDK_AD_ADAPTER_CLASS="com.talnenix.upsdkplugin.UpSDKADAdapter";
    public final static String OPPO_PLUGIN_CHECK_CLASS = "com.nearme.game.sdk.GameCenterSDK";
    public final static String OPPO_AD_CHECK_CLASS = "com.oppo.mobad.api.MobAdManager";
    public final static String OPPO_LOGIN_ADAPTER_CALSS="com.talnenix.oppoplugin.OppoLoginAdpter";
    public final static String OPPO_AD_ADAPTER_CALSS="com.talnenix.oppoadplugin.OppoAdAdapter";
    public final static String MEITU_LOGIN_APPLICATION_CLASS="com.talnenix.meituplugin.MeituApplication";
    public final static String MEITU_LOGIN_CHECK_CLASS = "com.meitu.library.gamecenter.MTOnlineGameSDK";
    public final static String MEITU_LOGIN_ADAPTER_CLASS="com.talnenix.meituplugin.adapter.MeituLoginAdapter";
    public final static String VIVO_PLUGIN_CHECK_CLASS = "com.vivo.unionsdk.open.VivoUnionSDK";
    public final static String VIVO_LOGIN_ADAPTER_CALSS="com.talnenix.vivoplugin.ViVoLoginAdpter";
    public final static String VIVO_AD_CHECK_CLASS = "com.vivo.mobilead.banner.VivoBannerAd";
    public final static String VIVO_AD_ADAPTER_CLASS="com.talnenix.vivoadplugin.VIVOADAdapter";
    public final static String VIVO_AD_APPLICATION_CLASS="com.talnenix.vivoadplugin.VIVOAdApplication";
    public final static String BILIBILI_CHECK_CLASS = "com.bsgamesdk.android.BSGameSdk";
    public final static String BILIBILI_DATA_CHECK_CLASS = "com.bsgamesdk.android.dc.DataCollect";
    public final static String BILIBILI_LOGIN_ADAPTER_CLASS="com.talnenix.biliplugin.adapter.BiliLoginAdpter";
    public final static String BILIBILI_DATA_ADAPTER_CLASS="com.talnenix.biliplugin.adapter.BiliDataAdapter";
    public final static String BILIBILI_AD_ADAPTER_CALSS="com.talnenix.biliplugin.adapter.BiliAdAdapter";
    public final static String JINLI_LOGIN_ADAPTER_CLASS="com.talnenix.jinliplugin.JinliLoginAdapter";
    public final static String JINL_PLUGIN_CHECK_CLASS = "com.gionee.game.offlinesdk.floatwindow.AppInfo";
    public final static String TAPTAP_AD_ADAPTER_CALSS="com.talnenix.taptapplugin.adapter.TapAdAdapter";
    public final static String WIFI_APPLICATION_CHECK_CLASS ="com.wifi.openapi.WKConfig";
    public final static String WIFI_APPLICATION_CLASS="com.talnenix.wifiplugin.WifiApplication";
    /**
     * BAIDU_DATA_CHECK_CLASS and BAIDU_LOGIN_CHECK_CLASS name the same class, so the data and
     * login checks can never disagree.
     */
    public final static String BAIDU_DATA_CHECK_CLASS = "com.duoku.platform.single.DKPlatform";
    public final static String BAIDU_AD_CHECK_CLASS = "com.duoku.alone.ssp.DuoKuAdSDK";
    public final static String BAIDU_LOGIN_CHECK_CLASS = "com.duoku.platform.single.DKPlatform";
    public final static String BAIDU_LOGIN_ADAPTER_CLASS="com.talnenix.baiduplugin.BaiduLoginAdapter";
    /**
     * CHANNEL_KEY and CHANNEL_TOUTIAO are plain keys and values, not class names, so a
     * class-existence check on them has no meaning.
     */
    public final static String CHANNEL_KEY = "umeng_channel";
    public final static String CHANNEL_TOUTIAO = "toutiao";
    /**
     * MOBPOWER_CHECK_CLASS and ADMOB_AD_CHECK_CLASS have no matching adapter or application
     * constant in this class.
     */
    public final static String MOBPOWER_CHECK_CLASS="com.gofun.api.SDK";
    public final static String ADMOB_AD_CHECK_CLASS = "com.google.android.gms.ads.MobileAds";
}
