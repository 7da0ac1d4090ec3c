package com.velnovia.BuddhaFriend.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.velnovia.BuddhaFriend.R;

/**
 * Bottom action sheet: take photo / from album / cancel. A tap dismisses it and goes to the listener.
 */
public class HeadSelectPicPopupWindow extends PopupWindow {

	public HeadSelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		this(context, itemsOnClick, R.layout.userinfo_paizhao_dialog, R.id.userinfo_paizhao_text,
				R.id.userinfo_xiangce_text, R.id.userinfo_quxiao_text);
	}

	protected HeadSelectPicPopupWindow(Activity context, final View.OnClickListener itemsOnClick, int layout, int... ids) {
		super(context);
		View menuView = LayoutInflater.from(context).inflate(layout, null);
		View.OnClickListener click = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				itemsOnClick.onClick(v);
			}
		};
		for (int id : ids) {
			menuView.findViewById(id).setOnClickListener(click);
		}
		setContentView(menuView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new BitmapDrawable());
		setOutsideTouchable(true);
		setFocusable(true);
	}
}
