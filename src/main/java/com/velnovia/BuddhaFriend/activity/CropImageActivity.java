/*
 * Shows a square crop of a chosen picture and saves it as a JPEG on request. onCreate decodes the
 * file named by the "path" extra, cuts the largest centred square from it and keeps that square in
 * a field; save writes the field to storage and hands the new path back to the caller. If the
 * picture cannot be decoded, the screen closes with a toast and no result.
 */
package com.velnovia.BuddhaFriend.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.velnovia.BuddhaFriend.R;
import com.velnovia.BuddhaFriend.imageutil.BitmapCompressor;
import com.velnovia.BuddhaFriend.imageutil.FileUtils;
import com.velnovia.BuddhaFriend.util.AppUtil;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Centre-crops the picture of the "path" extra to a square. Save writes it to a file and returns
 * RESULT_OK with "path" = that file.
 */
public class CropImageActivity extends Activity {
	private Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gl_modify_avatar);
		Bitmap src = BitmapCompressor.decodeSampledBitmapFromFile(getIntent().getStringExtra("path"), 640, 640);
		if (src == null) {
			AppUtil.showMToast(this, "获取图片错误!");
			finish();
			return;
		}
		// The side of the square is the shorter edge; for a 640x480 bitmap it is 480, and the crop
		// starts at x 80, y 0.
		int size = Math.min(src.getWidth(), src.getHeight());
		bitmap = Bitmap.createBitmap(src, (src.getWidth() - size) / 2, (src.getHeight() - size) / 2, size, size);
		((ImageView) findViewById(R.id.gl_modify_avatar_image)).setImageBitmap(bitmap);
		findViewById(R.id.gl_modify_avatar_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.gl_modify_avatar_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	private void save() {
		// The millisecond timestamp gives each save its own file name.
		File file = new File(FileUtils.getStorageDirectory(), "crop_" + System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (Exception e) {
			AppUtil.showMToast(this, "保存图片失败");
			// On failure the screen stays open with no result set, so the user can try again or
			// cancel.
			return;
		}
		setResult(RESULT_OK, new Intent().putExtra("path", file.getAbsolutePath()));
		finish();
	}
}
