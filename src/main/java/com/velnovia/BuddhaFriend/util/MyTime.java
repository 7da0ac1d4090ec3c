/*
 * Abstract CountDownTimer subclass; subclasses supply its onTick and onFinish.
 */
package com.velnovia.BuddhaFriend.util;

import android.os.CountDownTimer;

public abstract class MyTime extends CountDownTimer {
	public MyTime(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
	}
}
