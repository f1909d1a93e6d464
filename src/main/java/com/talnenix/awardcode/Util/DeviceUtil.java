/*
 * Gathers device, app and channel facts for an award request, plus random letter-and-digit strings
 * drawn from one SecureRandom. Each method reads one value straight from the platform: build
 * fields, the package manager, the connectivity service, the default locale and time zone, the
 * secure settings, or the properties singleton for the channel. The only shared state is the
 * random source and the character table.
 */
package com.talnenix.awardcode.Util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import com.talnenix.commonsdk.base.utils.TalnenixPropertiesUtils;
import com.talnenix.coresdk.utils.CoreConstant;

import java.security.SecureRandom;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Device, app and channel facts that go into an award request.
 */
public class DeviceUtil {
    /**
     * 62 characters, so nextInt(CHARS.length()) gives an index from 0 to 61 and each position is
     * drawn uniformly from them.
     */
    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    /**
     * Created once and shared by every call, not made again for each string.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * Letters and digits only; AESUtil takes 16 of them as the IV.
     */
    public static String getRandomString(int length) {
        // The capacity equals the length, so the builder never grows. A length of 0 gives an empty
        // string, and a negative length throws from the StringBuilder constructor.
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * The throws clause passes the package lookup's checked NameNotFoundException on to the
     * caller, as does getAppVersionCode.
     */
    public static String getAppVersion(Context context) throws Exception {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    }

    public static int getAppVersionCode(Context context) throws Exception {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * The active network's type name, such as WIFI or MOBILE, or "none" without a connection.
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // An absent network and one that is present but not yet connected both give "none", so
        // both checks are needed.
        return info != null && info.isConnected() ? info.getTypeName() : "none";
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getTimeZone() {
        return TimeZone.getDefault().getID();
    }

    public static String getDeviceIds(Context context) {
        // Reads the single ANDROID_ID value from the secure settings through the content resolver.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The umeng_channel value of talnenix_games_config.
     */
    public static String getChannel(Context context) {
        // The properties are loaded on each call, so reading the channel does not depend on an
        // earlier load elsewhere.
        TalnenixPropertiesUtils.getInstance().initProperties(context);
        return TalnenixPropertiesUtils.getInstance().getBasicConfigValue(CoreConstant.CHANNEL_KEY);
    }
}
