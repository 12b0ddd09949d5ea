/*
 * Carries the List<HighWay> element type for Gson parsing.
 */
package com.ralbevia.android.ui.traffic;

import com.google.gson.reflect.TypeToken;
import com.ralbevia.android.model.HighWay;

import java.util.List;

class HighWayListTypeToken extends TypeToken<List<HighWay>> {
}
