/*
 * Checked exception that HttpClientManager.execute throws for an unsupported method, a rejected
 * status or an I/O failure.
 */
package com.a.a.d.http;

public class HttpException extends Exception {
	public HttpException() {
	}

	public HttpException(String detailMessage) {
		super(detailMessage);
	}

	public HttpException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}
}
