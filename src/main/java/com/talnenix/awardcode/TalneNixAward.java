/*
 * Sends a code and an app id, together with device and app details, to a remote service and
 * reports the reply through a listener. getAward starts a worker thread that runs sendGet. sendGet
 * gets an AES-encrypted JSON payload from getRequestData, appends it URL-encoded to the base URL
 * and issues a GET. dealResponseResult decrypts a 200 reply, reads its status fields and calls
 * onSuccess or onFailed with a small JSON string. Any other outcome yields the fixed payload from
 * getErrorStr, and all callbacks run on the worker thread.
 */
package com.talnenix.awardcode;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.talnenix.awardcode.Util.DeviceUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

public class TalneNixAward {
    /**
     * The URL ends with the query parameter prefix, so the encoded payload is appended directly.
     * sendGet lets the system property talnenix.award.url replace this value.
     */
    public static final String URL = "https://server.award.example/ccode?a=";

    private TalneNixAward() {

    }

    public interface AwardListener {
        void onFailed(String data);

        void onSuccess(String data);

    }

    /**
     * The nested holder class is initialised on the first call, and JVM class initialisation
     * creates the single instance once even with concurrent callers.
     */
    public static final TalneNixAward getInstance() {
        return TalneNixAwardHolder.Instance;
    }

    private static class TalneNixAwardHolder {
        private static final TalneNixAward Instance = new TalneNixAward();
    }

