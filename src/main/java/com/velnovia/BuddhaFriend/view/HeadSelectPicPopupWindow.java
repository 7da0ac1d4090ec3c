/*
 * Photo-source bottom sheet: the camera, album and cancel items each dismiss the popup and then
 * pass the clicked view on to the caller's listener.
 */
package com.velnovia.BuddhaFriend.view;

import android.app.Activity;
import android.view.View;

import com.velnovia.BuddhaFriend.R;

/** Bottom action sheet: take photo / from album / cancel. */
public class HeadSelectPicPopupWindow extends BottomPopupWindow {

	public HeadSelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context, R.layout.userinfo_paizhao_dialog, itemsOnClick, R.id.userinfo_paizhao_text,
				R.id.userinfo_xiangce_text, R.id.userinfo_quxiao_text);
	}
}
