// Stand-in for the Easemob IM SDK 2.x event listener (told of each message the IM service delivers).
package com.easemob;

public interface EMEventListener {
	void onEvent(EMNotifierEvent event);
}
