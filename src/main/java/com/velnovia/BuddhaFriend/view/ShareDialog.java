/*
 * Share bottom sheet: a tap on any of its six items dismisses the popup, then passes the clicked
 * view to the caller's listener.
 */
package com.velnovia.BuddhaFriend.view;

import android.app.Activity;
import android.view.View;

import com.velnovia.BuddhaFriend.R;

/** Share sheet (layout share_dialog). */
public class ShareDialog extends BottomPopupWindow {

	public ShareDialog(Activity context, View.OnClickListener itemsOnClick) {
		super(context, R.layout.share_dialog, itemsOnClick, R.id.share_qq, R.id.share_wx,
				R.id.share_sina, R.id.share_friend_circle, R.id.share_sixin_qun, R.id.share_delet);
	}
}
