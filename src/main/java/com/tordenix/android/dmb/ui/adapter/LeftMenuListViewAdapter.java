package com.tordenix.android.dmb.ui.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordenix.android.dmb.core.db.DMBTables;
import com.tordenix.android.dmb.core.model.AppVersion;
import com.tordenix.android.dmb.network.HttpRequestWorker;
import com.tordenix.android.dmb.network.model.AppServiceListResponse;
import com.tordenix.android.dmb.network.model.AppServiceListResponse.Data;
import com.tordenix.android.dmb.network.model.AppServiceListResponse.Service;
import com.tordenix.android.dmb.ui.R;
import com.tordenix.android.dmb.ui.SmartDMBApplication;
import com.tordenix.android.dmb.util.ImageLoader;
import com.tordenix.android.dmb.util.LogUtils;
import com.tordenix.android.dmb.util.Utils;
import com.tordenix.android.dmb.util.ViewHolder;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 왼쪽 메뉴 구성을 위한 Adapter
 * 
 * ClassName: LeftMenuListViewAdapter
 */
public class LeftMenuListViewAdapter extends BaseAdapter {
    
    /** 콘텍스트 */
    private Context context;

    /** 기본 XML 레이아웃을 구하기 위한 변수 */
    private LayoutInflater mLayoutInflater;
    
    /** 왼쪽 메뉴 목록 */
    private ArrayList<Data> datas;
    
    /** 미확인 알림이 있는 경우 알림 아이콘 표시 여부 */
    private boolean isShowNotiNew = false;
    
    /**
     * 생성자
     * @param context Context
     */
    public LeftMenuListViewAdapter(Context context) {
        // Starts with no service data, so getCount reports 0 rows until refresh is called.
        this(context, null);
    }
    
    /**
     * 생성자 <br>
     * DB 에서 앱 버전 정보를 조회하여 미확인 알림 여부를 초기화
     * @param context Context
     */
    public LeftMenuListViewAdapter(Context context, AppServiceListResponse serverServiceData) {
        this.context = context;
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The stored unread-notification count is read only once, here. The "notice" row's new
        // badge follows this flag, and refresh does not re-read it.
        AppVersion appversion = new DMBTables.AppVersionQuery().selectAppVersion(context.getContentResolver());
        if(appversion != null) {
            isShowNotiNew = appversion.getNew_noti_count() > 0;
        }
        
    }
    
    /**
     * 왼쪽 메뉴 목록 갱신<br>
     * @param serverServiceData
     */
    public void refresh(AppServiceListResponse serverServiceData) {
        // A null argument falls back to the response the application already holds, so
        // refresh(null) redraws from that cached list.
        if (serverServiceData == null) {
            serverServiceData = SmartDMBApplication.toApplication(context).getAppServiceListResponse();
        }
        initDatas(serverServiceData);
        notifyDataSetInvalidated();
    }
    
