/*
 * Shows a pull-to-refresh article list with two tabs: a recommended feed kept in list and a second
 * feed kept in fovlList, each fetched ten items per page on a background thread and handed back to
 * the main thread through a Handler created per call. onCreateView restores the cached recommended
 * items from savepath and shows them at once, then fetches page 1, as a refresh (type 2) if the
 * cache had items or as a first load with a dialog (type 1). Tab clicks swap which list the shared
 * adapter wraps; isfovel records the active tab, and list2 parks the recommended items while the
 * second tab is shown. Item actions come back from the adapter through outhandler by row index.
 * onDestroy writes at most 100 recommended items back to the cache.
 */
package com.velnovia.BuddhaFriend.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnovia.BuddhaFriend.Entity.SelectArticlesObj;
import com.velnovia.BuddhaFriend.Entity.ShouYeTuiJianList;
import com.velnovia.BuddhaFriend.MyApplication;
import com.velnovia.BuddhaFriend.R;
import com.velnovia.BuddhaFriend.activity.Fx_FYActivity;
import com.velnovia.BuddhaFriend.adapter.FragMianAdapter;
import com.velnovia.BuddhaFriend.util.AppUtil;
import com.velnovia.BuddhaFriend.util.JsonUtil;
import com.velnovia.BuddhaFriend.util.LoadDialog;
import com.velnovia.BuddhaFriend.util.SaveHomeData;
import com.velnovia.BuddhaFriend.util.StringUtils;
import com.velnovia.BuddhaFriend.view.OnRefreshListener;
import com.velnovia.BuddhaFriend.view.RefreshListView;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

