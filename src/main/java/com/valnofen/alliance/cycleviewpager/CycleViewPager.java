/*
 * Shows a list of banner ImageViews in a ViewPager with one dot per data item. setData may come
 * before or after onCreateView: both call applyData, which builds the adapter, dots and starting
 * page once the pager exists. With cycle on, landing on either padding copy jumps without
 * animation to the matching real page, so swiping seems endless. A main-thread runnable advances
 * one page every time ms while wheel is on.
 */
package com.valnofen.alliance.cycleviewpager;

import android.app.Fragment;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Banner carousel fragment: a ViewPager with indicator dots, optional endless cycling (one
 * padding view at each end) and automatic advance.
 */
public class CycleViewPager extends Fragment {
	private ViewPager viewPager;
	private LinearLayout indicatorLayout;
	private final List<ImageView> views = new ArrayList<ImageView>();
	/**
	 * One entry per real banner. Its size sets the dot count and the modulus used by realIndex.
	 */
	private List<Map> infos = new ArrayList<Map>();
	private ImageCycleViewListener listener;
	/**
	 * indicatorCenter remembers a setIndicatorCenter call made before the view exists.
	 */
	private boolean isCycle, isWheel, indicatorCenter;
	private int time = 5000;
	private int currentPosition;
	/**
	 * Time the last drag started, read by wheelTask to skip a turn right after the user swiped.
	 */
	private long lastTouch;
	private final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Reposts itself every time ms until removed. A round turns no page when there is a single
	 * view or a drag started less than time - 100 ms ago. E.g. with time 5000, a drag 3 s earlier
	 * gives 3000 < 4900 and skips the round.
	 */
	private final Runnable wheelTask = new Runnable() {
		@Override
		public void run() {
			// 用户刚拖动过则本轮不翻页
			if (viewPager != null && views.size() > 1 && System.currentTimeMillis() - lastTouch >= time - 100) {
				int next = currentPosition + 1;
				if (next >= views.size()) { // 已在最后一页：循环时先回到第一张真实页
					// E.g. with views [c, a, b, c, a] at position 4, the pager first jumps to 1
					// (the same a) and then animates to 2 (b). Without cycle it animates back to
					// 0.
					next = isCycle ? 2 : 0;
					if (isCycle) {
						viewPager.setCurrentItem(1, false);
					}
				}
				viewPager.setCurrentItem(next, true);
			}
			// Reposted even when no page turned, so the timer keeps running until setWheel(false)
			// or onDestroy removes it.
			handler.postDelayed(this, time);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FrameLayout root = new FrameLayout(getActivity());
		viewPager = new ViewPager(getActivity());
		viewPager.setId(View.generateViewId());
		root.addView(viewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		indicatorLayout = new LinearLayout(getActivity());
		int pad = dp(8);
		indicatorLayout.setPadding(pad, pad, pad, pad);
		root.addView(indicatorLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.RIGHT));
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// currentPosition is the view position, padding copies included; realIndex maps it
				// to a data index.
				currentPosition = position;
				updateIndicator();
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (state == ViewPager.SCROLL_STATE_DRAGGING) {
					// Only the start of a drag is recorded; wheelTask measures from it.
					lastTouch = System.currentTimeMillis();
				} else if (state == ViewPager.SCROLL_STATE_IDLE && isCycle && views.size() > 2) {
					// 滑到两端的补位页时跳到对应的真实页
					if (currentPosition == 0) {
						// E.g. with 5 views, padding 0 jumps to 3 and padding 4 jumps to 1. With 2
						// or fewer views no jump is made.
						viewPager.setCurrentItem(views.size() - 2, false);
					} else if (currentPosition == views.size() - 1) {
						viewPager.setCurrentItem(1, false);
					}
				}
			}
		});
		// Applies a setIndicatorCenter call that came before the view existed.
		if (indicatorCenter) {
			setIndicatorCenter();
		}
		// Shows any data given to setData before the view was created.
		applyData();
		return root;
	}

	public void setCycle(boolean cycle) {
		isCycle = cycle;
	}

	public boolean isCycle() {
		return isCycle;
	}

	/** With cycle on, views carries one padding copy at each end: [c, a, b, c, a] for infos [a, b, c]. */
	public void setData(List<ImageView> views, List<Map> infos, ImageCycleViewListener listener) {
		// The views are copied into the fragment's own list, while infos is kept by reference.
		this.views.clear();
		this.views.addAll(views);
		this.infos = infos;
		this.listener = listener;
		for (int i = 0; i < views.size(); i++) {
			final int p = i;
			// Each view's click reports the data entry at its real index, so a padding copy
			// reports the same entry as the page it mirrors. Nothing is reported without a
			// listener or with empty infos.
			views.get(i).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (CycleViewPager.this.listener == null || CycleViewPager.this.infos.isEmpty()) {
						return;
					}
					int index = realIndex(p);
					// With cycle on, the reported position is index + 1. E.g. a click on padding
					// view 0 of [c, a, b, c, a] gives c with position 3.
					CycleViewPager.this.listener.onImageClick(CycleViewPager.this.infos.get(index),
							isCycle ? index + 1 : index, v);
				}
			});
		}
		applyData();
	}

	public void setWheel(boolean wheel) {
		isWheel = wheel;
		// Removing first keeps at most one pending task, however often this is called.
		handler.removeCallbacks(wheelTask);
		if (wheel) {
			handler.postDelayed(wheelTask, time);
		}
	}

	public void setTime(int ms) {
		time = ms;
		// Reposts the task so the new interval counts from now.
		setWheel(isWheel);
	}

	/** Centres the indicator dots at the bottom. */
	public void setIndicatorCenter() {
		indicatorCenter = true;
		// Without a view yet, only the flag is set and onCreateView applies it.
		if (indicatorLayout != null) {
			((FrameLayout.LayoutParams) indicatorLayout.getLayoutParams()).gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
			indicatorLayout.requestLayout();
		}
	}

	@Override
	public void onDestroy() {
		// Stops the self-reposting task so it no longer runs after the fragment is destroyed.
		handler.removeCallbacks(wheelTask);
		super.onDestroy();
	}

	private int realIndex(int position) {
		int n = infos.size();
		// With cycle on, position 0 wraps to the last item: for 3 items, 0 gives 2, 1 gives 0 and
		// 4 gives 0. The double modulus keeps the result non-negative. Both callers return early
		// on empty infos, since n is the divisor.
		return isCycle ? ((position - 1) % n + n) % n : position;
	}

	private void applyData() {
		if (viewPager == null) {
			return;
		}
		// A new adapter on each call makes the pager reload every page from views.
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return views.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View v = views.get(position);
				// The same ImageView objects serve every adapter built here. One still attached
				// from an earlier adapter is therefore removed from its old parent first.
				if (v.getParent() != null) {
					((ViewGroup) v.getParent()).removeView(v);
				}
				container.addView(v);
				return v;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		indicatorLayout.removeAllViews();
		// One dot per data item, not per view, so padding copies add no dots.
		for (int i = 0; i < infos.size(); i++) {
			View dot = new View(getActivity());
			GradientDrawable d = new GradientDrawable();
			d.setShape(GradientDrawable.OVAL);
			dot.setBackground(d);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(7), dp(7));
			lp.setMargins(dp(3), 0, dp(3), 0);
			indicatorLayout.addView(dot, lp);
		}
		// Starts on the first real page: view 1 with cycle and more than 2 views, else view 0.
		currentPosition = isCycle && views.size() > 2 ? 1 : 0;
		viewPager.setCurrentItem(currentPosition, false);
		// Colours the dots for the start page.
		updateIndicator();
	}

	private void updateIndicator() {
		if (indicatorLayout == null || infos.isEmpty()) {
			return;
		}
		int selected = realIndex(currentPosition);
		// The selected dot is white; the others are white with alpha 0x88.
		for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
			((GradientDrawable) indicatorLayout.getChildAt(i).getBackground())
					.setColor(i == selected ? Color.WHITE : 0x88ffffff);
		}
	}

	private int dp(int v) {
		// Rounds to the nearest pixel: dp(7) at density 1.5 gives 10.5 + 0.5, which becomes 11.
		return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
	}

	/** Banner click callback; with cycle on, position is the view position (data index + 1). */
	public interface ImageCycleViewListener {
		void onImageClick(Map info, int position, View imageView);
	}
}
