/*
 * Declares a single hook, onPrepare, which takes no arguments and returns nothing.
 */
package com.ralbevia.android.ui.traffic;

public interface TrafficLoadListener {

    public void onPrepare();

}
