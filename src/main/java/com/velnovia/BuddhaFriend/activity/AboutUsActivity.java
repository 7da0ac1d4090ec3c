/*
 * Shows the installed version name and checks the server for a newer build, either when
 * about_update is tapped or at once when started with the "update" extra. getNetVersion fetches a
 * VersionObj on a worker thread and passes it to a main-thread Handler, which saves the returned
 * token and compares the server's version code with the local one read in onCreate. Accepting the
 * update dialog starts downloadApkThread, which streams the APK into an APKDownload folder under
 * the storage directory and reports through the activity's handler: 777 refreshes the progress bar
 * and 778 installs. The download thread and the UI share progress, cancelUpdate, dialog and
 * download_jindu, and exitDialog must run first so the progress bar exists before any message
 * arrives.
 */
package com.velnovia.BuddhaFriend.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velnovia.BuddhaFriend.Entity.VersionBean;
import com.velnovia.BuddhaFriend.Entity.VersionObj;
import com.velnovia.BuddhaFriend.MyApplication;
import com.velnovia.BuddhaFriend.R;
import com.velnovia.BuddhaFriend.imageutil.FileUtils;
import com.velnovia.BuddhaFriend.util.AppUtil;
import com.velnovia.BuddhaFriend.util.JsonUtil;
import com.velnovia.BuddhaFriend.util.LoadDialog;
import com.velnovia.BuddhaFriend.util.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;

public class AboutUsActivity extends Activity {
	TextView version_t;
	int version;
	MyApplication myApplication;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		// version_t must be bound before getVersion runs, because getVersion writes the version
		// name into it.
		version_t = (TextView) findViewById(R.id.about_version);
		version = getVersion();
		myApplication = (MyApplication) getApplicationContext();

