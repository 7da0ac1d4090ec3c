/*
 * Lets the user write a question to a chosen master: a title, body text that must hold an "@name"
 * mention, and up to nine photos from the camera or a picture picker. The master chooser opens at
 * start and on demand, and its result rewrites the mention at the head of the body. Photos are
 * kept in viewList, which ends with a null placeholder that the grid adapter shows as the add
 * cell. On send, any photos are uploaded as Base64 on a worker thread, and the returned paths go
 * to the submit call, whose Handler reports the outcome on the main thread and closes the screen
 * on success.
 */
package com.velnovia.BuddhaFriend.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnovia.BuddhaFriend.Entity.ResultBean;
import com.velnovia.BuddhaFriend.Entity.ResultObj;
import com.velnovia.BuddhaFriend.Entity.UploadImgBean;
import com.velnovia.BuddhaFriend.MyApplication;
import com.velnovia.BuddhaFriend.R;
import com.velnovia.BuddhaFriend.imageutil.BitmapCompressor;
import com.velnovia.BuddhaFriend.util.AppUtil;
import com.velnovia.BuddhaFriend.util.JsonUtil;
import com.velnovia.BuddhaFriend.util.LoadDialog;
import com.velnovia.BuddhaFriend.util.MyLocationListener;
import com.velnovia.BuddhaFriend.util.StringUtils;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WenChanActivity extends Activity{

	LinearLayout wenchan_back;//返回
	TextView wenchan_send_bnt;//发表
	ImageView fb_buttom_xj;
	ImageView fb_buttom_tk;
	ImageView fb_buttom_bq;
	ImageView fb_buttom_ait;
	
	EditText wenchan_title;//发表标题
	EditText wenchan_input;//发表内容
	GridView wenchan_gridview;//上传照片
	LoadDialog ld;
	/**
	 * Created in onCreate with this activity; submit reads the coordinates from
	 * MyLocationListener's static getlongitude and getlatitude fields, not from this instance.
	 */
	MyLocationListener listener;
	
	/**
	 * Name and id of the chosen master, both set only by a result of request 15; on send, the body
	 * is checked for "@" followed by this name.
	 */
	String dashi;
	String dashi_id;
	
	TextView wenchan_ait_dashi_t;
	
	MyApplication myApplication;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wenchan);
		myApplication=(MyApplication) getApplicationContext();
		listener=new MyLocationListener(this);//实例化定位
		// Opens the master chooser before the views are looked up; its result reaches
		// onActivityResult only after onCreate returns, so init has run by then.
		startActivityForResult(new Intent(WenChanActivity.this, AitDaShiActivity.class), 15);
		init();
		setCenter();
	}
	
	private void init(){
		wenchan_back=(LinearLayout) findViewById(R.id.wenchan_back);
		wenchan_send_bnt=(TextView) findViewById(R.id.wenchan_send_bnt);
		wenchan_gridview=(GridView) findViewById(R.id.wenchan_gridview);
		wenchan_title=(EditText) findViewById(R.id.wenchan_title);
		wenchan_input=(EditText) findViewById(R.id.wenchan_input);
		fb_buttom_xj=(ImageView) findViewById(R.id.fb_buttom_xj);
		fb_buttom_tk=(ImageView) findViewById(R.id.fb_buttom_tk);
		fb_buttom_bq=(ImageView) findViewById(R.id.fb_buttom_bq);
		fb_buttom_ait=(ImageView) findViewById(R.id.fb_buttom_ait);
		wenchan_ait_dashi_t=(TextView) findViewById(R.id.wenchan_ait_dashi_t);
	}
	
	/**
	 * 关闭当前页面
	 * @param v
	 */
	public void back(View v){
		finish();
	}
	
	/**
	 * EditText获取焦点并显示软键盘
	 */
	public void showKeyboard(EditText editText){
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();
		// This runs from onCreate, before the window has a token, so the keyboard is asked for
		// through the window's soft input state.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
				| (getWindow().getAttributes().softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST));
	}
	
	/**
	 * True until the first null placeholder has been appended to viewList, so the placeholder is
	 * added only once however often the camera or picker is opened.
	 */
	boolean isNull=true;
	private MyGridViewAdapter adapter;
	/**
	 * Chosen photos followed by one trailing null that stands for the add cell; with the
	 * placeholder the size is photos plus one, so size 10 means nine photos.
	 */
	private List<Bitmap> viewList;
	@SuppressWarnings("deprecation")
	private void setCenter(){
		showKeyboard(wenchan_title);
		// Sets up the shared ImageLoader singleton each time this screen is created: disk cache of
		// up to 50 MB and 50 files, file names hashed with MD5, newest requests loaded first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
		.threadPriority(Thread.NORM_PRIORITY - 2)
		.denyCacheImageMultipleSizesInMemory()
		.diskCacheFileNameGenerator(new Md5FileNameGenerator())
		.diskCacheSize(50 * 1024 * 1024) // 50 Mb  
		.diskCacheFileCount(50)
		.tasksProcessingOrder(QueueProcessingType.LIFO)
		.build();
		ImageLoader.getInstance().init(config);
		viewList = new ArrayList<Bitmap>();
		fb_buttom_xj.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The placeholder is added before the camera opens so that onActivityResult can
				// insert the new photo at size-1, just in front of it.
				if(viewList.size()>=10){
					AppUtil.showMToast(WenChanActivity.this, "最多放9张");
				}else if(isNull){
					viewList.add(null);
					goCamare();
					isNull=false;
				}else {
					goCamare();
				}
			}
		});
		fb_buttom_tk.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(viewList.size()>=10){
					AppUtil.showMToast(WenChanActivity.this, "最多放9张");
				}else if(isNull){
					viewList.add(null);
					// Passes the room left: the first time the list holds only the placeholder, so
					// 10-1 allows nine; with four photos it holds five entries and allows five.
					startActivityForResult(new Intent(WenChanActivity.this, SelectPictureActivity.class).
							putExtra("intent_max_num", 10-viewList.size()), 10);
					isNull=false;
				}else {
					startActivityForResult(new Intent(WenChanActivity.this, SelectPictureActivity.class).putExtra("intent_max_num", 10-viewList.size()), 10);
				}
			}
		});
		fb_buttom_ait.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(WenChanActivity.this, AitDaShiActivity.class), 15);
			}
		});
		wenchan_send_bnt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String center = wenchan_input.getText().toString().trim();
				String topic=wenchan_title.getText().toString().trim();
				// Sending needs a chosen master whose mention is still in the body, then a
				// non-empty title, then text besides the mention; without a master the dialog
				// offering to choose one is shown.
				if(!StringUtils.isEmpty(dashi) && center.contains("@"+dashi) && dashi_id!=null){
					if (!StringUtils.isEmpty(topic)) {
						if(!StringUtils.isEmpty(center.replace("@"+dashi, "").trim())){
							ld=new LoadDialog(WenChanActivity.this, "正在提交");
							// Strips the "@name " prefix with its trailing space before sending;
							// dashi_id is parsed as a long for the master id.
							String iussCenter=center.replace("@"+dashi+" ", "");
							// More than one entry means at least one photo besides the
							// placeholder, so the photos go up first and submit runs from the
							// upload callback.
							if(viewList.size()>1){
								upload(iussCenter, viewList, topic, Long.parseLong(dashi_id));
							} else {
								subimtDate(iussCenter, topic, MyLocationListener.getlongitude, MyLocationListener.getlatitude, null, Long.parseLong(dashi_id));
							}
						} else {
							AppUtil.showMToast(WenChanActivity.this, "发表内容不能为空！");
						} 
					} else {
						AppUtil.showMToast(WenChanActivity.this, "发表标题不能为空！");
					} 
				}else{
					exitDialog(WenChanActivity.this);
				}
			}
		});
	}

	/**
	 * Confirmation dialog: cancel only dismisses it, while confirm reopens the master chooser with
	 * the same request code 15.
	 */
	private void exitDialog(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.exit_login_dialog, null);
		TextView quxiao=(TextView) view.findViewById(R.id.dialog_quxiao);
		TextView queren=(TextView) view.findViewById(R.id.dialog_queren);
		TextView textview=(TextView) view.findViewById(R.id.dialog_center);
		textview.setText("请先选择为您解惑的大师");
		final Dialog dialog = new Dialog(context, R.style.dialog);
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
				startActivityForResult(new Intent(WenChanActivity.this, AitDaShiActivity.class), 15);
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/** 照相机拍下来的图片地址 */
	private String cameraPath = null;
	/**
	 * 跳到系统照相机
	 */
	protected void goCamare() {
		// Camera and picker share request code 10; the camera's result is told apart by RESULT_OK
		// (-1), and the image is read back from cameraPath because the camera writes to the given
		// file.
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		Uri imageUri = getOutputMediaFileUri();
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(openCameraIntent, 10);
	}
	/** Create a file Uri for saving an image */
	@SuppressLint("SimpleDateFormat")
	protected Uri getOutputMediaFileUri() {
		Uri uri = null;
		File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Night");
		if (!mediaStorageDir.exists()) {
			if (!mediaStorageDir.mkdirs()) {
				// Returns null when the folder cannot be created. In that case cameraPath is
				// cleared.
				cameraPath = null;
				return uri;
			}
		}
		// File names have second resolution, so two shots taken in the same second get the same
		// path.
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		File mediaFile = new File(mediaStorageDir.getPath() + File.separator
				+ "IMG_" + timeStamp + ".jpg");
		// Kept so onActivityResult can decode the captured image from this file.
		cameraPath = mediaFile.getAbsolutePath();
		return Uri.fromFile(mediaFile);
	}
	@Override
	@SuppressWarnings("unchecked")
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 9 comes from the picker; each path is decoded, sampled down toward 480 by
		// 800, and inserted before the trailing placeholder, e.g. [A, null] plus B gives [A, B,
		// null].
		if(requestCode==10 && resultCode==9){
			ArrayList<String> selectedPicture = (ArrayList<String>) data.getSerializableExtra("intent_selected_picture");
			if(selectedPicture.size()>0){
				for (int i = 0; i < selectedPicture.size(); i++) {
					Bitmap bitmap = BitmapCompressor.decodeSampledBitmapFromFile(selectedPicture.get(i), 480, 800);
					viewList.add(viewList.size() - 1, bitmap);
				}
				// Setting a new adapter rebuilds every grid cell from viewList.
				adapter = new MyGridViewAdapter();
				wenchan_gridview.setAdapter(adapter);
			}
		}else if(requestCode==10&&resultCode==-1){
			if(cameraPath != null){
				Bitmap bitmap = BitmapCompressor.decodeSampledBitmapFromFile(cameraPath, 480, 800);
				viewList.add(viewList.size() - 1, bitmap);
				adapter = new MyGridViewAdapter();
				wenchan_gridview.setAdapter(adapter);
			}
		}else if(requestCode==15 && resultCode==15){
			// Removes the previous master's "@name " prefix before adding the new one, so a switch
			// leaves one mention; e.g. "@A hello" with new master B becomes "@B hello".
			String cent=wenchan_input.getText().toString();
			if(!StringUtils.isEmpty(dashi) && cent.contains("@"+dashi)){
				cent = cent.replace("@"+dashi+" ", "");
			}
			dashi=data.getStringExtra("aitdashi");
			dashi_id=data.getStringExtra("dashi_id");
			String text = "@"+dashi+" "+cent;
			// The span covers only "@name" and not the following space; for name B, the text "@B
			// hello" is coloured from index 0 up to 2.
			int bstart = text.indexOf("@"+dashi);  
			int bend = bstart + ("@"+dashi).length();  
			ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#C39F59"));
			SpannableStringBuilder style = new SpannableStringBuilder(text); 
			style.setSpan(redSpan, bstart, bend, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			wenchan_input.setText(style);
			// Puts the cursor at the end so typing continues after the existing text.
			wenchan_input.setSelection(text.length());
		}else if(requestCode==15 && resultCode==16 && StringUtils.isEmpty(dashi)){
			AppUtil.showMToast(WenChanActivity.this, "未关注任何大师，暂时无法向大师问禅");
		}
	}

	private LayoutInflater inflater;
	/**
	 * Grid over viewList: each position before the last shows a photo with a delete button, and
	 * the last position, the null placeholder, shows the add cell.
	 */
	public class MyGridViewAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return viewList == null ? 0 : viewList.size();
		}

		@Override
		public Object getItem(int position) {
			return viewList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			inflater = LayoutInflater.from(WenChanActivity.this);
			View picView = null;
			if(position == viewList.size()-1){
				picView = inflater.inflate(R.layout.addproduct_add_pic, null);
				// The add cell is hidden when nine photos fill the list (size 10) or when there
				// are no photos yet (size 1).
				if (viewList.size() == 10 || viewList.size() == 1) {
					picView.findViewById(R.id.add_pro_add1).setVisibility(View.GONE);
				} else {
					picView.findViewById(R.id.add_pro_add1).setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							if(viewList.size()>=10){
								AppUtil.showMToast(WenChanActivity.this, "最多放9张");
							}else if(isNull){
								viewList.add(null);
								startActivityForResult(new Intent(WenChanActivity.this, SelectPictureActivity.class).
										putExtra("intent_max_num", 10-viewList.size()), 10);
								isNull=false;
							}else {
								startActivityForResult(new Intent(WenChanActivity.this, SelectPictureActivity.class).putExtra("intent_max_num", 10-viewList.size()), 10);
							}
						}
					});
				}
			}else{
				picView = inflater.inflate(R.layout.addproduct_gridview_item, null);
				ImageView picIBtn = (ImageView) picView.findViewById(R.id.add_pro_img1);
				Bitmap bitmap = viewList.get(position);
				picIBtn.setImageBitmap(bitmap);
				picIBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
				picView.findViewById(R.id.add_img_delete1).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Removes by the position captured when this cell was built;
						// notifyDataSetChanged then rebuilds the cells so later cells pick up
						// their new positions.
						viewList.remove(position);
						adapter.notifyDataSetChanged();
					}
				});
				if(bitmap !=null && !bitmap.isRecycled()){
				}
			}
			return picView;
		}// end of getView()
	}//end MyGridViewAdapter 
	
	/**
	 * 上传图片
	 * @param viewList
	 */
	public void upload(final String center,final List<Bitmap> viewList,final String topic,final long MasterUserId){
		// Created on the main thread, where the send click calls upload, so handleMessage runs
		// there and may touch the UI and the progress dialog.
		final Handler handler=new Handler(){
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if(msg.what==1){
					final UploadImgBean imgBean=(UploadImgBean) msg.obj;
					if(imgBean!=null){
						// Only a success flag of "1" with at least one returned path moves on to
						// submit; every other outcome shows a failure notice and closes the
						// progress dialog.
						if( imgBean.getIsSuccess().equals("1")){
							if(imgBean.getImagePaths().size()>0){
								subimtDate(center, topic, MyLocationListener.getlongitude, MyLocationListener.getlatitude, imgBean.getImagePaths(), MasterUserId);
							}else{
								AppUtil.showMToast(WenChanActivity.this, "图片上传失败！");
								if(ld!=null)
									ld.closeDialog();
							}
						}else{
							AppUtil.showMToast(WenChanActivity.this, "图片上传失败！");
							if(ld!=null)
								ld.closeDialog();
						}
					}else{
						AppUtil.showMToast(WenChanActivity.this, "图片上传失败！");
						if(ld!=null)
							ld.closeDialog();
					}
				}
			};
		};
		Thread thread=new Thread(){
			public void run() {
				String[] pic=null;
				// Fills pic by list index and skips the last entry, the placeholder; e.g. [A, B,
				// null] yields pic[0] and pic[1] as Base64 of A and B.
				if(viewList.size()>1){
					pic=new String[viewList.size()-1];
					for (int i = viewList.size()-1; i >=0; i--) {
						if(viewList.size()-1!=i){
							pic[i] = AppUtil.bitmapToBase64(viewList.get(i));
						}
						
					}
				}
				// The network call runs off the main thread; its result, which the handler also
				// checks for null, is passed on with what=1.
				UploadImgBean result=JsonUtil.uploadImg(System.currentTimeMillis(), "jpg", "1", 0L, pic, myApplication);
				Message msg=handler.obtainMessage();
				msg.what=1;
				msg.obj=result;
				handler.sendMessage(msg);
			};
		};
		thread.start();
	}
	
	/**
	 * 提交数据
	 * @param content 问禅内容
	 * @param Title 标题
	 * @param Longitude 经度
	 * @param latitude 纬度
	 * @param ArticlesPic 文章图片给的集合
	 * @param MasterUserId 选择的大师
	 */
	private void subimtDate(final String content,final String Title,final Double Longitude,final Double latitude,final List<String> ArticlesPic,final long MasterUserId){
		final Handler handler=new Handler(){
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// The progress dialog is closed first, whatever the result.
				if(ld!=null)
					ld.closeDialog();
				if(msg.what==1){
					ResultObj resultObj=(ResultObj) msg.obj;
					if(resultObj!=null){
						// Success needs error code "0" and a response status of "1"; result code
						// 20 is then returned to the caller and the screen closes, while a
						// non-zero error code shows the server's message.
						if(resultObj.getErrorCode().equals("0")){
							ResultBean bean =resultObj.getResponseParams();
							if(bean!=null){
								if( resultObj.getResponseParams().getStatus().equals("1")){
									AppUtil.showMToast(WenChanActivity.this, "发表成功！");
									setResult(20);
									finish();
								}else{
									AppUtil.showMToast(WenChanActivity.this, "发表失败！");
								}
							}else{
								AppUtil.showMToast(WenChanActivity.this, "发表失败！");
							}
						}else{
							AppUtil.showMToast(WenChanActivity.this, resultObj.getErrorMsg());
						}
					}else{
						AppUtil.showMToast(WenChanActivity.this, "发表失败！");
					}
				}
			}
		};
		Thread thread =new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Sends the user id, texts, picture paths (null when there are no photos),
				// coordinates and master id.
				ResultObj resultObj=JsonUtil.getIssueAskzen(
						System.currentTimeMillis(), 
						StringUtils.getUserid(WenChanActivity.this), 
						myApplication, 
						content, 
						Title, 
						ArticlesPic, 
						Longitude, latitude, MasterUserId);
				Message msg=handler.obtainMessage();
				msg.what=1;
				msg.obj=resultObj;
				handler.sendMessage(msg);
			}
		});
		thread.start();
	}
	
	/**
	 * 点击空白处隐藏软键盘
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only a press is checked, and the event is always passed on so the touched view still
		// receives it.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isHideInput(v, ev)) {
				HideSoftInput(v.getWindowToken());
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 判断当前获取焦点的控件是否为EditText，且点击位置是否在此控件之外
	 * 
	 * @param vi
	 * @param ev
	 * @return
	 */
	private boolean isHideInput(View vi, MotionEvent ev) {
		// Only a focused EditText counts; its bounds in window coordinates are compared with the
		// touch, with strict inequalities, so a touch on the edge counts as outside. E.g. for a
		// field at top 100 that is 200 high, y 150 keeps the keyboard and y 300 hides it.
		if (vi != null && (vi instanceof EditText)) {
			int[] l = { 0, 0 };
			vi.getLocationInWindow(l);
			int left = l[0], top = l[1], bottom = top + vi.getHeight(), right = left
					+ vi.getWidth();
			if (ev.getX() > left && ev.getX() < right && ev.getY() > top
					&& ev.getY() < bottom) {
				return false;
			} else {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 隐藏软键盘
	 */
	private void HideSoftInput(IBinder iBinder) {
		// A null token, as from a view not attached to a window, leaves the keyboard alone.
		if (iBinder != null) {
			InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(iBinder,InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
}//end WenChanActivity
