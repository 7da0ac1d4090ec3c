package com.velnovia.BuddhaFriend.imageutil;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

/**
 * Loads pictures into ImageViews through universal-image-loader, whose global configuration
 * MyApplication sets. Threads and queue order are that configuration's.
 */
public class HJRImageLoader {
	public enum Type {
		FIFO, LIFO
	}

	private static HJRImageLoader instance;

	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true).build();
	private DisplayImageOptions roundOptions = new DisplayImageOptions.Builder()
			.cloneFrom(options).displayer(new CircleBitmapDisplayer()).build();

	private HJRImageLoader() {
	}

	public static synchronized HJRImageLoader getInstance() {
		if (instance == null) {
			instance = new HJRImageLoader();
		}
		return instance;
	}

	public static HJRImageLoader getInstance(int threadCount, Type type) {
		return getInstance();
	}

	/** A bad url only leaves the view empty; round shows the picture as a circle. */
	public void loadImage(String url, ImageView view, boolean fromNetwork, boolean round) {
		ImageLoader.getInstance().displayImage(url, view, round ? roundOptions : options);
	}
}
