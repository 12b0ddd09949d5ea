/*
 * Holds the seven text views of one highway condition row, found once and kept in the row's tag.
 */
package com.ralbevia.android.ui.traffic;

import android.widget.TextView;

class HighwayConditionViewHolder {
    TextView leftStaView;
    TextView rightStaView;
    TextView distanceView;
    TextView trafficFlagView;
    TextView anTrafficFlagView;
    TextView leftSpeedView;
    TextView rightSpeedView;
}
