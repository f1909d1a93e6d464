/*
 * Holds key-value settings read from .properties data in two places. The first is a raw resource,
 * loaded once into the shared singleton by initProperties and then read and changed in memory with
 * the get and put methods. The second is an assets file, read on demand and cached by file name.
 * initProperties must run before getBasicConfigValue or putBasicConfigValue; until then those
 * methods log and return null or false. The two static loaders do the stream handling and can be
 * called on their own.
 */
package com.talnenix.commonsdk.base.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class TalnenixPropertiesUtils {
    private static String TAG = "TalnenixPropertiesUtils";
    /**
     * Created on the first getInstance call and returned by every later one.
     */
    private static TalnenixPropertiesUtils mInstance;
    public static final String FILE_NAME_PROPERTIES = "talnenix_games_config";//getPropertiesFromRaw

    private Properties mBasicConfig;

    private Properties mBasicConfigAssets;
    private String mAssetsFileName;


    public static TalnenixPropertiesUtils getInstance() {
        if (mInstance == null) {
            mInstance = new TalnenixPropertiesUtils();
        }
        return mInstance;
    }

    private TalnenixPropertiesUtils() {

    }

    /**
     * 初始化properties文件的配置
     */
    public void initProperties(Context context) {
        // Loads only while the config is still null, so later calls keep the first result; a
        // failed lookup leaves it null and a later call tries again.
        if (mBasicConfig == null) {
            //在raw中读取配置文件
            int res = RR.raw(context, FILE_NAME_PROPERTIES);
            // A lookup result of 0 or below is taken as no such resource.
            if (res > 0) {
                mBasicConfig = TalnenixPropertiesUtils.getPropertiesFromRaw(context, res);
            } else {
                Log.d(TAG, "joypacproperties file is not find, filename : " + FILE_NAME_PROPERTIES);
            }
        }

    }


    /**
     * 在raw文件夹中获取配置参数
     *
     * @param name 参数名
     * @Title: getBasicConfigValue
     */
    public String getBasicConfigValue(String name) {
        String val = null;
        if (mBasicConfig == null) {
            Log.d(TAG, "get error, joypacproperties is not init ...");
        } else {
            val = mBasicConfig.getProperty(name);
            // A missing key gives null and a blank value gives an empty string; both are only
            // logged and returned as they are.
            if (TextUtils.isEmpty(val)) {
                Log.d(TAG, "joypacproperties, property not found : " + name);
            }
        }
        return val;
    }

    /**
     * @param name  参数名
     * @param value 参数值
     * @Title: putBasicConfigValue
     */
    public boolean putBasicConfigValue(String name, String value) {
        boolean flag = false;
        if (mBasicConfig == null) {
            Log.d(TAG, "put error, joypacproperties is not init ...");
        } else {
            // Changes only the in-memory copy, and nothing is written back to the resource;
            // Properties, being a Hashtable, throws NullPointerException for a null name or value.
            mBasicConfig.put(name, value);
            flag = true;
        }
        return flag;
    }

    /**
     * 在res文件夹中的raw获取properties文件
     *
     * @Title: getPropertiesFromRaw
     */
    public static Properties getPropertiesFromRaw(Context context, int resId) {
        Properties props = null;
        InputStream is = null;
        try {
            if (resId > 0) {
                // Made before the stream is opened, so an open or load failure still returns an
                // empty or partly filled object; only a resId of 0 or below returns null.
                props = new Properties();
                is = context.getResources().openRawResource(resId);
                props.load(is);
            } else {
                Log.d(TAG, "res not found : " + resId);
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.d(TAG, "getPropertiesFromRaw failed");
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // The stream is closed in every outcome, including after an exception.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ex2) {
                    ex2.printStackTrace();
                }
            }
        }
        return props;
    }

    /**
     * 在assets文件读取配置参数.
     */
    public String getBasicConfigValueFromAssets(Context context, String fileName, String name) {
        // The file is read again only when another fileName is asked for; otherwise the cached
        // copy is used.
        if (mBasicConfigAssets == null || !TextUtils.equals(fileName, mAssetsFileName)) {
            mBasicConfigAssets = TalnenixPropertiesUtils.getPropertiesFromAssets(context, fileName);
            // The name is stored even when the file failed to open, so that empty result stays
            // cached for the same name.
            mAssetsFileName = fileName;
        }

        String val = mBasicConfigAssets.getProperty(name);
        if (TextUtils.isEmpty(val)) {
            Log.d(TAG, "joypacproperties, property not found : " + name);
        }
        return val;
    }

    /**
     * assets读取properties文件
     */
    public static Properties getPropertiesFromAssets(Context context, String filePath) {
        Properties props = null;
        InputStream is = null;
        try {
            if (!TextUtils.isEmpty(filePath)) {
                props = new Properties();
                is = context.getAssets().open(filePath);
                props.load(is);
            } else {
                Log.d(TAG, "filePath is null : ");
            }
        } catch (Exception ex) {
            Log.d(TAG, "getProperties failed : " + filePath);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ex2) {
                    ex2.printStackTrace();
                }
            }
        }
        return props;
    }


}
