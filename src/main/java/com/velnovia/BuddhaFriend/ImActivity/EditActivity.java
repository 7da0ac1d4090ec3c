/*
 * Lets the user edit a chat group's name, description and icon, then submits the changes to the
 * server. onCreate fills the text fields from the launching intent and starts getGroupDetails,
 * which loads the current icon on a background thread and closes the screen if the lookup fails.
 * Tapping the icon opens a popup for camera or gallery, and either route passes a file path to
 * CropImageActivity. The cropped bitmap is kept in touxiang. save either uploads that bitmap first
 * and hands the returned image path to modifyGroup, or calls modifyGroup directly with an empty
 * icon; on success the edited name goes back to the caller as "data".
 */
package com.velnovia.BuddhaFriend.ImActivity;

import com.velnovia.BuddhaFriend.util.UrlUtil;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;

import com.velnovia.BuddhaFriend.Entity.ResultBean;
import com.velnovia.BuddhaFriend.Entity.ResultObj;
import com.velnovia.BuddhaFriend.Entity.UploadImgBean;
import com.velnovia.BuddhaFriend.ImEntity.GroupDetailsBean;
import com.velnovia.BuddhaFriend.ImEntity.GroupDetailsObj;
import com.velnovia.BuddhaFriend.MyApplication;
import com.velnovia.BuddhaFriend.R;
import com.velnovia.BuddhaFriend.activity.BaseActivity;
import com.velnovia.BuddhaFriend.activity.CropImageActivity;
import com.velnovia.BuddhaFriend.imageutil.HJRImageLoader;
import com.velnovia.BuddhaFriend.util.AppUtil;
import com.velnovia.BuddhaFriend.util.JsonUtil;
import com.velnovia.BuddhaFriend.util.LoadDialog;
import com.velnovia.BuddhaFriend.util.StringUtils;
import com.velnovia.BuddhaFriend.view.HeadSelectPicPopupWindow;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class EditActivity extends BaseActivity {

	private ImageView group_img;

	private EditText editText;
	private EditText update_details;
	MyApplication myApplication;
	/**
	 * Group whose details are fetched and modified, taken from the "groupid" extra.
	 */
	String groupid;
	/**
	 * Progress dialog shared by getGroupDetails, save, upload and modifyGroup; the response
	 * handler that ends each flow closes it.
	 */
	LoadDialog ld;
	HJRImageLoader hjrImageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit);
		myApplication = (MyApplication) getApplicationContext();
		group_img = (ImageView) findViewById(R.id.group_img);
		editText = (EditText) this.findViewById(R.id.edittext);
		update_details = (EditText) findViewById(R.id.update_details);
		groupid = getIntent().getStringExtra("groupid");
		String data = getIntent().getStringExtra("data");
		String details = getIntent().getStringExtra("details");
		hjrImageLoader = HJRImageLoader.getInstance();
		getGroupDetails();
		if (groupid == null) {
			finish();
		}
		if (data != null) {
			editText.setText(data);
		}
		// Places the cursor after any prefilled name.
		editText.setSelection(editText.length());
		update_details.setText(details);
		group_img.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The popup reports its button clicks to itemsOnClick, which starts the camera or
				// gallery request.
				menuWindow = new HeadSelectPicPopupWindow(EditActivity.this,
						itemsOnClick);
				menuWindow.showAtLocation(
						(View) findViewById(R.id.group_main),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});
	}

	@SuppressLint("SimpleDateFormat")
	protected Uri getOutputMediaFileUri() {
		Uri uri = null;
		File mediaStorageDir = new File(
				Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"Night");
		// Returns null when the Pictures/Night folder can neither be found nor created, and
		// cameraPath is then left null.
		cameraPath = null;
		if (mediaStorageDir.exists() || mediaStorageDir.mkdirs()) {
			// The file is named IMG_ plus a yyyyMMdd_HHmmss timestamp. Its absolute path goes into
			// cameraPath so that the camera result, request 110, can forward this same file to
			// cropping.
			String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
					.format(new Date());
			File mediaFile = new File(mediaStorageDir.getPath() + File.separator
					+ "IMG_" + timeStamp + ".jpg");
			cameraPath = mediaFile.getAbsolutePath();
			uri = Uri.fromFile(mediaFile);
		}
		return uri;

	}

	/**
	 * Square cropped icon chosen by the user. It stays null until a crop returns, and save uploads
	 * it only when set.
	 */
	Bitmap touxiang;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// The camera result carries no path, so the file fixed earlier in
			// getOutputMediaFileUri is used.
			case 110:
				if (cameraPath != null) {
					Intent intent = new Intent(EditActivity.this,
							CropImageActivity.class);
					intent.putExtra("path", cameraPath);
					EditActivity.this.startActivityForResult(intent, 113);
				}
				break;
			case 111:
				Cursor cursor = null;
				try {
					// Resolves the gallery content Uri to a filesystem path through the MediaStore
					// DATA column. If that column gives null, nothing is cropped. Exceptions are
					// printed, and the cursor is closed in finally.
					Uri selectedImage = data.getData();
					if (selectedImage != null) {
						String[] filePathColumn = { MediaStore.Images.Media.DATA };
						cursor = getContentResolver().query(selectedImage,
								filePathColumn, null, null, null);
						cursor.moveToFirst();
						int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
						String picturePath = cursor.getString(columnIndex);
						if (picturePath != null) {
							File file = new File(picturePath);
							Intent intent = new Intent(EditActivity.this,
									CropImageActivity.class);
							intent.putExtra("path", file.getAbsolutePath());
							EditActivity.this.startActivityForResult(intent, 113);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}finally {
					if (cursor != null) {
						cursor.close();
					}
				}
				break;
			case 113:
				String url = data.getStringExtra("path");
				Bitmap image = BitmapFactory.decodeFile(url);
				if (image != null) {
					// touxiang keeps the uncropped-shape bitmap for upload, while the view shows a
					// circular copy.
					touxiang = image;
					image = AppUtil.createCircleImage(image);
					BitmapDrawable drawable = new BitmapDrawable(image);
					group_img.setBackgroundDrawable(drawable);
				}
				break;
			}
		}
	}

	public void upload(String[] head) {
		// The Handler is bound to the thread that called upload, which is the UI thread when the
		// call comes from save, so toasts and modifyGroup run there. Every failure branch closes
		// the dialog before showing the toast.
		final Handler handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				if (msg.what == 1) {
					UploadImgBean uploadImgBean = (UploadImgBean) msg.obj;
					if (uploadImgBean != null) {
						// Needs isSuccess "1" and at least one returned path. Only the first path
						// becomes the group icon, sent with the current name and description.
						if (uploadImgBean.getIsSuccess().equals("1")) {
							if (uploadImgBean.getImagePaths().size() > 0) {
								modifyGroup(uploadImgBean.getImagePaths().get(0),
										editText.getText().toString(),
										update_details.getText().toString());
							} else {
								if (ld != null) {
									ld.closeDialog();
								}
								AppUtil.showMToast(EditActivity.this, "图片上传失败！");
							}
						} else {
							if (ld != null) {
								ld.closeDialog();
							}
							AppUtil.showMToast(EditActivity.this, "图片上传失败！");
						}
					} else {
						if (ld != null) {
							ld.closeDialog();
						}
						AppUtil.showMToast(EditActivity.this, "图片上传失败！");
					}
				}
			};
		};
		new Thread() {
			public void run() {
				// The network call runs off the UI thread, and its result, possibly null, is
				// posted back as message 1.
				UploadImgBean uploadImgBean = JsonUtil.uploadImg(
						System.currentTimeMillis(), "jpg", "1", 0, head,
						myApplication);
				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.obj = uploadImgBean;
				handler.sendMessage(msg);
			};
		}.start();
	}

	/**
	 * 编辑群信息
	 */
	private void modifyGroup(final String icon, final String name,
			final String GroupDesc) {
		// The dialog is closed as soon as any reply arrives. Success needs errorCode "0" and then
		// status "1" in the response params; the server's own message is shown otherwise. icon is
		// "" when no new picture was chosen.
		final Handler handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				if (msg.what == 1) {
					if (ld != null) {
						ld.closeDialog();
					}
					ResultObj resultObj = (ResultObj) msg.obj;
					if (resultObj != null) {
						if (resultObj.getErrorCode().equals("0")) {
							ResultBean rb = resultObj.getResponseParams();
							if (rb.getStatus().equals("1")) {
								// Only the edited name is returned to the caller; the description
								// is not.
								setResult(RESULT_OK, new Intent().putExtra(
										"data", editText.getText().toString()));
								finish();
							} else {
								AppUtil.showMToast(EditActivity.this, rb.getMsg());
							}
						} else {
							AppUtil.showMToast(EditActivity.this,
									resultObj.getErrorMsg());
						}
					} else {
						AppUtil.showMToast(EditActivity.this, "修改失败");
					}
				}
			};
		};
		new Thread(new Runnable() {
			@Override
			public void run() {
				ResultObj resultObj = JsonUtil.modifyGroup(
						System.currentTimeMillis(),
						StringUtils.getUserid(EditActivity.this), myApplication,
						groupid, icon, name, GroupDesc);
				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.obj = resultObj;
				handler.sendMessage(msg);
			}
		}).start();
	}

	public void save(View view) {
		ld = new LoadDialog(this, "正在提交");
		// With a cropped icon, the chain is upload and then modifyGroup. Otherwise modifyGroup
		// runs directly with an empty icon.
		if (touxiang != null) {
			String[] images = { AppUtil.Bitmap2Base64String(touxiang) };
			upload(images);
		} else {
			modifyGroup("", editText.getText().toString(),
					update_details.getText().toString());
		}
	}

	/**
	 * Only the icon is taken from the fetched details; the name and description come from the
	 * intent extras. A null reply or a non-"0" error code shows a toast and finishes the activity.
	 */
	private void getGroupDetails() {
		final Handler handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				if (msg.what == 1) {
					if (ld != null) {
						ld.closeDialog();
						// Set to null so that ld holds no closed dialog; save creates a fresh one.
						ld = null;
					}
					GroupDetailsObj groupDetailsObj = (GroupDetailsObj) msg.obj;
					if (groupDetailsObj != null
							&& groupDetailsObj.getErrorCode().equals("0")) {
						GroupDetailsBean groupDetailsBean = groupDetailsObj
								.getResponseParams();
						if (groupDetailsBean != null) {
							hjrImageLoader.loadImage(UrlUtil.IMG_USR
									+ groupDetailsBean.getIcons(), group_img,
									true, true);
						}
					} else {
						AppUtil.showMToast(EditActivity.this, "获取失败");
						finish();
					}
				}
			};
		};
		ld = new LoadDialog(this, "正在获取群信息");
		new Thread(new Runnable() {
			@Override
			public void run() {
				GroupDetailsObj groupDetailsObj = JsonUtil
						.getGroupDetailsInfo(System.currentTimeMillis(),
								StringUtils.getUserid(EditActivity.this),
								myApplication, groupid);
				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.obj = groupDetailsObj;
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * Created anew on every icon tap. itemsOnClick dismisses it before acting on the chosen
	 * button.
	 */
	HeadSelectPicPopupWindow menuWindow;
	// 为弹出窗口实现监听类
	private OnClickListener itemsOnClick = new OnClickListener() {

		public void onClick(View v) {
			menuWindow.dismiss();
			switch (v.getId()) {
			case R.id.userinfo_paizhao_text:// 拍照
				Intent openCameraIntent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// The camera writes its picture into this file, so its path must be recorded
				// before the camera starts.
				Uri imageUri = getOutputMediaFileUri();
				openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
				startActivityForResult(openCameraIntent, 110);
				break;
			case R.id.userinfo_xiangce_text:
				// Accepts any image type. The chosen content Uri comes back under request 111.
				Intent pickIntent = new Intent();
				pickIntent.setType("image/*");
				pickIntent.setAction(Intent.ACTION_GET_CONTENT);
				startActivityForResult(pickIntent, 111);
				break;
			case R.id.userinfo_quxiao_text:
				menuWindow.dismiss();
				break;
			default:
				break;
			}

		}

	};

	Uri photoUri;
	/**
	 * Absolute path of the pending camera file. getOutputMediaFileUri sets it, and the request 110
	 * result reads it.
	 */
	private String cameraPath = null;
}
