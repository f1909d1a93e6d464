/*
 * Stand-in for Umeng's online config service (not served by any registry): an update loads the
 * parameters that the service would hold from stubs/data/online_config.json (relative to the
 * project root, where Maven runs).
 */
package com.umeng.onlineconfig;

import android.content.Context;

import org.json.JSONObject;

import java.nio.file.Files;
import java.nio.file.Paths;

public class OnlineConfigAgent {
    static final String DATA_FILE = "stubs/data/online_config.json";

    private static final OnlineConfigAgent INSTANCE = new OnlineConfigAgent();

    private JSONObject params = new JSONObject();

    public static OnlineConfigAgent getInstance() {
        return INSTANCE;
    }

    public void updateOnlineConfig(Context context) {
        try {
            params = new JSONObject(new String(Files.readAllBytes(Paths.get(DATA_FILE)), "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public JSONObject getConfigParamsJson(Context context) {
        return params;
    }
}
