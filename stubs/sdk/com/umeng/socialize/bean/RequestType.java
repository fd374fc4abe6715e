// Stand-in for Umeng social's RequestType: the request kind the app names.
package com.umeng.socialize.bean;

public enum RequestType {
	SOCIAL
}
