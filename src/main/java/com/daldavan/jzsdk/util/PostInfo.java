/*
 * Target URI and body for PostUrlContentTask: either a form parameter list or a prepared entity.
 */
package com.daldavan.jzsdk.util;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.entity.StringEntity;

public class PostInfo {
	public String Uri;
	public StringEntity entity;
	public List<NameValuePair> params;

	public PostInfo(List<NameValuePair> params,String uri)
	{
		Uri = uri;
		this.params = params;
	}
	
	public PostInfo(StringEntity entity,String uri)
	{
		Uri =uri;
		this.entity = entity;
	}
}
