// Stand-in for the analytics SDK, an outside service that is not rebuilt here.
package com.thirdparty.sdk;

/**
 * Stand-in for the analytics SDK's settings, an outside service that is not rebuilt here: App
 * turns its debug mode off, and nothing reads it.
 */
public class SdkSettings {

    public static void setDebugMode(boolean debug) {
    }
}
