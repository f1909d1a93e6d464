/*
 * Stand-in for the Adobe AIR runtime's extension entry point (not served by any registry).
 */
package com.adobe.fre;

public interface FREExtension {

    void initialize();

    FREContext createContext(String contextType);

    void dispose();
}
