package com.velnovia.BuddhaFriend.view;

import android.app.Activity;
import android.view.View;

import com.velnovia.BuddhaFriend.R;

/** Exit sheet of a homework screen (layout dialog_gk_exit): redo or finish. */
public class GKExitDialog_pw extends BottomPopupWindow {

	public GKExitDialog_pw(Activity context, View.OnClickListener itemsOnClick) {
		super(context, R.layout.dialog_gk_exit, itemsOnClick, R.id.gk_dialog_zsyc, R.id.gk_dialog_gdym);
	}
}
