/*
 * Entry point the AIR runtime loads; every context it requests is a new ANEContext, whatever extId
 * says.
 */
package com.talnenix.awardcode.ane;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class TalneNixAwardANE implements FREExtension {
    @Override
    public void initialize() {

    }

    @Override
    public FREContext createContext(String extId) {
        return new ANEContext();
    }

    @Override
    public void dispose() {

    }
}