public class MainFragment extends Fragment implements View.OnClickListener,
		OnRefreshListener {

	RelativeLayout frag_main_right;
	TextView frag_main_top1;
	TextView frag_main_top2;

	private FragMianAdapter adapter;
	/**
	 * Current page of the recommended feed; reset to 1 on refresh and pre-incremented before each
	 * load-more request.
	 */
	int page = 1;
	/**
	 * Current page of the second feed, handled like page.
	 */
	int fovl_page = 1;
	/**
	 * The fetch callbacks read their own type parameter, which shadows this field.
	 */
	int type = 1;// 1:第一次打开，2：刷新，3：加载更多
	int fovl_type = 1;
	boolean isref1 = false;
	/**
	 * True while a second-tab refresh is pending; onLoadingMore skips second-tab paging while it
	 * is set, and getFovl's handler clears it on any non-load-more response.
	 */
	boolean isref2 = false;
	ShouYeTuiJianList shouYeTuiJianList;
	ShouYeTuiJianList fovlListObj;
	private RefreshListView fragmain_listview;
	boolean isfovel = false;
	Intent intent;
	/**
	 * Set when a second-feed fetch returns no items; switching to the second tab then puts the
	 * footer in state 2, and a refresh clears it.
	 */
	boolean loading1 = false;
	/**
	 * Same as loading1, for the recommended feed.
	 */
	boolean loading = false;
	/**
	 * Points at the most recently created instance, set in onCreateView.
	 */
	public static MainFragment fragment;
	/**
	 * Set when the first second-tab request (type 1) is issued; until then a click on the second
	 * tab starts that request instead of showing fovlList.
	 */
	boolean isgetdate=false;

	List<SelectArticlesObj> list = new ArrayList<SelectArticlesObj>();
	List<SelectArticlesObj> fovlList = new ArrayList<SelectArticlesObj>();
	List<SelectArticlesObj> list2 = new ArrayList<SelectArticlesObj>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_main, null);
		myApplication = (MyApplication) getActivity().getApplication();
		// The same cache path is read just below and written by save().
		savepath = getActivity().getCacheDir().getPath() + '/' + "001_fav";
		init(view);
		fragment=this;
		list = (List<SelectArticlesObj>) SaveHomeData.load(savepath);
		if (list == null) {
			list = new ArrayList<SelectArticlesObj>();
		}
		if (list != null && list.size() > 0) {
			isHavadData = true;
			adapter = new FragMianAdapter(list, getActivity(), outhandler);
			fragmain_listview.setAdapter(adapter);

		}
		// Only a type 1 request opens the LoadDialog, so with cached rows visible the fetch runs
		// silently; without network the cached rows stay on screen.
		if (StringUtils.checkNetworkState(getActivity())) {
			if (isHavadData) {
				getTuiJian(2, page, 0);

			} else {
				getTuiJian(1, page, 0);

			}
		} else {
			AppUtil.showMToast(getActivity(), "无可用网络");
		}
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.empty_photo)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.empty_photo)
				// 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true)
				// 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true)
				// 设置下载的图片是否缓存在SD卡中
				.bitmapConfig(Bitmap.Config.RGB_565)
				// 保存的每张照片的像素
				.build();// 构建完成
		// Initializes the global ImageLoader singleton: 50 * 1024 * 1024 bytes is a 50 MB disc
		// cache, capped at 30 files, with two loader threads.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getActivity()).defaultDisplayImageOptions(defaultOptions)
				.memoryCache(new WeakMemoryCache())
				.discCacheSize(50 * 1024 * 1024).discCacheFileCount(30)
				.writeDebugLogs().threadPoolSize(2).build();
		ImageLoader.getInstance().init(config);
		return view;
	}

	boolean isHavadData = false;
	MyApplication myApplication;

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Fetch handlers check this flag after closing the dialog, so responses that arrive after
		// destruction touch no views.
		isdestroy = true;
		// Defaults to true; setSave can turn the cache write off.
		if (save) {

			save();
		}
	}

	public void save() {
		// On the first tab with a non-empty list, list is written; otherwise list2, the parked
		// recommended items, is written. If both are empty nothing is written and the old cache
		// stays. subList(0, 100) keeps the first 100, so 137 items save indices 0 to 99.
		if (list != null && list.size() > 0 && !isfovel) {
			if (list.size() > 100) {
				SaveHomeData.save(list.subList(0, 100), savepath);
			} else {

				SaveHomeData.save(list, savepath);
			}

		} else {
			if (list2 != null && list2.size() > 0) {
				if (list2.size() > 100) {
					SaveHomeData.save(list2.subList(0, 100), savepath);
				} else {

					SaveHomeData.save(list2, savepath);
				}
			}
		}
	}

	String savepath;

	public void init(View view) {

		frag_main_right = (RelativeLayout) view
				.findViewById(R.id.frag_main_right);
		frag_main_top1 = (TextView) view.findViewById(R.id.frag_main_top1);
		frag_main_top2 = (TextView) view.findViewById(R.id.frag_main_top2);

		fragmain_listview = (RefreshListView) view
				.findViewById(R.id.fragmain_listview);
		fragmain_listview.setOnRefreshListener(this);

		frag_main_top1.setOnClickListener(this);
		frag_main_top2.setOnClickListener(this);
		frag_main_right.setOnClickListener(this);

		// The first tab starts highlighted.
		setTopStatus(1);

	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.frag_main_right:
			startActivity(new Intent(getActivity(), Fx_FYActivity.class));
			break;

		case R.id.frag_main_top1:
			setTopStatus(1);
			// Footer states used in this class: 1 after a load-more append, 2 when a fetch returns
			// no items, 3 on refresh or error.
			fragmain_listview.hideFooterView(3);
			// Coming back from the second tab restores the parked recommended items.
			if (isfovel) {
				list = list2;
			}
			isfovel = false;
			// If the recommended feed already reached its end, the footer is put back into the end
			// state.
			if (loading) {
				fragmain_listview.hideFooterView(2);
			}
			adapter = new FragMianAdapter(list, getActivity(), outhandler);
			fragmain_listview.setAdapter(adapter);
			break;
		case R.id.frag_main_top2:
			setTopStatus(2);
			fragmain_listview.hideFooterView(3);
			// Once the second feed has been fetched, list is simply parked in list2. On the first
			// visit its items are copied into list2 instead, list is cleared and the adapter
			// notified, and getFovl runs as a type 1 load with a dialog.
			if (!isfovel && isgetdate) {
				list2 = list;
			}
			isfovel = true;
			if (loading1) {
				fragmain_listview.hideFooterView(2);
			}
			if(!isgetdate){
				list2.addAll(list);
				list.clear();
				if(adapter!=null){
					adapter.notifyDataSetChanged();
				}
			
			getFovl(1, fovl_page, 0);
			}else {
				// Later visits show the already-fetched fovlList without a new request.
				adapter = new FragMianAdapter(fovlList, getActivity(), outhandler);
				fragmain_listview.setAdapter(adapter);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Takes 1 or 2; any other value leaves both tabs unchanged.
	 */
	public void setTopStatus(int num) {
		if (num == 1) {
			frag_main_top1
					.setBackgroundResource(R.drawable.frag_main_top1_clicked);
			frag_main_top2.setBackgroundResource(R.drawable.frag_main_top2);
			frag_main_top1.setTextColor(Color.WHITE);
			frag_main_top2.setTextColor(Color.parseColor("#40B3A3"));
		} else if (num == 2) {

			frag_main_top2
					.setBackgroundResource(R.drawable.frag_main_top2_clicked);
			frag_main_top1.setBackgroundResource(R.drawable.frag_main_top1);
			frag_main_top2.setTextColor(Color.WHITE);
			frag_main_top1.setTextColor(Color.parseColor("#40B3A3"));

		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only this request and result code pair reloads the current tab.
		if (requestCode == 100 && resultCode == 20) {
			refreshDate();
		}
	}

	/**
	 * Does the same as onDownPullRefresh for the active tab, but without the network check.
	 */
	public void refreshDate() {
		fragmain_listview.hideFooterView(3);
		if (!isfovel) {
			page = 1;
			type = 2;
			getTuiJian(2, page, 0);
			isref1 = true;
			loading = false;
		} else {
			loading1 = false;
			isref2 = true;
			fovl_page = 1;
			fovl_type = 2;
			getFovl(2, fovl_page, 0);
		}

	}

	boolean isdestroy = false;
	boolean isfresh = false;

	/**
	 * Type 1 is a first load with a dialog, 2 a refresh that replaces list, and 3 a load-more that
	 * appends to it. The request asks for 10 items at the given page and start point. The handler
	 * is created on the calling thread, so its callback runs there.
	 */
	private void getTuiJian(final int type, final int page, final long start) {

		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (ld != null) {
					ld.closeDialog();
				}
				// The dialog is closed before the destroy check so it never stays open.
				if (isdestroy)
					return;
				if (msg.what == 1) {
					shouYeTuiJianList = (ShouYeTuiJianList) msg.obj;
					// A null result is treated as a network failure: the header and footer are
					// reset and a toast is shown.
					if (shouYeTuiJianList == null) {

						fragmain_listview.hideHeaderView();
						fragmain_listview.hideFooterView(3);
						AppUtil.showMToast(getActivity(), ""
								+ getString(R.string.net_notwork));
						return;
					}
					if (shouYeTuiJianList.getErrorCode().equals("0")) {// 成功

						// The token from every successful response is stored.
						StringUtils.savelogin_info(getActivity(), "token",
								shouYeTuiJianList.getToken());
						if (shouYeTuiJianList.getResponseParams() == null
								|| shouYeTuiJianList.getResponseParams().size() <= 0) {
							// An empty page marks the end of the recommended feed.
							loading = true;
							if (type == 3) {
								fragmain_listview.hideHeaderView();
								fragmain_listview.hideFooterView(2);

							} else {
								fragmain_listview.hideHeaderView();
								fragmain_listview.hideFooterView(3);

							}
						} else {

							if (type == 3) {
								list.addAll(shouYeTuiJianList
										.getResponseParams());
								// On the second tab, appended items are only stored; they appear
								// when the user switches back.
								if (!isfovel) {
									adapter.notifyDataSetChanged();
									fragmain_listview.hideFooterView(1);
								}
							} else {
								
								// list is replaced by the response list itself; when the second
								// tab is active it also goes into list2, so the next switch back
								// shows it.
								list = shouYeTuiJianList.getResponseParams();
								if (isfovel) {
									list2 = list;
								}
								if(!isfovel){
								if (shouYeTuiJianList.getResponseParams().size() > 0) {
									adapter = new FragMianAdapter(list,getActivity(), outhandler);
									fragmain_listview.setAdapter(adapter);
									fragmain_listview.hideHeaderView();
								} else {
									fragmain_listview.hideHeaderView();
									fragmain_listview.hideFooterView(2);
								}
								}
							}
						}
					} else {
						AppUtil.showMToast(getActivity(), ""
								+ shouYeTuiJianList.getErrorMsg());
					}
				}
			}
		};
		// ld is shared with getFovl, so a later type 1 call replaces the dialog reference.
		if (type == 1) {
			ld = new LoadDialog(getActivity(), "正在加载");
		}
		// The network call runs off the main thread, and its result always comes back as what ==
		// 1, null on failure.
		new Thread(new Runnable() {
			public void run() {
				ShouYeTuiJianList shouYeTuiJianList = JsonUtil
						.getSelectArticles(System.currentTimeMillis(),
								StringUtils.getUserid(getActivity()),
								myApplication, 10, page, 1, start);
				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.obj = shouYeTuiJianList;
				handler.sendMessage(msg);
			};
		}).start();
	}

	/**
	 * The adapter posts what 1 to mark a row as liked and raise its count, and what 5 to set its
	 * event status to "2". arg1 is the row index in the list of the active tab.
	 */
	Handler outhandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {// 点赞
				int index = msg.arg1;
				if (isfovel) {
					// Indices past the end are ignored; with 10 items only 0 to 9 pass.
					if (fovlList.size() - 1 >= index) {
						fovlList.get(index).setCurrentUserPraise("1");

						// The count is stored as a string and incremented through an int, so "12"
						// becomes "13"; a non-numeric count throws NumberFormatException.
						fovlList.get(index).setSupportCount(
								(Integer.parseInt(fovlList.get(index)
										.getSupportCount()) + 1)
										+ "");
						list = fovlList;
						adapter.notifyDataSetChanged();
						AppUtil.showMToast(getActivity(), "点赞成功");
					
					}
				} else {
					if (list.size() - 1 >= index) {
						list.get(index).setCurrentUserPraise("1");
						list.get(index).setSupportCount(
								(Integer.parseInt(list.get(index)
										.getSupportCount()) + 1)
										+ "");
						adapter.notifyDataSetChanged();
						AppUtil.showMToast(getActivity(), "点赞成功");
					
					}
				}
			} else if (msg.what == 5) {
				int index = msg.arg1;
				if (isfovel) {
					if (fovlList.size() - 1 >= index) {
						fovlList.get(index).setEventStatus("2");
						list = fovlList;
						adapter.notifyDataSetChanged();
					}
				} else {
					if (list.size() - 1 >= index) {
						list.get(index).setEventStatus("2");
						adapter.notifyDataSetChanged();
					}
				}
			}
		};
	};

	@Override
	public void onListScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * Resets the active tab to page 1 and clears its end-of-feed flag before reloading.
	 */
	@Override
	public void onDownPullRefresh() {
		if (StringUtils.checkNetworkState(getActivity())) {
			fragmain_listview.hideFooterView(3);
			if (!isfovel) {
				page = 1;
				type = 2;
				getTuiJian(2, page, 0);
				isref1 = true;
				loading = false;
			} else {
				loading1 = false;
				isref2 = true;
				fovl_page = 1;
				fovl_type = 2;
				getFovl(2, fovl_page, 0);
			}
		} else {
			fragmain_listview.hideHeaderView();
			fragmain_listview.hideFooterView(3);
			AppUtil.showMToast(getActivity(), "无可用网络");
		}
	}

	@Override
	public void onLoadingMore() {
		if (StringUtils.checkNetworkState(getActivity())) {
			if (!isfovel) {
				isref1 = false;
				type = 3;
				if (fragmain_listview.isLoadingMore) {

					fragmain_listview.hideFooterView(1);
					if (list != null && list.size() > 0) {
						getTuiJian(3, ++page, Long.parseLong(list
								.get(list.size() - 1).getStartPoint()));
					} else {
						// An empty recommended list requests the current page again, with start 0
						// and no increment.
						getTuiJian(3, page, 0);
					}

				}

			} else {
				// Second-tab paging is skipped while a refresh of that tab is pending.
				if (!isref2) {

					fovl_type = 3;
					if (fragmain_listview.isLoadingMore) {

						fragmain_listview.hideFooterView(1);
						if (fovlList != null && fovlList.size() > 0) {

							getFovl(3, ++fovl_page, Long.parseLong(fovlList
									.get(fovlList.size() - 1).getStartPoint()));
						} else {
							getFovl(3, ++fovl_page, 0);
						}

					}
				}
			}
		} else {
			fragmain_listview.hideHeaderView();
			fragmain_listview.hideFooterView(3);
			AppUtil.showMToast(getActivity(), "无可用网络");
		}

	}

	LoadDialog ld;

	/**
	 * Works like getTuiJian but against the second feed, using fovlList, fovl_page, isref2 and
	 * loading1; a type 1 call also sets isgetdate.
	 */
	private void getFovl(final int type, final int pages, final long start) {

		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (ld != null) {
					ld.closeDialog();
				}
				if (isdestroy)
					return;
				if (msg.what == 1) {
					fovlListObj = (ShouYeTuiJianList) msg.obj;
					// Any response other than load-more, null included, clears isref2 so
					// second-tab paging can resume.
					if (type != 3) {
						isref2 = false;
					}
					if (fovlListObj == null) {
						fragmain_listview.hideHeaderView();
						fragmain_listview.hideFooterView(3);
						AppUtil.showMToast(getActivity(), ""
								+ getString(R.string.net_notwork));
						return;
					}
					if (fovlListObj.getErrorCode().equals("0")) {// 成功
						StringUtils.savelogin_info(getActivity(), "token",
								fovlListObj.getToken());
						if (fovlListObj.getResponseParams() == null
								|| fovlListObj.getResponseParams().size() <= 0) {
							if (type != 3) {
								isref2 = false;
							}
							loading1 = true;
							if (type == 3) {
								fragmain_listview.hideHeaderView();
								fragmain_listview.hideFooterView(2);
							} else {
								fragmain_listview.hideHeaderView();
								fragmain_listview.hideFooterView(3);

							}
						} else {

							if (type == 3) {
								fovlList.addAll(fovlListObj.getResponseParams());
								// The adapter is notified only when the second tab is showing.
								if (isfovel) {
									adapter.notifyDataSetChanged();
									fragmain_listview.hideFooterView(1);
								}
							} else {
								if(type!=3){
									isref2=false;
								}
								// If the first tab is active, the new fovlList is shown on the
								// next tab click through the isgetdate branch.
								fovlList = fovlListObj.getResponseParams();
								
								if (isfovel) {
									if (fovlListObj.getResponseParams().size() > 0) {

										adapter = new FragMianAdapter(fovlList,
												getActivity(), outhandler);
										fragmain_listview.setAdapter(adapter);
										fragmain_listview.hideHeaderView();
										fragmain_listview.hideFooterView(3);
									} else {
										fragmain_listview.hideHeaderView();
										fragmain_listview.hideFooterView(2);
									}

								}
							}
						}
					} else {
						AppUtil.showMToast(getActivity(), ""
								+ fovlListObj.getErrorMsg());
					}
				}
			}
		};
		if (type == 1) {
			ld = new LoadDialog(getActivity(), "正在加载");
			isgetdate=true;
		}
		new Thread(new Runnable() {
			public void run() {
				ShouYeTuiJianList shouYeTuiJianList = JsonUtil.getFovlData(
						System.currentTimeMillis(),
						StringUtils.getUserid(getActivity()), myApplication,
						10, pages, 1, start);
				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.obj = shouYeTuiJianList;
				handler.sendMessage(msg);
			};
		}).start();
	}

	/**
	 * Decides whether onDestroy writes the list cache.
	 */
	public boolean isSave() {
		return save;
	}

	public void setSave(boolean save) {
		this.save = save;
	}
	boolean save=true;

}
