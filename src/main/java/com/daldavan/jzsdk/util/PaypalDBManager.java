/*
 * Holds one writable handle to paypal.db, opened in the constructor, and forwards add, delete,
 * query and close to PaypalDBHelper with that handle.
 */
package com.daldavan.jzsdk.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class PaypalDBManager {
	public String DB_NAME = "paypal.db"; // 数据库的名字
	public String DB_TABLE = "num"; // 表名
	public int DB_VERSION = 1; // 数据库版本

	private PaypalDBHelper helper;
	private SQLiteDatabase db;

	public PaypalDBManager(Context context) {
		helper = new PaypalDBHelper(context, DB_NAME, null, DB_VERSION);
		// The first open runs the helper's onCreate, which creates orderlist. It happens on the
		// constructing thread.
		db = helper.getWritableDatabase();
	}

	/**
	 * add
	 * 
	 * @param order
	 */
	public void Add(PaypalOrderListEntity order) {
		helper.add(db, order);
	}

	public void Delete(String orderid) {
		helper.delete(db, orderid);
	}

	public Cursor QueryOrderList() {
		return helper.queryOrderList(db);
	}

	public void Close() {
		helper.close(db);

	}
}
