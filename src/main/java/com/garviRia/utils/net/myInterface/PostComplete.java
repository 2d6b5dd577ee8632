/*
 * Result callback for a request: onComplete receives the JSON text, onFailed signals failure.
 */
package com.garviRia.utils.net.myInterface;

public interface PostComplete {
	public void onComplete(String jsonResult);

	public void onFailed();
}
