/*
 * Stand-in for the TorvaNix ad SDK's error factory (an ad service, not rebuilt here).
 */
package com.torvanix.api;

public class ErrorCode {

    public static AdError getErrorCode(String code, String platformCode, String message) {
        return new AdError(code, platformCode, message);
    }
}
