/*
 * Wraps View.postOnAnimation, which schedules the runnable to run on the next animation frame.
 */
package com.velnovia.BuddhaFriend.Imphotoview;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(16)
public class SDK16 {

	// 大于Android4.1才能用
	public static void postOnAnimation(View view, Runnable runnable) {
		view.postOnAnimation(runnable);
	}

}
