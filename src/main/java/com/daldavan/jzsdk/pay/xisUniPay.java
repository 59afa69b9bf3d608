/*
 * Implements xisPayInterface with no behavior: onDestory does nothing, and PayInit, Pay and
 * onActivityResult all return false.
 */
package com.daldavan.jzsdk.pay;

import android.content.Intent;

public class xisUniPay implements xisPayInterface {

	@Override
	public void onDestory() {
		
	}

	@Override
	public boolean PayInit(String params) {
		return false;
	}

	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	@Override
	public boolean Pay(String params) {
		return false;
	}

}
