/*
 * Full-screen viewer for one image. onCreate configures the shared Universal Image Loader and
 * makes sure the FOLV_IMAGE folder exists. It then loads UrlUtil.IMG_USR plus the "img" extra into
 * an ImageView wrapped by PhotoViewAttacher, and shows a progress bar during the load. A tap
 * closes the screen, and a long press opens a save dialog. Saving captures the view's drawing
 * cache, downsamples it with BitmapCompressor and writes it as a JPEG named from the MD5 hex of
 * the image name. An existing file is never rewritten.
 */
package com.velnovia.BuddhaFriend.activity;

import com.velnovia.BuddhaFriend.util.UrlUtil;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velnovia.BuddhaFriend.R;
import com.velnovia.BuddhaFriend.imageutil.BitmapCompressor;
import com.velnovia.BuddhaFriend.imageutil.FileUtils;
import com.velnovia.BuddhaFriend.util.AppUtil;
import com.velnovia.BuddhaFriend.view.PhotoViewAttacher;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sina.weibo.sdk.utils.MD5;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class UserLookBigImgActivity extends Activity {
	private PhotoViewAttacher mAttacher;
	private ImageView mImageView;
	private ProgressBar progressBar;
	String img;
	/**
	 * Holds the storage directory when the activity is constructed; onCreate appends the image
	 * folder to it before anything reads it.
	 */
	private String filePath=FileUtils.getStorageDirectory();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_detail_fragment);
		// Thread priority is NORM_PRIORITY − 2 = 5 − 2 = 3. Each image keeps only one size in the
		// memory cache, and disk files are named by MD5. The disk cache is capped at 50 × 1024 ×
		// 1024 = 52,428,800 bytes and 50 files. LIFO order serves the newest request first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
			.threadPriority(Thread.NORM_PRIORITY - 2)
			.denyCacheImageMultipleSizesInMemory()
			.diskCacheFileNameGenerator(new Md5FileNameGenerator())
			.diskCacheSize(50 * 1024 * 1024)
			.diskCacheFileCount(50)
			.tasksProcessingOrder(QueueProcessingType.LIFO)
			.build();
		ImageLoader.getInstance().init(config);
		mImageView = (ImageView) findViewById(R.id.image);
		progressBar = (ProgressBar) findViewById(R.id.loading);
		mAttacher = new PhotoViewAttacher(mImageView);
		img = getIntent().getStringExtra("img");
		
		// mkdir creates only the last folder, so the storage directory itself must already exist
		// for the folder to be made; its return value is ignored.
		filePath = filePath+"/FOLV_IMAGE";
		File file=new File(filePath);
		if (!file.exists()) {//判断文件夹是否存在
			file.mkdir();//创建一个空文件夹
		}
		
		mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
			@Override
			public void onPhotoTap(View arg0, float arg1, float arg2) {
				finish();
			}
		});
		mAttacher.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View arg0) {
				saveImagDialog();
				// Returning false leaves the long click unconsumed.
				return false;
			}
		});

		ImageLoader.getInstance().displayImage(UrlUtil.IMG_USR+img, mImageView, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						progressBar.setVisibility(View.VISIBLE);
					}
					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						// Each listed failure type sets its own toast text; message stays null for
						// any type not listed.
						String message = null;
						switch (failReason.getType()) {
							case IO_ERROR:
								message = "下载错误";
								break;
							case DECODING_ERROR:
								message = "图片无法显示";
								break;
							case NETWORK_DENIED:
								message = "网络有问题，无法下载";
								break;
							case OUT_OF_MEMORY:
								message = "图片太大无法显示";
								break;
							case UNKNOWN:
								message = "未知的错误";
								break;
						}
						Toast.makeText(UserLookBigImgActivity.this, message, Toast.LENGTH_SHORT).show();
						progressBar.setVisibility(View.GONE);
					}
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						// The progress bar is hidden on both success and failure, so it never
						// stays visible after a load ends.
						progressBar.setVisibility(View.GONE);
						mAttacher.update();
					}
				});
	}
	private void saveImagDialog() {
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.dialog_save_img, null);
		TextView quxiao = (TextView) view.findViewById(R.id.dialog_save_clean);
		TextView queren = (TextView) view.findViewById(R.id.dialog_save_image);
		final Dialog dialog = new Dialog(this, R.style.dialog);
		dialog.setContentView(view);
		quxiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		queren.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The drawing cache captures what the view currently shows, including any zoom, at
				// the view's size rather than the downloaded size.
				mImageView.setDrawingCacheEnabled(true);
				Bitmap obmp = BitmapCompressor.decodeSampledBitmapFromBitmap(mImageView.getDrawingCache());

				if (obmp != null) {
					// Naming the file by the MD5 hex of the image name maps the same image to the
					// same file, so a repeat save only reports the existing path.
					File f = new File(filePath + "/" + MD5.hexdigest(img) + ".png");
					if (f.exists()) {
						AppUtil.showMToast(UserLookBigImgActivity.this, "图片已保存到" + f.getPath());
					} else {
						FileOutputStream fos = null;
						try {
							fos = new FileOutputStream(f);
							// Compresses at JPEG quality 90 into the open stream.
							obmp.compress(Bitmap.CompressFormat.JPEG, 90, fos);// 把位图的压缩信息写入到一个指定的输出流中
							fos.flush();
							fos.close();
							AppUtil.showMToast(UserLookBigImgActivity.this, "图片已保存到" + f.getPath());
						} catch (FileNotFoundException e) {
							// Write failures print a stack trace and a toast tells the user.
							e.printStackTrace();
							AppUtil.showMToast(UserLookBigImgActivity.this, "图片保存失败");
						} catch (IOException e) {
							e.printStackTrace();
							try {
								fos.close();
							} catch (IOException ignored) {
							}
							f.delete();
							AppUtil.showMToast(UserLookBigImgActivity.this, "图片保存失败");
						}
					}
				}
				// Turns the cache off on every path, after success, failure or a null bitmap, so
				// the next save captures a fresh image.
				mImageView.setDrawingCacheEnabled(false);
			}
		});
		dialog.show();
	}
}
