/*
 * Turns a map of strings into the NameValuePair list used by the Apache HTTP classes, one
 * BasicNameValuePair for each entry.
 */
package com.ralbevia.android.net;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 请求参数：字符串键值对
 */
public class RequestParams {

	private final Map<String, String> params;

	public RequestParams(Map<String, String> params) {
		this.params = params;
	}

	public List<NameValuePair> getPairs() {
		// A new list is built on each call, in the map's iteration order. The map is held rather
		// than copied, so later changes to it show up here.
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
		}
		return pairs;
	}
}
