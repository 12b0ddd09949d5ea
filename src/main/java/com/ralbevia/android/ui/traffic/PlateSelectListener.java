/*
 * Callback for a picker choice: which picker fired, the chosen item's text and its list position.
 */
package com.ralbevia.android.ui.traffic;

public interface PlateSelectListener {

    public void onItemSelected(int which, String text, int position);

}
