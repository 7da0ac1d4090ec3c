/*
 * Shows the device's images in a grid and lets the user toggle them on and off, up to a limit.
 * onCreate wires the grid and the OK button. loadPictures then queries the media store on a worker
 * thread and hands the path list to the main thread, where it replaces the pictures field and the
 * grid is refreshed. The adapter reads pictures and selected on every call, so changing either and
 * calling notifyDataSetChanged is all a refresh needs.
 */
package com.velnovia.BuddhaFriend.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import com.velnovia.BuddhaFriend.R;
import com.velnovia.BuddhaFriend.imageutil.HJRImageLoader;
import com.velnovia.BuddhaFriend.util.AppUtil;

import java.util.ArrayList;

/**
 * Picks up to "intent_max_num" pictures of the device. Returns resultCode 9 with
 * "intent_selected_picture", an ArrayList of absolute paths.
 */
public class SelectPictureActivity extends Activity {
	private int maxNum;
	/**
	 * Starts empty, so the grid shows nothing until the query result arrives; the field is
	 * replaced, not filled.
	 */
	private ArrayList<String> pictures = new ArrayList<String>();
	/**
	 * Kept in the order the paths were tapped, and this is the order the caller receives.
	 */
	private ArrayList<String> selected = new ArrayList<String>();
	private GridView gridview;
	private Button btn_ok;
	private PictureAdapter adapter;
	private HJRImageLoader hjrImageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_picture);
		// Defaults to 9 when the caller passes no limit.
		maxNum = getIntent().getIntExtra("intent_max_num", 9);
		hjrImageLoader = HJRImageLoader.getInstance();
		gridview = (GridView) findViewById(R.id.gridview);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		adapter = new PictureAdapter();
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String path = pictures.get(position);
				// A second tap on a chosen picture removes it even when the limit is reached; with
				// a limit of 3 and 3 chosen, tapping a fourth new picture only shows the toast.
				if (selected.contains(path)) {
					selected.remove(path);
				} else if (selected.size() < maxNum) {
					selected.add(path);
				} else {
					AppUtil.showMToast(SelectPictureActivity.this, "最多选择" + maxNum + "张");
				}
				adapter.notifyDataSetChanged();
				showCount();
			}
		});
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Returns the list even when nothing is chosen, so the caller may receive an empty
				// list.
				setResult(9, new Intent().putExtra("intent_selected_picture", selected));
				finish();
			}
		});
		showCount();
		loadPictures();
	}

	private void showCount() {
		// For example, two pictures chosen with a limit of 9 read 确定(2/9).
		btn_ok.setText("确定(" + selected.size() + "/" + maxNum + ")");
	}

	private void loadPictures() {
		final Handler handler = new Handler() {
			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 1) {
					pictures = (ArrayList<String>) msg.obj;
					adapter.notifyDataSetChanged();
				}
			}
		};
		new Thread(new Runnable() {
			@Override
			public void run() {
				ArrayList<String> list = new ArrayList<String>();
				Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						new String[] { MediaStore.Images.Media.DATA }, null, null,
						MediaStore.Images.Media.DATE_ADDED + " DESC");
				// A null cursor yields an empty list rather than an exception.
				if (cursor != null) {
					while (cursor.moveToNext()) {
						// Column 0 is DATA, the only projected column, which holds the file path.
						list.add(cursor.getString(0));
					}
					cursor.close();
				}
				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.obj = list;
				handler.sendMessage(msg);
			}
		}).start();
	}

	class PictureAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return pictures.size();
		}

		@Override
		public Object getItem(int position) {
			return pictures.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(SelectPictureActivity.this).inflate(R.layout.grid_item_picture, parent, false);
			}
			// The check box is set from selected on every bind, so a recycled cell never keeps
			// another picture's state.
			String path = pictures.get(position);
			hjrImageLoader.loadImage("file://" + path, (ImageView) convertView.findViewById(R.id.iv), true, false);
			((CheckBox) convertView.findViewById(R.id.check)).setChecked(selected.contains(path));
			return convertView;
		}
	}
}
