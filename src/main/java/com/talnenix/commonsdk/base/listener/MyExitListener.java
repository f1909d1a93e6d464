package com.talnenix.commonsdk.base.listener;

/**
 * Called once the channel has finished its exit flow, or at once when there is no channel.
 */
public interface MyExitListener {

    /**
     * No result is passed; the call itself marks the end of the exit flow.
     */
    void onExit();
}
