/*
 * Turns index-paired lists of ad info and decoded bitmaps into a Ticker that holds one TickerItem
 * for each pair where both entries are non-null. Each item's size is a percentage of the screen
 * width, and the bitmap's aspect ratio is kept. build records the screen size only for the
 * orientation current at build time. The other orientation stays unsized until
 * Ticker.setScreenSize is called for it, which passes that screen size to every item still lacking
 * a parent size. Each item computes its size at most once per orientation. getParam turns an
 * item's size and position code into RelativeLayout parameters.
 */
package com.bratanor.util;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.widget.RelativeLayout;

import com.bratanor.http.parser.AdditionalInfoParser;

import java.util.ArrayList;

public class TickerAdBuilder {
	
	/**
	 * ads and bitmaps are paired by index. build reads bitmaps at every index of ads, so bitmaps
	 * must be at least as long as ads, or get throws IndexOutOfBoundsException.
	 */
	private ArrayList<AdditionalInfoParser.AdditionalInfo> ads;
	private ArrayList<Bitmap> bitmaps;
	
	public TickerAdBuilder(ArrayList<AdditionalInfoParser.AdditionalInfo> ads, ArrayList<Bitmap> bitmaps) {
		this.ads = ads;
		this.bitmaps = bitmaps;
	}
	
	public Ticker build(int orientation, CommonUtils.ScreenSize actualScreenSize) {
		// Any null input yields no Ticker at all rather than an empty one.
		if (ads == null || bitmaps == null || actualScreenSize == null)
			return null;
		
		Ticker info = null;
		ArrayList<TickerItem> tickerList = new ArrayList<TickerItem>();
		
		for (int i = 0; i < ads.size(); i++) {
			// An index whose bitmap or ad is null is skipped, so the list can be shorter than ads
			// and its positions no longer match ads indices.
			if (bitmaps.get(i) != null && ads.get(i) != null) {
				// 틱커 형태가 아닌 다른 형태일 경우 예외처리
				if (orientation == Configuration.ORIENTATION_LANDSCAPE ||
						orientation == Configuration.ORIENTATION_PORTRAIT) {
					
					// The full screen width and height become the item's parent size for this
					// orientation, so the item's width is a share of the whole screen.
					TickerItem item = new TickerItem(orientation, actualScreenSize.getWidth(), actualScreenSize.getHeight(), 
																	bitmaps.get(i), ads.get(i));		
					
					tickerList.add(item);
				}
			}
		}
		
		
		// An orientation other than portrait or landscape adds no items, so that case, like a list
		// where every pair has a null, returns null.
		if (tickerList != null && tickerList.size() > 0) {
			info = new Ticker(orientation, tickerList, actualScreenSize);
		}
		
		return info;
	}
	
	/**
	 * 틱커 아이템 객체
	 * 해당 객체는 리스트에 포함 된다. 
	 *
	 */
	public class TickerItem {
		/**
		 * Fraction of the parent width the image takes, such as 0.5. It stays -1 when no bitmap is
		 * given.
		 */
		private double imageRatio;
		/**
		 * Parent size for each orientation. A value of -1 means not yet known, which isSizeReady
		 * reports as not ready.
		 */
		private int portraitParentWidth;
		private int portraitParentHeight;
		private int landParentWidth;
		private int landParentHeight;
		
		private int bitmapWidth;
		private int bitmapHeight;
		
		/**
		 * Display size computed for each orientation. It stays 0 until computeSize runs for that
		 * orientation.
		 */
		private int portraitAdjustedWidth;
		private int portraitAdjustedHeight;
		private int landAdjustedWidth;
		private int landAdjustedHeight;
		
		/**
		 * Set once an orientation's size is computed. computeSize and setParentSize then skip that
		 * orientation, so its first size is kept.
		 */
		private boolean portraitSizeSet;
		private boolean landSizeSet;
		
		private Bitmap bitmap;
		private AdditionalInfoParser.AdditionalInfo adInfo;
		