		findViewById(R.id.about_agreement_tv).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 弹出用户协议
				startActivity(new Intent(AboutUsActivity.this, UserAgreementActivity.class));
			}
		});
		// Opened from the start's update prompt: checks and downloads at once.
		if (getIntent().getBooleanExtra("update", false)) {
			getNetVersion();
		}
	}

	/**
	 * Created as a field on the main thread, so messages from the download thread are handled
	 * there; 777 shows the bar at the current progress, and 778 installs the file named by
	 * versionname and closes the update dialog.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 777:
				download_jindu.setVisibility(View.VISIBLE);
				download_jindu.setProgress(progress);
				break;
			case 778:
				installApk(versionname);
				if (dialog != null) {
					dialog.dismiss();
				}
				download_jindu.setVisibility(View.INVISIBLE);
				break;
			}
		};
	};

	public void back(View v) {
		finish();
	}

	public void about_update(View v) {
		getNetVersion();
	}

	/**
	 * 获取版本号
	 * 
	 * @return
	 */
	public int getVersion() {
		// Falls back to 0 if the package lookup fails, so any server version code above 0 then
		// counts as newer.
		int versionCode;
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			versionCode = info.versionCode;
			version_t.setText("佛旅 Android " + info.versionName);
		} catch (Exception e) {
			e.printStackTrace();
			versionCode = 0;
		}
		return versionCode;

	}

	/**
	 * 获取服务器版本
	 */
	LoadDialog ld;

	public void getNetVersion() {
		// Created on the calling main thread; the worker posts one what-1 message carrying the
		// fetched VersionObj, and a null result only closes the loading dialog.
		Handler handler1 = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 1) {
					if (ld != null) {
						ld.closeDialog();
					}
					VersionObj version1 = (VersionObj) msg.obj;
					if (version1 != null) {
						StringUtils.saveToken(AboutUsActivity.this, version1.getToken());
						VersionBean bean = version1.getResponseParams();
						if (bean != null) {
							int vb = bean.getVersionCode();
							// Only a strictly higher server code opens the prompt: server 12
							// against local 11 shows the dialog, while 11 against 11 shows the
							// up-to-date toast. versionname is kept so the 778 handler installs
							// the same file that was downloaded.
							if (vb > version) {
								versionname = bean.getVersionName();
								exitDialog(bean.getVersionDetails(), bean);
							} else {
								AppUtil.showMToast(AboutUsActivity.this, "已经是最新版本");
							}
						}
					}
				}
			};
		};
		ld = new LoadDialog(this, "检测中");
		new Thread(new Runnable() {

			@Override
			public void run() {
				VersionObj version = JsonUtil.getVersion(System.currentTimeMillis(),
						StringUtils.getUserid(AboutUsActivity.this), myApplication);
				Message msg = handler1.obtainMessage();
				msg.what = 1;
				msg.obj = version;
				handler1.sendMessage(msg);
			}
		}).start();

	}

	Dialog dialog;

	private void exitDialog(String content, final VersionBean bean) {
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_version_up, null);
		TextView quxiao = (TextView) view.findViewById(R.id.dialog_quxiao);
		TextView queren = (TextView) view.findViewById(R.id.dialog_queren);
		TextView center = (TextView) view.findViewById(R.id.dialog_center);
		// Kept in a field because the handler updates this bar; each new dialog replaces it.
		download_jindu = (ProgressBar) view.findViewById(R.id.download_jindu);
		center.setText(content);

		dialog = new Dialog(this, R.style.dialog);
		dialog.setContentView(view);
		quxiao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The download loop checks this flag after each chunk, so the download stops after
				// the chunk in flight and no install message is sent.
				cancelUpdate = true;
			}
		});

		queren.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cancelUpdate = false;
				// Each tap starts another thread, and the file is saved as folv plus the version
				// name.
				new downloadApkThread(bean.getAppPath(), bean.getVersionName()).start();

			}
		});
		dialog.setCancelable(false);
		dialog.show();
		// When started with the update extra, the download begins without waiting for a tap.
		if (getIntent().getBooleanExtra("update", false)) {
			queren.performClick();
		}
	}

	ProgressBar download_jindu;
	boolean cancelUpdate = false;
	int progress = 0;
	private String versionname;

	private class downloadApkThread extends Thread {
		String path;
		String version;

		public downloadApkThread(String path, String version) {
			this.path = path;
			this.version = version;
		}

		@Override
		public void run() {
			try {
				// If storage is not mounted, the thread ends with no message and no toast.
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

					String sdpath = FileUtils.getStorageDirectory() + "/";
					String mSavePath = sdpath + "APKDownload";
					File apkFile = new File(mSavePath, "folv" + version);
					// Rejects version names that resolve outside the download folder, such as ones
					// containing "../". The exception goes to the MalformedURLException handler,
					// which shows the download-error toast.
					if (!isInside(new File(mSavePath), apkFile)) {
						throw new MalformedURLException("folv" + version);
					}
					URL url = new URL(path);
					// 创建连接
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					InputStream is = null;
					FileOutputStream fos = null;
					try {
					conn.connect();
					// 获取文件大小
					int length = conn.getContentLength();
					// 创建输入流
					is = conn.getInputStream();

					File file = new File(mSavePath);
					// 判断文件目录是否存在
					if (!file.exists()) {
						// mkdir creates only the last folder level, so the storage directory
						// itself must already exist.
						file.mkdir();
					}
					fos = new FileOutputStream(apkFile);
					int count = 0;
					// 缓存
					byte buf[] = new byte[1024];
					// 写入到文件中
					do {
						// Progress is count over the Content-Length as a percent: 512000 of
						// 1024000 bytes gives 50. A 777 message is posted for every read, the
						// final one included.
						int numread = is.read(buf);
						count += numread;
						// 计算进度条位置
						progress = (int) (((float) count / length) * 100);
						// 更新进度
						handler.sendEmptyMessage(777);
						// A read of 0 or -1 bytes ends the loop and triggers the install through
						// 778.
						if (numread <= 0) {
							// 下载完成
							handler.sendEmptyMessage(778);
							break;
						}
						// 写入文件
						fos.write(buf, 0, numread);
					} while (!cancelUpdate);// 点击取消就停止下载.
					} finally {
						// The nested finally blocks still close the input stream and disconnect
						// even if closing the file throws.
						try {
							if (fos != null) {
								fos.close();
							}
						} finally {
							if (is != null) {
								is.close();
							}
							conn.disconnect();
						}
					}
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
				if (dialog != null) {
					dialog.dismiss();
				}
				AppUtil.showMToast(AboutUsActivity.this, "下载错误");

			} catch (IOException e) {
				e.printStackTrace();
				if (dialog != null) {
					dialog.dismiss();
				}
				AppUtil.showMToast(AboutUsActivity.this, "请插入SD卡");

			}
		}
	}

	private void installApk(String version) {
		File sdDir = new File(FileUtils.getStorageDirectory() + "/APKDownload");
		File apkfile = new File(sdDir, ("folv" + version));
		// Installs only if the file exists under APKDownload and hasOwnSignature finds the same
		// signing certificates as this app.
		if (apkfile.exists() && isInside(sdDir, apkfile)) {
			if (!hasOwnSignature(apkfile)) {
				AppUtil.showMToast(AboutUsActivity.this, "下载错误");
				return;
			}
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
			startActivity(i);
		}
	}

	private static boolean isInside(File base, File file) {
		try {
			// The trailing separator stops a sibling such as APKDownloadX from matching the
			// prefix, and canonical paths resolve ".." and links before the check. Any I/O error
			// counts as outside.
			String basePath = base.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(basePath);
		} catch (IOException e) {
			return false;
		}
	}

	private boolean hasOwnSignature(File apkFile) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getPath(), PackageManager.GET_SIGNATURES);
			PackageInfo own = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			// Any missing signature data counts as a mismatch; Arrays.equals then needs the same
			// certificates in the same order.
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| own.signatures == null) {
				return false;
			}
			return Arrays.equals(archive.signatures, own.signatures);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
