/*
 * Shows the signed-in user's profile page. A cached profile is read from the app cache directory
 * and drawn at once. A background thread then fetches a fresh copy, and a main-thread Handler
 * draws that result over the cached one. All rows share one click handler that opens other
 * screens, and the balance row chooses between setting a pay password and viewing the balance. The
 * profile in personalInfoObj is shared by the drawing code, the click handler and save, which
 * writes it back to the same cache file when the fragment is destroyed.
 */
package com.velnovia.BuddhaFriend.fragment;

import com.velnovia.BuddhaFriend.util.UrlUtil;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnovia.BuddhaFriend.Entity.PersonalInfoObj;
import com.velnovia.BuddhaFriend.MyApplication;
import com.velnovia.BuddhaFriend.R;
import com.velnovia.BuddhaFriend.activity.Fx_FYActivity;
import com.velnovia.BuddhaFriend.activity.Me_DsActivity;
import com.velnovia.BuddhaFriend.activity.Me_FyActivity;
import com.velnovia.BuddhaFriend.activity.Me_GkActivity;
import com.velnovia.BuddhaFriend.activity.Me_HdActivity;
import com.velnovia.BuddhaFriend.activity.Me_SettingActivity;
import com.velnovia.BuddhaFriend.activity.SelectBalanceActivity;
import com.velnovia.BuddhaFriend.activity.SetPayPwActivity;
import com.velnovia.BuddhaFriend.activity.UserCenterActivity2;
import com.velnovia.BuddhaFriend.imageutil.HJRImageLoader;
import com.velnovia.BuddhaFriend.util.AppUtil;
import com.velnovia.BuddhaFriend.util.JsonUtil;
import com.velnovia.BuddhaFriend.util.LoadDialog;
import com.velnovia.BuddhaFriend.util.SaveHomeData;
import com.velnovia.BuddhaFriend.util.StringUtils;

/**
 * 我的
 */
public class MeFragment extends Fragment implements View.OnClickListener {

