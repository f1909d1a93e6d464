package com.talnenix.commonsdk.base.listener;

/**
 * Account events that a channel login adapter reports to the core.
 */
public interface MyAccountCallBackListener {

    /**
     * Each method is one event; none carries data or returns a value.
     */
    void onAccountInvalid();

    void onAccountLoginCancel();

    void onAccountLogin();
}
