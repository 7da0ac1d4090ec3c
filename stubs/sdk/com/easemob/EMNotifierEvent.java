// Stand-in for the Easemob IM SDK 2.x event passed to EMEventListener; its data is the new message.
package com.easemob;

public class EMNotifierEvent {
	private final Object data;

	public EMNotifierEvent(Object data) {
		this.data = data;
	}

	public Object getData() {
		return data;
	}
}
