/*
 * Callback interface that passes one string result back to its caller.
 */
package com.lanrera.oyoo.dialog;

public interface ResultListener {
	public void onResult(String result);
}
