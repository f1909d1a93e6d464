/*
 * Exposes UMeng analytics and online-config calls to an AIR app as native functions. getFunctions
 * builds a map from ActionScript function names to anonymous FREFunction handlers, and the runtime
 * calls a handler with the calling context and its arguments. Each handler gets the Activity from
 * that context, or null when the context is null, and still makes its SDK call with that value. It
 * then reads string arguments, calls UMConfigure, MobclickAgent or OnlineConfigAgent, and returns
 * null or a wrapped result. Nothing is stored between calls, and each FRE or JSON exception is
 * printed and turned into a null return.
 */
package com.talnenix.ane.umeng;

import android.app.Activity;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.onlineconfig.OnlineConfigAgent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UMengContext extends FREContext {

	/**
	 * Tag used by every Log call in this class.
	 */
	public static final String TAG = "UmengTalnenix";
	/**
	 * These values are the names ActionScript passes to call(); getFunctions registers five of
	 * them: start, the two event kinds and the two online-param reads.
	 */
	public static String UM_START_WITH_APPKEY = "startWithConfigure";
	public static String UM_EVENT_WITH_LABEL = "eventWithLabel";
	public static String UM_EVENT_WITH_ATTRIBUTES = "eventWithAttributes";
	public static String UM_SHARE_WITH_IMAGE_TEXT = "shareImangeText";
	public static String UM_SHARE_WITH_WEB_URL = "shareWebUrl";
	public static String UM_ONLINE_STRING = "stringParams";
	public static String UM_ONLINE_BOOL = "boolParams";
	public static String UM_IS_IPAD = "isIpad";

	/**
	 * Nothing to release, because the handlers keep no state in this context.
	 */
	@Override
	public void dispose() {
	}

	@Override
	public Map<String, FREFunction> getFunctions() {
		// A new map is built on each call; the handlers capture no fields, so every map behaves
		// the same.
		Map<String, FREFunction> mapFun = new HashMap<String, FREFunction>();
		mapFun.put(UM_START_WITH_APPKEY, new FREFunction() {
			@Override
			public FREObject call(FREContext context, FREObject[] args) {
				Activity mainActivity = null;
				if (context != null) {
					mainActivity = context.getActivity();
				}
				// Initialises UMeng with a fixed app key and channel string, phone device type and
				// an empty push secret; args are not read.
				UMConfigure.init(mainActivity,
						"YOUR_UMENG_APP_KEY",
						"taptap", UMConfigure.DEVICE_TYPE_PHONE, "");
				return null;
			}
		});

		mapFun.put(UM_EVENT_WITH_LABEL, new FREFunction() {
			@Override
			public FREObject call(FREContext context, FREObject[] args) {
				Activity mainActivity = null;
				if (context != null) {
					mainActivity = context.getActivity();
				}
				try {
					// args[0] is the event id and args[1] the label. With fewer than two args, an
					// ArrayIndexOutOfBoundsException is thrown, and none of the catches below
					// handle it.
					String eventName = args[0].getAsString();
					String label = args[1].getAsString();
					MobclickAgent.onEvent(mainActivity, eventName, label);
					Log.i(TAG, "UM_EVENT_WITH_LABEL eventName " + eventName + " label " + label);
				} catch (FRETypeMismatchException e) {
					e.printStackTrace();
				} catch (FREInvalidObjectException e) {
					e.printStackTrace();
				} catch (FREWrongThreadException e) {
					e.printStackTrace();
				}
				return null;
			}
		});

		mapFun.put(UM_EVENT_WITH_ATTRIBUTES, new FREFunction() {
			@Override
			public FREObject call(FREContext context, FREObject[] args) {
				Activity mainActivity = null;
				if (context != null) {
					mainActivity = context.getActivity();
				}
				try {
					String eventName = args[0].getAsString();
					String attr = args[1].getAsString();
					// args[1] must be JSON object text, e.g. {"level":"3","mode":"hard"} becomes
					// the map level=3, mode=hard. Malformed text throws JSONException, so no event
					// is logged.
					JSONObject jsonObject = new JSONObject(attr);
					Map<String, String> keyValues = new HashMap<String, String>();
					Iterator<String> iter = jsonObject.keys();
					while (iter.hasNext()) {
						String key = iter.next();
						// Only top-level keys are copied. onEvent runs after the loop, so a
						// failure on any one key discards the whole event rather than sending part
						// of it.
						String value = jsonObject.getString(key);
						keyValues.put(key, value);
					}
					Log.i(TAG, "UM_EVENT_WITH_ATTRIBUTES eventName " + eventName);
					MobclickAgent.onEvent(mainActivity, eventName, keyValues);
				} catch (FRETypeMismatchException e) {
					e.printStackTrace();
				} catch (FREInvalidObjectException e) {
					e.printStackTrace();
				} catch (FREWrongThreadException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return null;
			}
		});


		mapFun.put(UM_ONLINE_STRING, new FREFunction() {
			@Override
			public FREObject call(FREContext context, FREObject[] args) {
				Activity mainActivity = null;
				if (context != null) {
					mainActivity = context.getActivity();
				}

				FREObject freObject = null;
				try {
					String paramName = args[0].getAsString();

					// A config refresh is requested before every read, and the value is then taken
					// from the JSON the agent returns right afterwards.
					OnlineConfigAgent.getInstance().updateOnlineConfig(mainActivity);
					JSONObject onlineParams = OnlineConfigAgent.getInstance().getConfigParamsJson(mainActivity);
					// A missing key throws JSONException, which is caught below, so the caller
					// gets null instead of a string.
					String value = onlineParams.getString(paramName);
					Log.i(TAG, "UM_ONLINE_STRING getUmengParam " + paramName + "value = " + value);
					freObject = FREObject.newObject(value);
				} catch (FRETypeMismatchException e) {
					e.printStackTrace();
				} catch (FREInvalidObjectException e) {
					e.printStackTrace();
				} catch (FREWrongThreadException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return freObject;
			}
		});

		mapFun.put(UM_ONLINE_BOOL, new FREFunction() {
			@Override
			public FREObject call(FREContext context, FREObject[] args) {
				Activity mainActivity = null;
				if (context != null) {
					mainActivity = context.getActivity();
				}

				// Like stringParams; a missing key, or a value other than true or false, gives null.
				FREObject freObject = null;
				try {
					String paramName = args[0].getAsString();
					OnlineConfigAgent.getInstance().updateOnlineConfig(mainActivity);
					JSONObject onlineParams = OnlineConfigAgent.getInstance().getConfigParamsJson(mainActivity);
					boolean value = onlineParams.getBoolean(paramName);
					Log.i(TAG, "UM_ONLINE_BOOL getUmengParam " + paramName + "value = " + value);
					freObject = FREObject.newObject(value);
				} catch (FRETypeMismatchException e) {
					e.printStackTrace();
				} catch (FREInvalidObjectException e) {
					e.printStackTrace();
				} catch (FREWrongThreadException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return freObject;
			}
		});
		return mapFun;
	}
}
