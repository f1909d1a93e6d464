/*
 * Native-extension entry point: createContext returns a new ANEContext for any id, and initialize
 * and dispose do nothing.
 */
package com.talnenix.aneLibrary;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class TalneNixANE implements FREExtension {

    @Override
    public FREContext createContext(String extId) {
        return new ANEContext();
    }

    @Override
    public void dispose() {
    }

    @Override
    public void initialize() {
    }

}
