/*
 * Stand-in for the IronSource SDK's placement (an ad service, not served by Maven Central).
 */
package com.ironsource.mediationsdk.model;

public class Placement {
    private final String placementName;

    public Placement(String placementName) {
        this.placementName = placementName;
    }
}
