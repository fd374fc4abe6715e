package com.alvatix.rebate.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.alvatix.utils.widget.PullToFreshView;

/**
 * 下拉刷新、上拉加载。
 * Built on PullToFreshView: its one OnPullToFreshListener is split into a header and a footer
 * listener, and completeRefresh() backs onHeaderRefreshComplete()/onFooterRefreshComplete().
 * PullToFreshView catches the drag only over a ListView or GridView; a ScrollView child (the home
 * page) is caught here, at its top for a pull down and at its bottom for a pull up.
 */
public class PullToRefreshView extends PullToFreshView {

	private OnHeaderRefreshListener onHeaderRefreshListener;
	private OnFooterRefreshListener onFooterRefreshListener;
	/** setfooterhidden(): a pull up loads nothing */
	private boolean footerHidden = false;
	private float last_y;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// 下拉刷新
	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	// 上拉加载
	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	private OnPullToFreshListener freshListener = new OnPullToFreshListener() {

		@Override
		public void onHeadFresh() {
			onHeaderRefreshListener.onHeaderRefresh(PullToRefreshView.this);
		}

		@Override
		public void onFootFresh() {
			if (footerHidden) {
				completeRefresh();
			} else {
				onFooterRefreshListener.onFooterRefresh(PullToRefreshView.this);
			}
		}
	};

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener onHeaderRefreshListener) {
		this.onHeaderRefreshListener = onHeaderRefreshListener;
		setOnPullToFreshListener(freshListener);
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener onFooterRefreshListener) {
		this.onFooterRefreshListener = onFooterRefreshListener;
		setOnPullToFreshListener(freshListener);
	}

	public void onHeaderRefreshComplete() {
		completeRefresh();
	}

	public void onFooterRefreshComplete() {
		completeRefresh();
	}

	/** 上拉加载可用 */
	public void setfootervisible() {
		footerHidden = false;
	}

	/** 上拉加载不可用 */
	public void setfooterhidden() {
		footerHidden = true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean intercept = super.onInterceptTouchEvent(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			last_y = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float delt = ev.getY() - last_y;
			last_y = ev.getY();
			if (footerHidden && delt < 0) {
				return false;
			}
			// the child after the head and foot views
			View child = getChildAt(2);
			if (child instanceof ScrollView) {
				if (delt > 0 && child.getScrollY() == 0) {
					return true;
				}
				if (delt < 0 && child.getScrollY() + child.getHeight() >= ((ScrollView) child)
						.getChildAt(0).getHeight()) {
					return true;
				}
			}
			break;
		default:
			break;
		}
		return intercept;
	}
}
