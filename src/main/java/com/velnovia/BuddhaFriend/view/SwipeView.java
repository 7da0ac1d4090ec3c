/*
 * A swipe-to-reveal row on a FrameLayout. The topmost child is moved left, between 0 and minus the
 * width of the first child, to uncover that first child. onInterceptTouchEvent watches each
 * gesture and takes it over once the horizontal movement passes the touch slop and exceeds the
 * vertical movement. onTouchEvent then drags the front view and, on release, snaps it fully open
 * or back closed. Swiping needs at least two children and a click listener on the first.
 */
package com.velnovia.BuddhaFriend.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Swipe-to-reveal row: the last child slides left over the first child (the button behind it).
 * A row whose button has no click listener does not slide.
 */
public class SwipeView extends FrameLayout {

	public interface OnSwipeChangeListener {
		void onOpen(SwipeView view);
	}

	private OnSwipeChangeListener listener;
	/**
	 * startX is the front view's translation at the down event, so a drag on a row that is already
	 * open continues from its open position.
	 */
	private float downX, downY, startX;
	private boolean dragging;
	private final int slop;

	public SwipeView(Context context) {
		this(context, null);
	}

	public SwipeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		slop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnSwipeChangeListener(OnSwipeChangeListener listener) {
		this.listener = listener;
	}

	public void close() {
		if (getChildCount() > 1) {
			front().setTranslationX(0);
		}
	}

	private View front() {
		return getChildAt(getChildCount() - 1);
	}

	private boolean canSwipe() {
		return getChildCount() > 1 && getChildAt(0).hasOnClickListeners();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!canSwipe()) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			startX = front().getTranslationX();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(ev.getX() - downX);
			// The gesture is claimed only after the slop and a mostly horizontal move, so taps
			// still reach the children and vertical scrolls still reach the parent list.
			if (dx > slop && dx > Math.abs(ev.getY() - downY)) {
				dragging = true;
				// Keeps the scrolling parent from taking the rest of this gesture.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!canSwipe()) {
			return super.onTouchEvent(ev);
		}
		int width = getChildAt(0).getWidth();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			startX = front().getTranslationX();
			return true;
		case MotionEvent.ACTION_MOVE:
			// Clamped to [-width, 0]. Example: width 200, startX -200, finger moved 50 right gives
			// -150.
			float x = Math.max(-width, Math.min(0, startX + ev.getX() - downX));
			front().setTranslationX(x);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			// The release threshold is half the button width, using integer division. With width
			// 200, a translation below -100 opens the row; anything else closes it.
			if (front().getTranslationX() < -width / 2) {
				front().setTranslationX(-width);
				if (listener != null) {
					listener.onOpen(this);
				}
			} else {
				close();
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
