package com.velnovia.BuddhaFriend.util;

import java.io.IOException;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

/**
 * Plays the file of extra "path" in a loop; a new start switches to the new file. Stopping the
 * service stops and releases the player.
 */
public class BackgroundMusic extends Service {
	private MediaPlayer player;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String path = intent == null ? null : intent.getStringExtra("path");
		if (path != null) {
			release();
			player = new MediaPlayer();
			try {
				player.setDataSource(path);
				player.setLooping(true);
				player.prepare();
				player.start();
			} catch (IOException e) {
				e.printStackTrace();
				player.release();
				player = null;
			}
		}
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		release();
		super.onDestroy();
	}

	private void release() {
		if (player != null) {
			player.stop();
			player.release();
			player = null;
		}
	}
}
