/*
 * Shows a scripture-copying homework screen. It fetches the homework details on a background
 * thread, then either reads a locally saved text file or asks to download it first, and fills a
 * list adapter with one item per line or line pair. A single Handler brings each background result
 * back to the UI thread, keyed by message code: 1 for details, 2 for progress, 3 for download done
 * and 4 for content ready. On leaving, the rows written and the elapsed time decide whether to
 * exit directly, offer to submit progress, or offer submit-or-restart once every row is done.
 */
package com.velnovia.BuddhaFriend.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velnovia.BuddhaFriend.Entity.ChaoJingBan;
import com.velnovia.BuddhaFriend.Entity.Files;
import com.velnovia.BuddhaFriend.Entity.GKDetailsBean;
import com.velnovia.BuddhaFriend.Entity.GKDetailsObj;
import com.velnovia.BuddhaFriend.Entity.ResultBean;
import com.velnovia.BuddhaFriend.Entity.ResultObj;
import com.velnovia.BuddhaFriend.MyApplication;
import com.velnovia.BuddhaFriend.R;
import com.velnovia.BuddhaFriend.adapter.OnLienCQAdapter;
import com.velnovia.BuddhaFriend.imageutil.FileUtils;
import com.velnovia.BuddhaFriend.util.AppUtil;
import com.velnovia.BuddhaFriend.util.EncodingDetect;
import com.velnovia.BuddhaFriend.util.JsonUtil;
import com.velnovia.BuddhaFriend.util.LoadDialog;
import com.velnovia.BuddhaFriend.util.StringUtils;
import com.velnovia.BuddhaFriend.util.UrlUtil;
import com.velnovia.BuddhaFriend.view.GKExitDialog_pw;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 网上抄经界面
 */
public class OnLineChaoJingActivity extends Activity{
	/**
	 * Set from the details response only after the file is read (message 4); until then it stays
	 * null, and back(View) and onKeyDown then just finish.
	 */
	private ListView listView;
	private OnLienCQAdapter adapter;
	private GKExitDialog_pw dialog_pw;
	private LoadDialog ld;
	private Context context;
	private MyApplication myApplication;
	
	/**
	 * String extras from the launching Intent; ID and MyHomeworkID are parsed with
	 * Integer.parseInt where used, so a missing or non-numeric extra throws at that point.
	 */
	private String ID,MyHomeworkID,CompleteStatus;
	private String path ;//下载文件全路径
	/**
	 * Assigned when the download dialog is built; messages 2 and 3 use it, so they assume that
	 * dialog has been shown.
	 */
	private ProgressBar download_jindu;
	/**
	 * Written by the download thread and read by the UI thread when message 2 arrives.
	 */
	private int progress=0;//下载进度
	private Dialog dialog;
	/**
	 * Set by the dialog's cancel button and polled after each chunk by the download loop.
	 */
	private boolean cancelDownload=false;
	
	/**
	 * Filled by the reading thread before message 4 posts, then shared with the adapter.
	 */
	private List<ChaoJingBan> list;
	private GKDetailsObj detailsObj;
	/**
	 * All homework files are saved here, and isInDownloadDir uses this path as the allowed root.
	 */
	private String sdpath = FileUtils.getStorageDirectory()+"/d_homework";

	/**
	 * Set when content is shown or a rewrite starts; elapsed times are measured from it.
	 */
	private long time;//开始抄经的时间
	
