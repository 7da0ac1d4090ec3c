/*
 * Collects a new user's profile (nickname, sex, avatar, province and city, introduction) and
 * registers the account with the server. On completion, a cropped avatar is first uploaded as
 * base64 and the returned URL goes into the registration call; otherwise registration runs
 * directly. The request and the chat-account creation each run on worker threads and report back
 * to the UI thread, and the activity returns result 100 only after both succeed. The avatar comes
 * from a camera or album pick, always passed through a crop screen. Province and city come from a
 * location handler or a two-list picker dialog.
 */
package com.velnovia.BuddhaFriend.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.easemob.chat.EMChatManager;
import com.easemob.exceptions.EaseMobException;
import com.velnovia.BuddhaFriend.Entity.AddressInfo;
import com.velnovia.BuddhaFriend.Entity.RegistObj;
import com.velnovia.BuddhaFriend.Entity.UploadImgBean;
import com.velnovia.BuddhaFriend.MyApplication;
import com.velnovia.BuddhaFriend.R;
import com.velnovia.BuddhaFriend.util.AppUtil;
import com.velnovia.BuddhaFriend.util.JsonUtil;
import com.velnovia.BuddhaFriend.util.LoadDialog;
import com.velnovia.BuddhaFriend.util.MyLocationListener;
import com.velnovia.BuddhaFriend.util.StringUtils;
import com.velnovia.BuddhaFriend.view.HeadSelectPicPopupWindow;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class InfoActivity extends BaseActivity{
	EditText user_info_NickName,info_Introduce;//昵称
	RadioGroup user_info_sex;
	RadioButton user_info_radioMan,user_info_radioWuMan;//性别
	TextView info_renzheng,info_address,info_city,info_city_t;//省份注册
	LinearLayout info_address_lin;
	RelativeLayout info_backrelay;
	ImageView user_info_head;//头像
	TextView info_complete;//完成
	
	HeadSelectPicPopupWindow menuWindow;
	Uri photoUri;
	
	/**
	 * sex starts as one of two literals and later holds the checked button's label. phone, code
	 * and pwd come from the launching intent. headurl stays empty until an upload succeeds.
	 */
	String sex , phone,code,pwd,head="",headurl="";
	LoadDialog ld;
	/**
	 * The decoded cropped avatar. Null means no custom image: submission then skips the upload,
	 * and the sex buttons may still swap the default picture.
	 */
	Bitmap touxiang = null;
	Intent intent;
	RegistObj registObj;
	
	MyLocationListener listener;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userinfo_set);
		phone = getIntent().getStringExtra("phone");
		code= getIntent().getStringExtra("code");
		pwd =getIntent().getStringExtra("pwd");
		// A 50 MB disk cache capped at 50 files, with MD5 file names and LIFO order so the newest
		// request loads first, running below normal thread priority; the singleton is initialised
		// each time this activity is created.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCacheSize(50 * 1024 * 1024)
				.diskCacheFileCount(50)
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();

		ImageLoader.getInstance().init(config);
		
		// init must run first because setContent attaches listeners to the views that init looks
		// up.
		init();
		setContent();
	}

	private void init() {
			info_city_t = (TextView) findViewById(R.id.info_city_t);
			info_address_lin  =(LinearLayout) findViewById(R.id.info_address_lin);
			info_address = (TextView) findViewById(R.id.info_address);
			info_Introduce = (EditText) findViewById(R.id.info_Introduce);
		
			user_info_head = (ImageView) findViewById(R.id.user_info_head);
			info_complete = (TextView) findViewById(R.id.info_complete);
			info_renzheng = (TextView) findViewById(R.id.info_renzheng);
			info_backrelay = (RelativeLayout) findViewById(R.id.info_backrelay);

			user_info_NickName = (EditText) findViewById(R.id.user_info_NickName);//昵称
			
			user_info_sex = (RadioGroup) findViewById(R.id.user_info_sex);
			user_info_radioMan = (RadioButton) findViewById(R.id.user_info_radioMan);
			user_info_radioWuMan = (RadioButton) findViewById(R.id.user_info_radioWuMan);
			
			// 定位
			listener = new MyLocationListener(
					myApplication, handler,1,
					3);
			
			// Takes the starting sex from whichever button the layout has checked, since the
			// change listener fires only on later changes.
			if(user_info_radioMan.isChecked()){
				sex = "男";
			}else{
				sex = "女";
			}
			user_info_sex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
					public void onCheckedChanged(RadioGroup group, int checkedId) { // 男女

						if (user_info_radioMan.getId() == checkedId) {
							sex = user_info_radioMan.getText().toString();
							// Swaps the default boy/girl avatar only while no cropped or uploaded
							// head image is set.
							if (touxiang == null && StringUtils.isEmpty(head)) {
								user_info_head.setBackgroundResource(R.drawable.userinfo_head_boy);
							}
						} else if(user_info_radioWuMan.getId() == checkedId){
							sex = user_info_radioWuMan.getText().toString();
							if (touxiang == null && StringUtils.isEmpty(head)) {
								user_info_head.setBackgroundResource(R.drawable.userinfo_head_gril);
							}
						}
					}
			});
	}
	/**
	 * 监听事件
	 */
	public void setContent() {

		// Master certification requires a nickname and hands every entered field, plus the avatar
		// as base64, to the next screen.
		info_renzheng.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				String NickName = user_info_NickName.getText().toString();
				String intro = info_Introduce.getText().toString().trim();
				if(!StringUtils.isEmpty(NickName)){
					int SEX = 0;
					// The server code is 1 only when sex equals the first literal, and 0 for
					// anything else.
					if (sex.equals("男")) {
						SEX = 1;
					}
					intent = new Intent(InfoActivity.this,RenZhengActivity.class);
					intent.putExtra("phone", phone);
					intent.putExtra("code", code);
					intent.putExtra("pwd", pwd);
					
					intent.putExtra("nickname", user_info_NickName.getText().toString());
					intent.putExtra("address", info_address.getText().toString());
					intent.putExtra("city", info_city_t.getText().toString());
					intent.putExtra("Introduce", intro);
					intent.putExtra("sex", SEX+"");
					intent.putExtra("touxiang", AppUtil.bitmapToBase64(touxiang));
					// Request 100 pairs with onActivityResult, which finishes this screen as well
					// when certification returns 100.
					startActivityForResult(intent, 100);
				}else{
					AppUtil.showMToast(myApplication, "大师认证必须填写法号");
				}
			}
		});
		info_backrelay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				InfoActivity.this.finish();
			}
		});

		info_complete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				getInfoContent();
			}
		});
		// The popup's item clicks go to itemsOnClick, which starts camera (110) or album (111)
		// requests.
		user_info_head.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 实例化HeadSelectPicPopupWindow
				menuWindow = new HeadSelectPicPopupWindow(InfoActivity.this, itemsOnClick);
				// 显示窗口
			    menuWindow.showAtLocation((View) findViewById(R.id.info_main), 
			    		Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
				
			}
		});
		
		info_address_lin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				addressDialog();
			}
		});
	}
	/**
	 * 提交注册信息
	 */
	public void getInfoContent() {
		// Empty province or city is sent as the placeholder "0"; upload's handler repeats the same
		// gathering.
		String NickName = user_info_NickName.getText().toString();
		String intro = info_Introduce.getText().toString().trim();
		String privoince = info_address.getText().toString().trim();//省份
		String city = info_city_t.getText().toString().trim();
	
		if(StringUtils.isEmpty(privoince)){
			privoince ="0";
		}
		if(StringUtils.isEmpty(city)){
			city = "0";
		}
		int SEX = 0;
		if (sex.equals("男")) {
			SEX = 1;
		}
		String phone_Str = null , pwd_Str = null;
		// Encrypts with the application's current AES key; if that throws, the trace is printed,
		// any value not yet set stays null, and submission still continues.
		if(phone != null){
			try {
				phone_Str = AppUtil.aesEncrypt(phone, myApplication.getAesKey());
				pwd_Str = AppUtil.aesEncrypt(pwd, myApplication.getAesKey());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The dialog is shown here, and each failure branch below closes it.
		ld = new LoadDialog(this, "正在提交");
		// With a custom avatar, registration is deferred to upload's handler so it can carry the
		// uploaded image URL.
		if(touxiang!=null){
			head  = AppUtil.bitmapToBase64(touxiang);
			upload(new String[]{head});
		}else{
			toRegisttoRegisted(System.currentTimeMillis(), phone_Str, 
					NickName, headurl, privoince, city, SEX, "", intro, "", "", pwd_Str, code, myApplication);
		}
	}
	/**
	 * 创建账号
	 */
	public void toRegisttoRegisted(final long timestamp, final String mobile, 
			final String nickname, final String Icons, final String priovince,
			final String city,final int Sex,final String buddhistName,
			final String Introduce,final String BuddhistCerNo,
			final String TempleName, final String password, final String AuthCode,
			final MyApplication myApplication){
		// Created on the calling UI thread, so handleMessage runs there even though the worker
		// thread posts the result.
		Handler handler  = new Handler(){
			public void handleMessage(android.os.Message msg) {
				registObj =(RegistObj) msg.obj;
				// A null response is treated as a network failure.
				if(registObj == null){
					if(ld != null){
						ld.closeDialog();
					}
					AppUtil.showMToast(InfoActivity.this, ""+getString(R.string.net_notwork));
				}else if (registObj.getErrorCode() != 0) {
					
					AppUtil.showMToast(InfoActivity.this, ""+registObj.getErrorMsg());
					if(ld != null){
						ld.closeDialog();
					}
				}else{
					// A response with error code 0 but registration status 0 is a refusal, and its
					// message is shown.
					if(registObj.getRegistrStatus() == 0){
						AppUtil.showMToast(InfoActivity.this, ""+registObj.getRegistrMsg());
						if(ld != null){
							ld.closeDialog();
						}
					}else{
						// Stores the token, then replaces the application's AES key with the
						// per-user key that the IM password is encrypted with.
						StringUtils.savelogin_info(InfoActivity.this,"token",registObj.getToken());
						myApplication.setAesKey(registObj.getUserEncryptKey());
						
						//注册成功  环信
						try {
							// Only when both IM credentials are present is the password decrypted
							// and the chat account created; a decryption failure closes the dialog
							// and reports failure.
							if (!StringUtils.isEmpty(registObj.getIMLoginName())
									   && !StringUtils.isEmpty(registObj.getIMPassword())) {
							    String pw = AppUtil.aesDecrypt(registObj.getIMPassword(), registObj.getUserEncryptKey());
							    registIM(registObj.getIMLoginName(), pw, nickname);
							}
						} catch (Exception e) {
							e.printStackTrace();
							if(ld != null){
								ld.closeDialog();
							}
							AppUtil.showMToast(InfoActivity.this, "注册失败！");
						}
					}
				}
			};
		};
		// The HTTP call blocks, so it runs off the UI thread and passes its result, possibly null,
		// through the handler.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				RegistObj rst = JsonUtil.toRegisted(timestamp, mobile, nickname, 
						Icons, priovince, city, Sex, buddhistName, Introduce, 
						BuddhistCerNo, TempleName, password, AuthCode, myApplication);
				
				Message msg = new Message();
				msg.obj =rst;
				handler.sendMessage(msg);
			}
		}).start();
	}
	/**
	 * 注册环信
	 */
	private void registIM(final String username,final String pwd,final String nickname){
		// createAccountOnServer blocks and throws EaseMobException on failure; both outcomes
		// return to the UI thread through runOnUiThread.
		new Thread(new Runnable() {
			public void run() {
				try {
					// 调用sdk注册方法
					EMChatManager.getInstance().createAccountOnServer(username, pwd);
					runOnUiThread(new Runnable() {
						public void run() {
							if (ld != null) {
								ld.closeDialog();
							}
							AppUtil.showMToast(InfoActivity.this, "注册成功！");
							// Result 100 tells the caller registration completed.
							setResult(100);
							finish();
						}
					});
				} catch (final EaseMobException e) {
					runOnUiThread(new Runnable() {
						public void run() {
							if (ld != null) {
								ld.closeDialog();
							}
							 e.getErrorCode();
							 AppUtil.showMToast(InfoActivity.this, "注册失败！" + e.getMessage());
						}
					});
				}
			}
		}).start();
	}
	

	@SuppressLint("SimpleDateFormat")
	protected Uri getOutputMediaFileUri(){
		  // Photos go in a "Night" folder under the public Pictures directory, created on demand.
		  File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(  
	              Environment.DIRECTORY_PICTURES), "Night");
		  // 判断文件夹是否存在,如果不存在就创建,否则拍照无法成功保存
		  if (!mediaStorageDir.exists()) {
		    // Returns null when the folder cannot be created, and cameraPath is then left
		    // unchanged.
		    if (!mediaStorageDir.mkdirs()) {
		  	  return null;
		    }
		  }
		  // 按日期命名
		  String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
		  .format(new Date());
		  File mediaFile =new File(mediaStorageDir.getPath() + File.separator+ "IMG_" + timeStamp + ".jpg");
		  // 保存文件路径
		  cameraPath = mediaFile.getAbsolutePath();
		  return Uri.fromFile(mediaFile);
		 }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/**
		 * 大师认证跳转
		 */
		if(requestCode == 100&&resultCode == 100){
			setResult(100);
			finish();
		}
		switch (requestCode) {

		case 110:// 拍照

			// cameraPath comes from making the capture URI; cropping runs only after a completed capture.
			if (resultCode == RESULT_OK && cameraPath != null) {
				Intent intent = new Intent(InfoActivity.this, CropImageActivity.class);
				intent.putExtra("path", cameraPath);
				startActivityForResult(intent, 113);
			}
			break;
		case 111:// 相册
			// The album screen signals a pick with result code 10 and the chosen path in an extra.
			if (resultCode == 10) {
				String paths = data.getStringExtra("intent_selected_picture");
				if (paths != null) {
					Intent intent = new Intent(InfoActivity.this, CropImageActivity.class);
					intent.putExtra("path", paths);
					startActivityForResult(intent, 113);
				} else {
					AppUtil.showMToast(this, "获取图片错误!");
				}
			}
			break;
		case 113:// 裁切图片
			// Every route ends here: the crop screen returns the cropped file's path.
			if (data != null) {
				String str = data.getStringExtra("path");// 裁切图片路径
				if (str != null) {
					// decodeFile returns null for an unreadable file, and the previous avatar is
					// then kept.
					Bitmap pic = BitmapFactory.decodeFile(str);
					if (pic != null) {
						touxiang = pic;
						//将圆形图设置为头像背景
						user_info_head.setBackgroundDrawable(new BitmapDrawable(AppUtil.createCircleImage(pic)));
					}
				}
			}
			break;
		}
	}

	/**
	 * 为弹出窗口实现监听类
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		public void onClick(View v) {
			// Dismisses first so the popup is closed before any chosen activity starts.
			menuWindow.dismiss();
			switch (v.getId()) {
			
			case R.id.userinfo_paizhao_text:

				Intent openCameraIntent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);

				// Also records the file path in cameraPath for the 110 result.
				Uri imageUri = getOutputMediaFileUri(); // create a file to save the image
				openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri); // set the image file name

				startActivityForResult(openCameraIntent, 110);

				break;
			case R.id.userinfo_xiangce_text:
				startActivityForResult(new Intent(InfoActivity.this,SetbgActivity.class), 111);

				break;
			case R.id.userinfo_quxiao_text:
				menuWindow.dismiss();
				break;
			default:
				break;
			}
		}
	};
	private String cameraPath = null; // 拍照后返回保存文件路径

	// 定位结果
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				location = (BDLocation) msg.obj;

				info_address.setText(location.getProvince());
				info_city_t.setText(location.getCity());
			}
		};
	};
	/**
	 * Provinces and city are parallel: city[i] lists the cities of Provinces[i], and citys is the
	 * row now shown.
	 */
	String[] Provinces;
	String[] citys;
	String[][] city;
	BDLocation location;
	int  provincesindex =0,cityindex =0;
	private TextView info_province;
	MyListAdapter adapter_city;
	
	/**
	 * The picker's pending selection, written to the fields only by OK.
	 */
	String province_name = "",city_name="";
	private void addressDialog() {
		View view = LayoutInflater.from(InfoActivity.this).inflate(R.layout.address_dialog, null);
		info_province = (TextView) view.findViewById(R.id.info_province);
		info_city = (TextView) view.findViewById(R.id.info_city);
		TextView info_ok_bnt = (TextView) view.findViewById(R.id.info_ok_bnt);
		TextView info_close_bnt = (TextView)view.findViewById(R.id.info_close_bnt);
		ListView info_province_list = (ListView) view.findViewById(R.id.info_province_list);
		final ListView info_city_list = (ListView) view.findViewById(R.id.info_city_list);
		AddressInfo AddressInfo = new AddressInfo();
		Provinces =AddressInfo.getProvinces();
		city = AddressInfo.getCities();
		// Defaults to the first province and its first city, so OK without any tap still writes a
		// valid pair.
		citys =city[0];
		//默认省份和城市
		province_name =Provinces[0];
		city_name = citys[0];
		
		info_province_list.setAdapter(new MyListAdapter(Provinces));
		adapter_city = new MyListAdapter(citys);
		info_city_list.setAdapter(adapter_city);
		info_city.setText("城市：" + citys[0]);
		final Dialog dialog = new Dialog(InfoActivity.this, R.style.dialog);
		dialog.setContentView(view);
		// Closing restores the located province and city when a location is known and clears the
		// pending names; with no location the fields are left as they were.
		info_close_bnt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (location != null) {
					info_address.setText(location.getProvince());
					info_city_t.setText(location
							.getCity());
					province_name ="";
					city_name= "";
				}
			}
		});
		
		info_ok_bnt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				info_address.setText(province_name);
				info_city_t.setText(city_name);
				dialog.dismiss();
			}
		});
		
		// Choosing province i swaps the city list to city[i] and resets the pending city to its
		// first entry. For example, tapping index 2 sets city_name to city[2][0].
		info_province_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				info_province.setText("省份：" + Provinces[position]);
				provincesindex = position;
				citys = city[provincesindex];

				info_city_list.setAdapter(new MyListAdapter(citys));
				info_city.setText("城市：" + citys[0]);
				province_name = Provinces[position];
				city_name= citys[0];
			}
		});
		// Indexes citys, which always matches the list's current adapter. After province 2,
		// tapping row 1 gives city[2][1].
		info_city_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				info_city.setText("城市：" + citys[position]);
				city_name= citys[position];
			}
		});
		dialog.show();
	}
	/**
	 * 图片上传
	 * @param head
	 */
	public void upload(final String[] head){
		
		// Created on the UI thread like the registration handler, so the UI updates below are safe
		// there.
		Handler handler  = new Handler(){

			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				if(msg.what == 1){
					UploadImgBean iamges =(UploadImgBean) msg.obj;
					if(iamges != null){
						// Success needs the flag "1" and at least one path; the first path becomes
						// headurl.
						if(iamges.getIsSuccess().equals("1")){
							
							if(iamges.getImagePaths().size()>0){
								headurl = iamges.getImagePaths().get(0);
								// Re-reads the fields when the upload response arrives, so edits
								// made during the upload are sent.
								String NickName = user_info_NickName.getText().toString();
								String intro = info_Introduce.getText().toString().trim();
								String privoince = info_address.getText().toString().trim();//省份
								String city = info_city_t.getText().toString().trim();
							
								if(StringUtils.isEmpty(privoince)){
									privoince ="0";
								}
								if(StringUtils.isEmpty(city)){
									city = "0";
								}
								int SEX = 0;
								if (sex.equals("男")) {
									SEX = 1;
								}
								String phone_Str = null , pwd_Str = null;
								if(phone != null){
									try {
										phone_Str = AppUtil.aesEncrypt(phone, myApplication.getAesKey());
										pwd_Str = AppUtil.aesEncrypt(pwd, myApplication.getAesKey());
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								toRegisttoRegisted(System.currentTimeMillis(), phone_Str, 
										NickName, headurl, privoince, city, SEX, "", intro, "", "", pwd_Str, code, myApplication);
							
							}else{
								if (ld != null) {
									ld.closeDialog();
								}
								AppUtil.showMToast(InfoActivity.this, "图片上传失败！");
							}
						}else{
							if (ld != null) {
								ld.closeDialog();
							}
							AppUtil.showMToast(InfoActivity.this, "图片上传失败！");
						}
					}else{
						if (ld != null) {
							ld.closeDialog();
						}
						AppUtil.showMToast(InfoActivity.this, "图片上传失败！");
					}
				}
			}
		};
		// The upload blocks, so it runs on a worker thread that always posts what == 1, with a
		// null result if the call fails.
		new Thread(){

			public void run() {
				UploadImgBean uploadImgBean = JsonUtil.uploadImg(System.currentTimeMillis(), "jpg", "1", 0L, head, myApplication);
				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.obj  = uploadImgBean;
				handler.sendMessage(msg);
			};
		}.start();
	}
	/**
	 * Shows a string array as one text row per entry; getItemId returns the position, so item ids
	 * equal indexes.
	 */
	class MyListAdapter extends BaseAdapter {
		String[] strs;

		MyListAdapter(String strs[]) {
			this.strs = strs;
		}

		public int getCount() {
			return strs.length;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			// Inflates and tags a holder only for new rows; recycled rows reuse the holder's
			// TextView.
			if (convertView == null) {
				holder = new Holder();
				convertView = LayoutInflater.from(InfoActivity.this).inflate(R.layout.adapter_user_cen, null);
				holder.address = (TextView) convertView.findViewById(R.id.adapter_usercen_name);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			holder.address.setText(strs[position]);
			return convertView;
		}

		class Holder {
			TextView address;
		}
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {

		// On each touch-down, hides the keyboard if the touch falls outside the focused EditText,
		// then dispatches normally.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isHideInput(v, event)) {
				HideSoftInput(v.getWindowToken());
			}
		}
		return super.dispatchTouchEvent(event);
	}

	// 判定是否需要隐藏
	private boolean isHideInput(View v, MotionEvent ev) {
		// Bounds use strict comparisons, so edge pixels count as outside. Example: an EditText at
		// (20, 300) sized 400×80 spans x 20–420 and y 300–380; a touch at (100, 350) keeps the
		// keyboard, while (100, 500) hides it.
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

	// 隐藏软键盘
	private void HideSoftInput(IBinder token) {
		// A null token means the view is not attached to a window, so nothing is hidden.
		if (token != null) {
			InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(token,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
