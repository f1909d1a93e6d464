/*
 * Stand-in for the TorvaNix ad SDK's error (an ad service, not rebuilt here).
 */
package com.torvanix.api;

public class AdError {
    private final String code;
    private final String platformCode;
    private final String desc;

    AdError(String code, String platformCode, String desc) {
        this.code = code;
        this.platformCode = platformCode;
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public String printStackTrace() {
        return "code:[ " + code + " ] platformCode:[ " + platformCode + " ] desc:[ " + desc + " ]";
    }
}
