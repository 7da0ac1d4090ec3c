/*
 * Reuses the picture grid to choose a single picture: after the parent's full setup it hides the
 * OK button and replaces the grid's click listener.
 */
package com.velnovia.BuddhaFriend.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.velnovia.BuddhaFriend.R;

/**
 * Single-pick mode of SelectPictureActivity: a tap returns resultCode 10 with
 * "intent_selected_picture", the String path.
 */
public class SetbgActivity extends SelectPictureActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViewById(R.id.btn_ok).setVisibility(View.GONE);
		((GridView) findViewById(R.id.gridview)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// getItemAtPosition goes through PictureAdapter.getItem, which returns the path
				// String, so the first tap ends the screen with that path.
				setResult(10, new Intent().putExtra("intent_selected_picture", (String) parent.getItemAtPosition(position)));
				finish();
			}
		});
	}
}
