/*
 * A six-cell numeric password entry. A hidden EditText limited to six characters holds the text,
 * and a TextWatcher redraws the row of TextView cells after every change, with a dot in each
 * filled cell. Once the text reaches the cell count, the watcher sends an empty message with code
 * what to handler, so callers must set both public fields before input can complete. A click on
 * the grid focuses the EditText and asks the input method to show the keyboard. getPassWord and
 * clearPassword act on that same EditText, and clearing also blanks the cells through the watcher.
 */
package com.velnovia.BuddhaFriend.view;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnovia.BuddhaFriend.R;

/**
 * Numeric password grid: a hidden EditText takes the digits, one cell per digit shows a dot.
 * When the last digit is typed it sends handler.sendEmptyMessage(what).
 */
public class GridPasswordView extends LinearLayout {
	/**
	 * Assigned by the caller; while it is null, a completed entry sends nothing.
	 */
	public Handler handler;
	public int what;
	private EditText inputView;
	private TextView[] cells;

	public GridPasswordView(Context context) {
		this(context, null);
	}

	public GridPasswordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		int length = 6;
		// lineWidth is in raw pixels. The grey background shows through this padding and through
		// each cell's left margin as the grid lines between white cells.
		int lineWidth = 1;
		setBackgroundColor(0xffcccccc);
		setPadding(lineWidth, lineWidth, lineWidth, lineWidth);
		LayoutInflater.from(context).inflate(R.layout.gridpasswordview, this);
		inputView = (EditText) findViewById(R.id.inputView);
		// Capping the text at length makes the equality test in afterTextChanged the completion
		// signal, since the text can never grow past the cell count.
		inputView.setFilters(new InputFilter[] { new InputFilter.LengthFilter(length) });
		cells = new TextView[length];
		// Turns 44 dp into pixels for the cell height; width 0 with weight 1 splits the row
		// equally among the cells.
		int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, getResources().getDisplayMetrics());
		for (int i = 0; i < length; i++) {
			TextView t = new TextView(context);
			t.setGravity(Gravity.CENTER);
			t.setTextColor(0xff333333);
			t.setBackgroundColor(0xffffffff);
			LayoutParams lp = new LayoutParams(0, height, 1);
			if (i > 0)
				lp.leftMargin = lineWidth;
			addView(t, lp);
			cells[i] = t;
		}
		inputView.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				for (int i = 0; i < cells.length; i++)
					cells[i].setText(i < s.length() ? "●" : "");
				// Each time the text reaches full length again, another message is sent, for
				// example after the last digit is deleted and retyped.
				if (s.length() == cells.length && handler != null)
					handler.sendEmptyMessage(what);
			}
		});
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				inputView.requestFocus();
				InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(inputView, InputMethodManager.SHOW_IMPLICIT);
			}
		});
	}

	public String getPassWord() {
		return inputView.getText().toString();
	}

	public void clearPassword() {
		// An empty string never equals the cell count, so clearing sends no message.
		inputView.setText("");
	}
}
