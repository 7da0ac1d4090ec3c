/*
 * Lets the user write a post, attach up to nine photos from the camera or a picture picker, and
 * publish it. Picked photos are downsampled into viewList. Once any photo has been requested,
 * viewList also ends with a null placeholder that the grid adapter draws as the add cell. On send
 * with photos, the photos are Base64-encoded and uploaded on a worker thread, and the returned
 * server paths are then published with the text and MyLocationListener's coordinates on a second
 * worker thread. Without photos, the text is published directly. Each worker posts its result to a
 * Handler built on the main thread, and the publish handler closes the LoadDialog and, on success,
 * sets result code 20 and finishes.
 */
package com.velnovia.BuddhaFriend.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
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

/**
 * 发布文章
 */
@SuppressLint("ClickableViewAccessibility") public class FaBiaoActivity extends Activity{
	LinearLayout fabiao_back;   //返回
	TextView fabiao_send_bnt;    //发表
	EditText fabiao_input;      //内容
	ImageView answer_headimg;    //头像
	ImageView fb_buttom_xj,fb_buttom_tk,fb_buttom_bq,fb_buttom_ait;  //相机,相册,表情,@
	GridView fabiao_gridview;   //图片显示
	private MyGridViewAdapter adapter;
	private LayoutInflater inflater;
	/**
	 * True until the first photo request appends the null placeholder to viewList; once false,
	 * later requests must not append a second placeholder.
	 */
	boolean isNull=true;   	//是否图片数为空
	ImageView add_pro_add1;
	/**
	 * Absolute path of the file the camera was told to write into, set by getOutputMediaFileUri
	 * and read back in onActivityResult.
	 */
	private String cameraPath = null;
	/**
	 * Decoded photos plus, after the first request, one trailing null placeholder, so size() is
	 * one more than the photo count and the check against 10 allows nine photos.
	 */
	private List<Bitmap> viewList; // 本地图片集合
	LoadDialog ld; 	  //对话框
	MyApplication myApplication;
	/**
	 * Send time in milliseconds, used only to log how long publishing took.
	 */
	long time = 0L;   //提交时间

