package com.velnovia.BuddhaFriend.view;

import android.widget.ImageView;

/**
 * Pinch-zoom for an ImageView, from the PhotoView 1.2.4 library.
 */
public class PhotoViewAttacher extends uk.co.senab.photoview.PhotoViewAttacher {

	public interface OnPhotoTapListener extends uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener {
	}

	public PhotoViewAttacher(ImageView imageView) {
		super(imageView);
	}
}