		public TickerItem(int orientation, int _parentWidth, int _parentHeight, Bitmap _image,
				AdditionalInfoParser.AdditionalInfo _tickerAd) {
			
			imageRatio = -1;
			portraitParentWidth = -1;
			portraitParentHeight = -1;
			landParentWidth = -1;
			landParentHeight = -1;
			
			bitmapWidth = -1;
			bitmapHeight = -1;
			
			portraitAdjustedWidth = 0;
			portraitAdjustedHeight = 0;
			landAdjustedWidth = 0;
			landAdjustedHeight = 0;
			
			portraitSizeSet = false;
			landSizeSet = false;
			
			bitmap = null;
			
			adInfo = null;

			// Any value other than portrait is stored as landscape. build only passes portrait or
			// landscape.
			if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				portraitParentWidth = _parentWidth;
				portraitParentHeight = _parentHeight;
			} else {
				landParentWidth = _parentWidth;
				landParentHeight = _parentHeight;
			}
			
			adInfo = _tickerAd;
			bitmap = _image;
			
			// The ad info is only read when a bitmap exists. Without a bitmap the sizes stay 0 and
			// computeSize is not run from here.
			if (bitmap != null) {
				bitmapWidth = bitmap.getWidth();
				bitmapHeight = bitmap.getHeight();
				// The percent is rounded to a whole number before scaling: 49.6 becomes 50, giving
				// a ratio of 0.5.
				imageRatio = Math.round(adInfo.getSizePercent()) / 100.0;
				
				AdLog.log("######################################  Image ratio : " + imageRatio + ", sizepercent : " + adInfo.getSizePercent() + ", 50/100 = " + (50/100));
				
				computeSize(orientation);
			}
		}
		
		private void computeSize(int orientation) {
			AdLog.log("-- set Ticker size - TickerInfo class");
			AdLog.log("image ratio : " + imageRatio + ", bitmap width : " + bitmapWidth + ", bitmapHeight : " + bitmapHeight);
			
			if (orientation == Configuration.ORIENTATION_PORTRAIT && portraitSizeSet == false) {
				// Width is the parent width times the ratio, rounded. Height keeps the bitmap's
				// aspect ratio but uses integer division, so it is truncated. For example, parent
				// 1080 at 0.5 gives 540, and a 300x100 bitmap gives 540*100/300 = 180; a 7x3
				// bitmap at width 100 gives 300/7 = 42. A bitmap width of 0 throws
				// ArithmeticException.
				portraitAdjustedWidth = (int) Math.round(portraitParentWidth * imageRatio);
				portraitAdjustedHeight = Math.round(portraitAdjustedWidth * bitmapHeight / bitmapWidth);
				portraitSizeSet = true;
				
				AdLog.log("portparentwidth : " + portraitParentWidth + ", portParentHeight = " + portraitParentHeight);
				AdLog.log("portAdjustedWidth : " + portraitAdjustedWidth + ", portAdjustedHeight : " + portraitAdjustedHeight);
			} else if (orientation == Configuration.ORIENTATION_LANDSCAPE && landSizeSet == false) {
				// Same calculation as portrait, using the landscape parent width.
				landAdjustedWidth = (int) Math.round(landParentWidth * imageRatio);
				landAdjustedHeight = Math.round(landAdjustedWidth * bitmapHeight / bitmapWidth);
				landSizeSet = true;
				
				AdLog.log("landParentwidth : " + landParentWidth + ", landParentHeight = " + landParentHeight);
				AdLog.log("landAdjustedWidth : " + landAdjustedWidth + ", landAdjustedHeight : " + landAdjustedHeight);
			}
		}
		
		public Bitmap getBitmap() {
			return bitmap;
		}
		
