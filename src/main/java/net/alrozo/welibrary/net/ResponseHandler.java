/*
 * No-op callbacks; subclasses override onStart and onSuccess as needed.
 */
package net.alrozo.welibrary.net;

public class ResponseHandler {

	public void onStart() {}

	public void onSuccess(String result) {
	}
}
