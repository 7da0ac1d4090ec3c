// Stand-in for the Easemob IM SDK 2.x message: chat type, sender, receiver, time, one body and
// extra attributes.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.HashMap;
import java.util.Map;

public class EMMessage {
	public enum Type {
		TXT, FILE
	}

	public enum ChatType {
		Chat, GroupChat
	}

	private ChatType chatType = ChatType.Chat;
	private MessageBody body;
	private final Map<String, Object> attributes = new HashMap<String, Object>();
	String from;
	String to;
	long msgTime;

	/**
	 * The type argument is ignored and no type is kept, whereas the SDK's message keeps it and
	 * returns it from getType.
	 */
	public static EMMessage createSendMessage(Type type) {
		EMMessage msg = new EMMessage();
		msg.from = EMChatManager.currentUser;
		msg.msgTime = System.currentTimeMillis();
		return msg;
	}

	public void addBody(MessageBody body) {
		this.body = body;
	}

	public MessageBody getBody() {
		return body;
	}

	public void setChatType(ChatType chatType) {
		this.chatType = chatType;
	}

	public ChatType getChatType() {
		return chatType;
	}

	public void setReceipt(String to) {
		this.to = to;
	}

	public String getFrom() {
		return from;
	}

	public String getTo() {
		return to;
	}

	public long getMsgTime() {
		return msgTime;
	}

	public void setAttribute(String key, String value) {
		attributes.put(key, value);
	}

	public void setAttribute(String key, boolean value) {
		attributes.put(key, value);
	}

	public String getStringAttribute(String key) throws EaseMobException {
		Object v = attributes.get(key);
		if (!(v instanceof String)) {
			throw new EaseMobException(5, "no string attribute " + key);
		}
		return (String) v;
	}

	public String getStringAttribute(String key, String defaultValue) {
		Object v = attributes.get(key);
		return v instanceof String ? (String) v : defaultValue;
	}

	public boolean getBooleanAttribute(String key, boolean defaultValue) {
		Object v = attributes.get(key);
		return v instanceof Boolean ? (Boolean) v : defaultValue;
	}
}