    /**
     * Each call starts a new thread, so listener callbacks never arrive on the caller's thread and
     * UI work must be posted back by the listener.
     */
    public void getAward(final String code, final String appid, final Context context, final AwardListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // sendGet takes appid first, which is the reverse of this method's parameter
                // order.
                sendGet(appid, code, context, listener);
            }
        }).start();
    }

    private void sendGet(final String appid, final String ccode, final Context context, final AwardListener listener) {
        HttpURLConnection httpURLConnection = null;
        try {
            // This is null when appid is empty or not numeric. URLEncoder.encode then throws
            // NullPointerException, and the catch below reports onFailed.
            String param = getRequestData(appid, ccode, context);
            Log.i("talnenix award", "param = " + param);
            // The single-argument encode uses the platform charset and escapes the '=' padding and
            // line breaks that the Base64 payload can contain.
            String reqUrl = System.getProperty("talnenix.award.url", URL) + URLEncoder.encode(param);
            URL url = new URL(reqUrl);
            httpURLConnection = (HttpURLConnection) url.openConnection();
            // The connect timeout is 30 s and the read timeout 3,600,000 ms, i.e. one hour.
            httpURLConnection.setConnectTimeout(30000);
            httpURLConnection.setReadTimeout(3600000);
            httpURLConnection.setRequestMethod("GET");
            // getResponseCode performs the request. Only HTTP 200 has its body read, and every
            // other code is a generic failure.
            int responseCode = httpURLConnection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = httpURLConnection.getInputStream();
                dealResponseResult(inputStream, listener);
            } else {
                if (listener != null) {
                    listener.onFailed(getErrorStr());
                }
            }
        } catch (Throwable e) {
            // Catching Throwable means even Errors end in a single generic onFailed.
            e.printStackTrace();
            if (listener != null) {
                listener.onFailed(getErrorStr());
            }
        } finally {
            // Closes the response stream and releases the connection.
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }

    }

    /**
     * Reads the whole body into memory in 1 KB chunks, decodes it with the platform charset and
     * decrypts it. The stream is not closed here, and sendGet's disconnect releases it.
     */
    public static void dealResponseResult(InputStream inputStream, AwardListener listener) {
        String resultData = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] data = new byte[1024];
            int len = 0;
            while ((len = inputStream.read(data)) != -1) {
                byteArrayOutputStream.write(data, 0, len);
            }

            resultData = new String(byteArrayOutputStream.toByteArray());

            if (!TextUtils.isEmpty(resultData)) {
                // AESUtil.decrypt returns an empty string on any failure, so an undecryptable body
                // reaches the else-if below.
                String realData = AESUtil.decrypt(resultData);
                if (!TextUtils.isEmpty(realData)) {
                    JSONObject jsonObject = new JSONObject(realData);
                    // Absent fields fall back to status -1 and errorCode -1. A reply with status 0
                    // but no errorCode therefore counts as a failure.
                    int status = jsonObject.optInt("status", -1);
                    String message = jsonObject.optString("message", "");
                    int errorCode = jsonObject.optInt("errorCode", -1);
                    String errorMessage = jsonObject.optString("errorMessage", "");
                    // Without a default, org.json's optString returns an empty string when detail
                    // is absent.
                    String detail = jsonObject.optString("detail");

                    JSONObject rJSON = new JSONObject();
                    rJSON.put("status", status);
                    rJSON.put("message", message);
                    // Example: {"status":0,"errorCode":3,"errorMessage":"x"} leads to onFailed
                    // with {"status":3,"message":"x"}. Status 0 with errorCode 0 succeeds only
                    // when detail is non-empty. A non-zero status gets the generic error.
                    if (status == 0) {
                        if (errorCode != 0) {
                            rJSON.put("status", errorCode);
                            rJSON.put("message", errorMessage);
                            if (listener != null) {
                                listener.onFailed(rJSON.toString());
                            }
                        } else {
                            if(TextUtils.isEmpty(detail)){
                                if(listener != null){
                                    listener.onFailed(getErrorStr());
                                }
                            }else {
                                rJSON.put("detail", detail);
                                if (listener != null) {
                                    listener.onSuccess(rJSON.toString());
                                }
                            }
                        }
                    } else {
                        if (listener != null) {
                            listener.onFailed(getErrorStr());
                        }
                    }
                    // The decrypted reply is logged only after the listener has already been
                    // called.
                    Log.i("talnenix arward", realData);
                } else if (listener != null) {
                    listener.onFailed(getErrorStr());
                }

            } else {
                if (listener != null) {
                    listener.onFailed(getErrorStr());
                }
            }

        } catch (Exception e) {
            // This also catches JSON parse errors and exceptions thrown by onSuccess, so a
            // listener can receive onFailed after onSuccess. The inner try keeps a throwing
            // onFailed from escaping.
            e.printStackTrace();
            if (listener != null) {
                try {
                    listener.onFailed(getErrorStr());
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        } finally {
            if (byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }


    /**
     * Builds the fixed payload {"status":-1000,"message":"get award failed"} used by every generic
     * failure path. It returns null only if building the JSON throws.
     */
    public static String getErrorStr() {
        String result = null;
        try {
            JSONObject rJSON = new JSONObject();
            rJSON.put("status", -1000);
            rJSON.put("message", "get award failed");
            result = rJSON.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns null when appid is empty, when appid is not an integer such as "12a", or when
     * encryption fails. The id is sent as a number, so "007" becomes 7.
     */
    public static String getRequestData(String appid, String ccode, Context context) {
        String data = null;
        try {
            if (!TextUtils.isEmpty(appid)) {
                int appidInt = Integer.parseInt(appid);
                JSONObject json = new JSONObject();
                json.put(AwardConst.JSON_PLATFORM, AwardConst.JSON_PLATFORM_ANDROID);
                json.put(AwardConst.JSON_OS_VERSION, DeviceUtil.getOSVersion());
                json.put(AwardConst.JSON_APP_VERSION, DeviceUtil.getAppVersion(context));
                json.put(AwardConst.JSON_APP_VERSION_CODE, DeviceUtil.getAppVersionCode(context));
                json.put(AwardConst.JSON_BRAND, DeviceUtil.getBrand());
                json.put(AwardConst.JSON_MODEL, DeviceUtil.getModel());
                json.put(AwardConst.JSON_PACKAGENAME, DeviceUtil.getPackageName(context));
                json.put(AwardConst.JSON_NETWORKTYPE, DeviceUtil.getNetworkType(context));
                json.put(AwardConst.JSON_LANGUAGE, DeviceUtil.getLanguage());
                json.put(AwardConst.JSON_TIMEZONE, DeviceUtil.getTimeZone());
                json.put(AwardConst.JSON_CHANNEL, DeviceUtil.getChannel(context));
                json.put(AwardConst.JSON_APPID, appidInt);
                json.put(AwardConst.JSON_CCODE, ccode);
                json.put(AwardConst.JSON_DEVIDS, DeviceUtil.getDeviceIds(context));
                data = AESUtil.encrypt(json.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * True only for one fixed channel name. Calling equals on the literal makes a null channel
     * give false.
     */
    public boolean useAward(Context context) {
        String channel = DeviceUtil.getChannel(context);
        Log.i("talnenix award", "useAward channel = " + channel);
        if ("toutiao".equals(channel)) {
            return true;
        } else {
            return false;
        }
    }

    public String getChannel(Context context) {
        return DeviceUtil.getChannel(context);
    }

}
