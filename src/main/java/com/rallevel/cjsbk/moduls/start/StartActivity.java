/*
 * Runs an introductory pager of four inflated layouts with a row of page-indicator dots, then
 * leaves for MainActivity. The pages and the dots are both built from imageId, so its length sets
 * the page count and the dot count. onPageSelected stores the current page in currentpage and
 * redraws the dots. The pager's touch listener reads currentpage to decide whether a leftward
 * swipe on the last page should exit. The user can also exit by tapping the last page, and exiting
 * always finishes this activity.
 */
package com.rallevel.cjsbk.moduls.start;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.rallevel.cjsbk.R;
import com.rallevel.cjsbk.moduls.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class StartActivity extends Activity implements ViewPager.OnPageChangeListener,View.OnClickListener{
	private ViewPager guidVp;
	private List<View> views;
	private LinearLayout layoutDotView;
	private ViewPagerAdapter mViewPagerAdapter;
	/**
	 * Page layouts in display order; the last index is the only page that can exit, by tap or by
	 * swipe.
	 */
	private int imageId[] = {R.layout.start_one,R.layout.start_two,R.layout.start_three,R.layout.start_four};
	private float x1;
	private float x2;
	/**
	 * Starts at 0 to match the pager's first page, since onPageSelected only runs after a page
	 * change.
	 */
	private int currentpage;
	private RelativeLayout vp_contener_rl;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);
		initViews();
	}

	protected void initViews() {
		initNavigationDotView();
		vp_contener_rl = findViewById(R.id.vp_contener_rl);
		initViewPager();
		guidVp.setOffscreenPageLimit(0);
		guidVp.setPageMargin(0);
		// Forwards the container's touches to the pager, so touches landing outside the pager's
		// own bounds still scroll it and still reach its swipe listener.
		vp_contener_rl.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return guidVp.dispatchTouchEvent(event);
			}
		});
	}
	
	/**
	 * 导航点
	 */
	private void initNavigationDotView() {
		// Adds one dot per page; dot 0 starts highlighted because the pager opens on page 0.
		layoutDotView = findViewById(R.id.layoutDotView);
		int count = this.imageId.length;
		for (int i = 0; i < count; i++) {
			View view = LayoutInflater.from(this).inflate(R.layout.navigation_imageview, null);
			ImageView imageView = view.findViewById(R.id.imageView);
			if (i == 0) {
				imageView.setBackgroundResource(R.drawable.point_top);
			} else {
				imageView.setBackgroundResource(R.drawable.point_bottom);
			}
			layoutDotView.addView(view);
		}
	}

	

	/**
	 * viewPager 的适配器
	 */
	class ViewPagerAdapter extends PagerAdapter {
		@Override
		public void destroyItem(View container, int position, Object object) {
			// 去掉缓存的页卡
			((ViewPager) container).removeView(views.get(position));
		}

		@Override
		public int getCount() {
			return (views != null) ? views.size() : 0;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(views.get(position), 0);
			return views.get(position);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page's key object is its own View, as returned by instantiateItem.
			return arg0 == arg1;
		}
	}

	private void initViewPager() {
		guidVp = findViewById(R.id.start_vp);
		views = new ArrayList<View>();
		for (int i = 0; i < imageId.length; i++) {
			View iv = LayoutInflater.from(this).inflate(imageId[i], null);
			// Only the final page gets the click listener that opens MainActivity.
			if(i==imageId.length-1){
				iv.setOnClickListener(this);
			}
			views.add(iv);
		}
		mViewPagerAdapter = new ViewPagerAdapter();
		guidVp.setAdapter(mViewPagerAdapter);
		guidVp.setOnPageChangeListener(this);
		// Records x on ACTION_DOWN and on ACTION_UP; for example, a swipe from 300 to 200 gives
		// 100 > 80, which on the last page exits. Returning false lets the pager still handle the
		// scroll itself.
		guidVp.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {

					x1 = event.getX();
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					x2 = event.getX();
					if (currentpage == imageId.length - 1 && x1 - x2 > 80) {
						showMainActivity();
					}
				}
				return false;
			}
		});
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		guidVp.getBottom();
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int currentIndex) {
		currentpage = currentIndex;
		// The count is read before removeAllViews, because the dot row is rebuilt so that only
		// index currentIndex uses point_top.
		int childCount = layoutDotView.getChildCount();
		layoutDotView.removeAllViews();

		for (int i = 0; i < childCount; i++) {
			View view = LayoutInflater.from(this).inflate(R.layout.navigation_imageview, null);
			ImageView imageView = view.findViewById(R.id.imageView);
			if (currentIndex == i) {
				imageView.setBackgroundResource(R.drawable.point_top);
			} else {
				imageView.setBackgroundResource(R.drawable.point_bottom);
			}
			layoutDotView.addView(view);
		}
		layoutDotView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		
		showMainActivity();
	}
	
	
	

	/**
	 * finish() removes this screen, so Back from MainActivity does not return to the guide.
	 */
	private void showMainActivity() {
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