	MyLocationListener listener;  //经纬度类
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fabiao);
		myApplication = (MyApplication)getApplicationContext();
		listener = new MyLocationListener(this);
		init();
		// The @ button is not offered on this screen.
		fb_buttom_ait.setVisibility(View.GONE);
	}
	
	private void init(){
		fabiao_back=(LinearLayout)findViewById(R.id.fabiao_back);
		fabiao_send_bnt=(TextView)findViewById(R.id.fabiao_send_bnt);
		fabiao_input=(EditText)findViewById(R.id.fabiao_input);
		answer_headimg=(ImageView)findViewById(R.id.answer_headimg);
		fb_buttom_xj=(ImageView)findViewById(R.id.fb_buttom_xj);
		fb_buttom_tk=(ImageView)findViewById(R.id.fb_buttom_tk);
		fb_buttom_bq=(ImageView)findViewById(R.id.fb_buttom_bq);
		fb_buttom_ait=(ImageView)findViewById(R.id.fb_buttom_ait);
		fabiao_gridview=(GridView)findViewById(R.id.fabiao_gridview);

		showKeyboard(fabiao_input);

	    // ImageLoader控件
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCacheSize(50 * 1024 * 1024).diskCacheFileCount(50).tasksProcessingOrder(QueueProcessingType.LIFO).build();
		// Global ImageLoader with lowered thread priority, one cached size per image in memory, a
		// 50 MB or 50-file disk cache named by MD5, and newest-first task order.
		ImageLoader.getInstance().init(config);
		viewList = new ArrayList<Bitmap>();
		fb_buttom_xj.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Size 10 means nine photos plus the placeholder.
				if(viewList.size() >= 10){     //超出9张弹toast
					AppUtil.showMToast(FaBiaoActivity.this, "最多放9张");
						}else{
							// The placeholder is appended before the camera opens so the captured
							// photo can be inserted at size()-1, just ahead of it.
							if (isNull) {
								viewList.add(null);
								goCamare();
								isNull = false;
							} else {
								goCamare();
							}
						}
			}
		});
		fb_buttom_tk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(viewList.size() >= 10){      //超出9张弹toast
					AppUtil.showMToast(FaBiaoActivity.this, "最多放9张");
				}else{
					if (isNull) {
						viewList.add(null);
						// The picker may return at most 10 minus size() pictures; e.g. three
						// photos plus the placeholder (size 4) offers 6, and a first pick (size 1
						// after adding the placeholder) offers 9.
						startActivityForResult(new Intent(FaBiaoActivity.this,
								SelectPictureActivity.class).putExtra("intent_max_num", ((10 - viewList
								.size()))), 10);
						isNull = false;
					} else {
						startActivityForResult(new Intent(FaBiaoActivity.this,
								SelectPictureActivity.class).putExtra("intent_max_num", ((10 - viewList
								.size()))), 10);
					}
				}
			}
		});

		fabiao_send_bnt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final String center=fabiao_input.getText().toString().trim();
				if (!StringUtils.isEmpty(center)){    //判断发表内容是否为空
					ld = new LoadDialog(FaBiaoActivity.this, "正在提交");
					time=System.currentTimeMillis();
					Log.e("提交时间：", time+"");
					// A size above 1 means at least one real photo besides the placeholder, so
					// photos are uploaded first and publishing continues in the upload handler;
					// otherwise the text is published with no picture list.
					if(viewList.size()>1){     //判断图片数
						upload(center,viewList);
					}else{
						subimtDate(center, "", MyLocationListener.getlongitude, MyLocationListener.getlatitude, null);   //提交用户数据
					}
				}else{
					AppUtil.showMToast(FaBiaoActivity.this, "发表内容不能为空！");
				}
			}
		});
	}

	/**  获取焦点 弹出软键盘 */
	public void showKeyboard(EditText et){
		et.setFocusable(true);
		et.setFocusableInTouchMode(true);
		et.requestFocus();
		// This runs from onCreate, before the window has a token, so the keyboard is asked for
		// through the window's soft input state.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
				| (getWindow().getAttributes().softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST));
	}

	/**返回*/
	public void back(View view){
		finish();
	}

	/** 拍照 */
	protected void goCamare() {
		// Shares request code 10 with the picker; onActivityResult tells them apart by result
		// code.
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		Uri uri = getOutputMediaFileUri(); // 路径
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		startActivityForResult(openCameraIntent, 10); // 启动Activity
	}

	@SuppressLint("SimpleDateFormat")
	protected Uri getOutputMediaFileUri() {
		File mediaStorageDir = new File(
				Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"Night");
		// Returns null when the folder can't be created, and cameraPath is then cleared.
		if (!mediaStorageDir.exists()) {
			if (!mediaStorageDir.mkdirs()) {
				cameraPath = null;
				return null;
			}
		}

		// The file is named IMG_ plus a timestamp to the second, inside the public Pictures/Night
		// folder.
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		File mediaFile = new File(mediaStorageDir.getPath() + File.separator
				+ "IMG_" + timeStamp + ".jpg");
		cameraPath = mediaFile.getAbsolutePath();
		return Uri.fromFile(mediaFile);
	}

	/**相机活动返回相关*/
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 拍照和选择图库都会返回这里
		if (requestCode == 10) {
			// 从图库返回的图片集合
			if (resultCode == 9) {
				// Result code 9 is the picker returning its chosen file paths under
				// intent_selected_picture.
				@SuppressWarnings("unchecked")
				ArrayList<String> pictures = (ArrayList<String>) data.getSerializableExtra("intent_selected_picture");
				if (pictures.size() > 0) {
					for (int i = 0; i < pictures.size(); i++) {
						// Each file is decoded downsampled for a 480×800 target and inserted at
						// size()-1 so the null placeholder stays last; a fresh adapter is then set
						// to redraw the grid.
						Bitmap bitmap=BitmapCompressor.decodeSampledBitmapFromFile(pictures.get(i), 480, 800);   //图片压缩显示
						viewList.add(viewList.size() - 1, bitmap);
					}
					adapter = new MyGridViewAdapter();
					fabiao_gridview.setAdapter(adapter);
				}
			} else if (resultCode == RESULT_OK) {
				// 拍照
				if (cameraPath != null) {
					// RESULT_OK here means the camera wrote its photo to cameraPath.
					Bitmap bitmap=BitmapCompressor.decodeSampledBitmapFromFile(cameraPath, 480, 800);
					viewList.add(viewList.size() - 1, bitmap);
					adapter = new MyGridViewAdapter();
					fabiao_gridview.setAdapter(adapter);
				}
			}
		}
	}

	/**上传图片*/
	public void upload(final String center,final List<Bitmap> views){

		// Created on the calling thread, which is the main thread when reached from the send
		// button, so handleMessage can update views and the dialog.
		Handler handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					UploadImgBean uploadResult=(UploadImgBean) msg.obj;
					if(uploadResult!=null){
						// Publishing continues only when the server flag is "1" and at least one
						// path came back; every other outcome closes the dialog and reports
						// failure.
						if(uploadResult.getIsSuccess().equals("1")){     // 图片上传成功
							if(uploadResult.getImagePaths().size()>0){
								subimtDate(center,"",MyLocationListener.getlongitude,MyLocationListener.getlatitude,uploadResult.getImagePaths());   //提交用户数据
							}else {    //无图片
								if(ld!=null)
									ld.closeDialog();   //关闭加载圈
								AppUtil.showMToast(FaBiaoActivity.this, "图片上传失败！");
							}
						}else{
							if(ld!=null)
								ld.closeDialog();   //关闭加载圈
							AppUtil.showMToast(FaBiaoActivity.this, "图片上传失败！");
						}
					}else{
						if(ld!=null)
							ld.closeDialog();   //关闭加载圈
						AppUtil.showMToast(FaBiaoActivity.this, "图片上传失败！");
					}
					break;
				default:
					break;
				}
			}
		};

		new Thread(){
			@Override
			public void run() {
				String[] b64 = null;      //base64格式
				if(views.size()>1){    //上传的文件数
					// One string per photo, leaving out the last list slot; e.g. a list of size 4
					// gives three strings, filled from index 2 down to 0.
					b64=new String[views.size()-1];    //最后一个为空
					for (int i =views.size()-1; i>=0; i--) {
						if(views.size()-1!=i){
							b64[i]=AppUtil.bitmapToBase64(views.get(i));
						}
					}
				}
				// Runs the upload on this worker thread and hands the result, which may be null,
				// to the handler as message 1.
				UploadImgBean uploadResult=JsonUtil.uploadImg(System.currentTimeMillis(),"jpg","1",0, b64,myApplication);      // 上传图片到服务器
				Message messag = handler.obtainMessage();
				messag.what = 1;
				messag.obj = uploadResult;
				handler.sendMessage(messag);
			}
		}.start();
	}

	/**
	 * Publishes the text with the given title, coordinates and uploaded picture paths; the paths
	 * are null when no photos were attached.
	 */
	private void subimtDate(final String content,final String Title,final Double Longitude,final Double latitude,final List<String> ArticlesPic){

		Handler handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// The dialog is closed before the reply is examined, so every outcome, including a
				// null result, leaves it shut.
				if(ld!=null)
					ld.closeDialog();   //关闭加载圈
				switch (msg.what) {
				case 1:

					ResultObj publishResult=(ResultObj) msg.obj;
					if(publishResult!=null){
						// Error code "0" means the request was handled and status "1" means the
						// post was accepted; any other error code shows the server's own message.
						if(publishResult.getErrorCode().equals("0")){    //服务器返回错误码
							ResultBean res= publishResult.getResponseParams();
							if(res!=null){
								if(publishResult.getResponseParams().getStatus().equals("1")){    //提交成功
									Log.e("发表耗时：",""+(System.currentTimeMillis()-time)/1000+" 秒 :毫秒="+(System.currentTimeMillis()-time));
									AppUtil.showMToast(FaBiaoActivity.this, "发表成功！");
									// Result code 20 tells the calling activity that a post was
									// published.
									FaBiaoActivity.this.setResult(20);
									FaBiaoActivity.this.finish();
								}else{
									AppUtil.showMToast(FaBiaoActivity.this, "发表失败！");
								}
							}else{
								AppUtil.showMToast(FaBiaoActivity.this, "发表失败！");
							}
						}else{
							AppUtil.showMToast(FaBiaoActivity.this, publishResult.getErrorMsg());    //显示错误信息
						}
					}else{
						AppUtil.showMToast(FaBiaoActivity.this, "发表失败！");
					}
					break;
				default:
					break;
				}
			}
		};

		new Thread( new Runnable() {
			@Override
			public void run() {
				// Sends the stored user id along with the post; the result may be null and is
				// checked in the handler.
				ResultObj publishResult=JsonUtil.getFaBiaowenzhang(System.currentTimeMillis(),StringUtils.getUserid(FaBiaoActivity.this),myApplication,content,Title,ArticlesPic,Longitude,latitude);    // 发表文章
				Message messag = handler.obtainMessage();
				messag.what = 1;
				messag.obj = publishResult;
				handler.sendMessage(messag);
			}
		}).start();
	}

	/**
	 * Grid over viewList in which every position but the last shows a photo with a delete button,
	 * and the last position, holding the placeholder, shows the add cell.
	 */
	public class MyGridViewAdapter extends BaseAdapter {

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
		public View getView(final int position, View arg1, ViewGroup arg2) { //position为view的索引位置
			// A new view is inflated for every position rather than reusing the recycled one.
			inflater =LayoutInflater.from(FaBiaoActivity.this);
			View convertView;
			if (position == viewList.size() - 1) {
				convertView = inflater.inflate(R.layout.addproduct_add_pic, null);
				// The add cell is hidden when the grid is full (nine photos plus placeholder) or
				// holds only the placeholder, where the bottom bar buttons cover adding.
				if (viewList.size() == 10 || viewList.size() == 1) {
					convertView.findViewById(R.id.add_pro_add1).setVisibility(View.GONE);
				} else {
					// Same flow as the album button: append the placeholder if needed, then open
					// the picker for the remaining slots.
					convertView.findViewById(R.id.add_pro_add1).setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if(viewList.size() >= 10){
								AppUtil.showMToast(FaBiaoActivity.this, "最多放9张");
							}else{
								if (isNull) {
									viewList.add(null);
									startActivityForResult(new Intent(FaBiaoActivity.this,SelectPictureActivity.class).putExtra("intent_max_num", ((10 - viewList.size()))), 10);
									isNull = false;
								} else {
									startActivityForResult(new Intent(FaBiaoActivity.this,SelectPictureActivity.class).putExtra("intent_max_num", ((10 - viewList.size()))), 10);
								}
							}
						}
					});
				}
			} else {
				convertView = inflater.inflate(R.layout.addproduct_gridview_item,null);
				ImageView add_pro_img1 = ((ImageView) convertView.findViewById(R.id.add_pro_img1));

				final Bitmap bitmap = viewList.get(position);

				add_pro_img1.setImageBitmap(bitmap);

				add_pro_img1.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
				convertView.findViewById(R.id.add_img_delete1).setOnClickListener(
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								// Removes the photo at this cell's position and redraws; the
								// placeholder shifts down with the list and stays last.
								viewList.remove(position);
								adapter.notifyDataSetChanged();
							}
						});

				if (bitmap != null && !bitmap.isRecycled()) {
				}
			}
			return convertView;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On each touch-down, the keyboard is hidden if focus is in an EditText and the touch
		// lands outside it; the event is then dispatched as usual.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isHideInput(v, ev)) {
				HideSoftInput(v.getWindowToken());
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Returns true only for an EditText when the touch lies strictly outside its rectangle in
	 * window coordinates; a touch inside or on its edge, or any other focused view, keeps the
	 * keyboard.
	 */
	private boolean isHideInput(View v, MotionEvent ev) {
		if (v != null && (v instanceof EditText)) {
			int[] l = { 0, 0 };
			v.getLocationInWindow(l);
			int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
					+ v.getWidth();
			if (ev.getX() > left && ev.getX() < right && ev.getY() > top
					&& ev.getY() < bottom) {
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	private void HideSoftInput(IBinder token) {
		// A null token, as when no view holds focus, does nothing; HIDE_NOT_ALWAYS leaves a
		// keyboard the user opened explicitly.
		if (token != null) {
			InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(token,InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

}
