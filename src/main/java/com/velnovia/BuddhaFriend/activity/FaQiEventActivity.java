/*
 * Builds and submits an event-creation form: title, start and end time, address, free or paid
 * cost, limited or unlimited head count, description and up to nine photos. Photos taken with the
 * camera or chosen in SelectPictureActivity are decoded into viewList, which always ends with one
 * null placeholder that MyGridViewAdapter draws as the add tile. On send, subimtData validates the
 * fields and then takes one of two paths. With photos, upload sends them as Base64 on a worker
 * thread and passes the returned paths to subimtDate. Without photos, subimtDate is called
 * directly. Each network call runs off the UI thread and reports back through a Handler that
 * updates the dialog and shows toasts.
 */
package com.velnovia.BuddhaFriend.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnovia.BuddhaFriend.Entity.ResultBean;
import com.velnovia.BuddhaFriend.Entity.ResultObj;
import com.velnovia.BuddhaFriend.Entity.UploadImgBean;
import com.velnovia.BuddhaFriend.MyApplication;
import com.velnovia.BuddhaFriend.R;
import com.velnovia.BuddhaFriend.imageutil.BitmapCompressor;
import com.velnovia.BuddhaFriend.util.AppUtil;
import com.velnovia.BuddhaFriend.util.DateUtil;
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

public class FaQiEventActivity extends Activity {
	/**
	 * Last head count read by the minus and plus buttons; it is shared by both listeners and
	 * re-read from the text box on every click.
	 */
	int type = 1;
	TextView event_end_time, event_start_time;
	EditText event_title, event_input, event_price, event_count,
			event_address;
	CheckBox event_check_mf, event_check_sf, event_check_bx, event_check_yx;
	RelativeLayout event_jian, event_jia;
	LinearLayout event_back, linear_event_renshu, event_zjg_lin;
	TextView event_send_bnt;
	GridView event_gridview;
		ImageView  fb_buttom_xj, fb_buttom_tk, fb_buttom_bq, fb_buttom_ait;
		/**
		 * True until the trailing null placeholder has been appended to viewList, so the
		 * placeholder is added only once.
		 */
		boolean isNull = true;
		/**
		 * Absolute path of the file the camera was last told to write to, read back in
		 * onActivityResult.
		 */
		private String cameraPath = null;

