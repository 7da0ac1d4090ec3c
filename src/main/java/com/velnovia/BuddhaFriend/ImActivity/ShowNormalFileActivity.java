/*
 * Downloads the file attached to a chat file message, which arrives as the "msgbody" parcelable
 * extra, into the message's local path while the progress bar follows the transfer. On success it
 * opens the file with FileUtils and closes the screen. On error it removes any file at the local
 * path, shows a toast with the reason and closes. Each callback posts its view work through
 * runOnUiThread so views are only touched on the main thread.
 */
package com.velnovia.BuddhaFriend.ImActivity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.FileMessageBody;
import com.easemob.util.FileUtils;
import com.velnovia.BuddhaFriend.R;
import com.velnovia.BuddhaFriend.activity.BaseActivity;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ShowNormalFileActivity extends BaseActivity {
	private ProgressBar progressBar;
	private File file;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_file);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		FileMessageBody messageBody = (FileMessageBody) getIntent()
				.getParcelableExtra("msgbody");

		// Points at the same local path the download writes to, so onSuccess can open it and
		// onError can remove it.
		file = new File(messageBody.getLocalUrl());
		Map<String, String> maps = new HashMap<String, String>();
		// The share-secret header is sent only when the body carries a non-empty secret; otherwise
		// the header map goes out empty.
		if (!TextUtils.isEmpty(messageBody.getSecret())) {
			maps.put("share-secret", messageBody.getSecret());
		}

		EMChatManager.getInstance().downloadFile(messageBody.getRemoteUrl(),
				messageBody.getLocalUrl(), maps,
				new EMCallBack() {

					@Override
					public void onSuccess() {
						runOnUiThread(new Runnable() {
							public void run() {
								FileUtils.openFile(file, ShowNormalFileActivity.this);
								finish();
							}
						});

					}

					@Override
					public void onProgress(final int progress,
							String status) {
						runOnUiThread(new Runnable() {
							public void run() {
								progressBar.setProgress(progress);
							}
						});

					}

					@Override
					public void onError(int error, final String msg) {
						runOnUiThread(new Runnable() {
							public void run() {
								// The file is removed only if it exists as a regular file, so a
								// download that failed before writing anything does not trigger a
								// delete.
								if (file != null && file.exists()
										&& file.isFile()) {
									file.delete();
								}
								// The toast text is the localized failure prefix followed directly
								// by the message passed to onError.
								String st1 = getResources().getString(
										R.string.Failed_to_download_file);
								Toast.makeText(ShowNormalFileActivity.this,
										st1 + msg, Toast.LENGTH_SHORT).show();
								finish();
							}
						});
					}

				});
	}
}