	/**
	 * The row count at which the server says the user stopped; the adapter resumes from it, and a
	 * rewrite resets it to zero.
	 */
	private int WritedRows;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_onlinechaojing);
		context=this;
		myApplication=(MyApplication) getApplicationContext();
		ID=getIntent().getStringExtra("id");
		MyHomeworkID=getIntent().getStringExtra("MyHomeworkID");
		CompleteStatus=getIntent().getStringExtra("CompleteStatus");
		listView=(ListView) findViewById(R.id.online_listview);
		list=new ArrayList<ChaoJingBan>();
		// Tells the adapter whether the list is scrolling: false when idle, true during touch
		// scroll or fling.
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {//监听
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if(scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
					adapter.setSet(false);
				}else{
					adapter.setSet(true);
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				
			}
		});
		// Starts the details request; everything else on the screen follows from message 1.
		downloadfile();
	}

	/**
	 * Handles the two buttons of the completion popup shown when every row is written.
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			dialog_pw.dismiss();
			switch (v.getId()) {
			case R.id.gk_dialog_gdym:
				// The local int hides the String field of the same name, which is why the field is
				// reached through OnLineChaoJingActivity.this.
				int MyHomeworkID = Integer.parseInt(OnLineChaoJingActivity.this.MyHomeworkID);//我的作业ID
				DecimalFormat df = new DecimalFormat("######0.00");		
				// The division is on longs, so whole minutes are formatted: 200000 ms gives 200 s,
				// then 3, then "3.00".
				String t = df.format((System.currentTimeMillis() - time) / 1000/60);
				// Submits a finished homework: completion "100", status 1 and the full row count.
				subimtHomeWork(0, MyHomeworkID, "100", t, 1, list.size());
				break;
			case R.id.gk_dialog_zsyc:
				// Restarting clears the resume point, restarts the timer and builds a fresh
				// adapter with -1, so no row counts as written.
				WritedRows=0;
				time=System.currentTimeMillis();
				adapter.clean();
				adapter=null;
				adapter=new OnLienCQAdapter(list, OnLineChaoJingActivity.this, Integer.parseInt(detailsObj.getResponseParams().getScriptureType()), -1);
				listView.setAdapter(adapter);
				setTop();
				break;
			}
		}
	};
	
	/**
	 * 返回时根据抄经进度提示提交或退出
	 * @param v
	 */
	public void back(View v){
		// A null adapter means the content never loaded, so there is nothing to report.
		if (adapter!=null) {
			int b=adapter.getBfb();
			int myh = Integer.parseInt(MyHomeworkID);//我的作业ID
			long tt = (System.currentTimeMillis() - time) / 1000;//抄经耗时
			// If the row count from the adapter still equals the resume point from the server and
			// is short of the total, nothing new was written, so the screen just closes.
			if (WritedRows==b&&b!=list.size()){
				finish();
			}else {
				if(b>0&&b<list.size()){//未完成
					String s ="";
					DecimalFormat decimalFormat = new DecimalFormat("######0.00");
					// Builds a minutes.seconds string with zero-padded seconds: 125 s gives 2
					// minutes and "05", so "2.05". With 3 of 12 rows the percentage is 25.00.
					if (tt%60<10) {
						s="0"+tt%60;
					} else {
						s=tt%60+"";
					}
					subimtDialog("已完成"+decimalFormat.format((double)b/(double)list.size()*100)+"%\n"+"耗时："+tt/60+"."+s+"分钟", 0,myh , decimalFormat.format((double)b/(double)list.size()*100), tt/60+"."+s, 0, b);
				}else if(b==0) {
					finish();
				}else {//完成
					// Reached when the adapter's count is not between 0 and the list size, such as
					// all rows written; offers submit or copy again.
					dialog_pw = new GKExitDialog_pw(OnLineChaoJingActivity.this, itemsOnClick);
					((TextView)dialog_pw.getContentView().findViewById(R.id.gk_dialog_zsyc)).setText("再抄一次");
					dialog_pw.showAtLocation((View) findViewById(R.id.main_d), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}
			}
		} else {
			finish();
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Same decision as back(View) for the hardware back key. Only the first press is handled,
		// so a held key does not open stacked dialogs.
		if (keyCode == KeyEvent.KEYCODE_BACK&& event.getRepeatCount() == 0) {
			if (adapter!=null) {
				int b=adapter.getBfb();
				int myh = Integer.parseInt(MyHomeworkID);//我的作业ID
				long tt = (System.currentTimeMillis() - time) / 1000;//抄经耗时
				if (WritedRows==b&&b!=list.size()){
					finish();
				}else {
					if(b>0&&b<list.size()){//未完成
						String s ="";
						DecimalFormat decimalFormat = new DecimalFormat("######0.00");
						if (tt%60<10) {
							s="0"+tt%60;
						} else {
							s=tt%60+"";
						}
						subimtDialog("已完成"+decimalFormat.format((double)b/(double)list.size()*100)+"%\n"+"耗时："+tt/60+"."+s+"分钟", 0,myh , decimalFormat.format((double)b/(double)list.size()*100), tt/60+"."+s, 0, b);
					}else if(b==0) {
						finish();
					}else {//完成
						dialog_pw = new GKExitDialog_pw(OnLineChaoJingActivity.this, itemsOnClick);
						((TextView)dialog_pw.getContentView().findViewById(R.id.gk_dialog_zsyc)).setText("再抄一次");
						dialog_pw.showAtLocation((View) findViewById(R.id.main_d), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					}
				}
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	    
	public void setTop(){
		
	}
	
	Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			// Every case runs on the UI thread; background threads only post message codes here.
			switch (msg.what) {
			case 1:
				//获取经文信息
				if (detailsObj!=null&&detailsObj.getErrorCode().equals("0")) {
					StringUtils.saveToken(context,detailsObj.getToken());
					GKDetailsBean gk=detailsObj.getResponseParams();
					if (gk!=null) {
						WritedRows=gk.getWritedRows();
						//判断这个功课版本是否更新或者没下载
						if (StringUtils.getCJInfo(context, gk.getHomeworkScriptureID())==gk.getVersionNumber()) {
							File file=new File(sdpath+"/"+gk.getFiles().get(0).getFileID());
							if (file.exists() && isInDownloadDir(file)) {
								readData(file, Integer.parseInt(gk.getScriptureType()));
							}else {
								path = UrlUtil.SERVER_FILE_URL + "/" + gk.getFiles().get(0).getFileWebPath();
								downloadDalog("是否下载该功课？", gk.getFiles().get(0).getFileID(), path, gk.getFiles().get(0).getFileSize());
							}
						}else {
							path = UrlUtil.SERVER_FILE_URL + "/" + gk.getFiles().get(0).getFileWebPath();
							downloadDalog("是否下载该功课？", gk.getFiles().get(0).getFileID(), path, gk.getFiles().get(0).getFileSize());
						}
					} else {
						AppUtil.showMToast(context, "找不到该功课");
						finish();
					}
				}else {
					String s = detailsObj==null?"网络错误":detailsObj.getErrorMsg();
					AppUtil.showMToast(OnLineChaoJingActivity.this,s);
				}
				break;
			case 2:	
				// Progress updates show the bar, which stays hidden until the first chunk arrives.
				download_jindu.setVisibility(View.VISIBLE);
				download_jindu.setProgress(progress);
				break;
			case 3:	
				download_jindu.setVisibility(View.INVISIBLE);
				if (dialog!=null) {
					dialog.dismiss();
				}
				AppUtil.showMToast(OnLineChaoJingActivity.this, "下载完成");
				//保存功课版本信息
				if (detailsObj!=null&&detailsObj.getErrorCode().equals("0")) {
					// Records the downloaded version so the next visit can skip the download when
					// the versions match.
					StringUtils.saveCJInfo(context, detailsObj.getResponseParams().getHomeworkScriptureID(), detailsObj.getResponseParams().getVersionNumber());
					GKDetailsBean gk=detailsObj.getResponseParams();
					if (gk!=null) {
						// Reads the file just saved through the same path check used in case 1.
						File file=new File(sdpath+"/"+gk.getFiles().get(0).getFileID());
						if (file.exists() && isInDownloadDir(file)) {
							readData(file, Integer.parseInt(gk.getScriptureType()));
						}
					}
				}
				break;
			case 4:
				if (ld!=null) {
					ld.closeDialog();
				}
				// The timer starts when the content becomes visible, not when the activity opens.
				time=System.currentTimeMillis();
				// The adapter gets the last written row, -1 when nothing was written. For example,
				// WritedRows=10 gives 9.
				adapter=new OnLienCQAdapter(list, OnLineChaoJingActivity.this, Integer.parseInt(detailsObj.getResponseParams().getScriptureType()), WritedRows-1);
				listView.setAdapter(adapter);
				//当断点超过五行时，滚动到断点附近
				if (WritedRows>5) {
					listView.setSelection(WritedRows-2);
				}
				break;
			}
		}
	};
	
	//获取功课详情
	public void downloadfile() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Blocking network call, so it runs off the UI thread. A null result is reported
				// as a network error by message 1.
				detailsObj=JsonUtil.getGKDetails(System.currentTimeMillis(), StringUtils.getUserid(OnLineChaoJingActivity.this),
						myApplication,Integer.parseInt(ID));
				Message m = handler.obtainMessage();
				m.what = 1;
				handler.sendMessage(m);
			}
		}).start();
	}
	
	/**
	 * 读取功课内容
	 * @param file
	 * @param type
	 */
	public void readData(final File file,int type){
		// The loading dialog is closed by message 4, or replaced by the one in subimtHomeWork.
		ld = new LoadDialog(context, "正在打开，请稍后");
		final int type1=type;
		System.currentTimeMillis();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					FileInputStream fis = new FileInputStream(file);
					// The charset comes from EncodingDetect, with one named result replaced by
					// gb2312 before the reader is built.
					String fileEncode = EncodingDetect.getJavaEncode(file.getAbsolutePath());
					if (fileEncode=="BIG5") {
						fileEncode="gb2312";
					}
					BufferedReader br = new BufferedReader(new InputStreamReader(fis, fileEncode));
					String strLine;
					// Type 5 joins each two non-blank lines into one item, separated by a newline.
					// Lines A, B, C give one item "A\nB", and the unpaired C is not added.
					if (type1==5) {
						int index=0;
						String str="";
						while ((strLine = br.readLine()) != null) {
							// All whitespace is removed from each line, and lines left empty are
							// skipped without changing the pairing count.
							if (!StringUtils.isEmpty(strLine.replaceAll("[\\s\r\n\t]*", ""))) {
								if (index%2==0) {
									str+=strLine.replaceAll("[\\s\r\n\t]*", "")+"\n";
									index+=1;
								}else {
									str+=strLine.replaceAll("[\\s\r\n\t]*", "");
									list.add(new ChaoJingBan(0, false, str));
									str="";
									index+=1;
								}
							}
						}
					}else {
						// Any other type makes one item per non-blank line, with its whitespace
						// removed.
						while ((strLine = br.readLine()) != null) {
							if (!StringUtils.isEmpty(strLine.replaceAll("[\\s\r\n\t]*", ""))) {
									list.add(new ChaoJingBan(0, false, strLine.replaceAll("[\\s\r\n\t]*", "")));
							}
						}
					}
					br.close();
					fis.close();
					System.currentTimeMillis();
					// Posted only after the whole file is read, so the adapter is built from the
					// complete list.
					handler.sendEmptyMessage(4);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

    /**
     * Reads the first two bytes as one big-endian value and maps three known values to charset
     * names, with GBK for anything else. It returns null if the read fails.
     */
    public static String codeString(FileInputStream input){
        BufferedInputStream bin=new BufferedInputStream(input);
        String code=null;
        try {
            int p=(bin.read()<<8)+bin.read();
            switch (p) {
                case 0xefbb:
                    code="UTF-8";
                    break;
                case 0xfeff:
                    code="UTF-16BE";
                    break;
                case 0xfffe:
                    code="Unicode";
                    break;
                default:
                	code="GBK";
				break;
            }
        } catch (IOException e) {
            e.printStackTrace();  
        }  
        return code;
    }
    
	private boolean isInDownloadDir(File file) {
		try {
			// Both paths are made canonical first, so ".." parts and symbolic links are resolved
			// before the check.
			String base = new File(sdpath).getCanonicalPath();
			String target = file.getCanonicalPath();
			// The trailing separator stops the folder itself and sibling names that share its
			// prefix from passing. Any IOException counts as outside.
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	private void downloadDalog(String cstr,final String bean,final String path,final long len){
		View view=LayoutInflater.from(context).inflate(R.layout.dialog_version_up, null);
		TextView title=(TextView) view.findViewById(R.id.title);
		TextView quxiao=(TextView) view.findViewById(R.id.dialog_quxiao);
		TextView queren=(TextView) view.findViewById(R.id.dialog_queren);
		TextView center=(TextView) view.findViewById(R.id.dialog_center);
		download_jindu=(ProgressBar) view.findViewById(R.id.download_jindu);
		center.setText(cstr);
		title.setText("下载功课");
		// Stored in the field so message 3 can close it when the download ends.
		dialog = new Dialog(context,R.style.dialog);
		dialog.setContentView(view);
		quxiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				cancelDownload=true;
			}
		});
		queren.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each press of the confirm button starts its own download thread.
				donload(path,bean,len);
			}
		});
		// Back and outside touches cannot close it, so only the two buttons decide.
		dialog.setCancelable(false);
		dialog.show();
	}
	
	/**
	 * 下载txt
	 * @param path
	 * @param filename
	 * @param len
	 */
	public void donload(final String path,final String filename,final long len){
			new Thread() {
				public void run() {
					try {
						if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
							URL url = new URL(path);
							HttpURLConnection conn = (HttpURLConnection) url.openConnection();
							conn.connect();
							// Used as the divisor for progress, so the percentage depends on the
							// server's Content-Length.
							long length = conn.getContentLength();
							InputStream is = conn.getInputStream();
					        File file=new File(sdpath);
					        if(!file.exists()){
					            // mkdir creates only the last folder level, so the parent storage
					            // directory must already exist.
					            file.mkdir();  
					        }
							// The server-supplied file ID becomes the name. It is checked against
							// the download folder before any bytes are written, and a bad name
							// ends in the IOException handler.
							File gk_file = new File(sdpath, filename);
							if (!isInDownloadDir(gk_file)) {
								is.close();
								throw new IOException("Invalid file name: " + filename);
							}
							FileOutputStream fos = new FileOutputStream(gk_file);
							byte[] data = new byte[1024];
							long total = 0;
							int count;
							while ((count = is.read(data)) != -1) {
								total += count;
								// Progress in whole percent: 512 of 2048 bytes gives 25. Each
								// chunk posts message 2.
								progress = (int) (total * 100 / length);
								handler.sendEmptyMessage(2);
								fos.write(data, 0, count);
								// Checked after each chunk is written, so cancel takes effect
								// within one 1 KB block.
								if (cancelDownload) {
									gk_file.delete();
									break;
								}
							}
							// Message 3 also triggers reading of the file by the UI thread.
							handler.sendEmptyMessage(3);
							fos.flush();
							fos.close();
							is.close();
						} else {
							AppUtil.showMToast(context, "请插入SD卡");
						}
					} catch (MalformedURLException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				};
			}.start();
	}
	
	/**
	 * 提示是否提交作业
	 * @param center
	 * @param MyHomeworkDetailID
	 * @param MyHomeworkID
	 * @param CompleteStatus
	 * @param TimeConsuming
	 * @param HomeworkStatus
	 * @param WritedRows
	 */
	private void subimtDialog(String center,final int MyHomeworkDetailID,final int MyHomeworkID,final String CompleteStatus,
			final String TimeConsuming,final int HomeworkStatus,final int WritedRows){
		View dialog_view=LayoutInflater.from(context).inflate(R.layout.exit_login_dialog, null);
		TextView quxiao=(TextView) dialog_view.findViewById(R.id.dialog_quxiao);
		TextView queren=(TextView) dialog_view.findViewById(R.id.dialog_queren);
		TextView dialog_center=(TextView) dialog_view.findViewById(R.id.dialog_center);
		dialog_center.setText(center);
		// "继续" only closes the dialog and leaves the user on the page; "提交" sends the partial
		// progress.
		quxiao.setText("继续");
		queren.setText("提交");
		final Dialog dialog=new Dialog(context,R.style.dialog);
		dialog.setContentView(dialog_view);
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
				subimtHomeWork(MyHomeworkDetailID, MyHomeworkID, CompleteStatus, TimeConsuming, HomeworkStatus,WritedRows);
			}
		});
		dialog.show();
	}
	
	/**
	 * 提交作业到Ser
	 * @param MyHomeworkDetailID
	 * @param MyHomeworkID
	 * @param CompleteStatus
	 * @param TimeConsuming
	 * @param HomeworkStatus
	 * @param WritedRows
	 */
	public void subimtHomeWork(final int MyHomeworkDetailID,final int MyHomeworkID,
			final String CompleteStatus,final String TimeConsuming,final int HomeworkStatus,final int WritedRows){
		// This local Handler hides the activity's field handler, so submit results never reach the
		// content message codes.
		Handler handler=new Handler(){
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				if (msg.what==1) {
					if (ld!=null) {
						ld.closeDialog();
						ld=null;
					}
					ResultObj resultObj=(ResultObj) msg.obj;
					// Success needs both an error code of "0" and a response status of "1". The
					// result code 100 then tells the calling screen that a submission was made.
					if (resultObj!=null&&resultObj.getErrorCode().equals("0")) {
						StringUtils.saveToken(context,resultObj.getToken());
						ResultBean b=resultObj.getResponseParams();
						if (b!=null&&b.getStatus().equals("1")) {
							AppUtil.showMToast(context, "提交成功");
							setResult(100);
							finish();
						}else {
							AppUtil.showMToast(context, b!=null?b.getMsg():"网络错误");
						}
					}else {
						AppUtil.showMToast(context, resultObj!=null?resultObj.getErrorMsg():"网络错误");
					}
				}
			};
		};
		// Shown before the request thread starts and closed when its reply arrives.
		ld = new LoadDialog(context, "正在提交");
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The scripture ID comes from the Intent extra; the other values come from the
				// caller.
				ResultObj resultObj = JsonUtil.update_Homework(System.currentTimeMillis(), 
						StringUtils.getUserid(context), 
						myApplication,Integer.parseInt(ID), MyHomeworkDetailID, MyHomeworkID,
						CompleteStatus, TimeConsuming, HomeworkStatus,WritedRows);
				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.obj = resultObj;
				handler.sendMessage(msg);
			}
		}).start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the adapter's resources only if content was loaded.
		if(adapter!=null){
			adapter.clean();
			list=null;
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On each finger-down, closes the keyboard when the touch lands outside the focused text
		// field.
		if(ev.getAction() == MotionEvent.ACTION_DOWN){  
		       View v = getCurrentFocus();  
		       if(isHideInput(v, ev)){
		           HideSoftInput(v.getWindowToken());  
		       }  
		}  
		   return super.dispatchTouchEvent(ev);  
	}
	   
	private boolean isHideInput(View v, MotionEvent ev) {  
		    if (v != null && (v instanceof EditText)) {  
		         int[] l = { 0, 0 };  
		         v.getLocationInWindow(l);  
		         int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left  
		                   + v.getWidth();  
		         // Uses strict bounds in window coordinates, so a touch exactly on an edge counts
		         // as outside. Focus that is not an EditText never hides the keyboard.
		         if (ev.getX() > left && ev.getX() < right && ev.getY() > top  
		                   && ev.getY() < bottom)  
		              return false;  
		         else  
		              return true;  
		    }  
		    return false;  
	}  
   
	private void HideSoftInput(IBinder token) {  
		    // A view with no window token is skipped.
		    if (token != null) {  
		         InputMethodManager im = (InputMethodManager) getSystemService(  
		                   Context.INPUT_METHOD_SERVICE);  
		         im.hideSoftInputFromWindow(token,  
		                   InputMethodManager.HIDE_NOT_ALWAYS);  
		    }  
	}
	
	
}
