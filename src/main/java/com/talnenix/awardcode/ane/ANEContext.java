/*
 * Bridges three functions from the AIR runtime to the TalneNixAward singleton, passing the
 * context's Activity to each. getFunctions registers them under the names useAward, getAward and
 * getChannel. useAward and getChannel return their result at once, wrapped as an FREObject.
 * getAward returns null straight away and reports its outcome later as a status event, with code
 * "succ" or "fail" and the listener's string as the level.
 */
package com.talnenix.awardcode.ane;

import android.app.Activity;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.talnenix.awardcode.TalneNixAward;

import java.util.HashMap;
import java.util.Map;

public class ANEContext extends FREContext {
    public static final String TAG = "ANEContext";

    /**
     * Keys under which getFunctions registers each function; ActionScript must call the functions
     * by exactly these strings, and because they are not final a reassignment before getFunctions
     * changes the registered name.
     */
    public static String USE_AWARD = "useAward";
    public static String GET_AWARD = "getAward";
    public static String GET_CHANNEL = "getChannel";

    /**
     * Event codes for the two getAward outcomes, so the ActionScript listener tells success from
     * failure by the event code alone.
     */
    public static String KEY_SUCC = "succ";
    public static String KEY_FAIL = "fail";

    /**
     * dispatchStatusEventAsync queues a StatusEvent to the ActionScript side instead of calling
     * into it directly, with what as the event code and json as the level string.
     */
    private void sendMessage(String what, String json) {
        dispatchStatusEventAsync(what, json);
    }

    @Override
    public Map<String, FREFunction> getFunctions() {
        // A fresh map is built on every call, so each context gets its own function instances.
        Map<String, FREFunction> map = new HashMap<String, FREFunction>();
        map.put(USE_AWARD, new FREFunction() {
            @Override
            public FREObject call(FREContext context, FREObject[] args) {
                // A null context leaves activity null, and that null is still passed to
                // TalneNixAward.
                Activity activity = null;
                if (context != null) {
                    activity = context.getActivity();
                }
                // Stays null if FREObject.newObject throws FREWrongThreadException, which happens
                // off the runtime's thread; the function then returns null to ActionScript.
                FREObject object = null;
                try {
                    boolean useAward = TalneNixAward.getInstance().useAward(activity);
                    object = FREObject.newObject(useAward);
                } catch (FREWrongThreadException e) {
                    e.printStackTrace();
                }
                return object;
            }
        });
        map.put(GET_AWARD, new FREFunction() {
            @Override
            public FREObject call(FREContext context, FREObject[] args) {
                try {
                    Activity activity = null;
                    if (context != null) {
                        activity = context.getActivity();
                    }
                    // The argument order is code first, app id second. Fewer than two arguments,
                    // or a non-string argument, throws. The broad catch below absorbs that, so no
                    // event is dispatched.
                    String cCode = args[0].getAsString();
                    String appid = args[1].getAsString();
                    // Each listener callback turns into exactly one status event, so the
                    // ActionScript side learns the result only through "succ" or "fail".
                    TalneNixAward.getInstance().getAward(cCode, appid, activity, new TalneNixAward.AwardListener() {
                        @Override
                        public void onSuccess(String webData) {
                            sendMessage(KEY_SUCC, webData);
                        }

                        @Override
                        public void onFailed(String failedMsg) {
                            sendMessage(KEY_FAIL, failedMsg);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Always returns null, even on success; callers must wait for the status event.
                return null;
            }
        });

        map.put(GET_CHANNEL, new FREFunction() {
            @Override
            public FREObject call(FREContext context, FREObject[] args) {
                Activity activity = null;
                if (context != null) {
                    activity = context.getActivity();
                }
                FREObject object = null;
                try {
                    String channel = TalneNixAward.getInstance().getChannel(activity);
                    // The channel string is wrapped as is; the same thread rule as in useAward
                    // applies.
                    object = FREObject.newObject(channel);
                } catch (FREWrongThreadException e) {
                    e.printStackTrace();
                }
                return object;
            }
        });

        return map;
    }

    @Override
    public void dispose() {

    }
}
