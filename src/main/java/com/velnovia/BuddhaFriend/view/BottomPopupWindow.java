package com.velnovia.BuddhaFriend.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Full-width sheet shown at the bottom: inflates layoutId; a tap on one of ids dismisses it and goes
 * to the listener. A touch outside or the back key dismisses it.
 */
public class BottomPopupWindow extends PopupWindow {

	public BottomPopupWindow(Activity context, int layoutId, final View.OnClickListener itemsOnClick, int... ids) {
		super(context);
		View view = LayoutInflater.from(context).inflate(layoutId, null);
		View.OnClickListener click = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				itemsOnClick.onClick(v);
			}
		};
		for (int id : ids) {
			view.findViewById(id).setOnClickListener(click);
		}
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		setOutsideTouchable(true);
		setFocusable(true);
	}
}
