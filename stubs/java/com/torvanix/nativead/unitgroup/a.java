/*
 * Stand-in for the TorvaNix ad SDK's base of native ads (an ad service, not rebuilt here).
 */
package com.torvanix.nativead.unitgroup;

public abstract class a {
}
