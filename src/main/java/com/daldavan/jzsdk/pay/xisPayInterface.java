/*
 * Contract each pay channel in xisSdk's table fulfils: setup, payment, result claiming, teardown.
 */
package com.daldavan.jzsdk.pay;

import android.content.Intent;

public interface xisPayInterface {

	void onDestory();

	boolean PayInit(String params);

	boolean Pay(String params);

	boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
