package com.velnovia.BuddhaFriend.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velnovia.BuddhaFriend.R;

/**
 * Forward / comment / like menu (layout dialog_fragmain). A tap on an item goes to the listener,
 * which dismisses the popup; for an item already liked the like entry shows 已赞 and only closes.
 * Callers measure mMenuView to place it beside an anchor.
 */
public class DialogPopupWindows extends PopupWindow {
	public View mMenuView;

	public DialogPopupWindows(boolean alreadyPraised, Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		mMenuView = LayoutInflater.from(context).inflate(R.layout.dialog_fragmain, null);
		mMenuView.findViewById(R.id.fragmain_dialog_zf).setOnClickListener(itemsOnClick);
		mMenuView.findViewById(R.id.fragmain_dialog_pl).setOnClickListener(itemsOnClick);
		if (alreadyPraised) {
			// 已赞过：只显示已赞，点击关闭菜单，不再发送
			((TextView) mMenuView.findViewById(R.id.zan_dialog_text)).setText(R.string.praised);
			mMenuView.findViewById(R.id.fragmain_dialog_zan).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dismiss();
				}
			});
		} else {
			mMenuView.findViewById(R.id.fragmain_dialog_zan).setOnClickListener(itemsOnClick);
		}
		setContentView(mMenuView);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// With a background, a touch outside or the back key dismisses the popup.
		setBackgroundDrawable(new BitmapDrawable());
		setOutsideTouchable(true);
		setFocusable(true);
	}
}
