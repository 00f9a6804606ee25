// Stand-in for xUtils' HttpException (com.lidroid.xutils), which cannot be had here: a failed request.
package com.lidroid.xutils.exception;

/**
 * Carries no exception code, unlike xUtils' HttpException with getExceptionCode.
 */
public class HttpException extends Exception {

	public HttpException(String message, Throwable cause) {
		super(message, cause);
	}
}
