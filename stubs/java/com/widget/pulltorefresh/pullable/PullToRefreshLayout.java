/*
 * Stand-in for the pull-to-refresh library (com.widget.pulltorefresh.pullable), which no registry
 * serves. Written from this app's callers only: a frame around the list (its child). A pull down
 * while the list is at its top asks the listener to refresh, a pull up while the list shows its end
 * asks it to load more, each only while allowed and while nothing is refreshing or loading;
 * refreshFinish / loadmoreFinish (0 success, 1 failure) end that state. A label at the top (refresh)
 * or the bottom (load more) shows the state; no drag animation.
 */
package com.widget.pulltorefresh.pullable;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.TextView;

public class PullToRefreshLayout extends FrameLayout {

	public interface OnRefreshListener {
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}

	// refreshFinish / loadmoreFinish results
	private static final int SUCCEED = 0;

	// how far a finger must pull to start a refresh or a load
	private static final int PULL_DISTANCE_DP = 60;
	// how long the result stays on the label
	private static final int RESULT_SHOW_MS = 1000;

	private OnRefreshListener listener;
	private boolean canRefresh = true;
	private boolean canLoadMore = true;
	// one pull at a time: idle, refreshing or loading
	private static final int IDLE = 0;
	private static final int REFRESHING = 1;
	private static final int LOADING = 2;
	private int state = IDLE;

	private float downY;
	private boolean downAtTop;
	private boolean downAtEnd;

	private TextView headLabel;
	private TextView footLabel;

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// added after the inflated list, so they are drawn over it
		headLabel = addLabel(Gravity.TOP);
		footLabel = addLabel(Gravity.BOTTOM);
	}

	private TextView addLabel(int gravity) {
		TextView label = new TextView(getContext());
		label.setGravity(Gravity.CENTER);
		label.setTextColor(Color.WHITE);
		label.setBackgroundColor(Color.DKGRAY);
		int pad = (int) (8 * getResources().getDisplayMetrics().density);
		label.setPadding(pad, pad, pad, pad);
		label.setVisibility(View.GONE);
		addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity));
		return label;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	public void setCanRefresh(boolean canRefresh) {
		this.canRefresh = canRefresh;
	}

	public void setCanLoadMore(boolean canLoadMore) {
		this.canLoadMore = canLoadMore;
	}

	/** Ends the running pull and shows the refresh result: 0 success, 1 failure. */
	public void refreshFinish(int refreshResult) {
		if (state == IDLE) {
			return;
		}
		state = IDLE;
		showResult(headLabel, refreshResult == SUCCEED ? "刷新成功" : "刷新失败");
	}

	/** Ends the running pull and shows the load result: 0 success, 1 failure. */
	public void loadmoreFinish(int refreshResult) {
		if (state == IDLE) {
			return;
		}
		state = IDLE;
		showResult(footLabel, refreshResult == SUCCEED ? "加载成功" : "加载失败");
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downY = ev.getY();
				View list = pullableView();
				downAtTop = list == null || !canScrollUp(list);
				downAtEnd = list == null || !canScrollDown(list);
				break;
			case MotionEvent.ACTION_UP:
				float dy = ev.getY() - downY;
				float distance = PULL_DISTANCE_DP * getResources().getDisplayMetrics().density;
				if (dy >= distance && downAtTop) {
					startRefresh();
				} else if (-dy >= distance && downAtEnd) {
					startLoadMore();
				}
				break;
		}
		// the list still gets every event (taps, scrolling)
		return super.dispatchTouchEvent(ev) || ev.getActionMasked() == MotionEvent.ACTION_DOWN;
	}

	private void startRefresh() {
		if (!canRefresh || state != IDLE || listener == null) {
			return;
		}
		state = REFRESHING;
		showState(headLabel, "正在刷新...");
		listener.onRefresh(this);
	}

	private void startLoadMore() {
		if (!canLoadMore || state != IDLE || listener == null) {
			return;
		}
		state = LOADING;
		showState(footLabel, "正在加载...");
		listener.onLoadMore(this);
	}

	// the view that scrolls: the list among the children (not the labels), else the first child
	private View pullableView() {
		View first = null;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child == headLabel || child == footLabel) {
				continue;
			}
			View list = findList(child);
			if (list != null) {
				return list;
			}
			if (first == null) {
				first = child;
			}
		}
		return first;
	}

	private View findList(View view) {
		if (view instanceof AbsListView) {
			return view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View list = findList(group.getChildAt(i));
				if (list != null) {
					return list;
				}
			}
		}
		return null;
	}

	private boolean canScrollUp(View view) {
		if (view instanceof AbsListView) {
			return ((AbsListView) view).canScrollList(-1);
		}
		return view.canScrollVertically(-1);
	}

	private boolean canScrollDown(View view) {
		if (view instanceof AbsListView) {
			return ((AbsListView) view).canScrollList(1);
		}
		return view.canScrollVertically(1);
	}

	private void showState(TextView label, String text) {
		if (label == null) {
			return;
		}
		removeCallbacks(hideLabels);
		label.setText(text);
		label.setVisibility(View.VISIBLE);
	}

	private void showResult(TextView label, String text) {
		if (label == null) {
			return;
		}
		showState(label, text);
		postDelayed(hideLabels, RESULT_SHOW_MS);
	}

	private final Runnable hideLabels = new Runnable() {
		@Override
		public void run() {
			if (state == IDLE) {
				headLabel.setVisibility(View.GONE);
				footLabel.setVisibility(View.GONE);
			}
		}
	};
}
