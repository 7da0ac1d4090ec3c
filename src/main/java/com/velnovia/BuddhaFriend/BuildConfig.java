package com.velnovia.BuddhaFriend;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