	/**
	 * Tappable rows; setContent registers this fragment as their listener, and onClick tells them
	 * apart by view id.
	 */
	RelativeLayout frag_me_toCenRelay,frag_me_myFY,frag_me_myHD,
	frag_me_myGK,frag_me_myDS,frag_me_myFL,frag_me_wodetiwen;
	private TextView frag_me_name,frag_me_gongde,frag_me_introduce,frag_me_sign,
	frag_me_right;
	private ImageView frag_me_head;
	LinearLayout frag_me_left;
	/**
	 * Reused by every branch of onClick; it only holds the most recently built intent.
	 */
	Intent intent;
	HJRImageLoader hjrImageLoader;
	boolean isdestroy=false;//判断中是否销毁，在没有销毁的情况下去刷新个人资料
	/**
	 * Latest known profile: first the cached copy, then replaced by each successful fetch; null
	 * until one of these succeeds.
	 */
	PersonalInfoObj personalInfoObj;
	/**
	 * Loading dialog, created only when getInfoData is called with type 1.
	 */
	LoadDialog ld;
	MyApplication myApplication;
	String savepath;//保存的地址
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_me, null);
		// The application object supplies the isSetpw flag read in onClick and is passed to the
		// profile request.
		myApplication=(MyApplication) getActivity().getApplicationContext();
		// The same path is used for the load below and for save, so the cache round-trips through
		// one file.
		savepath=getActivity().getCacheDir().getPath() + '/' + "user_info";
		init(view);
		// Listeners are attached only after init has looked the views up; before that the fields
		// are null.
		setContent();
		// Drawing the cached profile first lets the page show data before the network reply
		// arrives; if the load returns null, the views keep their layout defaults until the fetch
		// completes.
		personalInfoObj=(PersonalInfoObj) SaveHomeData.load(savepath);
		if(personalInfoObj!=null){
			// The icon name is stored and the avatar loaded only when the name passes
			// StringUtils.isImage; otherwise the head image keeps what it already shows.
			if(personalInfoObj.getIcons()!=null&&StringUtils.isImage(personalInfoObj.getIcons())){
				StringUtils.savelogin_info(getActivity(), "Icons", personalInfoObj.getIcons());
				hjrImageLoader.loadImage(UrlUtil.IMG_USR+personalInfoObj.getIcons(), frag_me_head, true, true);	
			}
				// User type "2" shows the Buddhist name; any other type, such as "1", shows the
				// nickname.
				if(personalInfoObj.getUserType().equals("2")){
					frag_me_name.setText(personalInfoObj.getBuddhistName());
				}
				else{
					frag_me_name.setText(personalInfoObj.getNickName());
				}
			// Merit gets a fixed label in front, so a merit value of 120 displays as 功德：120.
			frag_me_gongde.setText("功德："+personalInfoObj.getMeritValue());
			frag_me_sign.setText(personalInfoObj.getPremise());
			frag_me_introduce.setText(personalInfoObj.getSign());
		}
		// Type 2 skips the loading dialog, so this refresh runs behind the already drawn cached
		// data.
		getInfoData(2);
		return view;
	}
	@Override
	public void onResume() {
		super.onResume();
		// Refetches the profile each time the fragment resumes while it has not been destroyed.
		if(!isdestroy){
			getInfoData(2);
		}
	}
	 
	private void init(View view) {
		hjrImageLoader=HJRImageLoader.getInstance(1, HJRImageLoader.Type.FIFO);
		frag_me_toCenRelay=(RelativeLayout) view.findViewById(R.id.frag_me_toCenRelay);
		frag_me_myFY=(RelativeLayout) view.findViewById(R.id.frag_me_myFY);
		frag_me_myHD=(RelativeLayout) view.findViewById(R.id.frag_me_myHD);
		frag_me_myGK=(RelativeLayout) view.findViewById(R.id.frag_me_myGK);
		frag_me_myDS=(RelativeLayout) view.findViewById(R.id.frag_me_myDS);
		frag_me_myFL=(RelativeLayout) view.findViewById(R.id.frag_me_myFL);
		frag_me_wodetiwen=(RelativeLayout) view.findViewById(R.id.frag_me_wodetiwen);
		
		frag_me_name=(TextView) view.findViewById(R.id.frag_me_name);
		frag_me_gongde=(TextView) view.findViewById(R.id.frag_me_gongde);
		frag_me_sign=(TextView) view.findViewById(R.id.frag_me_sign);
		frag_me_introduce=(TextView) view.findViewById(R.id.frag_me_introduce);
		frag_me_head=(ImageView) view.findViewById(R.id.frag_me_head);
		frag_me_left=(LinearLayout) view.findViewById(R.id.frag_me_left);
		frag_me_right=(TextView) view.findViewById(R.id.frag_me_right);
	}
	 
	private void setContent() {
		frag_me_toCenRelay.setOnClickListener(this);
		frag_me_myFY.setOnClickListener(this);
		frag_me_myHD.setOnClickListener(this);
		frag_me_myGK.setOnClickListener(this);
		frag_me_myDS.setOnClickListener(this);
		frag_me_myFL.setOnClickListener(this);
		frag_me_left.setOnClickListener(this);
		frag_me_right.setOnClickListener(this);
		frag_me_wodetiwen.setOnClickListener(this);
	}
 
	@Override
	public void onClick(View arg0) {
		switch(arg0.getId()){
			case R.id.frag_me_left:
				intent=new Intent(getActivity(),Fx_FYActivity.class);
				startActivity(intent);
				break;
			case R.id.frag_me_right:
				intent=new Intent(getActivity(),Me_SettingActivity.class);
				startActivity(intent);
				break;
			case R.id.frag_me_toCenRelay:
				// The profile row opens the user center for the current user's own id.
				intent=new Intent(getActivity(),UserCenterActivity2.class).putExtra("user_id", StringUtils.getUserid(getActivity()));
				startActivity(intent);
				break;
			case R.id.frag_me_myFL:
				 
				// Only when a profile is known, its server flag is "0" and the app-level isSetpw
				// is false does the user go to SetPayPwActivity with type 1. For example, flag "0"
				// with isSetpw true, flag "1", or no profile at all each go straight to
				// SelectBalanceActivity.
				if(personalInfoObj!=null){
					if(personalInfoObj.getHasPayPassword().equals("0")){
						if(!myApplication.isSetpw){
							//没有设置过密码
							intent =new Intent(getActivity(),SetPayPwActivity.class);
							intent.putExtra("type", 1);
							startActivity(intent);
						}else{
							//设置过密码
							intent =new Intent(getActivity(),SelectBalanceActivity.class);
							startActivity(intent);
						}
					}else{
						intent =new Intent(getActivity(),SelectBalanceActivity.class);
						startActivity(intent);
					}
				}
				else{
					intent =new Intent(getActivity(),SelectBalanceActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.frag_me_myFY:
				intent=new Intent(getActivity(),Me_FyActivity.class);
				startActivity(intent);
				break;
			case R.id.frag_me_wodetiwen:
				// Same user center screen as the profile row, with an extra type of 1 to set it
				// apart from that row.
				intent=new Intent(getActivity(),UserCenterActivity2.class)
						 .putExtra("user_id", StringUtils.getUserid(getActivity()))
						 .putExtra("type", 1);
				startActivity(intent);
				break;
			case R.id.frag_me_myHD:
				intent=new Intent(getActivity(),Me_HdActivity.class);
				startActivity(intent);
				break;
			case R.id.frag_me_myGK:
				intent=new Intent(getActivity(),Me_GkActivity.class);
				startActivity(intent);
				break;
			case R.id.frag_me_myDS:
				intent=new Intent(getActivity(),Me_DsActivity.class);
				startActivity(intent);
				break;
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Set before save so any fetch reply arriving afterwards is ignored by the handler instead
		// of touching this fragment's views.
		isdestroy=true;
		save();
	}
	//保存数据内容
	public void save(){
		// Nothing is written if no profile was ever loaded or the user has logged out.
		if(personalInfoObj!=null&&StringUtils.isLogin(getActivity())){
			SaveHomeData.save(personalInfoObj,savepath);
		}
	}
	private void getInfoData(final int type) {
		@SuppressLint("HandlerLeak")
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// The dialog is closed before the destroyed check so it is dismissed even when the
				// reply is otherwise dropped.
				if (ld != null) {
					ld.closeDialog();
				}
				if(!isdestroy){
					if (msg.what == 1) {
						PersonalInfoObj personalInfoObj2 = (PersonalInfoObj) msg.obj;
						if (personalInfoObj2 == null) {// 返回为空，网络出错
							AppUtil.showMToast(getActivity(), ""+getString(R.string.net_notwork));
						} else if (personalInfoObj2.getErrorCode() == 0) {
							personalInfoObj=personalInfoObj2;
							StringUtils.savelogin_info(getActivity(), "token", personalInfoObj.getToken());
							if(personalInfoObj.getIcons()!=null&&StringUtils.isImage(personalInfoObj.getIcons())){
								StringUtils.savelogin_info(getActivity(), "Icons", personalInfoObj.getIcons());
								hjrImageLoader.loadImage(UrlUtil.IMG_USR+personalInfoObj.getIcons(), frag_me_head, true, true);	
							}
								if(personalInfoObj.getUserType().equals("2")){
									frag_me_name.setText(personalInfoObj.getBuddhistName());
								}
								else{
									frag_me_name.setText(personalInfoObj.getNickName());
								}
							frag_me_gongde.setText("功德："+personalInfoObj.getMeritValue());
							frag_me_sign.setText(personalInfoObj.getPremise());
							frag_me_introduce.setText(personalInfoObj.getSign());
						} else {// 错误信息
							AppUtil.showMToast(getActivity(), ""+ personalInfoObj2.getErrorMsg());
						}
					}
				}
			};
		};
		if (type == 1) {
			ld = new LoadDialog(getActivity(), "正在加载");
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The local variable shadows the field, so the shared profile only changes inside
				// the handler on the main thread. The reply is posted even when null, so the
				// dialog still gets closed.
				PersonalInfoObj personalInfoObj = JsonUtil.getPersonalInfo(System.currentTimeMillis(), StringUtils.getUserid(getActivity()), myApplication, StringUtils.getUserid(getActivity()));
				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.obj = personalInfoObj;
				handler.sendMessage(msg);
			}
		}).start();
	}
}
