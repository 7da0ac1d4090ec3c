// Stand-in for the Easemob IM SDK 2.x contact listener: told of friend requests and their answers
// for the logged-in IM user (those that came while the user was away are told at login).
package com.easemob.chat;

public interface EMContactListener {
	void onContactInvited(String username, String reason);

	void onContactAgreed(String username);

	void onContactRefused(String username);
}
