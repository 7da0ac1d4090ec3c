/*
 * Fetches the list of background music tracks on a worker thread, shows each track with a download
 * button, and downloads the chosen track into a "backgroundmusic" folder under the storage
 * directory. The list request posts its result to a local handler, which closes the loading dialog
 * and fills the ListView. Tapping a row's button opens a confirm dialog, and its confirm button
 * starts the download thread. That thread reports progress and completion through the field
 * handler, sharing the progress, cancelUpdate, bg_name and dialog fields. On completion the
 * activity returns result code 100 with the file name as extra "bg_name" and finishes.
 */
package com.velnovia.BuddhaFriend.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velnovia.BuddhaFriend.Entity.BackGroundMusicBean;
import com.velnovia.BuddhaFriend.Entity.BackGroundMusicObj;
import com.velnovia.BuddhaFriend.MyApplication;
import com.velnovia.BuddhaFriend.R;
import com.velnovia.BuddhaFriend.imageutil.FileUtils;
import com.velnovia.BuddhaFriend.util.AppUtil;
import com.velnovia.BuddhaFriend.util.JsonUtil;
import com.velnovia.BuddhaFriend.util.LoadDialog;
import com.velnovia.BuddhaFriend.util.StringUtils;
import com.velnovia.BuddhaFriend.util.UrlUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class BackGroundMusicActivity extends Activity {
	ListView listView;
	Context context;
	MyApplication myApplication;
	LoadDialog ld;
	/**
	 * Set by the dialog's cancel button and polled by the download loop after each written chunk;
	 * the confirm button resets it to false before each download.
	 */
	boolean cancelUpdate = false;
	ProgressBar download_jindu;
	/**
	 * Holds only the storage root until onCreate appends "/backgroundmusic"; the download thread
	 * reads the final value.
	 */
	String sdpath = FileUtils.getStorageDirectory();
	/**
	 * Percentage written by the download thread before each what-1 message and read by the field
	 * handler on the main thread.
	 */
	int progress;
	Dialog dialog;
	/**
	 * Set by the download thread to the chosen file name and sent back to the caller in the result
	 * Intent.
	 */
	String bg_name;//名字

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_backgroundmusic);
		context = this;
		myApplication = (MyApplication)getApplicationContext();
		listView = (ListView)findViewById(R.id.background_listview);
		// Must run before any download, because donload and isInsideDir use sdpath as the target
		// directory.
		sdpath = sdpath + "/backgroundmusic";
		getBackGroundMusic();
	}
	public void back(View v){
		finish();
	}
	
	private void getBackGroundMusic() {
		// Created on the main thread, so handleMessage runs there and may touch the dialog and the
		// ListView.
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 1) {
					if (ld != null) {
						ld.closeDialog();
						ld = null;
					}
					BackGroundMusicObj backg = (BackGroundMusicObj) msg.obj;
					// Error code "0" means success; only then is the returned token saved and the
					// list shown, while a null result shows a generic network-error toast.
					if (backg != null && backg.getErrorCode().equals("0")) {
						StringUtils.saveToken(context, backg.getToken());
						List<BackGroundMusicBean> bean = backg.getResponseParams();
						// A null or empty list leaves the ListView without an adapter and shows no
						// message.
						if (bean != null && bean.size() > 0) {
							listView.setAdapter(new MyAdapter(bean));
						}
					} else {
						AppUtil.showMToast(context,backg != null ? backg.getErrorMsg() : "网络错误");
					}
				}
			}
		};
		// Shown before the thread starts and closed by the handler when the what-1 message
		// arrives.
		ld = new LoadDialog(context, "正在获取列表");
		new Thread(new Runnable() {
			public void run() {
				BackGroundMusicObj backGroundMusicObj = JsonUtil.getBackGroundMusic(System.currentTimeMillis(), StringUtils.getUserid(context), myApplication);
				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.obj = backGroundMusicObj;
				handler.sendMessage(msg);
			}
		}).start();
	}
	
	/**
	 * 对话框--确定是否下载
	 * 
	 * @param cstr
	 *            内容
	 */
	private void exitDialog(String cstr,final String path,final String filename,View h) {
		// The dialog's ProgressBar is stored in download_jindu so the field handler can update it
		// while the dialog is showing.
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_version_up, null);
		final TextView title = (TextView) view.findViewById(R.id.title);
		final TextView quxiao = (TextView) view.findViewById(R.id.dialog_quxiao);
		final TextView queren = (TextView) view.findViewById(R.id.dialog_queren);
		final TextView center = (TextView) view.findViewById(R.id.dialog_center);
		download_jindu = (ProgressBar)view.findViewById(R.id.download_jindu);
		center.setText(cstr);
		title.setText("下载背景音乐");
		dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(view);
		quxiao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The dialog closes at once, and a running download notices the flag at its next
				// chunk, deletes the file and stops without sending the completion message.
				cancelUpdate = true;
			}
		});
		queren.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Disables the row's button so the same row cannot start a second download while
				// the dialog stays open.
				h.setClickable(false);
				cancelUpdate = false;
				donload(path,filename);
			}
		});
		dialog.setCancelable(false);
		dialog.show();
	}
	
	/**
	 * Receives messages from the download thread: what 1 shows the bar at the current progress,
	 * and what 2 hides it, closes the dialog and ends the activity with result 100.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				download_jindu.setVisibility(View.VISIBLE);
				download_jindu.setProgress(progress);
				break;
			case 2:
				download_jindu.setVisibility(View.INVISIBLE);
				if(dialog != null){
					dialog.dismiss();
				}
				AppUtil.showMToast(context, "下载完成");
				setResult(100, new Intent().putExtra("bg_name", bg_name));
				finish();
				break;
			}
		}
	};
	
	public void donload(final String path,final String filename) {
		new Thread() {
			@Override
			public void run() {
				InputStream is = null;
				FileOutputStream fos = null;
				File partFile = null;
				try {
					// 判断媒体是否在使用中
					String state = Environment.getExternalStorageState();
					if (Environment.MEDIA_MOUNTED.equals(state)) {
						// 获取URL
						URL url = new URL(path);
						// 获得连接
						HttpURLConnection conn = (HttpURLConnection) url.openConnection();
						conn.connect();
						long length = conn.getContentLength();
						// 获得输入流
						is = conn.getInputStream();
						File file = new File(sdpath);

						if (!file.exists()) {

							file.mkdir();
						}
						File gk_file = new File(sdpath, filename);
						// Rejects names that resolve outside the music folder, for example one
						// containing "../", before anything is opened for writing.
						if (!isInsideDir(file, gk_file)) {
							throw new IOException("Invalid file name: " + filename);
						}
						bg_name = filename;
						// 文件已存在时不再下载，直接视为完成
						if (!gk_file.exists()) {
							fos = new FileOutputStream(gk_file);
							// partFile is set only once the output stream is open, so the
							// IOException handler deletes a file this run created and never one
							// that existed before.
							partFile = gk_file;
							byte[] buffer = new byte[1024];
							// 读取到的数据长度
							int len;
							long total = 0;
							while ((len = is.read(buffer)) != -1) {
								total += len;
								// 获取当前下载量
								progress = (int) (total * 100 / length);
								handler.sendEmptyMessage(1);
								// 写入到文件中
								fos.write(buffer, 0, len);
								// Checked after the chunk is written, so cancelling deletes the
								// partly written file; the finally block still closes both
								// streams.
								if (cancelUpdate) {
									gk_file.delete();
									return;
								}
							}
							fos.flush();
						}
						// Sent both after a full download and when the file already existed, so
						// both cases end the activity with bg_name set.
						handler.sendEmptyMessage(2);
					} else {
						AppUtil.showMToast(context, "请插入SD卡");
					}
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
					if (partFile != null) {
						partFile.delete();
					}
				} finally {
					try {
						if (fos != null) {
							fos.close();
						}
						if (is != null) {
							is.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}.start();
	}

	/**
	 * Canonical paths resolve "." and ".." segments and symbolic links first. The appended
	 * separator stops a sibling such as "backgroundmusic2" from matching the "backgroundmusic"
	 * prefix, and the directory itself does not count as inside.
	 */
	private boolean isInsideDir(File dir, File child) throws IOException {
		String base = dir.getCanonicalPath();
		String target = child.getCanonicalPath();
		return target.startsWith(base + File.separator);
	}
	/**
	 * Binds each BackGroundMusicBean to a row that shows its music name and a download label.
	 */
	class MyAdapter extends BaseAdapter{
		List<BackGroundMusicBean> list;
		
		public MyAdapter(List<BackGroundMusicBean> list) {
			this.list = list;
		}
		@Override
		public int getCount() {
			return list.size();
		}
		@Override
		public Object getItem(int position) {
			return null;
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			Holder holder;
			// Row views are recycled: a new row inflates the layout and caches its two TextViews
			// in a Holder tag, while a reused row takes the holder from its tag.
			if(view == null){
				view = LayoutInflater.from(context).inflate(R.layout.homework_item, null);
				holder = new Holder();
				holder.homework_name = (TextView)view.findViewById(R.id.homework_name);
				holder.homework_isadd = (TextView)view.findViewById(R.id.homework_isadd);
				view.setTag(holder);
			}else{
				holder = (Holder)view.getTag();
			}
			holder.homework_name.setText(list.get(position).getMusicName());
			holder.homework_isadd.setText("下载");
			final Holder holder1 = holder;
			// The listener is replaced on every bind, so a recycled row always acts on the item at
			// its current position.
			holder.homework_isadd.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The download URL is the server file base plus the item's relative path, and
					// the music name becomes the local file name.
					String path = UrlUtil.SERVER_FILE_URL + list.get(position).getMusicPath();
					String cStr = "确定下载？";
					String name =  list.get(position).getMusicName();
					exitDialog(cStr,path,name,holder1.homework_isadd);
				}
			});
			return view;
		}
		class Holder{
			TextView homework_name;
			TextView homework_isadd;
		}
	}
}
