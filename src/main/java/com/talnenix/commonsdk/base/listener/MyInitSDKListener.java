package com.talnenix.commonsdk.base.listener;

/**
 * Handed on to a channel login adapter, which reports its own SDK start-up through it.
 */
public interface MyInitSDKListener {
}
