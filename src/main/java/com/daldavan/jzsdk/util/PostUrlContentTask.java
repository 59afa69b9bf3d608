/*
 * Runs one HTTP POST off the UI thread and hands the status and body to an ITaskDelegate.
 * doInBackground loads only the first PostInfo, and onPostExecute then calls the delegate on the
 * UI thread. Exceptions are printed, not passed on, so a failure before any reply arrives shows up
 * as status 0 with null content.
 */
package com.daldavan.jzsdk.util;

import android.net.ParseException;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class PostUrlContentTask  extends AsyncTask<PostInfo, Void, Void> {

	private String _content;
	private ITaskDelegate _delegate;
	/**
	 * Stays 0 unless a response arrives.
	 */
	private Integer StatusCode;

	public PostUrlContentTask(ITaskDelegate delegate) {
		_delegate = delegate;
		StatusCode = 0;

	}
	
	protected void onProgressUpdate(Void... progress) {
		//Don't need for now
	}
	
	protected void onPostExecute(Void result) {
		 super.onPostExecute(result);
		_delegate.taskCompletionResult(StatusCode,_content);
		
	}
	
	protected Void doInBackground(PostInfo... path) {
		try {
			_content = loadContent(path[0]);

		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return null;
	}
	

	
	public String getContent() {
		return _content;
	}
	
	public Integer getStatusCode() {
		return StatusCode;
	}

	/**
	 * Uses a 10000 ms connect timeout and a 300000 ms (5 minute) read timeout. Any status other
	 * than 200 returns "" without reading the body, while StatusCode still holds the real code for
	 * the delegate.
	 */
	public String loadContent(PostInfo info) throws ParseException, IOException 
	{
		Log.i("xistest", "start task");
		
	     BasicHttpParams httpParameters = new BasicHttpParams();
	     // Set the timeout in milliseconds until a connection is established.
	     // The default value is zero, that means the timeout is not used.
	     int timeoutConnection = 10000;
	     HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
	     // Set the default socket timeout (SO_TIMEOUT) 
	     // in milliseconds which is the timeout for waiting for data.
	     int timeoutSocket = 300000;
	     HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
	     HttpConnectionParams.setSocketBufferSize(httpParameters,8192);
	     DefaultHttpClient httpClient =  new DefaultHttpClient(httpParameters);
	     HttpPost post = new HttpPost(info.Uri);
	     // A set entity takes priority; the form parameters are used only when entity is null.
	     post.setEntity(info.entity != null ? info.entity : new UrlEncodedFormEntity(info.params));

	     HttpResponse response = httpClient.execute(post);
	    
	     StatusCode = response.getStatusLine().getStatusCode();
	     String result = "";
	     if (StatusCode == 200)	
	     {
	    	 result = EntityUtils.toString(response.getEntity());	
	     }
		 return result;	
	}
}
