/*
 * A screen collects a certificate photo, a temple name and, in one mode, a dharma name, then
 * either submits a master certification or completes a sign-up begun on an earlier screen. Photo
 * path: the upload button opens a popup, then camera (request 110) or album (111), then cropping
 * (113), then a Base64 upload whose returned server path is written into renzheng_zhengshu. The
 * submit button validates the fields and branches on userinfo. Certification goes to
 * subimtRenZheng and finishes with result 101. Sign-up runs an optional avatar upload, then
 * toRegisttoRegisted, then registIM, and finishes with 100. Each network call runs on its own
 * thread and reports to a Handler built on the UI thread, and the shared dialog ld is closed by
 * whichever step ends the flow.
 */
package com.velnovia.BuddhaFriend.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.exceptions.EaseMobException;
import com.velnovia.BuddhaFriend.Entity.RegistObj;
import com.velnovia.BuddhaFriend.Entity.ResultBean;
import com.velnovia.BuddhaFriend.Entity.ResultObj;
import com.velnovia.BuddhaFriend.Entity.UploadImgBean;
import com.velnovia.BuddhaFriend.MyApplication;
import com.velnovia.BuddhaFriend.R;
import com.velnovia.BuddhaFriend.util.AppUtil;
import com.velnovia.BuddhaFriend.util.JsonUtil;
import com.velnovia.BuddhaFriend.util.LoadDialog;
import com.velnovia.BuddhaFriend.util.StringUtils;
import com.velnovia.BuddhaFriend.view.HeadSelectPicPopupWindow;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RenZhengActivity extends Activity {

	RelativeLayout renzheng_backlay;
	private TextView renzheng_upload;
	private TextView renzheng_loginBtn;
	private TextView renzheng_zhengshu;
	EditText renzheng_shimiao,renzheng_nick;
	/**
	 * Sign-up data handed over by the previous screen through Intent extras; each is null when its
	 * extra is absent.
	 */
	String phone,code,pwd,address,Introduce,sex,city,touxiang,nickname;
	RegistObj registObj;
	MyApplication myApplication;
	LoadDialog ld;
	/**
	 * Mode flag: 1 selects certification, and the default 0 (extra missing) selects sign-up.
	 */
	int userinfo;
	LinearLayout rz_nick_lin;
	/**
	 * Result of the most recent image upload, replaced by every upload response.
	 */
	UploadImgBean imgBean;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_renzheng);
		myApplication=(MyApplication)getApplicationContext();
		userinfo=getIntent().getIntExtra("userinfo", 0);
		phone=getIntent().getStringExtra("phone");
		code=getIntent().getStringExtra("code");
		pwd=getIntent().getStringExtra("pwd");
		address=getIntent().getStringExtra("address");
		Introduce=getIntent().getStringExtra("Introduce");
		sex=getIntent().getStringExtra("sex");
		city=getIntent().getStringExtra("city");
		touxiang=getIntent().getStringExtra("touxiang");
		nickname=getIntent().getStringExtra("nickname");
		
		// Create global configuration and initialize ImageLoader with this config
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
		        .threadPriority(Thread.NORM_PRIORITY - 2)
		        .denyCacheImageMultipleSizesInMemory()
		        .diskCacheFileNameGenerator(new Md5FileNameGenerator())
		        .diskCacheSize(50 * 1024 * 1024) // 50 Mb
		        .diskCacheFileCount(50)
		        .tasksProcessingOrder(QueueProcessingType.LIFO)
		        .build();
		// The ImageLoader configuration is built and passed to init on every onCreate, before the
		// views are wired.
		ImageLoader.getInstance().init(config);
		// init must run first because setContent uses renzheng_backlay, which init looks up.
		init();
		setContent();
	}

	private void init(){
		renzheng_backlay = (RelativeLayout)findViewById(R.id.renzheng_backlay);
		renzheng_upload=(TextView)findViewById(R.id.renzheng_upload);
		renzheng_loginBtn=(TextView)findViewById(R.id.renzheng_loginBtn);
		renzheng_zhengshu=(TextView)findViewById(R.id.renzheng_zhengshu);
		renzheng_shimiao=(EditText)findViewById(R.id.renzheng_shimiao);
		rz_nick_lin=(LinearLayout)findViewById(R.id.rz_nick_lin);
		renzheng_nick=(EditText)findViewById(R.id.renzheng_nick);
		
		// The dharma-name row is only shown in certification mode.
		if(userinfo==1){
			//认证
			rz_nick_lin.setVisibility(View.VISIBLE);
		}else{
			//註冊
			rz_nick_lin.setVisibility(View.GONE);
		}
		
		renzheng_upload.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Kept in a field so itemsOnClick can dismiss the same popup it was opened from.
				menuWindow = new HeadSelectPicPopupWindow(RenZhengActivity.this, itemsOnClick);
				menuWindow.showAtLocation((View) findViewById(R.id.renzheng_main),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});
		
		renzheng_loginBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// This text is the server path set after a successful certificate upload, not
				// something the user types, so an empty value means no photo has been uploaded
				// yet.
				String zhegnshu = renzheng_zhengshu.getText().toString();
				String shimiao = renzheng_shimiao.getText().toString();
				String dashifahao=renzheng_nick.getText().toString();
				
				//注册时设置
				String aesPhone=null,aesPwd=null;
				// Phone and password are only encrypted when a phone extra exists; if encryption
				// throws, both stay null and the flow continues with nulls.
				if(phone!=null){
					try {
						// aes加密
						aesPhone=AppUtil.aesEncrypt(phone, myApplication.getAesKey());
						aesPwd=AppUtil.aesEncrypt(pwd, myApplication.getAesKey());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				// Checks run in order and the first failure shows its toast and returns. The
				// dharma-name check fires for any nonzero userinfo, while only the value 1 leads
				// to certification below.
				if(userinfo!=0&&StringUtils.isEmpty(dashifahao)){
					AppUtil.showMToast(RenZhengActivity.this, "请输入您的法号");
					return ;
				}
				
				if (StringUtils.isEmpty(zhegnshu)) {
					AppUtil.showMToast(RenZhengActivity.this, "请上传证书照！");
					return;
				}
				if (StringUtils.isEmpty(shimiao)) {
					AppUtil.showMToast(RenZhengActivity.this, "请填写修行寺庙！");
					return;
				}
				if (userinfo == 1) {
					ld = new LoadDialog(RenZhengActivity.this, "正在提交认证");
					subimtRenZheng(zhegnshu, shimiao, dashifahao);
				}else {
					ld = new LoadDialog(RenZhengActivity.this, "正在注册");
					// With an avatar from the previous screen, the avatar is uploaded first (type
					// 1) and registration continues from the upload handler with the returned
					// path.
					if (!StringUtils.isEmpty(touxiang)) {
						String[] str = { touxiang};
						upload(str, aesPhone, aesPwd, zhegnshu,shimiao, 1);
					} else {
						// No avatar, so the icon is an empty string. Integer.parseInt(sex) throws
						// NumberFormatException if the sex extra is null or not numeric.
						toRegisttoRegisted(System.currentTimeMillis(), aesPhone,
								"", "", address, city, Integer.parseInt(sex), nickname, Introduce, zhegnshu,shimiao, aesPwd,code, myApplication);
					}
				}
				
			}
		});
		
	
	}
	
	public void setContent(){
		renzheng_backlay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
	}
	
	HeadSelectPicPopupWindow menuWindow; 
	//为弹出窗口实现监听类
		private OnClickListener  itemsOnClick = new OnClickListener(){
			@Override
			public void onClick(View v) {
					// The popup is dismissed before acting, so the cancel case only repeats the
					// dismiss.
					menuWindow.dismiss();
				 switch (v.getId()) {
				 case R.id.userinfo_paizhao_text://拍照
					 // The camera writes straight into the file chosen by getOutputMediaFileUri,
					 // whose path is remembered in cameraPath for the 110 result.
					 Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					 Uri imageUri = getOutputMediaFileUri();
					 openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri); // set the image file name
					startActivityForResult(openCameraIntent, 110);
				 	break;
				 case R.id.userinfo_xiangce_text://从相册中选择
					 // The picker answers with result code 10 and the chosen path in
					 // "intent_selected_picture", as handled under 111.
					 startActivityForResult(new Intent(RenZhengActivity.this, SetbgActivity.class), 111);
					break;
				    case R.id.userinfo_quxiao_text://
				    	menuWindow.dismiss();
					break;

				 default:
					 break;
				 }
			}
			
		};
		/**
		 * Set only by getOutputMediaFileUri and read when the camera returns; it stays null until
		 * a file has been prepared.
		 */
		private String cameraPath=null;
		/** 创建用来保存图片的文件 */
		@SuppressLint("SimpleDateFormat")
		protected Uri getOutputMediaFileUri() {
			File mediaStorageDir = new File(
					Environment
							.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
					"Night");
			// Create the storage directory if it does not exist
			if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
				return null;
			}
			// Create a media file name
			String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
					.format(new Date());
			// Names have one-second resolution, so two shots taken in the same second map to the
			// same file.
			File mediaFile = new File(mediaStorageDir.getPath() + File.separator
					+ "IMG_" + timeStamp + ".jpg");
			cameraPath = mediaFile.getAbsolutePath();
			return Uri.fromFile(mediaFile);
		}
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// Camera and album results both feed the crop screen under request 113, whose result
			// is what actually gets uploaded.
			switch (requestCode) {
			case 110:// 拍照
				if (resultCode == RESULT_OK && cameraPath != null) {
					Intent intent1 = new Intent(RenZhengActivity.this, 
							CropImageActivity.class);
					intent1.putExtra("path", cameraPath);
					startActivityForResult(intent1, 113);
				}
				break;
			case 111:// 从相册中选择后的返回
				// The album flow is accepted on result code 10 rather than RESULT_OK.
				if (resultCode == 10) {
					String path = data.getStringExtra("intent_selected_picture");
					if (path != null) {
						Intent intent1 = new Intent(RenZhengActivity.this, 
								CropImageActivity.class);
						intent1.putExtra("path", path);
						startActivityForResult(intent1, 113);
					}else{
						AppUtil.showMToast(RenZhengActivity.this,"获取图片错误!");
					}

				}
				break;
			// The crop result is judged only by a non-null Intent and path, not by resultCode.
			case 113:
				if (data != null) {
					String str = data.getStringExtra("path");
					if (str != null) {
						Bitmap pic = BitmapFactory.decodeFile(str);
						if (pic != null) {
							// The cropped bitmap is sent as one Base64 string. Type 2 marks a
							// certificate upload, so the empty registration arguments are never
							// used.
							String[] head={AppUtil.bitmapToBase64(pic)};
							upload(head, "", "", "", "",2);
						}
					}
				} 
				break;
			default:
				break;
			}
		}
		
		Uri photoUri;
		/**
		 * Type 1 is the sign-up avatar and reuses the dialog created by the submit button; type 2
		 * is the certificate photo and creates its own dialog here.
		 */
		public void upload(final String[] head, final String aesPhone,final String aesPwd,final String zhengshu,final String simiao,final int type) {
			if(type==2){
				ld = new LoadDialog(this,"正在上传证件");
			}
			final Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
					case 1:
						imgBean = (UploadImgBean) msg.obj;
						if (imgBean != null) {
							// Every failure branch (null bean, flag other than "1", empty path
							// list) closes the dialog and shows the same toast.
							if (imgBean.getIsSuccess().equals("1")) {
								if (imgBean.getImagePaths().size() > 0) {
									// The avatar path leaves the dialog open; the registration
									// handler closes it when the server answers.
									if(type==1){
										toRegisttoRegisted(
												System.currentTimeMillis(), aesPhone,
												"",imgBean.getImagePaths().get(0), address, city, 
												Integer.parseInt(sex), nickname, Introduce, zhengshu,simiao, 
												aesPwd, code,myApplication);
									}else{
										if (ld != null) {
											ld.closeDialog();
										}
										// Storing the path in the TextView is what lets the submit
										// button pass validation and send it as the certificate.
										renzheng_zhengshu.setText(imgBean.getImagePaths().get(0));
										AppUtil.showMToast(RenZhengActivity.this,"证件上传成功！");
									}
								} else {
									if (ld != null) {
										ld.closeDialog();
									}
									AppUtil.showMToast(RenZhengActivity.this,"证件上传失败！");
								}
							} else {
								if (ld != null) {
									ld.closeDialog();
								}
								AppUtil.showMToast(RenZhengActivity.this, "证件上传失败！");
							}
						} else {
							if (ld != null) {
								ld.closeDialog();
							}
							AppUtil.showMToast(RenZhengActivity.this, "证件上传失败！");
						}
						break;
					default:
						break;
					}
				}
			};
			Thread thread = new Thread() {
				@Override
				public void run() {
					// The upload blocks on the network, so it runs off the UI thread; a null
					// result reaches the handler and takes the failure branch.
					UploadImgBean result = JsonUtil.uploadImg(System.currentTimeMillis(),"jpg","1",0L, head,myApplication);
					Message msg = handler.obtainMessage();
					msg.what = 1;
					msg.obj = result;
					handler.sendMessage(msg);
				}
			};
			thread.start();
		}

		
		/**
		 * Both callers pass an empty string for nickname, which shadows the field, while the
		 * activity's nickname extra arrives as buddhistName; registIM therefore receives the empty
		 * string.
		 */
		public void toRegisttoRegisted(final long timestamp,
				final String mobile, final String nickname, final String Icons,
				final String priovince, final String city, final int Sex,
				final String buddhistName, final String Introduce,
				final String BuddhistCerNo, final String TempleName,
				final String password, final String AuthCode,final MyApplication myApplication) {

			final Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// The dialog is closed on every reply, before the outcome is checked.
					if (ld != null) {
						ld.closeDialog();
					}
					registObj = (RegistObj) msg.obj;
					if (registObj==null) {
						AppUtil.showMToast(RenZhengActivity.this, ""+getString(R.string.net_notwork));
					} else {
						// Success needs errorCode 0 and a nonzero registration status; status 0
						// only shows the server's message.
						if(registObj.getErrorCode()==0){
							AppUtil.showMToast(RenZhengActivity.this, ""+registObj.getRegistrMsg());
							if (registObj.getRegistrStatus() != 0) {
								// The token is saved and the application key is replaced by the
								// user's key, so later encrypt calls use the new key.
								StringUtils.savelogin_info(RenZhengActivity.this, "token", registObj.getToken());
								myApplication.setAesKey(registObj.getUserEncryptKey());
								try {
									//用RegistUserEncryptKey key 解密 IMPassword
									String pw = AppUtil.aesDecrypt(registObj.getIMPassword(), registObj.getUserEncryptKey());
									//把解密后的信息用作用户名、密码注册环信
									registIM(registObj.getIMLoginName(), pw, nickname);
								} catch (Exception e) {
									// A failed decrypt is only logged, leaving the activity open
									// with no further message after the server's one.
									e.printStackTrace();
								}
							}
						} else {
							AppUtil.showMToast(RenZhengActivity.this, ""+registObj.getErrorMsg());
						}
					}
				}
			};
				new Thread(new Runnable() {
					@Override
					public void run() {
						// This local shadows the registObj field; the field is only assigned in
						// the handler.
						RegistObj registObj = JsonUtil.toRegisted(timestamp,
								mobile, nickname, Icons, priovince, city, Sex, buddhistName,
								Introduce, BuddhistCerNo, TempleName, password, AuthCode,myApplication);
							// A plain Message with what 0 is enough because this handler does not
							// switch on what.
							Message msg = new Message();
							msg.obj = registObj;
							handler.sendMessage(msg);
						
					}
				}).start();
		
	}
		
		//提交认证信息
		public void subimtRenZheng(final String pic, final String fahao,final String dashifahao){
			final Handler handler=new Handler(){
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
					case 1:
						if(ld!=null){
							ld.closeDialog();
							// ld is cleared so a later flow starts with a fresh dialog.
							ld=null;
						}
						ResultObj resultObj=(ResultObj) msg.obj;
						if(resultObj!=null){
							// The token is saved from any non-null reply, before errorCode is
							// examined.
							StringUtils.saveToken(RenZhengActivity.this, resultObj.getToken());
							if(resultObj.getErrorCode().equals("0")){
								ResultBean bean=resultObj.getResponseParams();
								// Only status "1" counts as success; the caller receives result
								// 101 and the screen closes.
								if(bean!=null&&bean.getStatus().equals("1")){
									AppUtil.showMToast(RenZhengActivity.this, bean.getMsg());
									setResult(101);
									finish();
								}else{
									// When the reply has no body, a fixed failure text replaces
									// the server message.
									String s=bean==null?"认证失败":bean.getMsg();
									AppUtil.showMToast(RenZhengActivity.this, s);
								}
							}else{
								AppUtil.showMToast(RenZhengActivity.this, resultObj.getErrorMsg());
							}
						}else{
							AppUtil.showMToast(RenZhengActivity.this, "网络错误");
						}
						break;
					default:
						break;
					}
				}
			};
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					ResultObj resultObj=JsonUtil.dashiRenZheng(System.currentTimeMillis(), 
							StringUtils.getUserid(RenZhengActivity.this), myApplication,pic,fahao,dashifahao);
					Message msg=handler.obtainMessage();
					msg.what=1;
					msg.obj=resultObj;
					handler.sendMessage(msg);
				}
			}).start();
		}
		
		private void registIM(final String username,final String pwd, final String nickname) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// Creating the chat account blocks on the network, so it runs here and all
						// UI work is posted back with runOnUiThread.
						EMChatManager.getInstance().createAccountOnServer(username, pwd);
						runOnUiThread(new Runnable() {
							public void run() {
								if (ld != null) {
									ld.closeDialog();
								}
								myApplication.setUserName(username);
								myApplication.setPassword(pwd);
								AppUtil.showMToast(RenZhengActivity.this, "注册成功！");
								// Result 100 tells the caller that sign-up and chat account
								// creation both succeeded.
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
								// The chat SDK error code is shown so failures can be told apart.
								AppUtil.showMToast(RenZhengActivity.this, "注册失败！(" + e.getErrorCode() + ")");
							}
						});
					}
				}
			}).start();
		}
	
		@Override
		public boolean dispatchTouchEvent(MotionEvent ev) {
			// Only the initial press is checked, so dragging or lifting never hides the keyboard.
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				View v = getCurrentFocus();
				if (isHideInput(v, ev)) {
					// v is non-null here because isHideInput returns false for null.
					HideSoftInput(v.getWindowToken());
				}
			}
			// The event is always passed on, so hiding the keyboard never swallows the touch.
			return super.dispatchTouchEvent(ev);
		}
		// 焦点在输入框且点击位置在输入框外时返回true
		private boolean isHideInput(View v, MotionEvent ev) {
			if (v != null && (v instanceof EditText)) {
				// Window coordinates of the focused field are compared with the event's
				// coordinates. For a field at x 40 and 200 wide, right is 240, so a tap at x 250
				// hides the keyboard. The comparisons are strict, so a tap exactly on an edge
				// counts as outside.
				int[] l = { 0, 0 };
				v.getLocationInWindow(l);
				int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
						+ v.getWidth();
				if (ev.getX() > left && ev.getX() < right && ev.getY() > top
						&& ev.getY() < bottom) {
					// 点击位置在输入框内
					return false;
				} else {
					return true;
				}
			}
			return false;
		}
		private void HideSoftInput(IBinder token) {
			// With no window token there is nothing to hide from, so the call is skipped.
			if (token != null) {
				InputMethodManager manger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				manger.hideSoftInputFromWindow(token,
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
			
			
}
