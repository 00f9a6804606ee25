// Stand-in for xUtils' HttpRequest (com.lidroid.xutils), which cannot be had here: only its method enum.
package com.lidroid.xutils.http.client;

public class HttpRequest {

	public enum HttpMethod {
		/**
		 * Only POST; xUtils also has GET and other methods.
		 */
		POST
	}
}
