/*
 * Singleton HTTP helper for the pay server. Get runs a GET on an AsyncTask and passes the status
 * and body to a callback. requestuuid signs an order request and sends it through Get. The
 * signature, sent as check together with time, is the SHA-1 of appid, info, ext, the current time
 * in seconds and appkey, concatenated in that order.
 */
package com.daldavan.jzsdk.util;

import android.os.AsyncTask;
import android.util.Log;

import com.daldavan.jzsdk.xisSdk;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.Calendar;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class xisHelper {
	protected static xisHelper __instance = new xisHelper();
	protected static String orderurl = "http://203.0.113.147:8888/paycheck/order?";
	
	public static xisHelper Instance() {
		return __instance;
	}
	
	/**
	 * Returns false only for a null uri; true means the task was started, not that it succeeded.
	 * The callback runs inside doInBackground, on a worker thread, so callers must post any UI
	 * work themselves. A non-200 body is still read and passed on, and errors are reported as
	 * status 0 with the exception text as content.
	 */
	public boolean Get(final String uri, final ITaskDelegate callback)
	{
		boolean hasdo = false;
		if (uri != null)
		{
			hasdo = true;
			new AsyncTask<String, Void, String>() {
				protected String doInBackground(String... str) {
					HttpClient httpclient=new DefaultHttpClient();
			        HttpGet httpget=new HttpGet();
			        try
			        {
			            httpget.setURI(new URI(uri));
			            HttpResponse response = httpclient.execute(httpget);
			            int state = response.getStatusLine().getStatusCode();  
			            String content = EntityUtils.toString(response.getEntity());
			            if (callback != null) callback.taskCompletionResult(state,content);
			        }
			        catch(URISyntaxException e)
			        {
			            e.printStackTrace();
			            Log.e("xis get", e.toString());
			            if (callback != null) callback.taskCompletionResult(0,e.toString());
			        } catch (ClientProtocolException e) {
			        	Log.e("xis get", e.toString());
			        	if (callback != null) callback.taskCompletionResult(0,e.toString());
					} catch (IOException e) {
						Log.e("xis get", e.toString());
						if (callback != null) callback.taskCompletionResult(0,e.toString());
					}
					
					return null;
				}
			}.execute("");
		
		}
		
		return hasdo;
	}

	/**
	 * Same as the full overload with ext null, which is then treated as "".
	 */
	public boolean requestuuid(String appid, String appkey, String info, String paypath, ITaskDelegate callback)
	{
		return requestuuid(appid, appkey, info, paypath, null, callback);
	}
	
	public boolean requestuuid(String appid, String appkey, String info, String paypath, String ext, ITaskDelegate callback)
	{	
		boolean hasdo = false;
		// Returns false without sending anything if appid, appkey, info or callback is null. When
		// paypath is given, it is prefixed to info before both the hash and the URL use it.
		if (appid != null && appkey != null && info != null && callback != null)
		{	
			hasdo = true;
			if (ext == null) ext = "";
			if (paypath != null) info = paypath + info;
			// current UTC time in seconds
			Calendar calendar = Calendar.getInstance();
			// Milliseconds divided by 1000 with truncation, e.g. 1700000000123 gives "1700000000";
			// the same string is both hashed and sent.
			String nowTime = String.valueOf(calendar.getTimeInMillis()/1000);	
			SHA1Hash hasher = new SHA1Hash();
			// The hash takes the raw values and encoding happens afterwards. For example, appid
			// "7", info "a b", ext "", time "100" and key "k" hash the string "7a b100k", while
			// the URL carries info=a+b.
			hasher.Update(appid);
			hasher.Update(info);
			hasher.Update(ext);
			hasher.Update(nowTime);
			hasher.Update(appkey);
			hasher.Finalize();
			StringBuilder uri = new StringBuilder();
			uri.append(xisSdk.Instance().getBasePayUrl());
			uri.append("/paycheck/order?");
	        uri.append("appid=").append(appid).append("&");
	        uri.append("info=");
	        try {
				uri.append(URLEncoder.encode(info, "UTF-8"));
				ext = URLEncoder.encode(ext, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				Log.e("xis", e.toString());
			}
	        uri.append("&").append("check=").append(hasher.sHex)
	           .append("&").append("time=").append(nowTime)
	           .append("&ext=").append(ext);
			// Get's result is not checked; the uri here is never null, so the request is always
			// started.
			this.Get(uri.toString(), callback);
		}
		
		return hasdo;
		
	}
}
