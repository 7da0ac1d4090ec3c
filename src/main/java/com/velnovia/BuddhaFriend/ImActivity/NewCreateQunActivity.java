/*
 * Picking an icon takes two steps: SetbgActivity returns a picture path with result code 10, and
 * that path goes to CropImageActivity, whose RESULT_OK path is decoded, kept and shown as a
 * circle. On OK, create() shows a LoadDialog and runs all network work on a background thread. It
 * reports back through a Handler made on the UI thread: what 1 finishes the screen, and what 2
 * shows the failure toast with obj. The steps run in order because the server call needs both the
 * uploaded icon path and the new IM group id.
 */
package com.velnovia.BuddhaFriend.ImActivity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.velnovia.BuddhaFriend.Entity.ResultObj;
import com.velnovia.BuddhaFriend.Entity.UploadImgBean;
import com.velnovia.BuddhaFriend.MyApplication;
import com.velnovia.BuddhaFriend.R;
import com.velnovia.BuddhaFriend.activity.CropImageActivity;
import com.velnovia.BuddhaFriend.activity.SetbgActivity;
import com.velnovia.BuddhaFriend.util.AppUtil;
import com.velnovia.BuddhaFriend.util.JsonUtil;
import com.velnovia.BuddhaFriend.util.LoadDialog;
import com.velnovia.BuddhaFriend.util.StringUtils;

/**
 * A master creates a group: name, intro and an optional icon (picked, then cropped). The icon is
 * uploaded, the IM group created (join requests need the owner's approval), then the app server
 * is told.
 */
public class NewCreateQunActivity extends Activity {
	EditText name, intro;
	ImageView icon;
	/**
	 * The full cropped bitmap, kept for upload while the view shows a circle copy; null means no
	 * icon was chosen.
	 */
	Bitmap iconBitmap;
	LoadDialog ld;
	MyApplication myApplication;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newcreate_qun);
		myApplication = (MyApplication) getApplicationContext();
		name = (EditText) findViewById(R.id.qun_name);
		intro = (EditText) findViewById(R.id.edit_note);
		icon = (ImageView) findViewById(R.id.iv_avatar);
		icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(NewCreateQunActivity.this, SetbgActivity.class), 111);
			}
		});
		findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(name.getText().toString().trim())) {
					AppUtil.showMToast(NewCreateQunActivity.this, getString(R.string.Group_name_cannot_be_empty));
				} else {
					// The name is trimmed, and the intro is sent exactly as typed.
					create(name.getText().toString().trim(), intro.getText().toString());
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 111 is the picker request, and the picker answers with result code 10 rather than
		// RESULT_OK.
		if (requestCode == 111 && resultCode == 10 && data.getStringExtra("intent_selected_picture") != null) {
			startActivityForResult(new Intent(this, CropImageActivity.class).putExtra("path",
					data.getStringExtra("intent_selected_picture")), 113);
		} else if (requestCode == 113 && resultCode == RESULT_OK) {
			Bitmap image = BitmapFactory.decodeFile(data.getStringExtra("path"));
			// A file that fails to decode leaves any earlier icon in place.
			if (image != null) {
				iconBitmap = image;
				icon.setImageBitmap(AppUtil.createCircleImage(image));
			}
		}
	}

	private void create(final String groupName, final String desc) {
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				// The dialog is closed for either outcome before the result is shown.
				if (ld != null) {
					ld.closeDialog();
				}
				if (msg.what == 1) {
					finish();
				} else {
					AppUtil.showMToast(NewCreateQunActivity.this, getString(R.string.Failed_to_create_groups) + msg.obj);
				}
			}
		};
		ld = new LoadDialog(this, getString(R.string.Is_to_create_a_group_chat));
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = handler.obtainMessage();
				// Starts as a failure, and only full success sets what to 1.
				msg.what = 2;
				try {
					String icons = "";
					if (iconBitmap != null) {
						UploadImgBean up = JsonUtil.uploadImg(System.currentTimeMillis(), "jpg", "1", 0L,
								new String[] { AppUtil.Bitmap2Base64String(iconBitmap) }, myApplication);
						// An upload counts only with IsSuccess "1" and at least one path, and the
						// first path is used.
						if (up == null || !"1".equals(up.getIsSuccess()) || up.getImagePaths() == null
								|| up.getImagePaths().size() == 0) {
							msg.obj = "图片上传失败！";
							handler.sendMessage(msg);
							return;
						}
						icons = up.getImagePaths().get(0);
					}
					// The group is created with no other members, so the creator is alone in it at
					// first.
					EMGroup group = EMGroupManager.getInstance().createPublicGroup(groupName, desc, new String[0], true);
					ResultObj r = JsonUtil.createGroup(System.currentTimeMillis(), StringUtils.getUserid(myApplication),
							myApplication, group.getGroupId(), icons, groupName, 2, desc);
					if (r == null) {
						// A null server reply leaves obj empty, so the toast shows only the fixed
						// failure text.
						msg.obj = "";
					} else {
						// The token is saved from any reply, before its error code is checked.
						StringUtils.saveToken(myApplication, r.getToken());
						if (!r.getErrorCode().equals("0")) {
							msg.obj = r.getErrorMsg();
						} else if (!r.getResponseParams().getStatus().equals("1")) {
							msg.obj = r.getResponseParams().getMsg();
						} else {
							msg.what = 1;
						}
					}
				} catch (Exception e) {
					// A throw from the upload, the IM step or the server step ends up here with
					// what still 2.
					msg.obj = e.getMessage();
				}
				handler.sendMessage(msg);
			}
		}).start();
	}
}
