/*
 * Callback that OneTrustInitiater.sendEvent invokes on each registered listener.
 */
package com.talsanix.rl.Services.OneTrust;

public interface OneTrustListener {
	void OnOneTrustReady(); 
}
