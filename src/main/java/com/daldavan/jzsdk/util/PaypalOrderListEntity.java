/*
 * One orderlist row: xisPayPal stores the PayPal payment id in orderid and the appid in info.
 */
package com.daldavan.jzsdk.util;

public class PaypalOrderListEntity {
	public int id;
	public String orderid;  
	public String info;
	private static final String TAG = "xis payapl sql";
}
