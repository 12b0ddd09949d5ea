/*
 * Captures the generic type ArrayList<Order> so Gson can build order lists from JSON.
 */
package com.ralbevia.android.ui.traffic;

import com.google.gson.reflect.TypeToken;
import com.ralbevia.android.model.Order;

import java.util.ArrayList;

class OrderListTypeToken extends TypeToken<ArrayList<Order>> {
}
