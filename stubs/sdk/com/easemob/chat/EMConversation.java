// Stand-in for the Easemob IM SDK 2.x conversation: one chat (a user or a group) of one IM user.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one chat's messages in memory, skipping duplicates, with every access locked on
 * EMChatManager.LOCK.
 */
public class EMConversation {
	public enum EMConversationType {
		Chat, GroupChat
	}

	private final String userName;
	private final EMConversationType type;
	final List<EMMessage> messages = new ArrayList<EMMessage>();
	int unreadMsgCount;

	EMConversation(String userName, EMConversationType type) {
		this.userName = userName;
		this.type = type;
	}

	public String getUserName() {
		return userName;
	}

	public EMConversationType getType() {
		return type;
	}

	public void addMessage(EMMessage msg) {
		synchronized (EMChatManager.LOCK) {
			if (!messages.contains(msg)) {
				messages.add(msg);
			}
		}
	}

	public List<EMMessage> getAllMessages() {
		synchronized (EMChatManager.LOCK) {
			return new ArrayList<EMMessage>(messages);
		}
	}

	public EMMessage getLastMessage() {
		synchronized (EMChatManager.LOCK) {
			return messages.isEmpty() ? null : messages.get(messages.size() - 1);
		}
	}

	public int getUnreadMsgCount() {
		synchronized (EMChatManager.LOCK) {
			return unreadMsgCount;
		}
	}

	public void resetUnreadMsgCount() {
		synchronized (EMChatManager.LOCK) {
			unreadMsgCount = 0;
		}
	}
}
