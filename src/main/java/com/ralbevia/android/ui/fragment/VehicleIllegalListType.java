/*
 * Gson TypeToken for ArrayList<MotoIllegal>, the element type VehicleIllegalQueryCallback parses
 * into.
 */
package com.ralbevia.android.ui.fragment;

import com.google.gson.reflect.TypeToken;
import com.ralbevia.android.model.MotoIllegal;

import java.util.ArrayList;

class VehicleIllegalListType extends TypeToken<ArrayList<MotoIllegal>> {
}
