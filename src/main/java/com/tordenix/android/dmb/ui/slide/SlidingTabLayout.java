/*
 * Shows one tab per page of a ViewPager in a horizontally scrolling strip and keeps the
 * highlighted tab in step with the pager. setViewPager rebuilds the strip from the adapter's
 * titles and listens for page changes. Both a swipe and a tap end in setSelectedTextSize, which
 * restyles every tab and scrolls the chosen one into view. The listener and the colorizer are both
 * optional: without them nothing is reported and the selected tab stays white.
 */
package com.tordenix.android.dmb.ui.slide;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tordenix.android.dmb.util.LogUtils;

/**
 * Row of tabs over a ViewPager, one per page title. The selected tab is drawn in the page's
 * indicator colour and larger. A tab tap reports WHAT_PAGE_GO_HOME with its index (the fragment
 * tells a new tab from the current one); a swipe reports WHAT_PAGE_SELECT.
 */
public class SlidingTabLayout extends HorizontalScrollView {

	private static final String TAG = LogUtils.makeLogTag(SlidingTabLayout.class);

	/** colours per page, as "#RRGGBB" strings */
	public interface TabColorizer {
		String getIndicatorColor(int position);
		String getBackgroundColor(int position);
	}

	private static final int TAB_PADDING_DIPS = 12;
	private static final int TAB_TEXT_SIZE_SP = 14;
	private static final int TAB_SELECTED_TEXT_SIZE_SP = 16;
	private static final int TAB_TEXT_COLOR = Color.WHITE;

	private final LinearLayout mTabStrip;
	private ViewPager mViewPager;
	private TabColorizer mTabColorizer;
	private ServiceWebFragment.ServiceWebFragmentListener mServiceWebFragmentListener;

	public SlidingTabLayout(Context context) {
		this(context, null);
	}

	public SlidingTabLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setHorizontalScrollBarEnabled(false);
		// Fill-viewport stretches the strip to the full width when the tabs together are narrower
		// than the view.
		setFillViewport(true);
		mTabStrip = new LinearLayout(context);
		mTabStrip.setOrientation(LinearLayout.HORIZONTAL);
		addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	public void setCustomTabColorizer(TabColorizer tabColorizer) {
		mTabColorizer = tabColorizer;
		if (mViewPager != null) {
			// Restyles at once, so a colorizer set after the pager still colours the current tab.
			setSelectedTextSize(mViewPager.getCurrentItem());
		}
	}

	public void setServiceWebFragmentListener(ServiceWebFragment.ServiceWebFragmentListener listener) {
		mServiceWebFragmentListener = listener;
	}

	public void setViewPager(ViewPager viewPager) {
		// Old tabs go first, so a second call does not append a second row of tabs.
		mTabStrip.removeAllViews();
		mViewPager = viewPager;
		if (viewPager != null) {
			viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					setSelectedTextSize(position);
					if (mServiceWebFragmentListener != null) {
						mServiceWebFragmentListener.onAction(ServiceWebFragment.ServiceWebFragmentListener.WHAT_PAGE_SELECT, position);
					}
				}
			});
			// Tabs are built only after the pager is stored, since populateTabStrip reads its
			// adapter and current item.
			populateTabStrip();
		}
	}

	private void populateTabStrip() {
		final PagerAdapter adapter = mViewPager.getAdapter();
		// A pager without an adapter leaves the strip empty.
		if (adapter == null) {
			return;
		}
		// Twelve dip in pixels, truncated by the cast; at density 1.5 that is 18 px on every side.
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, TAB_PADDING_DIPS, getResources().getDisplayMetrics());
		for (int i = 0; i < adapter.getCount(); i++) {
			TextView tab = new TextView(getContext());
			tab.setGravity(Gravity.CENTER);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, TAB_TEXT_SIZE_SP);
			tab.setTextColor(TAB_TEXT_COLOR);
			tab.setPadding(padding, padding, padding, padding);
			tab.setText(adapter.getPageTitle(i));
			final int position = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mServiceWebFragmentListener != null) {
						mServiceWebFragmentListener.onAction(ServiceWebFragment.ServiceWebFragmentListener.WHAT_PAGE_GO_HOME, position);
					}
					// ViewPager calls onPageSelected only when the item changes, so a tap on
					// another tab reports WHAT_PAGE_GO_HOME then WHAT_PAGE_SELECT, while a tap on
					// the current tab reports only WHAT_PAGE_GO_HOME.
					mViewPager.setCurrentItem(position);
					setSelectedTextSize(position);
				}
			});
			mTabStrip.addView(tab);
		}
		setSelectedTextSize(mViewPager.getCurrentItem());
	}

	/** marks the tab at position as selected and scrolls it into view */
	public void setSelectedTextSize(int position) {
		for (int i = 0; i < mTabStrip.getChildCount(); i++) {
			TextView tab = (TextView) mTabStrip.getChildAt(i);
			// A position outside the strip matches no tab, so every tab is drawn plain and white.
			boolean selected = i == position;
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? TAB_SELECTED_TEXT_SIZE_SP : TAB_TEXT_SIZE_SP);
			tab.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
			int color = TAB_TEXT_COLOR;
			if (selected && mTabColorizer != null) {
				try {
					color = Color.parseColor(mTabColorizer.getIndicatorColor(i));
				} catch (Exception e) {
					// A colour string that Color.parseColor rejects is only logged; the selected
					// tab then stays white.
					LogUtils.LOGE(TAG, "setSelectedTextSize - " + e);
				}
			}
			tab.setTextColor(color);
			if (selected) {
				smoothScrollTo(tab.getLeft(), 0);
			}
		}
	}
}
