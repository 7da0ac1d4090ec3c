/*
 * Displays one image from a URL inside a zoomable PhotoViewAttacher, shows a progress bar while it
 * loads, and lets the user save it to a local folder. newInstance stores the URL in the arguments,
 * and onCreate reads it back and prepares the save folder. onCreateView wires a tap to close the
 * host activity and a long press to open a save dialog, and onActivityCreated starts the load.
 * Saving writes what the ImageView currently draws, in a file named by the MD5 hex of the URL.
 */
package com.velnovia.BuddhaFriend.fragment;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velnovia.BuddhaFriend.R;
import com.velnovia.BuddhaFriend.imageutil.BitmapCompressor;
import com.velnovia.BuddhaFriend.imageutil.FileUtils;
import com.velnovia.BuddhaFriend.util.AppUtil;
import com.velnovia.BuddhaFriend.view.PhotoViewAttacher;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sina.weibo.sdk.utils.MD5;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageDetailFragment extends Fragment {
	private String mImageUrl;
	private ImageView mImageView;
	private PhotoViewAttacher mAttacher;
	private ProgressBar progressBar;
	/**
	 * Starts as the storage root; onCreate appends the image subfolder.
	 */
	private String filePath=FileUtils.getStorageDirectory();
	public static ImageDetailFragment newInstance(String imageUrl) {
		final ImageDetailFragment f = new ImageDetailFragment();
		final Bundle args = new Bundle();
		// The key "url" must match the one read back in onCreate.
		args.putString("url", imageUrl);
		f.setArguments(args);
		return f;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments the URL stays null.
		mImageUrl = getArguments() != null ? getArguments().getString("url")
				: null;
		filePath+="/FOLV_IMAGE";
		File file=new File(filePath);
		if(!file.exists()){
			// mkdir creates only the last folder level, so the storage root must already exist.
			file.mkdir();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View v = inflater.inflate(R.layout.image_detail_fragment,
				container, false);
		mImageView = (ImageView) v.findViewById(R.id.image);
		mAttacher = new PhotoViewAttacher(mImageView);

		mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

			@Override
			public void onPhotoTap(View view, float x, float y) {
				// A single tap anywhere on the photo closes the host activity.
				getActivity().finish();
			}
		});
		mAttacher.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View arg0) {
				saveImagDialog();
				return false;
			}
		});

		progressBar = (ProgressBar) v.findViewById(R.id.loading);

		return v;
	}
	private void saveImagDialog(){
		View view=LayoutInflater.from(getActivity()).inflate(R.layout.dialog_save_img, null);
		TextView quxiao=(TextView) view.findViewById(R.id.dialog_save_clean);
		TextView queren=(TextView) view.findViewById(R.id.dialog_save_image);
		final Dialog dialog=new Dialog(getActivity(),R.style.dialog);
		dialog.setContentView(view);
		quxiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		queren.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				// The drawing cache captures the view as it is currently drawn, including any
				// zoom, and is turned off again after the save attempt.
				mImageView.setDrawingCacheEnabled(true);
				Bitmap obmp=BitmapCompressor.decodeSampledBitmapFromBitmap(mImageView.getDrawingCache());
				if(obmp!=null){
					File f=new File(filePath+"/"+MD5.hexdigest(mImageUrl)+".png");
					// The file name depends only on the URL, so saving the same image a second
					// time just reports the existing path without rewriting it.
					if(f.exists()){
						AppUtil.showMToast(getActivity(), "图片已保存到"+f.getPath());
					}else{
						FileOutputStream out=null;
						try {
							out=new FileOutputStream(f);
							obmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
							out.flush();
							out.close();
							// Cleared after a successful close so the finally block does not close
							// the stream a second time.
							out=null;
							AppUtil.showMToast(getActivity(), "图片已保存到"+f.getPath());
						} catch (FileNotFoundException e) {
							e.printStackTrace();
							AppUtil.showMToast(getActivity(), "图片保存失败");
						} catch (IOException e) {
							e.printStackTrace();
							// An I/O error while writing leaves a partial file, which is deleted
							// so the exists check does not later treat it as a finished save.
							f.delete();
							AppUtil.showMToast(getActivity(), "图片保存失败");
						} finally {
							// Still non-null only when an exception interrupted the write, so the
							// stream is closed here.
							if(out!=null){
								try {
									out.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}
					}
				}
				mImageView.setDrawingCacheEnabled(false);
			}
		});
		dialog.show();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Loading starts here, after onCreateView has created the views; the listener toggles the
		// progress bar and reports failures by their type.
		ImageLoader.getInstance().displayImage(mImageUrl, mImageView,
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						progressBar.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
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
						Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT)
								.show();

						progressBar.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						progressBar.setVisibility(View.GONE);
						// Called once the bitmap is in the view, so the attacher works from the
						// new image.
						mAttacher.update();
					}
				});
	}

}
