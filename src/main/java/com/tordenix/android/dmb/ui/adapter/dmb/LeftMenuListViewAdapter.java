/*
 * Builds the left slide menu rows from the "slide" service of an AppServiceListResponse. The
 * constructor reads the app version row from the database to decide whether the notice row shows
 * its "new" mark. refresh rebuilds the row list from a given response, or from the response held
 * by the application when given null, and invalidates the list. getView lays out only rows tagged
 * "notice" or "help". An optional "|"-separated color string sets the text color and a pressed or
 * unpressed background through imageChange.
 */
package com.tordenix.android.dmb.ui.adapter.dmb;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordenix.android.dmb.core.db.DMBTables;
import com.tordenix.android.dmb.core.model.AppVersion;
import com.tordenix.android.dmb.network.model.AppServiceListResponse;
import com.tordenix.android.dmb.ui.R;
import com.tordenix.android.dmb.ui.SmartDMBApplication;
import com.tordenix.android.dmb.util.LogUtils;
import com.tordenix.android.dmb.util.ViewHolder;

import java.util.ArrayList;

/**
 * 메인 화면 상단 또는 정보보 최상단 (또는 Actionbar 최 좌측) 햄버거모양 클릭시 나타나는 LeftMenu 인디케이터
 */
public class LeftMenuListViewAdapter extends BaseAdapter {

	/** 호출한 Activity */
	private Context context;

	/** Layout Inflater */
	private LayoutInflater mLayoutInflater;

	/**
	 * Set only in the constructor; refresh does not read it again.
	 */
	private boolean isShowNotiNew = false;

	/**
	 * Null until the first refresh, and also null when the response has no "slide" service.
	 */
	private ArrayList<AppServiceListResponse.Data> datas;

	
	public LeftMenuListViewAdapter(Context context) {
		this.context = context;
		mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// 공지사항 뉴 아이콘 노출 여부
		AppVersion version = new DMBTables.AppVersionQuery().selectAppVersion(context.getContentResolver());
		if (version != null) {
			// Any unread notice count above zero turns on the new mark for the notice row.
			isShowNotiNew = version.getNew_noti_count() > 0 ? true : false;
		}
	}

	/**
	 * 데이터를 재조정함
	 */
	public void refresh(AppServiceListResponse response) {

		if (response == null) {
			// A null argument falls back to the response held by the application.
			SmartDMBApplication app = SmartDMBApplication.toApplication(context);
			response = app.getAppServiceListResponse();
		}

		initDatas(response);
		// Invalidated rather than changed, since the whole row list is replaced.
		notifyDataSetInvalidated();

	}

	/**
	 * datas<br>
	 * = List<MenuModel> = Service.getData( "slide" )<br>
	 * 
	 * @param response
	 */
	private void initDatas(AppServiceListResponse response) {
		if (null != datas) {
			datas.clear();
			datas = null;
		}
		datas = new ArrayList<AppServiceListResponse.Data>();
		ArrayList<AppServiceListResponse.Data> list = null;
		if (null != response) {
			AppServiceListResponse.Service service = response.getService("slide");
			if (null != service) {
				list = service.getData();
			}
		}
		// datas ends as a copy of the "slide" service list, or null when there is none, so getCount returns
		// 0.
		datas = null != list ? new ArrayList<AppServiceListResponse.Data>(list) : null;
	}

	@Override
	public int getCount() {
		// 0 before the first refresh and whenever there is no slide list.
		return null != datas ? datas.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// There is no bounds check, so the position must be within 0 to getCount()-1.
		return null != datas ? datas.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return null != datas && null != datas.get(position) ? Integer.valueOf(datas.get(position).getIntegerIndex())
				: null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Any exception while binding is printed, and whatever convertView holds at that point is
		// returned.
		try {

			AppServiceListResponse.Data data = (AppServiceListResponse.Data) getItem(position);

			// Only notice and help rows are built. Any other tag returns an empty view.
			if (data == null || (!data.getTag().equals("notice") && !data.getTag().equals("help"))) {
				return new View(context);
			}

			// A recycled view may be one of the plain Views returned above, which has no
			// slide_menu_title, so a fresh layout is inflated then.
			if (convertView == null || convertView.findViewById(R.id.slide_menu_title) == null) {
				convertView = mLayoutInflater.inflate(R.layout.item_left_menu_list, null);
			}

			ImageView menu_icon = (ImageView) ViewHolder.get(convertView, R.id.slide_menu_icon);
			TextView menu_title = (TextView) ViewHolder.get(convertView, R.id.slide_menu_title);
			ImageView menu_title_new = (ImageView) ViewHolder.get(convertView, R.id.slide_menu_new);

			String icon_url = data.getIcon_url();
			String title = data.getTitle();

			boolean is_new = data.isShowingNewIcon();
			if (TextUtils.equals("notice", data.getTag())) {
				// The notice row uses the database-derived flag instead of the entry's own
				// new-icon flag.
				is_new = isShowNotiNew;
			}

			int service_type = Integer.valueOf(data.getService_type());
			if (!TextUtils.isEmpty(icon_url)) {
				// icon_url names a drawable resource in this app's package; getIdentifier yields 0
				// when no such name exists.
				menu_icon.setBackgroundResource(context.getResources().getIdentifier(icon_url, "drawable",
						context.getPackageName()));
			}
			menu_title.setText(title);
			menu_title_new.setVisibility(is_new ? View.VISIBLE : View.INVISIBLE);

			if (data.getColor() != null) {
				try {
					// The pattern [|] matches a literal bar. Example: "#000000|#FFFFFF|#CCCCCC"
					// gives black text, a white background and grey while pressed.
					String[] temp = data.getColor().split("[|]");
					if (temp != null && temp.length >= 3) {
						menu_title.setTextColor(Color.parseColor(temp[0]));
						ColorDrawable notSelectedImage = new ColorDrawable(Color.parseColor(temp[1]));
						ColorDrawable selectedImage = new ColorDrawable(Color.parseColor(temp[2]));
						imageChange(notSelectedImage, selectedImage);
						// setBackground needs API 16; older releases use setBackgroundDrawable.
						if (Build.VERSION.SDK_INT >= 16) {
							convertView.setBackground(imageChange(notSelectedImage, selectedImage));
						} else {
							convertView.setBackgroundDrawable(imageChange(notSelectedImage, selectedImage));
						}
						// Returning here skips the default black text below.
						return convertView;
					}
				} catch (Exception e) {
					// A color that Color.parseColor rejects is logged, and the row falls through
					// to black text.
					LogUtils.LOGE("LeftMenuListViewAdapter", "" + e);
				}
			}
			// Used when there is no color string or it has fewer than three parts.
			menu_title.setTextColor(Color.parseColor("#000000"));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	// 눌림 상태별 배경 drawable 생성
	public StateListDrawable imageChange(Drawable notSelectedImage, Drawable selectedImage) {
		// A StateListDrawable uses the first state that matches. The pressed entry is therefore
		// added first, and -state_pressed matches only when the row is not pressed.
		StateListDrawable drawable = new StateListDrawable();

		drawable.addState(new int[] { android.R.attr.state_pressed }, selectedImage);
		drawable.addState(new int[] { -android.R.attr.state_pressed }, notSelectedImage);

		return drawable;
	}

}
