package com.velnovia.BuddhaFriend.view;

import android.widget.AbsListView;

/**
 * Callbacks of RefreshListView.
 */
public interface OnRefreshListener {

	/** The header was pulled down past its height and released. */
	void onDownPullRefresh();

	/** The last row came into view while no load was running; isLoadingMore is true. */
	void onLoadingMore();

	/** Every scroll-state change of the list. */
	void onListScrollStateChanged(AbsListView view, int scrollState);
}
