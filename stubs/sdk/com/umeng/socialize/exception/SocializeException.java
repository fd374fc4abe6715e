// Stand-in for Umeng social's SocializeException: the error an authorisation reports.
package com.umeng.socialize.exception;

public class SocializeException extends RuntimeException {

	public SocializeException(String message) {
		super(message);
	}
}
