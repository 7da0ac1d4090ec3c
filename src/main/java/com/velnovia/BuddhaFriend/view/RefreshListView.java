package com.velnovia.BuddhaFriend.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velnovia.BuddhaFriend.R;

/**
 * ListView with a pull-down-to-refresh header and a load-more footer. The header is row 0, so
 * item positions are offset by one.
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {
	private static final int PULL_DOWN = 0;
	private static final int RELEASE_REFRESH = 1;
	private static final int REFRESHING = 2;

	/** True from the call of onLoadingMore until hideFooterView. */
	public boolean isLoadingMore;

	private OnRefreshListener listener;
	private View headerView;
	private int headerViewHeight;
	private ProgressBar refreshing;
	private TextView tip;
	private int state = PULL_DOWN;
	private float downY = -1;
	private boolean pulling;

	private View footerView;
	private int footerViewHeight;
	private ProgressBar loading;
	private TextView foot_title;
	private TextView foot_full;
	private boolean isFull;

	public RefreshListView(Context context) {
		super(context);
		init(context);
	}

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	// As in UserCenterActivity2: measured first, then hidden by a top padding of minus its height.
	private void init(Context context) {
		headerView = View.inflate(context, R.layout.pull_to_refresh_header, null);
		refreshing = (ProgressBar) headerView.findViewById(R.id.refreshing);
		tip = (TextView) headerView.findViewById(R.id.tip);
		setHeaderState(PULL_DOWN);
		headerView.measure(0, 0);
		headerViewHeight = headerView.getMeasuredHeight();
		headerView.setPadding(0, -headerViewHeight, 0, 0);
		addHeaderView(headerView);

		footerView = View.inflate(context, R.layout.listview_footer, null);
		foot_full = (TextView) footerView.findViewById(R.id.loadFull);
		foot_title = (TextView) footerView.findViewById(R.id.more);
		loading = (ProgressBar) footerView.findViewById(R.id.loading);
		hideFooterView(3);
		footerView.measure(0, 0);
		footerViewHeight = footerView.getMeasuredHeight();
		footerView.setPadding(0, -footerViewHeight, 0, 0);
		addFooterView(footerView);
		setOnScrollListener(this);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	/** Ends a pull-down refresh: the header is hidden again. */
	public void hideHeaderView() {
		headerView.setPadding(0, -headerViewHeight, 0, 0);
		setHeaderState(PULL_DOWN);
	}

	/**
	 * 2: no more data (empty page or error), the footer shows the "full" text and paging stops.
	 * 1 and 3: the footer is hidden and paging is re-armed.
	 */
	public void hideFooterView(int type) {
		if (type == 2) {
			isFull = true;
			foot_title.setVisibility(View.GONE);
			foot_full.setVisibility(View.VISIBLE);
			loading.setVisibility(View.GONE);
			footerView.setPadding(0, 20, 0, 20);
		} else {
			isFull = false;
			foot_title.setVisibility(View.VISIBLE);
			foot_full.setVisibility(View.GONE);
			loading.setVisibility(View.VISIBLE);
			footerView.setPadding(0, -footerViewHeight, 0, 0);
		}
		isLoadingMore = false;
	}

	private void setHeaderState(int newState) {
		state = newState;
		if (state == REFRESHING) {
			refreshing.setVisibility(View.VISIBLE);
			tip.setText(R.string.pull_to_refresh_refreshing_label);
		} else {
			refreshing.setVisibility(View.GONE);
			tip.setText(state == RELEASE_REFRESH ? R.string.release_to_refresh : R.string.pull_to_refresh);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (state == REFRESHING) {
				break;
			}
			// The pull is counted from where the list reached its top.
			if (downY == -1 || getFirstVisiblePosition() != 0) {
				downY = ev.getY();
				break;
			}
			int paddingTop = (int) (ev.getY() - downY) / 2 - headerViewHeight;
			if (paddingTop > -headerViewHeight) {
				pulling = true;
				headerView.setPadding(0, paddingTop, 0, 0);
				setHeaderState(paddingTop > 0 ? RELEASE_REFRESH : PULL_DOWN);
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			downY = -1;
			if (pulling) {
				pulling = false;
				if (state == RELEASE_REFRESH) {
					setHeaderState(REFRESHING);
					headerView.setPadding(0, 0, 0, 0);
					if (listener != null) {
						listener.onDownPullRefresh();
					}
				} else {
					headerView.setPadding(0, -headerViewHeight, 0, 0);
				}
				// A pull is no tap: the list gets a cancel instead of the up.
				ev.setAction(MotionEvent.ACTION_CANCEL);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (listener == null) {
			return;
		}
		listener.onListScrollStateChanged(view, scrollState);
		if (scrollState == SCROLL_STATE_IDLE && !isLoadingMore && !isFull && state != REFRESHING
				&& getCount() > getHeaderViewsCount() + getFooterViewsCount()
				&& getLastVisiblePosition() == getCount() - 1) {
			isLoadingMore = true;
			footerView.setPadding(0, 0, 0, 0);
			setSelection(getCount() - 1);
			listener.onLoadingMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
