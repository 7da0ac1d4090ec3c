/*
 * Payment-method bottom sheet: each of the five option items dismisses the popup and forwards the
 * tap to the caller's listener, while the close item gets its own listener that only dismisses.
 */
package com.velnovia.BuddhaFriend.view;

import android.app.Activity;
import android.view.View;

import com.velnovia.BuddhaFriend.R;

/** Payment-method sheet (layout dialog_zffs). The close item only dismisses it. */
public class ZFFS_Dialog extends BottomPopupWindow {

	public ZFFS_Dialog(Activity context, View.OnClickListener itemsOnClick) {
		super(context, R.layout.dialog_zffs, itemsOnClick, R.id.zffs_xczf, R.id.zffs_wdfz,
				R.id.zffs_zfb, R.id.zffs_wx, R.id.zffs_yl);
		getContentView().findViewById(R.id.zffs_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