    /**
     * 왼쪽 메뉴 목록 설정
     * @param serverServiceData
     */
    private void initDatas(AppServiceListResponse serverServiceData) {
        
        if (datas != null) {
            datas.clear();
            datas = null;
        }
        datas = new ArrayList<Data>();

        ArrayList<Data> serviceMenu = null;

        if (serverServiceData != null) {
            Service serviceSlide = serverServiceData.getServiceSlideService();
            if (serviceSlide != null) {
                serviceMenu = serviceSlide.getData();
            }
        }

        // A missing response, slide service or data list leaves datas null, and getCount treats
        // that as zero rows.
        datas = serviceMenu != null ? new ArrayList<Data>(serviceMenu) : null;
        
        // 녹화 기능이 비활성화된 경우 녹화 메뉴 제거
        if (datas != null && HttpRequestWorker.isRecordFlagYes(context) == false) {
            // Only the first "rec" entry is removed. The break right after remove leaves the
            // for-each loop before its iterator advances again, which would otherwise throw
            // ConcurrentModificationException.
            for (Data data : datas) {
                if (TextUtils.equals(data.getTag(), "rec")) {
                    datas.remove(data); 
                    break;
                }
            }
        }

    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        return datas != null ? datas.size() : 0;
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem(int position) {
        return datas != null ? datas.get(position) : null;
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {
        Integer id = (datas != null && datas.get(position) != null) ? datas.get(position).getIntegerIndex() : null;
        return id;
    }


    /**
     * Builds a background that shows press while pressed and normal otherwise. StateListDrawable
     * uses the first state that matches, so the pressed entry goes first.
     */
    public StateListDrawable imageChange(Drawable normal,Drawable press)
    {
            StateListDrawable imageDraw = new StateListDrawable();
            imageDraw.addState(new int[] { android.R.attr.state_pressed },press);
            imageDraw.addState(new int[] {-android.R.attr.state_pressed},normal );

            return imageDraw;
    }
    
    
    /* (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
        // Any exception while binding is printed, and convertView is returned as far as it got, or
        // null if nothing was inflated yet.
        try {
            Data data = (Data) getItem(position);
            /**
             * 메뉴 구성
             */
            if (data != null) {
                
                /**
                 * 설정 메뉴
                 */
                if (TextUtils.equals("set", data.getTag())) {
                    if (convertView == null) {
                        convertView = mLayoutInflater.inflate(R.layout.item_left_menu_set, null);
                    }
                    
                    // 새 아이콘
                    ImageView slideMenuNewImageView = (ImageView) ViewHolder.get(convertView, R.id.slide_menu_new);
                    boolean isNew =  data.isShowingNewIcon();
                    slideMenuNewImageView.setVisibility(isNew ? View.VISIBLE : View.INVISIBLE);
                    // The settings row binds only its new badge and the plain menu background. No
                    // title or icon is set here.
                    convertView.setBackgroundResource(R.drawable.menu_bg);
                } else {
                    if (convertView == null) {
                        convertView = mLayoutInflater.inflate(R.layout.item_left_menu, null);
                    }
            
                    // 아이템 임시 버퍼
                    ImageView slideMenuIconImageView = (ImageView) ViewHolder.get(convertView, R.id.slide_menu_icon);;
                    TextView slideMenuTitleTextView = (TextView) ViewHolder.get(convertView, R.id.slide_menu_title);
                    ImageView slideMenuNewImageView = (ImageView) ViewHolder.get(convertView, R.id.slide_menu_new);
                    
                    // Item정보
                    String icon_url = data.getIcon_url();
                    String txt = data.getTitle();
                    boolean isNew = data.isShowingNewIcon();
                    // The notice row's badge comes from the stored unread count instead of the
                    // item's own flag.
                    if (TextUtils.equals("notice", data.getTag())) {
                        isNew = isShowNotiNew;
                    }
                    
                    // service_type must be numeric text. Otherwise NumberFormatException reaches
                    // the outer catch before any title or icon is bound.
                    int serviceType = Integer.valueOf(data.getService_type());
                    
                    // 아이콘 설정
                    if (!TextUtils.isEmpty(icon_url)) {
                        // The case-insensitive prefix sends both http and https addresses to
                        // ImageLoader. Any other value is looked up as a drawable name in this
                        // package, and getIdentifier gives 0 for unknown names.
                        if (icon_url.toUpperCase().startsWith("HTTP")) {
                            new ImageLoader(context).loadImage(data.getIcon_url(), slideMenuIconImageView);
                        } else {
                            int id = context.getResources().getIdentifier(icon_url, "drawable", context.getPackageName());
                            slideMenuIconImageView.setBackgroundResource(id);
                        }
                    }
                    // 메뉴타이틀 설정
                    slideMenuTitleTextView.setText(txt);
                    
                    // 새 아이템 설정
                    slideMenuNewImageView.setVisibility(isNew ? View.VISIBLE : View.INVISIBLE);
                    
                    // The color is "text|normal|pressed". For example, "#FFFFFF|#000000|#333333"
                    // gives white text on black that turns grey while pressed. Fewer than three
                    // parts, or a bad color, is logged and falls through to the default styling
                    // below.
                    if (data.getColor() != null) {
                        try {
                            String[] colorArray = data.getColor().split("[|]");
                            
                            // 글자 색상
                            slideMenuTitleTextView.setTextColor(android.graphics.Color.parseColor(colorArray[0]));
                            
                            // 배경 색상
                            Drawable normalImage = new ColorDrawable(android.graphics.Color.parseColor(colorArray[1]));
                            Drawable pressImage = new ColorDrawable(android.graphics.Color.parseColor(colorArray[2]));
                            imageChange(normalImage, pressImage);
                            // setBackground exists only from API 16, so older releases take
                            // setBackgroundDrawable.
                            if (Utils.hasJellyBean()) {
                                convertView.setBackground(imageChange(normalImage, pressImage));
                            } else {
                                convertView.setBackgroundDrawable(imageChange(normalImage, pressImage));
                            }                           
                            // Returning here skips the default text color and background below.
                            return convertView;                            
                        } catch (Exception e) {
                            LogUtils.LOGE(LeftMenuListViewAdapter.class.getSimpleName(), e+"");
                        }
                    }
                    // 글자 색상
                    slideMenuTitleTextView.setTextColor(android.graphics.Color.WHITE);
                    
                    // 배경 이미지
                    convertView.setBackgroundResource(serviceType > 1 ? R.drawable.menu_bg_accent : R.drawable.menu_bg);
                    
                    
                }
                
            }
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return convertView;
    }

}
