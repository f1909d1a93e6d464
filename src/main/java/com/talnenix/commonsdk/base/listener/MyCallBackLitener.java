package com.talnenix.commonsdk.base.listener;

/**
 * Handed on to a channel login adapter, which answers login, register and user calls through it.
 */
public interface MyCallBackLitener {
}
