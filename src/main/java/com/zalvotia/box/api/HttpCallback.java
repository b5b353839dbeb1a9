/*
 * Base callback with empty defaults, so subclasses override only what they need.
 */
package com.zalvotia.box.api;

public class HttpCallback<T> {

	public void onFailure(Throwable error) {}

	public void onCompleted(T t, Headers headers, int statusCode, String message) {}

}
