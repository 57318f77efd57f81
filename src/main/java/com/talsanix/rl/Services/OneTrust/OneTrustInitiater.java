/*
 * Eagerly built singleton that holds listeners in insertion order; sendEvent calls OnOneTrustReady
 * on each, and a listener added twice is called twice.
 */
package com.talsanix.rl.Services.OneTrust;

import java.util.ArrayList;
import java.util.List;

public class OneTrustInitiater {

	private List<OneTrustListener> _listeners = new ArrayList<OneTrustListener>();

	private static final OneTrustInitiater _Instance = new OneTrustInitiater();

	private OneTrustInitiater() {

	}

	public static OneTrustInitiater getInstance() {
		return _Instance;
	}

	public void addListener(OneTrustListener listener) {
		_listeners.add(listener);
	}

	public void sendEvent() {

		for (OneTrustListener sl : _listeners) {
			sl.OnOneTrustReady();
		}
	}
}
