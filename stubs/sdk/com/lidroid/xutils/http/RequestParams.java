// Stand-in for xUtils' http.RequestParams: holds the name/value pairs added, as MyRequestParams uses them.
package com.lidroid.xutils.http;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class RequestParams {

	// MyRequestParams adds with addBodyParameter and prints getQueryStringParams: one list serves both
	private final List<NameValuePair> params = new ArrayList<NameValuePair>();

	public void addBodyParameter(NameValuePair nameValuePair) {
		params.add(nameValuePair);
	}

	public List<NameValuePair> getQueryStringParams() {
		return params;
	}
}
