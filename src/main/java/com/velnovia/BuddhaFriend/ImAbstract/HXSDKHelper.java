package com.velnovia.BuddhaFriend.ImAbstract;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.velnovia.BuddhaFriend.DemoHXSDKHelper;

/**
 * App-wide IM helper; the one instance is a DemoHXSDKHelper made on first use.
 */
public abstract class HXSDKHelper {
	private static HXSDKHelper me;

	public static synchronized HXSDKHelper getInstance() {
		if (me == null) {
			me = new DemoHXSDKHelper();
		}
		return me;
	}

	/**
	 * Logs out of the IM; callback may be null.
	 */
	public void logout(boolean unbindDeviceToken, EMCallBack callback) {
		EMChatManager.getInstance().logout(unbindDeviceToken, callback);
	}
}
