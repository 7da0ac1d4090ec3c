/*
 * Plays a locally cached homework audio file with an optional timed text file, tracks how far the
 * user got, and on exit offers to submit that percentage and the elapsed time to the server.
 * onCreate reads the intent extras and either calls getDetails directly or first asks about
 * background music. getDetails fetches the file list on a worker thread and posts message 1. The
 * handler then checks the cached version, plays the local files or offers a download. donload
 * streams a file and posts message 2 for progress and message 3 when it is done. play starts the
 * player with a Timer that posts message 4, and showLyric polls the text. position, totalTime, jd
 * and detailsObj are shared by all of these.
 */
package com.velnovia.BuddhaFriend.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velnovia.BuddhaFriend.Entity.Files;
import com.velnovia.BuddhaFriend.Entity.GKDetailsBean;
import com.velnovia.BuddhaFriend.Entity.GKDetailsObj;
import com.velnovia.BuddhaFriend.Entity.ResultBean;
import com.velnovia.BuddhaFriend.Entity.ResultObj;
import com.velnovia.BuddhaFriend.MyApplication;
import com.velnovia.BuddhaFriend.R;
import com.velnovia.BuddhaFriend.imageutil.FileUtils;
import com.velnovia.BuddhaFriend.util.AppUtil;
import com.velnovia.BuddhaFriend.util.BackgroundMusic;
import com.velnovia.BuddhaFriend.util.JsonUtil;
import com.velnovia.BuddhaFriend.util.LoadDialog;
import com.velnovia.BuddhaFriend.util.LrcDecode;
import com.velnovia.BuddhaFriend.util.StringUtils;
import com.velnovia.BuddhaFriend.util.UrlUtil;
import com.velnovia.BuddhaFriend.view.GKExitDialog_pw;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Hashtable;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

public class Fx_GK_NianFoActivity extends BaseActivity {
	private Context context;
	private ProgressBar download_jindu;
	private GKExitDialog_pw dialog_pw;
	/**
	 * When 1, onCreate changes the title and appends a subdirectory to sdpath.
	 */
	private int type;
	/**
	 * ID prefixes every preference key and is parsed to an int for both server calls. MyHomeworkID
	 * is parsed to an int only when leaving. CompleteStatus is parsed into jd. path holds the URL
	 * of the most recent download offer.
	 */
	private String ID,MyHomeworkID,CompleteStatus,path;

	private LoadDialog ld;
	private MyApplication myApplication;

	private TextView fxgk_nf_start;
	private TextView fxgk_nf_time,title_t;
	private LinearLayout reset_text;
	private ProgressBar play_jindu;
	private ImageView help_t;
	private ImageView fxgk_nf_music1,fxgk_nf_music2;
	/**
	 * progress is a download percentage written by the download thread and shown by message 2.
	 * totalTime is the audio duration in milliseconds from MediaPlayer.
	 */
	private int progress,totalTime;
	/**
	 * Set by the download dialog's cancel button and polled by the download loop after each buffer
	 * is written.
	 */
	private boolean cancelUpdate = false;
	private GKDetailsObj detailsObj;
	private Dialog dialog;
	
	private TextView sj_lyric;
	/**
	 * Becomes true once the second file exists locally. It gates posting and removing the
	 * showLyric runnable.
	 */
	private boolean isHaveJw = false;
	/**
	 * Base directory for cached files. onCreate may append a subdirectory, and every file lookup
	 * happens after that.
	 */
	private String sdpath = FileUtils.getStorageDirectory();
	/**
	 * mediaPlayer plays the homework audio. mediaPlayerbg is driven only by playBg and
	 * closePlaybg; the music toggles use the BackgroundMusic service instead.
	 */
	private MediaPlayer mediaPlayer = new MediaPlayer();
	private MediaPlayer mediaPlayerbg = new MediaPlayer();
	private Timer mTimer;
	private TimerTask mTimerTask;
	private MobliePhoneStateListener phoneStateListener;
	/**
	 * Set in onDestroy so that a message 3 posted by a download thread after the activity is gone
	 * does nothing.
	 */
	private boolean destroyed = false;

	/**
	 * Maps keys produced by LrcDecode.timeMode to text lines. A line is shown only when the
	 * current time maps exactly to a key.
	 */
	private Hashtable<String, String> lrcTable = null;

	/**
	 * Playback offset in milliseconds. It is saved on pause, used as the seek target in play, and
	 * used as the elapsed time when leaving.
	 */
	private int position;
	/**
	 * Completion percentage passed in through the intent, from 0 to 100. It sets the starting
	 * offset once the audio is prepared, and leaving with the same percentage finishes without a
	 * submit dialog.
	 */
	private double jd = 0.0;
	boolean isPlayBg = false;
	
