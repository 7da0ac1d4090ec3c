/*
 * Exit-confirmation bottom sheet: a tap on its exit or cancel item dismisses the popup, then hands
 * the view to the listener.
 */
package com.velnovia.BuddhaFriend.view;

import android.app.Activity;
import android.view.View;

import com.velnovia.BuddhaFriend.R;

/** Bottom sheet confirming "exit group" (setmulti_exit) or cancel. */
public class SelectPicPopupWindow extends BottomPopupWindow {

	public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context, R.layout.dialog_exit, itemsOnClick, R.id.setmulti_exit, R.id.setmulti_cancel);
	}
}
