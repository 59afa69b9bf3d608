/*
 * Host activity: keeps the latest created instance in a static field, records whether
 * READ_PHONE_STATE is granted at creation, and hands activity results and its destruction on to
 * the xisSdk singleton.
 */
package com.daldavan.jzsdk;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class MainActivity extends Activity {
	protected static MainActivity __instance = null;
	public static boolean read_state = false;

	public static MainActivity Instance() {
		return __instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		__instance = this;
		read_state = checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result that no pay channel claims goes on to the default Activity handling.
		if (!xisSdk.Instance().onActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onDestroy() {
		xisSdk.Instance().onDestory();
		super.onDestroy();
	}
}