		/**
		 * Does nothing once that orientation's size has been computed, so the first screen size
		 * given wins. Orientation values other than portrait or landscape are ignored.
		 */
		public void setParentSize(int orientation, CommonUtils.ScreenSize actualScreenSize) {
			if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				if (!portraitSizeSet) {
					portraitParentWidth = actualScreenSize.getWidth();
					portraitParentHeight = actualScreenSize.getHeight();
					computeSize(orientation);
				}
			} else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
				if (!landSizeSet) {
					landParentWidth = actualScreenSize.getWidth();
					landParentHeight = actualScreenSize.getHeight();
					computeSize(orientation);
				}
			}
		}
		
		/**
		 * Readiness is judged by positive parent dimensions, not by the size-set flags. An item
		 * whose parent size is known therefore counts as ready even if computeSize never ran for
		 * it.
		 */
		public boolean isSizeReady(int orientation) {
			if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
				return landParentHeight > 0 && landParentWidth > 0;
			} else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				return portraitParentWidth > 0 && portraitParentHeight > 0;
			}
			
			return false;
		}
		
		/**
		 * portrait / landscape 에따라서 변환된 값을 반환
		 */
		public int getAdjustedWidth(int orientation) {
			// Any value other than portrait returns the landscape width.
			return orientation == Configuration.ORIENTATION_PORTRAIT ? 
					portraitAdjustedWidth : landAdjustedWidth;
		}
		
		/**
		 * 텍스트 값을 반환
		 */
		public String getAdText() {
			return adInfo.getText();
		}
		
		/**
		 * 배치 위치 값을 반환
		 */
		public int getSizePercent() {
			// Returns the ad's position code, which getParam maps to an alignment. The size
			// percent itself only feeds imageRatio.
			return adInfo.getPosition();
		}
		
		/**
		 * portrait / landscape 에따라서 변환된 값을 반환
		 */
		public int getAdjustedHeight(int orientation) {
			return orientation == Configuration.ORIENTATION_PORTRAIT ?
					portraitAdjustedHeight : landAdjustedHeight;
		}
		
		/**
		 * 해당 아이템에 포함 된 우선순위 값 반환
		 */
		public int getPriority() {
			return adInfo.getPriority();
		}
		
		/**
		 * 광고 타입반환
		 */
		public int getDisplayType() {
			return adInfo.getDisplayType();
		}
		
		/**
		 * 광고 링크 URL 반환
		 */
		public String getLandingUrl() {
			return adInfo.getLandingUrl();
		}
		
		/**
		 * 광고 배너 URL  
		 */
		public String getImageUrl()  {
			return adInfo.getImageUrl();
		}

		public int getStartTime() {
			return adInfo.getStartTime();
		}

		public int getEndTime() {
			return adInfo.getEndTime();
		}

		public String getProgram() {
			return adInfo.getProgram();
		}

		public String getTarget() {
			return adInfo.getTarget();
		}

		public String getTrackingUrl() {
			return adInfo.getTrackingUrl();
		}
		
	}
	
	/**
	 * 틱커 아이템 리스트와 방향별 화면 크기 정보를 관리한다.
	 */
	public class Ticker {
		/**
		 * The same list instance build created; items are shared with it, not copied.
		 */
		private ArrayList<TickerItem> tickerItems;
		/**
		 * Whether items have been sized for each orientation. The constructor sets one flag and
		 * setScreenSize the other.
		 */
		private boolean landscapeReady;
		private boolean portraitReady;
		
		/**
		 * Screen sizes, -1 when unknown. Only the constructor writes these fields.
		 */
		private int portraitWidth;
		private int portraitHeight;
		
		private int landscapeWidth;
		private int landscapeHeight;
		
		public Ticker(int orientation, ArrayList<TickerItem> _tickerList, CommonUtils.ScreenSize actualScreenSize) {
			landscapeReady = false;
			portraitReady = false;
			
			portraitWidth = -1;
			portraitHeight = -1;
			
			landscapeWidth = -1;
			landscapeHeight = -1;
			
			// build only constructs a Ticker with portrait or landscape. With another value,
			// tickerItems stays null and both flags stay false.
			if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				tickerItems = _tickerList;
				portraitReady = true;
				portraitWidth = actualScreenSize.getWidth();
				portraitHeight = actualScreenSize.getHeight();
			} else if (orientation == Configuration.ORIENTATION_LANDSCAPE){
				tickerItems = _tickerList;
				landscapeReady = true;
				landscapeWidth = actualScreenSize.getWidth();
				landscapeHeight = actualScreenSize.getHeight();
			}
		}
		
		/**
		 * Passes the screen size to each item that has no parent size yet for this orientation.
		 * Items that already have one keep their computed size.
		 */
		private void applySize(int orientation, CommonUtils.ScreenSize actualScreenSize) {
			if(tickerItems != null) {
				if (orientation == Configuration.ORIENTATION_PORTRAIT) {
					for (int i = 0; i < tickerItems.size(); i++) {
						if (tickerItems.get(i).isSizeReady(orientation) == false) {
							tickerItems.get(i).setParentSize(orientation, actualScreenSize);
						}
					}
				} else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
					for (int i = 0; i < tickerItems.size(); i++) {
						if (tickerItems.get(i).isSizeReady(orientation) == false) {	
							tickerItems.get(i).setParentSize(orientation, actualScreenSize);	
						}
					}
				}
			}
		}
		
		/**
		 * 배너의 위치정보를 설정 하고 Layout Params를 반환한다.
		 */
		public RelativeLayout.LayoutParams getParam(int number, int orientation) {
			// The size is the item's adjusted size for the orientation, which is 0 by 0 until that
			// orientation has been computed.
			RelativeLayout.LayoutParams param
				= new RelativeLayout.LayoutParams(tickerItems.get(number).getAdjustedWidth(orientation),
							tickerItems.get(number).getAdjustedHeight(orientation));
			// 좌측 상단 | 좌측 중단 좌측 하단 
			// 중앙 상단 | 중앙 하단
			// 우측 상단 | 우측 중단
			if(tickerItems.get(number).getSizePercent() > 0 && 
					tickerItems.get(number).getSizePercent() < 8) {
				// Codes 1 to 7 each pick one of seven edge positions; no code gives the centre or
				// the bottom right. Any other code adds no rule and leaves placement to
				// RelativeLayout's defaults.
				switch (tickerItems.get(number).getSizePercent()) {
				case 1: //좌측 상단
					param.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		            param.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		            break;
				case 2: //좌측 중단
					param.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					param.addRule(RelativeLayout.CENTER_VERTICAL);
		            break;
				case 3: //좌측 하단
					param.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		            param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		            break;
				case 4: //중앙 상단
					param.addRule(RelativeLayout.CENTER_HORIZONTAL);
		            param.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		            break;
				case 5: //중앙 하단
					param.addRule(RelativeLayout.CENTER_HORIZONTAL);
		            param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		            break;
				case 6: //우측 상단
					param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		            param.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		            break;
				case 7: //우측 중단
					param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		            param.addRule(RelativeLayout.CENTER_VERTICAL);
		            break;
				}
			}
			
			return param;
		}
		
		/**
		 * A new ScreenSize is returned only for the orientation given to the constructor.
		 * setScreenSize never writes these fields, so the other orientation, like any other value,
		 * yields null.
		 */
		public CommonUtils.ScreenSize getScreenSize(int orientation) {
			if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
				if (landscapeWidth > 0 && landscapeHeight > 0) {
					return new CommonUtils.ScreenSize(landscapeWidth, landscapeHeight);
				}
			} else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				if (portraitWidth > 0 && portraitHeight > 0) {
					return new CommonUtils.ScreenSize(portraitWidth, portraitHeight);
				}
			}
			
			return null;
		}
		
		public ArrayList<TickerItem> getTickerList() {
			return tickerItems;
		}
		
		/**
		 * Only portrait and landscape can be ready; any other value gives false.
		 */
		public boolean isReady(int orientation) {
			if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				return portraitReady;
			} else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
				return landscapeReady;
			}
			
			return false;
		}

		/**
		 * Applies a screen size once per orientation, so the orientation given to the constructor,
		 * already ready, is skipped. The result is false on every path, so it tells the caller
		 * nothing.
		 */
		public boolean setScreenSize(int orientation,
				CommonUtils.ScreenSize actualScreenSize) {
			
			if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				if (portraitReady == false) {
					applySize(orientation, actualScreenSize);
					portraitReady = true;
				}
			} else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
				if (landscapeReady == false) {
					applySize(orientation, actualScreenSize);
					landscapeReady = true;
				}
			}
			
			return false;
		}
		
	}
}
