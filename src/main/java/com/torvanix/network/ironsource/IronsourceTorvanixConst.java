/*
 * Names the map key whose Boolean value the rewarded adapter uses as IronSource consent.
 */
package com.torvanix.network.ironsource;

public class IronsourceTorvanixConst {
    public static final String LOCATION_MAP_KEY_CONSENT = "IronsourceTorvaNixConsentKey";
}