	/**
	 * Runs on the main thread and receives message codes: 1 for details fetched, 2 for download
	 * progress, 3 for download finished, and 4 for a timer tick while playing.
	 */
	@SuppressLint({ "HandlerLeak", "SimpleDateFormat" })
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case 1:

				// An error code of "0" means success. The returned token is stored before anything
				// else is read.
				if (detailsObj != null && detailsObj.getErrorCode().equals("0")) {
					StringUtils.saveToken(context, detailsObj.getToken());
					GKDetailsBean gk = detailsObj.getResponseParams();
					if (gk != null) {
						List<Files> list = gk.getFiles();
						if (list != null && list.size() > 0) {
							// The cached version stored for this scripture ID is compared with the
							// server's version. If they are equal, the cached files are used;
							// otherwise both files are discarded and downloaded again.
							if (StringUtils.getCJInfo(context,
									gk.getHomeworkScriptureID()) == gk.getVersionNumber()) {
								// Cached files are named by their FileID directly under sdpath.
								// The first entry is the audio.
								File file = new File(sdpath
										+ "/"+gk.getFiles().get(0).getFileID());
								if (file.exists()) {
									mediaPlayer.reset();
									try {
										mediaPlayer.setDataSource(file
												.getAbsolutePath());
										mediaPlayer.prepare();
										totalTime = mediaPlayer.getDuration();
										// Restores the earlier progress. For example, jd 40 with
										// totalTime 600000 gives position 240000. The formatter
										// uses a zero-offset zone so a millisecond count prints as
										// a duration, here 00:04:00.
										if(jd > 0.0){
											position = (int) (jd*totalTime/100);
											SimpleDateFormat formatter = new SimpleDateFormat(
													"HH:mm:ss");
											formatter.setTimeZone(TimeZone
													.getTimeZone("GMT+00:00"));
											String hms = formatter
													.format(position);
											fxgk_nf_time.setText(hms);
											play_jindu.setMax(totalTime);
											play_jindu.setProgress(position);
										}
									} catch (IllegalArgumentException e) {
										e.printStackTrace();
									} catch (SecurityException e) {
										e.printStackTrace();
									} catch (IllegalStateException e) {
										e.printStackTrace();
									} catch (IOException e) {
										e.printStackTrace();
									}
									// When a second entry exists it is the timed text file, parsed
									// into lrcTable.
									if (list != null && list.size() == 2) {
										File file2 = new File(sdpath+"/"
												+ gk.getFiles()
														.get(1).getFileID());
										if (file2.exists()) {
											isHaveJw = true;
											FileInputStream fis;
											try {
												fis = new FileInputStream(file2);
												lrcTable = new LrcDecode().readLrc(fis).getLrcTable();
												if (lrcTable != null && lrcTable.size() > 0) {
													if (lrcTable
															.get(LrcDecode.timeMode(position)) != null) {
														sj_lyric.setText(lrcTable
																.get(LrcDecode.timeMode(position)));
													}
												} else {
													sj_lyric.setText("没有找到经文");
												}
											} catch (FileNotFoundException e) {
												e.printStackTrace();
											}
										} else {
											// The audio is present but the text is not, so a
											// download is offered for the second file only.
											path = UrlUtil.SERVER_FILE_URL+ "/"
													+ gk.getFiles()
															.get(1)
															.getFileWebPath();
											downloadDialog("是否下载经文？",
													gk.getFiles().get(1)
															.getFileID(), path);
										}
									}
								} else {
									path = UrlUtil.SERVER_FILE_URL+ "/"+ gk.getFiles().get(0).getFileWebPath();
											
									downloadDialog("是否下载该功课？", gk.getFiles().get(0).getFileID(), path);
								}
							}else{
								// The version differs. donload skips writing when the target file
								// already exists, so both stale files must be deleted here or the
								// old content would be kept.
								File file = new File(sdpath+ "/"+gk.getFiles().get(0).getFileID());
								if(file.exists()){
									file.delete();
								}
								if (list != null && list.size() == 2) {
									File file2 = new File(sdpath
											+ "/"+ gk.getFiles().get(1).getFileID());
									if (file2.exists()) {
										file2.delete();
									}
								}
								path = UrlUtil.SERVER_FILE_URL+"/"+ gk.getFiles().get(0).getFileWebPath();
								downloadDialog("是否下载该功课？",gk.getFiles().get(0).getFileID(), path);		
							}
						} else {
							AppUtil.showMToast(context, "资源不存在");
						}
					} else {
						AppUtil.showMToast(context, "找不到该功课");
						finish();
					}
				} else {
					AppUtil.showMToast(
							context,
							detailsObj == null ? "网络错误" : detailsObj
									.getErrorMsg());
				}
				break;
			case 2:
				// The download dialog's bar is made visible only once bytes start arriving.
				download_jindu.setVisibility(View.VISIBLE);
				download_jindu.setProgress(progress);
				break;
			case 3:
				if (destroyed) {
					break;
				}
				// download_jindu and dialog refer to the most recently opened download dialog.
				download_jindu.setVisibility(View.INVISIBLE);
				if(dialog != null){
					dialog.dismiss();
				}
				AppUtil.showMToast(context, "下载完成");
				if (detailsObj != null && detailsObj.getErrorCode().equals("0")) {
					GKDetailsBean gk = detailsObj.getResponseParams();
					if (gk != null) {
						List<Files> list = gk.getFiles();
						// Only in the two-file case is the audio re-prepared and the offset
						// restored here; with one file, play prepares it when the user starts.
						if (list != null && list.size() == 2) {
							File file = new File(sdpath
									+ "/"+gk.getFiles().get(0).getFileID());
							mediaPlayer.reset();
							try {
								mediaPlayer.setDataSource(file
										.getAbsolutePath());
								mediaPlayer.prepare();
								totalTime = mediaPlayer.getDuration();
								if(jd > 0.0){
									position = (int) (jd*totalTime/100);
									SimpleDateFormat formatter = new SimpleDateFormat(
											"HH:mm:ss");
									formatter.setTimeZone(TimeZone
											.getTimeZone("GMT+00:00"));
									String hms = formatter
											.format(position);
									fxgk_nf_time.setText(hms);
									play_jindu.setMax(totalTime);
									play_jindu.setProgress(position);
								}
								
							} catch (IllegalArgumentException e) {
								e.printStackTrace();
							} catch (SecurityException e) {
								e.printStackTrace();
							} catch (IllegalStateException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}
							// After the audio download, the text file is checked. If it is
							// missing, a second dialog is opened, and that download's message 3
							// runs this block again, this time finding both files.
							File file2 = new File(sdpath+"/"
									+ gk.getFiles().get(1).getFileID());
							if (file2.exists()) {
								isHaveJw = true;
								FileInputStream fis;
								try {
									fis = new FileInputStream(file2);
									lrcTable = new LrcDecode().readLrc(fis).getLrcTable();
									if (lrcTable != null && lrcTable.size() > 0) {
										if (lrcTable
												.get(LrcDecode.timeMode(position)) != null) {
											sj_lyric.setText(lrcTable
													.get(LrcDecode.timeMode(position)));
										}
									} else {
										sj_lyric.setText("没有找到经文");
									}
								} catch (FileNotFoundException e) {
									e.printStackTrace();
								}
							} else {
								path = UrlUtil.SERVER_FILE_URL+"/"+ gk.getFiles().get(1).getFileWebPath();
								downloadDialog("是否下载经文？",gk.getFiles().get(1).getFileID(), path);		
							}
						}
					}
				}
				break;
				
