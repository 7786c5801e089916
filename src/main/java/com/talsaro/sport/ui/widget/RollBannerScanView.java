/*
 * Shows a list of image URLs as an endlessly cycling banner with optional page dots and timed
 * auto-advance. setImageUrls builds a BannerPagerAdapter whose page count is Integer.MAX_VALUE and
 * maps each page to its position modulo the list size, then starts the pager near the middle so
 * paging works in both directions. GuidePageChangeListener keeps the dots in step with the page
 * and reschedules bannerTimerTask whenever scrolling settles. Touches pause the timer, and within
 * this class automatic paging begins only after startBannerTransmit.
 */
package com.talsaro.sport.ui.widget;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talsaro.common.base.ReleaseAble;
import com.talsaro.yuebase.AppResources;

import java.util.ArrayList;

public class RollBannerScanView extends LinearLayout implements ReleaseAble{

	/**
	 * Layout inflated once in initView with no parent; it becomes this view's only child when
	 * setImageUrls gets a non-empty list.
	 */
	private	View view;
	private Context context;		
	
	//Banner Params
	RollBannerViewPager viewPager;
	private ViewGroup pointLayout;
	private BannerPagerAdapter adapter;
	
	/**
	 * One dot per image; stays null until dots are built, and changeBannerImageUrl rebuilds dots
	 * only when it is non-null.
	 */
	private ImageView[] imageViews = null;
	private ImageView imageView = null;
	
	// 滚动图片间隙时间
	private static final long kBannerTuringDuration = 3000;
	
	Handler handler = new Handler();
	
	int urlCount;
	boolean isAutoCycle = true;
	/**
	 * Set by every stop, including the one at the start of startBannerTimerTask, and not cleared
	 * in this class, so bannerTimerTask returns after one advance instead of reposting itself.
	 */
	boolean isStop;
	
	public interface OnViewPagerClickListener{
		public void onClick(int position, View view);  
	}
	
	public RollBannerScanView(Context context) {
		this(context, null);		
	}
	
	public RollBannerScanView(Context context, AttributeSet attrs){
		super(context, attrs);
		initView(context);
	}
	
	private void initView(Context context){
		this.context = context;
		this.view = LayoutInflater.from(context).inflate(AppResources.LayoutIds.action_view_pager, null);
		
		viewPager = (RollBannerViewPager) view.findViewById(AppResources.Ids.view_pager_action);
		viewPager.setOnPageChangeListener(new GuidePageChangeListener());
		pointLayout = (ViewGroup) view.findViewById(AppResources.Ids.layout_points);
	}
	
	
	
	/**
	 * Swaps the images of an existing adapter without moving the pager; before setImageUrls has
	 * built an adapter the call does nothing.
	 */
	public void changeBannerImageUrl(ArrayList<String>  images)
	{
		if(adapter!=null) {
			// The count and the dots follow the new list, as setImageUrls sets them.
			urlCount = images.size();
			addIndexImageView(imageViews != null, urlCount);
			adapter.changeData(images);
		}
	}
	
	public void setImageUrls(ArrayList<String>  images, boolean indexViewEnabled, OnViewPagerClickListener clickListener){	
	    
		urlCount = images == null ? 0 : images.size();
		
		if (images == null || urlCount == 0)
			return;
		
		if(urlCount<2){ // 单个环图无法滚动
			viewPager.cancelScroll(true);
		}
				
		addIndexImageView(indexViewEnabled, urlCount);
		adapter = new BannerPagerAdapter(context, images, clickListener);
		viewPager.setAdapter(adapter);
		// start in the middle of the virtual page range so the user can scroll both ways
		int totalNum = Integer.MAX_VALUE / 2;
		// Rounding down to a multiple of the count makes the start page map to index 0, matching
		// the first dot: with 4 images, 1073741823 % 4 = 3, so the pager starts at 1073741820, and
		// 1073741820 % 4 = 0.
		int restPage = totalNum % urlCount;
		viewPager.setCurrentItem(totalNum - restPage);
		
		// The inflated layout is attached only here, after the adapter and start page are set; an
		// empty list returns earlier and leaves the view without it.
		removeAllViews();
		addView(view);		
	}
	
	/**
	 * Rebuilds the dots in pointLayout when enabled; one image or fewer leaves the layout empty,
	 * and the first dot starts selected to match the start page.
	 */
	private void addIndexImageView(boolean indexViewEnabled, int urlCount){
		
		if(indexViewEnabled == false){
			return;
		}
		
		pointLayout.removeAllViews();
		
		if (urlCount > 1){

			imageViews = new ImageView[urlCount];
			for (int i = 0; i < imageViews.length; i++) {
				imageView = new ImageView(context);
				LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				layoutParams.leftMargin = 30;
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setLayoutParams(layoutParams);
				imageViews[i] = imageView;
				if (i == 0) {
					imageViews[i].setBackgroundResource(AppResources.Drawables.banner_pager_selected_point);
				} else {
					imageViews[i].setBackgroundResource(AppResources.Drawables.banner_pager_unselected_point);
				}
				pointLayout.addView(imageViews[i]);
			}
			
		}
		
	}
	
