/*
 * Draws 27 index entries, "#" and then A to Z, evenly spaced down the view, and turns the vertical
 * position of a touch into one of them. setListView must be called before touches have any effect.
 * select then matches the letter against the adapter's sections and jumps the list to the position
 * of that section.
 */
package com.velnovia.BuddhaFriend.Imwidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * A-Z index bar for a list whose adapter is a SectionIndexer. The letters run down the bar;
 * touching one scrolls the list to that letter's section.
 */
public class Sidebar extends View {
	private static final String LETTERS = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ListView listView;

	public Sidebar(Context context) {
		this(context, null);
	}

	public Sidebar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.DKGRAY);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
				getResources().getDisplayMetrics()));
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int n = LETTERS.length();
		// Each entry gets an equal slot; with a height of 540 px the step is 20 px, and "A" (index
		// 1) centres at 30 px.
		float step = getHeight() / (float) n;
		// Text is drawn on its baseline, so lowering it by a third of the text size places the
		// glyph roughly in the middle of its slot.
		float lift = paint.getTextSize() / 3;
		for (int i = 0; i < n; i++) {
			canvas.drawText(LETTERS.substring(i, i + 1), getWidth() / 2f, step * (i + 0.5f) + lift, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
			float f = event.getY() / getHeight();
			// Scales the touch fraction to an index and clamps it, so a finger dragged above the
			// top gives "#" and one dragged below the bottom gives "Z".
			int i = Math.max(0, Math.min(LETTERS.length() - 1, (int) (f * LETTERS.length())));
			select(LETTERS.substring(i, i + 1));
		}
		// Returning true for every action keeps this view receiving the MOVE events of the same
		// gesture.
		return true;
	}

	private void select(String letter) {
		ListAdapter adapter = listView == null ? null : listView.getAdapter();
		if (!(adapter instanceof SectionIndexer)) {
			return;
		}
		SectionIndexer indexer = (SectionIndexer) adapter;
		Object[] sections = indexer.getSections();
		// Sections are compared with equals, so the adapter must return its letters as Strings; if
		// no section matches, the list stays where it is.
		for (int i = sections.length - 1; i > 0; i--) {
			if (letter.equals(sections[i])) {
				listView.setSelection(indexer.getPositionForSection(i));
				return;
			}
		}
	}
}
