package com.daldavan.jzsdk.util;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class xisUnityParams {
	private JSONObject json;

	private xisUnityParams(JSONObject json) {
		this.json = json;
	}

	/**
	 * the params the game's scripts pass, or null after logging error when they don't parse
	 */
	public static xisUnityParams parse(String json, String error) {
		try {
			return new xisUnityParams(new JSONObject(json));
		} catch (JSONException e) {
			Log.e("xis params", error);
			return null;
		}
	}

	public boolean has(String name) {
		return json.has(name);
	}

	public String getString(String name) {
		// A missing name gives an empty string, not null.
		return json.optString(name);
	}

	public double getDouble(String name) {
		// A missing or non-numeric value gives NaN.
		return json.optDouble(name);
	}
}