	/**
	 * Pages come from an unbounded range mapped onto urlsList by modulo, so urlsList must be
	 * non-empty when pages are built.
	 */
	class BannerPagerAdapter extends PagerAdapter{
		private Context mContext;
	    OnViewPagerClickListener listener;
	    
	    /**
	     * Views handed back by destroyItem, reused by instantiateItem before any new view is
	     * created.
	     */
	    private ArrayList<SimpleDraweeView> draweeViewCacheList;
		
		ArrayList<String>  urlsList = new ArrayList<String>();
				
		public BannerPagerAdapter(Context context, ArrayList<String>  urlsList, OnViewPagerClickListener listener) {
	        mContext = context;
	        this.urlsList=urlsList;
	        this.listener = listener;
	        draweeViewCacheList = new ArrayList<SimpleDraweeView>();
	    }
		
		public void changeData(ArrayList<String>  urlsList)
		{
			this.urlsList=urlsList;
			this.notifyDataSetChanged();  
		}

		// Every page is built again after changeData, so shown pages take the new images.
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
		
		@Override
		public int getCount() {
			return Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {		
			String url = urlsList.get(position % urlsList.size());
			
			SimpleDraweeView simpleDraweeView = null;
			if (draweeViewCacheList.isEmpty()) {
				simpleDraweeView = new SimpleDraweeView(mContext);
				simpleDraweeView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
				simpleDraweeView.setAdjustViewBounds(true);
				simpleDraweeView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			} else {
				simpleDraweeView =  draweeViewCacheList.remove(0);
			}
			
			simpleDraweeView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reports the index within the list, not the virtual page number; the listener
					// must be non-null for clicks.
					listener.onClick(position % urlsList.size(), v);
				}
			});
			simpleDraweeView.setTag(url);
			container.addView(simpleDraweeView);
			simpleDraweeView.setImageURI(Uri.parse(url));
			
			return simpleDraweeView;  
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			SimpleDraweeView simpleDraweeView = (SimpleDraweeView) object;
			// Removes the view from the pager itself, which is the container here, then keeps it
			// for the next instantiateItem.
			viewPager.removeView(simpleDraweeView);
			draweeViewCacheList.add(simpleDraweeView);
		}
	}

	private class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
			// Restarting here when scrolling settles is what keeps the rotation going after each
			// timed advance.
			if (state == ViewPager.SCROLL_STATE_IDLE && bAutoTransmit) {
				startBannerTimerTask();
			}

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			
			if(imageViews!=null){
				// Page 1073741824 with 3 dots selects dot 1; the other dots are reset to
				// unselected.
				int selectItem = position % imageViews.length;
				imageViews[selectItem].setBackgroundResource(AppResources.Drawables.banner_pager_selected_point);
				for (int i = 0; i < imageViews.length; i++) {
					if (selectItem != i) {
						imageViews[i].setBackgroundResource(AppResources.Drawables.banner_pager_unselected_point);
					}
				}
			}
		}
	}
	
	
	// 循环策略
	Runnable bannerTimerTask = new Runnable() {
		@Override
		public void run() {
			boolean needRun = urlCount != 0;
			if (needRun) {
				viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);

				if (isStop) {
					return;
				}

				if (isAutoCycle) {
					handler.postDelayed(bannerTimerTask, kBannerTuringDuration);
				}
			}
		}
	};
	
	private boolean bAutoTransmit = false;
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		
		// Any touch event cancels the pending advance; on release or cancel a restart is posted
		// after 3000 ms on a separate Handler, which stopBannerTimerTask cannot remove.
		stopBannerTimerTask();  
		
		switch (ev.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (bAutoTransmit) {
				Handler himpl = new Handler();
				himpl.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							startBannerTimerTask();
						}
					} , kBannerTuringDuration);
			}
			
			break;

		default:
			break;
		}
		

		return super.dispatchTouchEvent(ev);
	}
	
	/**
	 * Clears any queued advance before posting, so repeated calls keep at most one bannerTimerTask
	 * pending on handler.
	 */
	final void startBannerTimerTask() {
		stopBannerTimerTask();

		if (isAutoCycle) {
			handler.postDelayed(bannerTimerTask, kBannerTuringDuration);
		}
	}

	private void stopBannerTimerTask() {
		isStop = true;
		handler.removeCallbacks(bannerTimerTask);
	}
	
	public void startBannerTransmit()
	{
		bAutoTransmit = true;
		startBannerTimerTask();
	}
	
	public void stopBannerTransmit()
	{
		stopBannerTimerTask();
	}

	// implements
	@Override
	public void release() {
		stopBannerTransmit();		
	}
	
}