		/**
		 * Decoded photos followed by one null placeholder at the end; photos are always inserted
		 * before it, so a size of 10 means nine photos.
		 */
		private List<Bitmap> viewList;
		private MyGridViewAdapter adapter;
		private LayoutInflater inflater;
		/**
		 * Progress dialog created on submit and closed by whichever Handler ends the request.
		 */
		LoadDialog ld;
		MyApplication myApplication;
		MyLocationListener listener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_faqi_event);
		myApplication = (MyApplication) getApplicationContext();
		listener = new MyLocationListener(this);
		init();
		setCenter();
		
		// The "@" toolbar button is not used on this screen.
		fb_buttom_ait.setVisibility(View.GONE);
	}

	private void init() {
		event_address = (EditText) findViewById(R.id.event_address);
		event_end_time = (TextView) findViewById(R.id.event_end_time);
		event_start_time = (TextView) findViewById(R.id.event_start_time);
		linear_event_renshu = (LinearLayout) findViewById(R.id.linear_event_renshu);
		event_jian = (RelativeLayout) findViewById(R.id.event_jian);
		event_jia = (RelativeLayout) findViewById(R.id.event_jia);
		event_count = (EditText) findViewById(R.id.event_count);
		event_back = (LinearLayout) findViewById(R.id.event_back);
		event_send_bnt = (TextView) findViewById(R.id.event_send_bnt);
		event_price = (EditText) findViewById(R.id.event_price);
		event_input = (EditText) findViewById(R.id.event_input);
		event_title = (EditText) findViewById(R.id.event_title);
		event_check_mf = (CheckBox) findViewById(R.id.event_check_mf);
		event_check_sf = (CheckBox) findViewById(R.id.event_check_sf);
		event_check_yx = (CheckBox) findViewById(R.id.event_check_yx);
		event_check_bx = (CheckBox) findViewById(R.id.event_check_bx);
		event_gridview = (GridView) findViewById(R.id.event_gridview);
		fb_buttom_xj = (ImageView) findViewById(R.id.fb_buttom_xj);
		fb_buttom_tk = (ImageView) findViewById(R.id.fb_buttom_tk);
		fb_buttom_bq = (ImageView) findViewById(R.id.fb_buttom_bq);
		fb_buttom_ait = (ImageView) findViewById(R.id.fb_buttom_ait);

		event_zjg_lin = (LinearLayout) findViewById(R.id.event_zjg_lin);

	}

	/**
	 * Wires every listener and sets default dates; runs after init, because it uses the views init
	 * looked up.
	 */
	private void setCenter() {
		showKeyboard(event_title);

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
		// Default start is now; default end is three days later (3 * 24 * 60 * 60 * 1000 =
		// 259,200,000 ms, which fits in an int).
		final String dd = sdf.format(new Date());
		final String endd = sdf.format(new Date().getTime() + 3 * 24 * 60
				* 60 * 1000);
		event_start_time.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DateUtil d = new DateUtil(FaQiEventActivity.this, dd);
				d.dateTimePicKDialog(event_start_time, event_end_time, 1);

			}
		});
		event_end_time.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DateUtil d = new DateUtil(FaQiEventActivity.this, endd);
				d.dateTimePicKDialog(event_start_time, event_end_time, 2);
			}
		});
		// Keeps the head count from being empty: clearing it puts back "1" with the cursor after
		// it. The re-entrant call then sees length 1 and stops.
		event_count.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				int t = event_count.getText().length();
				if (t == 0) {
					event_count.setText("1");
					event_count.setSelection(1);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		event_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Minus button: only decrements while the count is above 1, so the buttons never go below
		// 1.
		event_jian.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String str = event_count.getText().toString().trim();
				if (!StringUtils.isEmpty(str)) {
					type = Integer.parseInt(str);
					if (type > 1) {
						event_count.setText(--type + "");
						event_count.invalidate();
						event_count.setSelection(event_count.getText()
								.length());
					}
				}
			}
		});
		// Plus button: no upper bound is applied.
		event_jia.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String str = event_count.getText().toString().trim();
				if (!StringUtils.isEmpty(str)) {
					type = Integer.parseInt(str);
					event_count.setText(++type + "");
					event_count.invalidate();
					event_count.setSelection(event_count.getText().length());
				}
			}
		});

		// 初始化ImageLoader配置文件
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				FaQiEventActivity.this)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCacheSize(50 * 1024 * 1024) // 50 MiB
				.diskCacheFileCount(50)
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();

		// Initializes the global ImageLoader singleton with this configuration.
		ImageLoader.getInstance().init(config);
		viewList = new ArrayList<Bitmap>();
		// Camera button: refuses when nine photos plus the placeholder are present, and appends
		// the placeholder before the first capture.
		fb_buttom_xj.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				if (viewList.size() >= 10) {
					AppUtil.showMToast(FaQiEventActivity.this, "最多放9张");
				} else if (isNull) {
					viewList.add(null);
					goCamare();
					isNull = false;
				} else {
					goCamare();
				}
			}
		});

		// Gallery button: the selector may return at most 10 - size items. For example, the first
		// click makes the list [null], so it may return 9; with three photos (size 4) it may
		// return 6.
		fb_buttom_tk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (viewList.size() >= 10) {
					AppUtil.showMToast(FaQiEventActivity.this, "最多放9张");
				} else if (isNull) {
					viewList.add(null);
					Intent intent_select_picture = new Intent(
							FaQiEventActivity.this,
							SelectPictureActivity.class).putExtra(
							"intent_max_num", 10 - viewList.size());
					startActivityForResult(intent_select_picture, 10);
					isNull = false;
				} else {
					Intent intent_select_picture = new Intent(
							FaQiEventActivity.this,
							SelectPictureActivity.class).putExtra(
							"intent_max_num", 10 - viewList.size());
					startActivityForResult(intent_select_picture, 10);
				}

			}
		});

		// The free and paid boxes act as a radio pair; only paid shows the price row.
		event_check_mf.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				event_check_sf.setChecked(false);
				event_check_mf.setChecked(true);
				event_zjg_lin.setVisibility(View.INVISIBLE);
			}
		});
		event_check_sf.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				event_check_mf.setChecked(false);
				event_check_sf.setChecked(true);
				event_zjg_lin.setVisibility(View.VISIBLE);
			}
		});

		// The limited and unlimited boxes act as a radio pair; unlimited hides the count row and
		// later sends "0" as the limit.
		event_check_yx.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				linear_event_renshu.setVisibility(View.VISIBLE);
				event_check_bx.setChecked(false);
				event_check_yx.setChecked(true);
			}
		});
		event_check_bx.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				linear_event_renshu.setVisibility(View.INVISIBLE);
				event_check_yx.setChecked(false);
				event_check_bx.setChecked(true);
			}
		});
		// 费用最多保留两位小数
		event_price.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			// Trims to two decimals by deleting the third digit after the dot. For example,
			// "12.345" has posDot=2 and 3 decimals, so delete(5,6) gives "12.34". Each deletion
			// fires this watcher again, so a longer paste is trimmed one character per pass. A
			// leading dot (posDot 0) is not checked.
			public void afterTextChanged(Editable s) {
				String temp = s.toString();
				int posDot = temp.indexOf(".");
				if (posDot > 0) {
					if (temp.length() - posDot - 1 > 2) {
						s.delete(posDot + 3, posDot + 4);
						return;
					}
				}

			}
		});

		event_send_bnt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				subimtData();
			}
		});

	}

	/**
	 * Focuses the field and asks the window to show the soft keyboard, keeping the window's
	 * existing adjust-resize/pan bits.
	 */
	public void showKeyboard(EditText editText) {
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
				| (getWindow().getAttributes().softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST));

	}

	/**
	 * Launches the system camera with request code 10 and tells it to write the photo to the file
	 * prepared by getOutputMediaFileUri.
	 */
	protected void goCamare() {
		Intent openCameraIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		Uri imageUri = getOutputMediaFileUri();
		// 设置系统相机拍摄照片完成后图片文件的存放地址
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(openCameraIntent, 10);

	}

	@SuppressLint("SimpleDateFormat")
	protected Uri getOutputMediaFileUri() {
		File mediaStorageDir = new File(
				Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"Night");
		if (!mediaStorageDir.exists()) {
			if (!mediaStorageDir.mkdirs()) {
				return null;
			}
		}
		// Create a media file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		File mediaFile = new File(mediaStorageDir.getPath() + File.separator
				+ "IMG_" + timeStamp + ".jpg");
		cameraPath = mediaFile.getAbsolutePath();
		return Uri.fromFile(mediaFile);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// 选图和拍照共用请求码10，按结果码区分
		if (requestCode == 10) {
			// Result code 9 comes from SelectPictureActivity with a list of file paths. Each is
			// decoded, downsampled for 480x800, and inserted before the trailing placeholder.
			if (resultCode == 9) {
				ArrayList<String> selectedPicture = (ArrayList<String>) data
						.getSerializableExtra("intent_selected_picture");

				if (selectedPicture.size() > 0) {
					for (int i = 0; i < selectedPicture.size(); i++) {
						Bitmap bitmap = BitmapCompressor
								.decodeSampledBitmapFromFile(
										selectedPicture.get(i), 480, 800);
						// Inserting at size() - 1 keeps the null placeholder last.
						viewList.add(viewList.size() - 1, bitmap);
					}
					// A new adapter is set instead of notifying the old one; both approaches read
					// the shared viewList.
					adapter = new MyGridViewAdapter();
					event_gridview.setAdapter(adapter);
				}

			} else if (resultCode == Activity.RESULT_OK) {
				if (cameraPath != null) {
					Bitmap bitmap = BitmapCompressor
							.decodeSampledBitmapFromFile(cameraPath, 480, 800);
					viewList.add(viewList.size() - 1, bitmap);
					adapter = new MyGridViewAdapter();
					event_gridview.setAdapter(adapter);
				}
			}
		}

	}

	/**
	 * Reads the form, maps free to cost "0" and unlimited to person "0", and validates in order:
	 * title, start, end, address, cost, description. The first failing check shows its own toast.
	 */
	private void subimtData() {
		String addre = event_address.getText().toString();
		
		String endt = event_end_time.getText().toString();
		String startt = event_start_time.getText().toString();
		String str;
		if (event_check_mf.isChecked())
			str = "0";
		else
			str = event_price.getText().toString().trim();
		String person;
		if (event_check_bx.isChecked())
			person = "0";
		else
			person = event_count.getText().toString().trim();

		final String center = event_input.getText().toString().trim();
		final String title = event_title.getText().toString().trim();
		final String address = addre;
		final String startt1 = startt;
		final String endt1 = endt;
		final String Cost = str;

		if (!StringUtils.isEmpty(title)) {
			if (!StringUtils.isEmpty(startt)) {
				if (!StringUtils.isEmpty(endt)) {
					if (!StringUtils.isEmpty(addre)) {
						if (event_check_mf.isChecked()
								|| (!StringUtils.isEmpty(str) && parseCost(str) >= 1)) {
							if (!StringUtils.isEmpty(center)) {

								ld = new LoadDialog(FaQiEventActivity.this,
										"正在提交");
								// Person is the count box text or "0", and the text watcher keeps
								// the box non-empty.
								final int Limitednumber = Integer.parseInt(person);
								// A size above 1 means at least one real photo sits before the
								// placeholder.
								if (viewList.size() > 1) {
									// 上传图片
									upload(center, viewList, Limitednumber,
											Cost, title, address, startt1, endt1);
								} else {
									subimtDate(center, title,
											MyLocationListener.getlongitude,
											MyLocationListener.getlatitude,
											null, Limitednumber, Cost, address,
											startt1, endt1);
								}

							} else {
								AppUtil.showMToast(FaQiEventActivity.this,
										"活动内容不能为空！");
							}
						} else {
							AppUtil.showMToast(FaQiEventActivity.this,
									"活动费用不能为空,且活动费用不能小于1元！");
						}
					} else {
						AppUtil.showMToast(FaQiEventActivity.this, "请输入活动地址");
					}
				} else {
					AppUtil.showMToast(FaQiEventActivity.this, "请选择活动结束时间");
				}
			} else {
				AppUtil.showMToast(FaQiEventActivity.this, "请选择活动开始时间");
			}
		} else {
			AppUtil.showMToast(FaQiEventActivity.this, "请输入活动名称");
		}
	}

	/**
	 * Returns 0 for text that is not a number, so the caller's ">= 1" check rejects it.
	 */
	private static double parseCost(String s) {
		try {
			return Double.parseDouble(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * Sends all photos on a worker thread, then continues to subimtDate on the UI thread once the
	 * server returns image paths. On any failure it only toasts and closes the dialog.
	 */
	public void upload(final String center, final List<Bitmap> viewList,
			final int Limitednumber, final String Cost, final String title,
			final String address, final String startt1, final String endt1) {
		@SuppressLint("HandlerLeak")
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 1) {

					UploadImgBean imgBean = (UploadImgBean) msg.obj;
					if (imgBean != null) {
						// Success requires isSuccess "1" and a non-empty path list.
						if (imgBean.getIsSuccess().equals("1")) {

							if (imgBean.getImagePaths().size() > 0) {

								subimtDate(center, title,
										MyLocationListener.getlongitude,
										MyLocationListener.getlatitude,
										imgBean.getImagePaths(),
										Limitednumber, Cost, address, startt1,
										endt1);

							} else {
								AppUtil.showMToast(FaQiEventActivity.this,
										"图片上传失败！");
								if (null != ld)
									ld.closeDialog();
							}

						} else {
							AppUtil.showMToast(FaQiEventActivity.this,
									"图片上传失败！");
							if (null != ld)
								ld.closeDialog();
						}
					} else {
						AppUtil.showMToast(FaQiEventActivity.this, "图片上传失败！");
						if (null != ld)
							ld.closeDialog();
					}
				}
			}

		};

		Thread thread = new Thread() {
			@Override
			public void run() {
				// Builds one Base64 string per photo, skipping the last index, which holds the
				// placeholder. For example, [b0, b1, null] gives pic of length 2 filled from
				// indexes 1 and 0.
				String[] pic = null;
				if (viewList.size() > 1) {
					pic = new String[viewList.size() - 1];
					for (int i = viewList.size() - 1; i >= 0; i--) {
						if (viewList.size() - 1 != i) {
							pic[i] = AppUtil.bitmapToBase64(viewList.get(i));
						}
					}
				}

				UploadImgBean result = JsonUtil.uploadImg(
						System.currentTimeMillis(), "jpg", "1", 0L, pic, myApplication);

				// The result goes back through the Handler so toasts and further calls run on the
				// thread that created it.
				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.obj = result;
				handler.sendMessage(msg);

			}

		};
		thread.start();
	}

	/**
	 * Posts the event with the user id, the last location held by MyLocationListener and the
	 * optional image paths. The Handler closes the dialog on every outcome.
	 */
	private void subimtDate(final String content, final String Title,
			final Double Longitude, final Double latitude,
			final List<String> ArticlesPic, final int Limitednumber,
			final String Cost, final String address, final String startt1,
			final String endt1) {
		@SuppressLint("HandlerLeak")
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (null != ld)
					ld.closeDialog();
				if (msg.what == 1) {

					ResultObj resultObj = (ResultObj) msg.obj;
					if (resultObj != null) {

						// Success needs error code "0", a response body and status "1". It then
						// returns result code 20 to the caller and closes the screen. A non-zero
						// error code shows the server's message.
						if (resultObj.getErrorCode().equals("0")) {

							ResultBean bean = resultObj.getResponseParams();
							if (bean != null) {
								if (resultObj.getResponseParams().getStatus()
										.equals("1")) {
									AppUtil.showMToast(FaQiEventActivity.this,
											"发表成功！");
									setResult(20);
									finish();
								} else {
									AppUtil.showMToast(FaQiEventActivity.this,
											"发表失败！");
								}
							} else {
								AppUtil.showMToast(FaQiEventActivity.this,
										"发表失败！");
							}

						} else {
							AppUtil.showMToast(FaQiEventActivity.this,
									resultObj.getErrorMsg());
						}

					} else {
						AppUtil.showMToast(FaQiEventActivity.this, "发表失败！");
					}

				}
			}

		};

		new Thread(new Runnable() {
			@Override
			public void run() {

				ResultObj resultObj = JsonUtil.getFaQiEvent(
						System.currentTimeMillis(),
						StringUtils.getUserid(FaQiEventActivity.this),
						myApplication, content, Title, ArticlesPic, Longitude,
						latitude, Limitednumber, Cost, address, startt1, endt1);

				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.obj = resultObj;
				handler.sendMessage(msg);

			}
		}).start();

	}


	/**
	 * Shows viewList as a grid: every index but the last is a photo tile with a delete button, and
	 * the last (the placeholder) is the add tile.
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
		public View getView(final int position, View convertView,
												 ViewGroup parent) {
			
			View v;

			// A fresh view is inflated on every call; convertView is not reused.
			inflater = LayoutInflater.from(FaQiEventActivity.this);
		
				if (position == viewList.size() - 1) // 如果是最后一个
				{
					v = inflater.inflate(R.layout.addproduct_add_pic, null);

					// The add tile is hidden when the list is full (nine photos) or holds only the
					// placeholder, when the toolbar buttons add photos instead.
					if ((viewList.size() == 10) || (viewList.size() == 1)) {
						v.findViewById(R.id.add_pro_add1).setVisibility(View.GONE);
					} else {
						// Same limits and placeholder handling as the gallery toolbar button.
						v.findViewById(R.id.add_pro_add1).setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								if (viewList.size() >= 10) {
									AppUtil.showMToast(FaQiEventActivity.this, "最多放9张");
								} else if (isNull) {
									viewList.add(null);
									Intent intent_select_picture = new Intent(
											FaQiEventActivity.this,
											SelectPictureActivity.class).putExtra(
											"intent_max_num", 10 - viewList.size());
									startActivityForResult(intent_select_picture, 10);
									isNull = false;
								} else {
									Intent intent_select_picture = new Intent(
											FaQiEventActivity.this,
											SelectPictureActivity.class).putExtra(
											"intent_max_num", 10 - viewList.size());
									startActivityForResult(intent_select_picture, 10);
								}
							}
						});
					}

				} else {
					v = inflater.inflate(R.layout.addproduct_gridview_item, null);
					final ImageView picIBtn = (ImageView) v.findViewById(R.id.add_pro_img1);
					
					final Bitmap bitmap = viewList.get(position);
					picIBtn.setImageBitmap(bitmap);

					picIBtn.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					});

					v.findViewById(R.id.add_img_delete1).setOnClickListener(
						new OnClickListener() {
					
							@Override
							public void onClick(View v) {
								// Removes the photo at this tile's captured position; the
								// placeholder stays last, so the add tile moves up.
								viewList.remove(position);
								adapter.notifyDataSetChanged();
							}
						});
							if (bitmap != null && !bitmap.isRecycled()) {
							}
				}
			
			return v;
		}
	}

		/**
		 * On each touch-down, hides the keyboard when the focused view is an EditText and the
		 * touch lands outside it. The event is always passed on normally.
		 */
		@Override
		public boolean dispatchTouchEvent(MotionEvent ev) {
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				View v = getCurrentFocus();
				if (isHideInput(v, ev)) {
					HideSoftInput(v.getWindowToken());
				}
			}
			return super.dispatchTouchEvent(ev);
		}

		/**
		 * Compares the touch point with the view's bounds in window coordinates. Views that are
		 * null or not an EditText never trigger hiding.
		 */
		private boolean isHideInput(View v, MotionEvent ev) {
			boolean hide = false;
			if (v != null && (v instanceof EditText)) {
				int[] location = { 0, 0 };
				v.getLocationInWindow(location);
				int left = location[0], top = location[1], bottom = top + v.getHeight(), right = left
						+ v.getWidth();
				if (ev.getX() > left && ev.getX() < right && ev.getY() > top
						&& ev.getY() < bottom) {
					hide = false;
				} else {
					hide = true;
				}
			}
			return hide;
		}

		private void HideSoftInput(IBinder token) {
			if (token != null) {
				InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				im.hideSoftInputFromWindow(token,
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
}
