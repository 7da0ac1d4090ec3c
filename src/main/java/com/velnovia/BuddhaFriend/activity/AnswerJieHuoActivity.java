/*
 * Lets a user reply to a question passed in through the Intent, attach up to nine photos from the
 * camera or a picture picker, and post the reply. onCreate reads the question's extras and init
 * shows them and wires the buttons. Photos come back through onActivityResult as downscaled
 * bitmaps in viewList, whose last entry is a null placeholder that MyGridViewAdapter draws as the
 * add tile. Sending calls upload, which base64-encodes the photos on a worker thread and passes
 * the returned server paths to subimtDate, or calls subimtDate directly when there are no photos;
 * both report back through Handlers that close the shared LoadDialog ld.
 */
package com.velnovia.BuddhaFriend.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnovia.BuddhaFriend.Entity.ResultObj;
import com.velnovia.BuddhaFriend.Entity.UploadImgBean;
import com.velnovia.BuddhaFriend.MyApplication;
import com.velnovia.BuddhaFriend.R;
import com.velnovia.BuddhaFriend.imageutil.BitmapCompressor;
import com.velnovia.BuddhaFriend.imageutil.HJRImageLoader;
import com.velnovia.BuddhaFriend.util.AppUtil;
import com.velnovia.BuddhaFriend.util.JsonUtil;
import com.velnovia.BuddhaFriend.util.LoadDialog;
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