			case 4:
				// Posted every 300 ms by the Timer started in play. The bar's maximum was set to
				// totalTime there, so milliseconds map directly to progress.
				SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
				formatter.setTimeZone(TimeZone
						.getTimeZone("GMT+00:00"));
				String hms = formatter.format(mediaPlayer
						.getCurrentPosition());
				fxgk_nf_time.setText(hms);
				play_jindu.setProgress(mediaPlayer
						.getCurrentPosition());
				break;
			}
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fxgk_nf);
		context = this;
		myApplication = (MyApplication) context.getApplicationContext();
		type = getIntent().getIntExtra("type", 0);
		ID = getIntent().getStringExtra("id");
		MyHomeworkID = getIntent().getStringExtra("MyHomeworkID");
		CompleteStatus = getIntent().getStringExtra("CompleteStatus");
		title_t = (TextView) findViewById(R.id.title_t);
		fxgk_nf_time = (TextView) findViewById(R.id.fxgk_nf_time);
		fxgk_nf_start = (TextView) findViewById(R.id.fxgk_nf_start);
		reset_text = (LinearLayout) findViewById(R.id.reset_text);
		play_jindu = (ProgressBar) findViewById(R.id.play_jindu);
		help_t = (ImageView) findViewById(R.id.help_t);
		fxgk_nf_music1 = (ImageView) findViewById(R.id.fxgk_nf_music1);
		fxgk_nf_music2 = (ImageView) findViewById(R.id.fxgk_nf_music2);
		sj_lyric = (TextView) findViewById(R.id.sj_lyric);
		
		// Type 1 switches the label set and stores files in a separate subdirectory.
		if (type == 1) {
			title_t.setText("诵经");
			sdpath += "/d_sjhomework";
			fxgk_nf_start.setText("开始诵经");
		}
		// For example, "40.00" becomes jd 40.0. Without the extra, jd stays 0.0 and playback
		// starts at the beginning.
		if(!StringUtils.isEmpty(CompleteStatus)){
			jd = Double.parseDouble(CompleteStatus);
		}
		
		// On completion, the label is reset to start and position is set to totalTime. The next
		// start click then sees position >= totalTime and rewinds to 0, while leaving now computes
		// 100%.
		mediaPlayer
				.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

					@Override
					public void onCompletion(MediaPlayer arg0) {
						AppUtil.showMToast(context, "播放结束");
						fxgk_nf_start.setText("开始诵经");
						position = totalTime;
						SimpleDateFormat formatter = new SimpleDateFormat(
								"HH:mm:ss");
						formatter.setTimeZone(TimeZone
								.getTimeZone("GMT+00:00"));
						String hms = formatter.format(position);
						fxgk_nf_time.setText(hms);
						play_jindu.setMax(totalTime);
						play_jindu.setProgress(position);
					}
				});
		
		// A stored "t" means the background-music question was already answered for this ID.
		// Otherwise getDetails runs later, from the dialog's cancel button or from
		// onActivityResult.
		String bgmFlag = StringUtils.getSJInfo(context, ID+"isBgm");
		if(!StringUtils.isEmpty(bgmFlag) && bgmFlag.equals("t")){
			getDetails();
		}else{
			bgDialog("是否需要背景音乐？");
		}
		
		// The button's current label text is the playback state: start, pause and resume each lead
		// to a different branch.
		fxgk_nf_start.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String flag = fxgk_nf_start.getText().toString();
				if (flag.equals("开始诵经")) {
					if (detailsObj != null
							&& detailsObj.getResponseParams() != null) {
						fxgk_nf_start.setText("暂停诵经");
						GKDetailsBean gk = detailsObj.getResponseParams();
						// Rewinds after a finished run; otherwise play seeks to the restored or
						// saved offset.
						if (position >= totalTime) {
							position = 0;
						}
						play(gk.getFiles().get(0).getFileID());
					} else {
						AppUtil.showMToast(context, "未获取到该功课信息，请稍后");
					}
				} else if (flag.equals("暂停诵经")) {
					if (mediaPlayer.isPlaying()) {
						mTimer.cancel();
						// The offset is read before pausing so that resume and leaving both use
						// it.
						position = mediaPlayer.getCurrentPosition();
						mediaPlayer.pause();
						fxgk_nf_start.setText("继续诵经");
					}
				} else if (flag.equals("继续诵经")) {
					if (detailsObj != null
							&& detailsObj.getResponseParams() != null) {
						GKDetailsBean gk = detailsObj.getResponseParams();
						fxgk_nf_start.setText("暂停诵经");
						// play resets the player and seeks again to position after preparing.
						// position is cleared only after play returns.
						mediaPlayer.seekTo(position);
						play(gk.getFiles().get(0).getFileID());
						position = 0;
					} else {
						AppUtil.showMToast(context, "未获取到该功课信息，请稍后");
					}
				}

			}
		});

		// Restarts from zero. If playing, it only seeks; otherwise it cancels any timer and starts
		// playback with position 0.
		reset_text.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				jd = 0.0;
				position = 0;
				fxgk_nf_start.setText("暂停诵经");
				if (mediaPlayer.isPlaying()) {

					mediaPlayer.seekTo(0);
				} else {
					if (detailsObj != null
							&& detailsObj.getResponseParams() != null) {
						if (mTimer != null) {
							mTimer.cancel();
						}
						GKDetailsBean gk = detailsObj.getResponseParams();
						play(gk.getFiles().get(0).getFileID());
					} else {
						AppUtil.showMToast(context, "未获取到该功课信息，请稍后");
					}
				}

			}
		});

		// music1 visible means background music is on; tapping it stops the service.
		fxgk_nf_music1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				fxgk_nf_music1.setVisibility(View.GONE);
				fxgk_nf_music2.setVisibility(View.VISIBLE);
				isPlayBg = false;
				stopService(new Intent(context, BackgroundMusic.class));
			}
		});

		// Turning music on needs a stored file name for this ID whose file exists. Otherwise the
		// icons are reverted and the picker is opened with request code 100.
		fxgk_nf_music2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				fxgk_nf_music1.setVisibility(View.VISIBLE);
				fxgk_nf_music2.setVisibility(View.GONE);
				String bgName = StringUtils.getSJInfo(context, ID+"existsBackground");
				if (StringUtils.isEmpty(bgName)) {
					startActivityForResult(new Intent(context,
							BackGroundMusicActivity.class), 100);
					fxgk_nf_music1.setVisibility(View.GONE);
					fxgk_nf_music2.setVisibility(View.VISIBLE);
				} else {
					String path = FileUtils.getStorageDirectory()
							+ "/backgroundmusic";
					File music = new File(path, bgName);
					if (music.exists()) {
						isPlayBg = true;
						startService(new Intent(context,
								BackgroundMusic.class).putExtra("path",
								music.getAbsolutePath()));
					} else {
						fxgk_nf_music1.setVisibility(View.GONE);
						fxgk_nf_music2.setVisibility(View.VISIBLE);

						startActivityForResult(new Intent(context,
								BackGroundMusicActivity.class), 100);
					}
				}

			}
		});
		
		// Registered here and unregistered in onDestroy, so an incoming or active call pauses
		// playback.
		TelephonyManager telManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		phoneStateListener = new MobliePhoneStateListener();
		telManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		
	}

	/**
	 * Layout click handler with the same exit logic as the back key. It pauses playback, saves
	 * position, and then chooses between finishing, the repeat/submit popup and the submit dialog.
	 */
	public void back(View v) {
		if (isPlayBg) {
			fxgk_nf_music1.setVisibility(View.GONE);
			fxgk_nf_music2.setVisibility(View.VISIBLE);
			stopService(new Intent(context, BackgroundMusic.class));
		}
		if (mediaPlayer.isPlaying()) {
			if(isHaveJw){
				if(showLyric != null){
					lryHanlder.removeCallbacks(showLyric);
				}
			}
			if(mTimer != null){
				mTimer.cancel();
				mTimer = null;
			}
			mediaPlayer.pause();
			fxgk_nf_start.setText("继续诵经");
			position = mediaPlayer.getCurrentPosition();
		}
		int myh = Integer.parseInt(MyHomeworkID);
		DecimalFormat decimalFormat = new DecimalFormat("######0.00");
		// An offset of zero means nothing was played, so the activity finishes without asking.
		if (position == 0) {
			finish();
		} else {
			// The value is rounded to two decimals before comparing, so near-end offsets count as
			// complete. For example, 599990 of 600000 gives 99.998, which formats to "100.00".
			// 150000 of 600000 gives 25.00.
			double dqjd = (double) position/totalTime*100;
			double dqjd2 = Double.parseDouble(decimalFormat.format(dqjd));
			// A full run shows the popup whose buttons are handled by itemsOnClick: repeat or
			// submit 100%.
			if(dqjd2 == 100.0){
				dialog_pw = new GKExitDialog_pw(this, itemsOnClick);
				TextView gk_dialog_zsyc = (TextView) dialog_pw.getContentView().findViewById(R.id.gk_dialog_zsyc);
				gk_dialog_zsyc.setText("再抄一次");
				// 显示窗口
				dialog_pw.showAtLocation((View) findViewById(R.id.main_sj),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
			}else if(dqjd2 == jd){
				finish();
			}else{
				// Elapsed time is sent as minutes, a dot and zero-padded seconds. For example,
				// 125000 ms gives "2.05".
				String s;
				if(position/1000%60 < 10){
					s = "0"+ position/1000%60;
				}else{
					s = position/1000%60+"";
				}
				subimtDialog("已完成:"+decimalFormat.format(dqjd)+"%\n总耗时："+
						position/1000/60+"."+s+"分钟", 0, myh, decimalFormat.format(dqjd), position/1000/60+"."+s
						, 0);
				
			}
		}
	}

	/**
	 * Handles only the first back press (repeat count 0) with the same logic as back and returns
	 * true to consume it. Other keys go to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (isPlayBg) {
				fxgk_nf_music1.setVisibility(View.GONE);
				fxgk_nf_music2.setVisibility(View.VISIBLE);
				stopService(new Intent(context, BackgroundMusic.class));
			}
			if (mediaPlayer.isPlaying()) {
				if(isHaveJw){
					if(showLyric != null){
						lryHanlder.removeCallbacks(showLyric);
					}
				}
				if(mTimer != null){
					mTimer.cancel();
					mTimer = null;
				}
				mediaPlayer.pause();
				fxgk_nf_start.setText("继续诵经");
				position = mediaPlayer.getCurrentPosition();
			}
			if (position == 0) {
				finish();
			} else {
				int myh = Integer.parseInt(MyHomeworkID);
				DecimalFormat decimalFormat = new DecimalFormat("######0.00");
				double dqjd = (double) position/totalTime*100;
				double dqjd2 = Double.parseDouble(decimalFormat.format(dqjd));
				if(dqjd2 == 100.0){
					dialog_pw = new GKExitDialog_pw(this, itemsOnClick);
					TextView gk_dialog_zsyc = (TextView) dialog_pw.getContentView().findViewById(R.id.gk_dialog_zsyc);
					gk_dialog_zsyc.setText("再抄一次");
					// 显示窗口
					dialog_pw.showAtLocation((View) findViewById(R.id.main_sj),
							Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
				}else if(dqjd2 == jd){
					finish();
				}else{
					String s;
					if(position/1000%60 < 10){
						s = "0"+ position/1000%60;
					}else{
						s = position/1000%60+"";
					}
					subimtDialog("已完成:"+decimalFormat.format(dqjd)+"%\n总耗时："+
							position/1000/60+"."+s+"分钟", 0, myh, decimalFormat.format(dqjd), position/1000/60+"."+s
							, 0);
					
				}
			}
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/**
	 * On ringing or an active call, playback pauses as a manual pause would. Returning to idle
	 * does not resume it.
	 */
	private class MobliePhoneStateListener extends PhoneStateListener {
		MobliePhoneStateListener() {
		}

		/**
		 * 当手机来电或者响铃时，暂停音频播放
		 */
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			
			switch (state) {
			case TelephonyManager.CALL_STATE_IDLE:
				break;
			case TelephonyManager.CALL_STATE_RINGING: // 响铃时暂停播放
			case TelephonyManager.CALL_STATE_OFFHOOK:
				if (mediaPlayer.isPlaying()) {
					if(isHaveJw){
						if(showLyric != null){
							lryHanlder.removeCallbacks(showLyric);
						}
					}
					if(mTimer != null){
						mTimer.cancel();
						mTimer = null;
					}
					position = mediaPlayer.getCurrentPosition();
					mediaPlayer.pause();
					fxgk_nf_start.setText("继续诵经");
				}
				break;
			}
		}
	}
	
	/**
	 * Plays the named file from sdpath starting at position and sets the bar maximum. If the file
	 * is absent, a download is offered instead of playing.
	 */
	public void play(String filename) {
		File audioFile = new File(sdpath, filename);
		mediaPlayer.reset();
		if (audioFile.exists()) {
			try {
				mediaPlayer.setDataSource(audioFile.getAbsolutePath());
				mediaPlayer.prepare();
				mediaPlayer.start();
				mediaPlayer.seekTo(position);
				totalTime =	mediaPlayer.getDuration();
				play_jindu.setMax(totalTime);
				
				// Any earlier timer is cancelled so only one posts ticks. TimerTask runs on a
				// background thread, so it only posts message 4 and the views are updated on the
				// main thread.
				if (mTimer != null) {
					mTimer.cancel();
				}
				mTimer = null;
				mTimerTask = null;
				mTimer = new Timer();
				mTimerTask = new TimerTask() {
					@Override
					public void run() {
						Message m = handler.obtainMessage();
						m.what = 4;
						handler.sendMessage(m);
					}
				};
				mTimer.schedule(mTimerTask, 0, 300);
				// The text poller is started only when the text file was found, since showLyric
				// reads lrcTable.
				if (isHaveJw) {
					lryHanlder.post(showLyric);
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			if (detailsObj != null && detailsObj.getErrorCode().equals("0")) {
				GKDetailsBean gk = detailsObj.getResponseParams();
				if(gk != null){
					path = UrlUtil.SERVER_FILE_URL+"/"+gk.getFiles().get(0).getFileWebPath();
							
				downloadDialog("是否下载该功课？",
						gk.getFiles().get(0).getFileID(), path);		
				}
			}
		}
	}
	
	/**
	 * Plays a file on the separate background player, starting from the beginning.
	 */
	public void playBg(File filename) {
		mediaPlayerbg.reset();
		try {
			mediaPlayerbg.setDataSource(filename.getAbsolutePath());
			mediaPlayerbg.prepare();
			mediaPlayerbg.start();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void closePlaybg() {
		if (mediaPlayerbg.isPlaying()) {
			mediaPlayerbg.stop();
		}
	}
	/**
	 * The network call runs off the main thread. Its result is stored in detailsObj and handled by
	 * message 1 on the main thread; a null result shows a network error there.
	 */
	public void getDetails(){new Thread(new Runnable() {
		public void run() {
			detailsObj = JsonUtil.getGKDetails(System.currentTimeMillis(),
					StringUtils.getUserid(Fx_GK_NianFoActivity.this),
					myApplication, Integer.parseInt(ID));

			Message m = handler.obtainMessage();
			m.what = 1;
			handler.sendMessage(m);

		};
	}).start();}
	/**
	 * Created during construction on the main thread, so showLyric runs there and may touch views.
	 */
	Handler lryHanlder = new Handler();
	/**
	 * Reschedules itself every 200 ms only while playing, so it stops after a pause. The pause
	 * paths also remove it so that a later post does not run two copies.
	 */
	Runnable showLyric = new Runnable() {
		public void run() {
			if (mediaPlayer.isPlaying()) {
				int currentTime = mediaPlayer.getCurrentPosition();
				if (lrcTable != null && lrcTable.size() > 0) {
					if (lrcTable.get(LrcDecode.timeMode(currentTime)) != null) {
						sj_lyric.setText(lrcTable
								.get(LrcDecode.timeMode(currentTime)));
					}
				} else {
					sj_lyric.setText("没有找到经文");
				}
				lryHanlder.postDelayed(showLyric, 200);
			}
		}
	};
	/**
	 * Builds a download confirmation dialog that the back key cannot dismiss. The class fields
	 * download_jindu and dialog are replaced, so progress and dismissal always target the newest
	 * dialog.
	 */
	private void downloadDialog(String cstr,final String bean,final String path) {

		LayoutInflater factory = LayoutInflater.from(context);
		View view = factory.inflate(R.layout.dialog_version_up, null);
		TextView title = (TextView) view.findViewById(R.id.title);
		TextView quxiao = (TextView) view.findViewById(R.id.dialog_quxiao);
		TextView queren = (TextView) view.findViewById(R.id.dialog_queren);
		TextView center = (TextView) view.findViewById(R.id.dialog_center);
		download_jindu = (ProgressBar) view
				.findViewById(R.id.download_jindu);
		center.setText(cstr);
		title.setText("下载功课");

		 dialog = new Dialog(context,
				R.style.dialog);
		dialog.setContentView(view);
		quxiao.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				cancelUpdate = true;
			}
		});
		queren.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				cancelUpdate = false;
				donload(path, bean);
			}
		});
		dialog.setCancelable(false);
		dialog.show();
	}
	/**
	 * Downloads path into sdpath/filename on a new thread. The download runs only when external
	 * storage is mounted, and all results reach the UI through handler messages.
	 */
	public void donload(final String path, final String filename) {
		new Thread() {
			public void run() {
				URL url;
				HttpURLConnection conn;
				InputStream is = null;
				FileOutputStream fos = null;
				String file = sdpath;
				try {
					if (Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						url = new URL(path);
						conn = (HttpURLConnection) url.openConnection();
						conn.connect();
						long length = conn.getContentLength();
						is = conn.getInputStream();
						File dir = new File(file);
						if (!dir.exists()) {
							dir.mkdir();
						}
						// An existing target counts as already downloaded: completion is reported
						// and the version is recorded without reading the stream.
						File gk_file = new File(sdpath, filename);
						if(gk_file.exists()){
							handler.sendEmptyMessage(3);
							StringUtils.saveCJInfo(context, detailsObj.getResponseParams().getHomeworkScriptureID(), detailsObj.getResponseParams().getVersionNumber());
							is.close();
							return;
						}
						fos = new FileOutputStream(gk_file);
						int count = 0;
						byte[] buffer = new byte[1024];
						long num = 0;
						while ((count = is.read(buffer)) != -1) {
							num += count;
							// For example, 524288 bytes read of 2097152 gives progress 25. A
							// message is posted for every 1024-byte buffer.
							progress = (int) (num * 100 / length);
							handler.sendEmptyMessage(2);
							fos.write(buffer, 0, count);
							// On cancel, the partial file is deleted and the method returns after
							// flushing without posting message 3.
							if (cancelUpdate) {
								gk_file.delete();
								break;
							}
						}
						fos.flush();
						if (cancelUpdate) {
							return;
						}

						handler.sendEmptyMessage(3);
						// Recording the server version after a successful write makes the check in
						// message 1 treat the cache as current next time.
						StringUtils.saveCJInfo(context, detailsObj.getResponseParams().getHomeworkScriptureID(), detailsObj.getResponseParams().getVersionNumber());
						
					} else {
						AppUtil.showMToast(context, "请插入SD卡");
					}
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
					// A failure after the output file was opened deletes the partial file, so a
					// later attempt is not skipped by the existence check.
					if (fos != null) {
						new File(sdpath, filename).delete();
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
	@Override
	protected void onDestroy() {
		// Marks the activity as gone, stops call events, releases both players and stops the lyric
		// and timer callbacks.
		destroyed = true;
		if (phoneStateListener != null) {
			((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		}
		mediaPlayer.release();
		mediaPlayerbg.release();
		if(isHaveJw){
			if(showLyric != null){
				lryHanlder.removeCallbacks(showLyric);
			}
		}
		if(mTimer != null){
			mTimer.cancel();
		}
		super.onDestroy();
	}

	/**
	 * Handles the completion popup. Repeat clears jd and position and resets the display to the
	 * start label. Submit sends "100.00" with status 1.
	 */
	private OnClickListener itemsOnClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			dialog_pw.dismiss();
			switch (v.getId()) {
			case R.id.gk_dialog_zsyc:
				jd = 0.0;
				position = 0;
				SimpleDateFormat formatter = new SimpleDateFormat(
						"HH:mm:ss");
				formatter.setTimeZone(TimeZone
						.getTimeZone("GMT+00:00"));
				String hms = formatter.format(position);
				fxgk_nf_time.setText(hms);
				play_jindu.setMax(totalTime);
				play_jindu.setProgress(position);
				fxgk_nf_start.setText("开始诵经");
				break;
			case R.id.gk_dialog_gdym:
				int myh = Integer.parseInt(MyHomeworkID);
				String s;
				if(position/1000%60 < 10){
					s = "0"+ position/1000%60;
				}else{
					s = position/1000%60+"";
				}
				subimtHomeWork(0, myh, "100.00", position/1000/60+"."+s, 1);
				break;

			default:
				break;
			}
		}

	};
	
	/**
	 * Background-music prompt. Declining fetches details and remembers the answer. Accepting opens
	 * the picker, and onActivityResult remembers the answer and fetches.
	 */
	private void bgDialog(String cstr){
		
		LayoutInflater factory = LayoutInflater.from(context);
		View view = factory.inflate(R.layout.exit_login_dialog, null);
		TextView quxiao = (TextView) view.findViewById(R.id.dialog_quxiao);
		TextView queren = (TextView) view.findViewById(R.id.dialog_queren);
		TextView dialog_center = (TextView) view.findViewById(R.id.dialog_center);
		dialog_center.setText(cstr);

		final Dialog dialog = new Dialog(
				context, R.style.dialog);
		dialog.setContentView(view);
		quxiao.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				getDetails();
				dialog.dismiss();
				StringUtils.saveSJInfo(context, ID+"isBgm", "t");
			}
		});
		queren.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				startActivityForResult(new Intent(context,
						BackGroundMusicActivity.class), 100);
			}
		});
		dialog.show();
	}
	
	/**
	 * Confirms submission with the percentage and time in the message. Continue just closes it;
	 * submit forwards the prepared values to subimtHomeWork.
	 */
	private void subimtDialog(String cstr,final int MyHomeworkDetailID,final int MyHomeworkID,final String CompleteStatus,final String TimeConsuming,final int HomeworkStatus){
		
		LayoutInflater factory = LayoutInflater.from(context);
		View view = factory.inflate(R.layout.exit_login_dialog, null);
		TextView quxiao = (TextView) view.findViewById(R.id.dialog_quxiao);
		TextView queren = (TextView) view.findViewById(R.id.dialog_queren);
		TextView dialog_center = (TextView) view.findViewById(R.id.dialog_center);
		dialog_center.setText(cstr);
		quxiao.setText("继续");
		queren.setText("提交");
		final Dialog dialog = new Dialog(
				context, R.style.dialog);
		dialog.setContentView(view);
		quxiao.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		queren.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				subimtHomeWork(MyHomeworkDetailID, MyHomeworkID, CompleteStatus, TimeConsuming, HomeworkStatus);
			}
		});
		dialog.show();
	}
	
	/**
	 * Shows a loading dialog, sends the update on a worker thread and handles the reply on a
	 * handler created for this call. A reply status of "1" sets result 100 and finishes.
	 */
	@SuppressLint("HandlerLeak")
	public void subimtHomeWork(final int MyHomeworkDetailID, final int MyHomeworkID, final String CompleteStatus,
			final String TimeConsuming, final int HomeworkStatus) {
		final Handler mHandler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:

					if (ld != null) {
						ld.closeDialog();
						ld = null;
					}
					// Both a null reply and a non-"0" error code show a toast and leave the
					// activity open.
					ResultObj resultObj = (ResultObj) msg.obj;
					if (resultObj != null
							&& resultObj.getErrorCode().equals("0")) {

						StringUtils.saveToken(context,
								resultObj.getToken());
						ResultBean result = resultObj
								.getResponseParams();
						if (result != null
								&& result.getStatus().equals("1")) {

							AppUtil.showMToast(context, "提交成功");
							setResult(100);
							finish();
						} else {
							AppUtil.showMToast(context, result != null ? result
									.getMsg() : "网络错误");
						}
					} else {
						AppUtil.showMToast(context,
								resultObj == null ? "网络错误" : resultObj
										.getErrorMsg());
					}
					break;

				default:
					break;
				}
			}
		};

		ld = new LoadDialog(context, "正在提交");

		new Thread(new Runnable() {

			@Override
			public void run() {
				ResultObj	resultObj = JsonUtil
						.update_Homework(System.currentTimeMillis(),
								StringUtils.getUserid(context), myApplication,
								Integer.parseInt(ID), MyHomeworkDetailID, MyHomeworkID, CompleteStatus, TimeConsuming,
								HomeworkStatus, 0);

				Message msg = mHandler.obtainMessage();
				msg.what = 1;
				msg.obj = resultObj;
				mHandler.sendMessage(msg);
			}
		}).start();
	}
	/**
	 * Request 100 comes from the music picker. A result code of 100 carries the chosen file name,
	 * which is stored for this ID.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==100){
			if(resultCode == 100){
				StringUtils.saveSJInfo(context, ID+"existsBackground", data.getStringExtra("bg_name"));
			}
			// Marked as answered on every return, so the question is not asked again. Details are
			// fetched only when audio is not already playing.
			StringUtils.saveSJInfo(context, ID+"isBgm", "t");
			if (!mediaPlayer.isPlaying()) {
				getDetails();
			}
			
		}
	}
}
