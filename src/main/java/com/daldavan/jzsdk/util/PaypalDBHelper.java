/*
 * Creates and accesses the SQLite table orderlist, which holds payment ids awaiting server
 * confirmation. Each method takes the open database from the caller instead of keeping its own.
 * orderid is UNIQUE and info is NOT NULL, so add rejects duplicate ids and null info; that
 * SQLException is caught and logged, not thrown.
 */
package com.daldavan.jzsdk.util;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class PaypalDBHelper extends SQLiteOpenHelper {

	public PaypalDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {

		super(context, name, factory, version, new DatabaseErrorHandler() {

			// corruption is ignored
			@Override
			public void onCorruption(SQLiteDatabase dbObj) {
			}
		});
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		final String CREATE_TABLE_PAYPALORDERLIST = "CREATE TABLE IF NOT EXISTS orderlist (_id INTEGER PRIMARY KEY AUTOINCREMENT ,orderid TEXT UNIQUE, info TEXT NOT NULL)";
		db.execSQL(CREATE_TABLE_PAYPALORDERLIST);
	}

	/**
	 * Empty, so raising the version leaves the existing table unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * add
	 * 
	 * @param order
	 */
	public void add(SQLiteDatabase db, PaypalOrderListEntity order) {
		try {
			// When the insert throws, setTransactionSuccessful is skipped, so endTransaction rolls
			// the insert back.
			db.beginTransaction();
			db.execSQL("INSERT INTO orderlist('orderid','info') VALUES(?,?)", new String[] { order.orderid, order.info });
			db.setTransactionSuccessful();

		} catch (SQLException e) {
			Log.e("xis sql", e.toString());
		} finally {
			db.endTransaction();
			Log.e("xis sql", "endTransaction");
		}
	}

	public void delete(SQLiteDatabase db, String orderid) {
		// An orderid with no matching row deletes nothing and raises no error.
		db.delete("orderlist", "orderid = ?", new String[] { orderid });
	}

	public Cursor queryOrderList(SQLiteDatabase db) {
		return db.rawQuery("SELECT * FROM orderlist", null);
	}

	public void close(SQLiteDatabase db) {
		db.close();
	}

}
