// Stand-in for the Umeng share SDK share builder. No share service is here, so share() writes what it
// would share (platform, title, text, link) to the log and reports success to the listener at once,
// on the calling thread.
package com.umeng.socialize;

import android.app.Activity;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {
	private SHARE_MEDIA platform;
	private UMShareListener listener;
	private String title, text, url;

	public ShareAction(Activity activity) {
	}

	public ShareAction setPlatform(SHARE_MEDIA platform) {
		this.platform = platform;
		return this;
	}

	public ShareAction setCallback(UMShareListener listener) {
		this.listener = listener;
		return this;
	}

	public ShareAction withText(String text) {
		this.text = text;
		return this;
	}

	public ShareAction withTargetUrl(String url) {
		this.url = url;
		return this;
	}

	public ShareAction withMedia(UMImage image) {
		return this;
	}

	public ShareAction withTitle(String title) {
		this.title = title;
		return this;
	}

	public void share() {
		Log.i("ShareAction", platform + " title=" + title + " text=" + text + " link=" + url);
		if (listener != null) {
			listener.onResult(platform);
		}
	}
}