public class AnswerJieHuoActivity extends Activity{
	LinearLayout answer_back;
	//回复成功 finish
	TextView answer_send_bnt;
	//用户头像、用户名、用户地址、时间、用户提问、所属中心、用户提问图集、回复内容、底部四按钮
	TextView answer_name;
	TextView answer_address;
	TextView answer_time;
	TextView answer_tiwen;
	TextView answer_center;
	EditText answer_input;
	ImageView fb_buttom_xj;
	ImageView fb_buttom_tk;
	ImageView fb_buttom_bq;
	ImageView fb_buttom_ait;
	GridView answer_gridview;
	ImageView answer_headimg;
	/**
	 * Attached bitmaps followed by one null placeholder, added on the first add tap; new photos
	 * are inserted at size()-1 so the placeholder stays last, and both the grid and upload treat
	 * that final slot specially.
	 */
	private List<Bitmap> viewList;
	ImageView add_pro_add1;
	private MyGridViewAdapter adapter;
	private LayoutInflater inflater;
	//是否第一次添加图片
	boolean isNull =true;
	//相机保存路径
	private String cameraPath = null ;
	//接收数据
	String name;
	String head;
	String city;
	String time;
	String topic;
	String center;
	String AuthorId;
	HJRImageLoader hjrImageLoader;
	/**
	 * id and AuthorId are later parsed with Long.parseLong in subimtDate, so they must hold
	 * decimal numbers.
	 */
	String id;
	LoadDialog ld;
	MyApplication myApplication;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_answer_jie_huo);
		//接收数据
		name = getIntent().getStringExtra("name");
		head = getIntent().getStringExtra("head");
		city = getIntent().getStringExtra("city");
		time = getIntent().getStringExtra("time");
		topic = getIntent().getStringExtra("topic");
		center = getIntent().getStringExtra("center");
		id = getIntent().getStringExtra("id");
		AuthorId = getIntent().getStringExtra("AuthorId");
		myApplication = (MyApplication)getApplicationContext();
		hjrImageLoader = HJRImageLoader.getInstance(1,HJRImageLoader.Type.FIFO);
		init();
	}

	private void init() {
		answer_back = (LinearLayout)findViewById(R.id.answer_back);
		answer_send_bnt = (TextView)findViewById(R.id.answer_send_bnt);
		answer_name = (TextView)findViewById(R.id.answer_name);
		answer_address = (TextView)findViewById(R.id.answer_address);
		answer_time = (TextView)findViewById(R.id.answer_time);
		answer_tiwen = (TextView)findViewById(R.id.answer_tiwen);
		answer_center = (TextView)findViewById(R.id.answer_center);
		answer_input = (EditText)findViewById(R.id.answer_input);
		answer_headimg = (ImageView)findViewById(R.id.answer_headimg);
		fb_buttom_xj = (ImageView)findViewById(R.id.fb_buttom_xj);
		fb_buttom_tk = (ImageView)findViewById(R.id.fb_buttom_tk);
		fb_buttom_bq = (ImageView)findViewById(R.id.fb_buttom_bq);
		fb_buttom_ait = (ImageView)findViewById(R.id.fb_buttom_ait);
		answer_gridview = (GridView)findViewById(R.id.answer_gridview);
		fb_buttom_ait.setVisibility(View.GONE);
		
		answer_name.setText(name);
		answer_address.setText(city);
		// The time extra must be a numeric string, or Long.parseLong throws NumberFormatException
		// here.
		answer_time.setText(StringUtils.getDateStr(Long.parseLong(time)));
		answer_tiwen.setText(topic);
		answer_center.setText(center);
		if(!StringUtils.isEmpty(head)&&StringUtils.isImage(head)){
			hjrImageLoader.loadImage(head, answer_headimg,true,true);
		}
		// Universal Image Loader is set up with MD5-hashed disk cache names, at most 50 MB or 50
		// files on disk, newest tasks first (LIFO) and lowered thread priority.
		ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(this) 
		.threadPriority(Thread.NORM_PRIORITY - 2) 
		.denyCacheImageMultipleSizesInMemory() 
		.diskCacheFileNameGenerator(new Md5FileNameGenerator()) 
		.diskCacheSize(50 * 1024 * 1024) 
		.diskCacheFileCount(50) 
		.tasksProcessingOrder(QueueProcessingType.LIFO) 
		.build(); 
		ImageLoader.getInstance().init(configuration); 

		//初始化图片视图
		viewList = new ArrayList<Bitmap>() ;
		//小相机添加图片
		fb_buttom_xj.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// The size includes the placeholder, so 10 entries means nine photos, matching the
				// toast.
				if(viewList.size()>=10){
					AppUtil.showMToast(AnswerJieHuoActivity.this, "最多放9张");
					return ;
				} 
				// The placeholder is appended before the first photo arrives, so the insert at
				// size()-1 in onActivityResult lands in front of it.
				if(isNull){
					viewList.add(null);
					goCamare();
					isNull = false  ;
				}else{
					goCamare();
				} 
			}
		});
		fb_buttom_tk.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				if(viewList.size()>=10){
					AppUtil.showMToast(AnswerJieHuoActivity.this, "最多放9张");
					return ;
				} 
				if(isNull){
					viewList.add(null);
					startActivityForResult(new Intent(AnswerJieHuoActivity.this ,SelectPictureActivity.class)
					.putExtra("intent_max_num", 10-viewList.size()),10);
					isNull =false  ;
				}else{
					startActivityForResult(new Intent(AnswerJieHuoActivity.this ,SelectPictureActivity.class)
					.putExtra("intent_max_num", 10-viewList.size()),10);
				} 
			}
		});

		answer_send_bnt.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				//回复内容
				String center = answer_input.getText().toString().trim();
				if(!StringUtils.isEmpty(center)){
					// ld is closed by the Handlers in upload and subimtDate, whichever finishes
					// the request.
					ld = new LoadDialog(AnswerJieHuoActivity.this,"正在提交");
					//图片
					if(viewList.size()>1){
						upload(center,viewList);
					}else{
						subimtDate(center,null);
					}
				}else{
					AppUtil.showMToast(myApplication, "回答内容不能为空！");
				}
			}
		});
		
		answer_back.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	//打开相机界面
	protected void goCamare() { 
		// The camera writes the full image to the file Uri, and cameraPath keeps that path because
		// onActivityResult reads the photo from disk instead of from the returned Intent; camera
		// and picker share request code 10 and are told apart by result code.
		Intent openCameraIntent = new Intent( MediaStore.ACTION_IMAGE_CAPTURE); 
		Uri imageUri = getOutputMediaFileUri();
		openCameraIntent.putExtra( MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult( openCameraIntent, 10 ); 
	} 
	/** Create a file Uri for saving an image */
	@SuppressLint("SimpleDateFormat")
	protected Uri getOutputMediaFileUri(){
		Uri mImageUri = null;
		// To be safe, you should check that the SDCard is mounted  
		// using Environment.getExternalStorageState() before doing this.  

		File mediaStorageDir = new File(Environment.  
		getExternalStoragePublicDirectory(  
		Environment.DIRECTORY_PICTURES), "Night");  
		// This location works best if you want the created images to be shared  
		// between applications and persist after your app has been uninstalled.  
		// Create the storage directory if it does not exist   
		if (! mediaStorageDir.exists()){  
		// Returns null when the directory cannot be created. cameraPath is then cleared, so
		// no earlier capture's path is reused.
		if (! mediaStorageDir.mkdirs()){  
		cameraPath = null;
		return mImageUri;  
		}  
		} 
		// Create a media file name  
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());  
		File mediaFile = new File(mediaStorageDir.getPath() + File.separator +   
		"IMG_"+ timeStamp + ".jpg"); 
		cameraPath = mediaFile.getAbsolutePath(); 
		mImageUri = Uri.fromFile(mediaFile);
		return mImageUri;  
	} 
	//图片处理/////////////////////////////////////////////////////////////////////////////////////////////
	//相机返回处理
	@Override 
		public void onActivityResult( int requestCode, int resultCode, Intent data ) {
			if(requestCode == 10){
				// Result code 9 comes from SelectPictureActivity, which returns a list of file
				// paths under "intent_selected_picture".
				if(resultCode == 9){
					@SuppressWarnings("unchecked")
					ArrayList<String>  list = (ArrayList<String>) data.getSerializableExtra("intent_selected_picture");
					Bitmap bitmap = null ;
					if(list.size()>0){
						for(int i=0;i< list.size();i++){
							// Each file is decoded with sampling against a 480x800 target to keep
							// memory down; order is kept because each insert goes just before the
							// placeholder.
							bitmap =  BitmapCompressor.decodeSampledBitmapFromFile(list.get(i),480,800);
							viewList.add(viewList.size()-1, bitmap);
						}
						// A fresh adapter is set after each batch, and the field is what the
						// delete buttons notify.
						adapter = new MyGridViewAdapter();
						answer_gridview.setAdapter(adapter);
					}
				}else if(resultCode == -1){
					if(cameraPath != null){
						Bitmap bitmap =  BitmapCompressor.decodeSampledBitmapFromFile(cameraPath,480,800); 
						viewList.add(viewList.size()-1, bitmap);
						adapter = new MyGridViewAdapter();
						answer_gridview.setAdapter(adapter); 
					}
				}
			}

		} 
	public class MyGridViewAdapter extends BaseAdapter{
		public int getCount() {
			return (viewList == null) ? 0 : viewList.size();
		}

		@SuppressWarnings("deprecation")
		public Object getItem(int position) {
			return viewList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View view, ViewGroup parent) {
			inflater = LayoutInflater.from(AnswerJieHuoActivity.this);
			// The last position is the placeholder, shown as the add tile instead of a photo.
			if (position == viewList.size() - 1) {
				view = inflater.inflate(R.layout.addproduct_add_pic, null);
				// The add button is hidden when the grid is full (nine photos plus placeholder =
				// 10) or when only the placeholder is left.
				if(viewList.size() == 10||viewList.size() == 1){
					view.findViewById(R.id.add_pro_add1).setVisibility(View.GONE);
				}
			} else {
				view = inflater.inflate(R.layout.addproduct_gridview_item,null);
				ImageView picIBtn = (ImageView) view.findViewById(R.id.add_pro_img1);
				final Bitmap bitmap = viewList.get(position);
				@SuppressWarnings("deprecation")
				Drawable drawable = new BitmapDrawable(bitmap);  
				picIBtn.setBackgroundDrawable(drawable);   
				picIBtn.setOnClickListener(new OnClickListener() {
					public void onClick(View v) { 
					}
				});
				view.findViewById(R.id.add_img_delete1).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Only rows before the last one get a delete button, so the placeholder is
						// never removed; position is the index captured when this row was built.
						viewList.remove(position); 
						adapter.notifyDataSetChanged(); 
					}
				});
				if(bitmap!=null&&!bitmap.isRecycled()){
				}
			}
			return view;

		}
	}

	//多图上传
	public void upload(final String center,final List<Bitmap> viewList){
		// The Handler is created on the main thread from the send click, so handleMessage runs
		// there and can touch ld and show toasts.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if(msg.what == 1){
					UploadImgBean uib = (UploadImgBean)msg.obj;
					if(uib != null){
						// Success needs isSuccess "1" and at least one returned path; every other
						// outcome closes the dialog and shows the failure toast without sending
						// the reply.
						if(uib.getIsSuccess().equals("1")){
							if(uib.getImagePaths().size()>0){
								subimtDate(center,uib.getImagePaths());
							}else{
								if(ld!=null){
									ld.closeDialog();
								}
								AppUtil.showMToast(AnswerJieHuoActivity.this, "图片上传失败！");
							}
						}else{
							if(ld!=null){
								ld.closeDialog();
							}
							AppUtil.showMToast(AnswerJieHuoActivity.this, "图片上传失败！");
						}
					}else{
						if(ld!=null){
							ld.closeDialog();
						}
						AppUtil.showMToast(AnswerJieHuoActivity.this, "图片上传失败！");
					}
				}
			}
		};
		new Thread() {
			public void run() {
				String[] pic = null; 
				//上传图片
				if(viewList.size()>1){
					// The array has one slot per photo and the loop skips the placeholder index;
					// with size 4, pic[0..2] come from viewList[0..2] and index 3 is skipped.
					pic =new String[viewList.size()-1];
					for (int i = viewList.size()-1; i >= 0; i--) {
						if(viewList.size()-1 != i){
							pic[i] = AppUtil.bitmapToBase64(viewList.get(i));
						}
					}
				}
				UploadImgBean result = JsonUtil.uploadImg(System.currentTimeMillis(),"jpg","1", 0L ,pic,myApplication);
				Message msg = handler.obtainMessage();
				msg.what = 1 ;
				msg.obj = result;
				handler.sendMessage(msg);
			};
		}.start();
	}

	private void subimtDate(final String content, final List<String> ArticlesPic) {
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// The dialog is closed before the result is checked, so it also goes away on
				// failure; a null result gives no toast and leaves the screen open.
				if(ld!=null){
					ld.closeDialog();
				}
				if (msg.what == 1) {
					ResultObj result = (ResultObj) msg.obj;
					if (result != null) {
						if(result.getResponseParams().getStatus().equals("1")){
							AppUtil.showMToast(AnswerJieHuoActivity.this, "回复成功！");
							// Result code 20 tells the calling screen that the reply was posted.
							setResult(20);
							finish();
						}else{
							AppUtil.showMToast(AnswerJieHuoActivity.this, "回复失败！");
						}
					}
				}
			}
		};
		new Thread(new Runnable() {
			@Override
			public void run() {
				// ArticlesPic is null when no photos were attached, otherwise the server paths
				// from upload; id and AuthorId are parsed here on the worker thread.
				ResultObj result = JsonUtil.sendAnswerAskzen(System
						.currentTimeMillis(), StringUtils.getUserid(AnswerJieHuoActivity.this), myApplication ,content,ArticlesPic,Long.parseLong(id),Long.parseLong(AuthorId));
				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		}).start();
	}

}
