/*
 * Singleton routing the game's pay calls by channel name to the "paypal" or "unipay" object built
 * in its constructor. PayInit and Pay first copy payurl from the params, when present, into the
 * shared base URL, then delegate; an unknown name gives false. Activity results go to the channels
 * in map order until one claims them.
 */
package com.daldavan.jzsdk;

import android.content.Intent;

import com.daldavan.jzsdk.pay.xisPayInterface;
import com.daldavan.jzsdk.pay.xisPayPal;
import com.daldavan.jzsdk.pay.xisUniPay;
import com.daldavan.jzsdk.util.xisUnityParams;

import java.util.HashMap;
import java.util.Map;

public class xisSdk {
	protected static xisSdk __instance = new xisSdk();
	protected String basepayurl = "http://203.0.113.147:8888";
	protected Map<String, xisPayInterface> pays = new HashMap<String, xisPayInterface>();

	public static xisSdk Instance() {
		return __instance;
	}

	protected xisSdk() {
		pays.put("paypal", new xisPayPal());
		pays.put("unipay", new xisUniPay());
	}

	public String getBasePayUrl() {
		return basepayurl;
	}

	// the game's params name the pay server as payurl
	protected xisPayInterface channel(String type, String params) {
		// Unparsable params are only logged here; the channel still receives the raw string and
		// decides.
		xisUnityParams unity_params = xisUnityParams.parse(params, "couldn't parse params: " + params);
		if (unity_params != null && unity_params.has("payurl")) {
			basepayurl = unity_params.getString("payurl");
		}
		return pays.get(type);
	}

	public boolean PayInit(String type, String params) {
		xisPayInterface pay = channel(type, params);
		return pay != null && pay.PayInit(params);
	}

	public boolean Pay(String type, String params) {
		xisPayInterface pay = channel(type, params);
		return pay != null && pay.Pay(params);
	}

	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		// The map is a HashMap, so which channel sees a result first is unspecified.
		for (xisPayInterface pay : pays.values()) {
			if (pay.onActivityResult(requestCode, resultCode, data)) return true;
		}
		return false;
	}

	public void onDestory() {
		for (xisPayInterface pay : pays.values()) {
			pay.onDestory();
		}
	}
}
