/*
 * Feeds a list view with goods rows. The caller hands over a list through reLoad, and getView
 * fills each row from the item at its position. Each row gets a placeholder background color and
 * default icon picked at random. It then gets the goods thumbnail, a channel image keyed by the
 * item's sync id, a title with a fallback message, and an optional price followed by a suffix.
 * getCount, getItem and getView all read the same list, and a null list yields zero rows.
 */
package com.tordenix.android.dmb.ui.adapter.tcgoods;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.tordenix.android.dmb.core.ChannelImageManager2;
import com.tordenix.android.dmb.ui.R;
import com.tordenix.android.dmb.util.GlideImageLoader;
import com.tordenix.android.dmb.util.LogUtils;
import com.tordenix.android.dmb.video.core.TcGoods;

import java.util.ArrayList;

public class HomeTcGoodsListAdapter extends BaseAdapter{

    private String TAG = getLOGTAG();
    private Context mContext = null;
    private ArrayList<TcGoods> mTcGoodsList = new ArrayList<>();
    private LayoutInflater mlLayoutInflater;
    /**
     * getView picks from these placeholder colors and the icons below independently, so the two
     * arrays need not match in length.
     */
    private String [] mBgColor = new String [] {"#cbeae2", "#d0f1ff", "#f9daf6"};
    private int [] mIcDefault = new int [] {
            R.drawable.ic_shop_default_1,
            R.drawable.ic_shop_default_2,
            R.drawable.ic_shop_default_3
    };

    private ChannelImageManager2 channelImageManager2;

    public HomeTcGoodsListAdapter (Context mContext) {
        this.mContext = mContext;
        // The channel image manager is built only for a FragmentActivity context; with any other
        // context it stays null, yet getView uses it for every item that has a sync id.
        if(mContext instanceof FragmentActivity) {
            channelImageManager2 = new ChannelImageManager2((FragmentActivity) mContext, 0, false);
        }
        this.mlLayoutInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    protected String getLOGTAG() {
        return LogUtils.makeLogTag(HomeTcGoodsListAdapter.class);
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes by the caller show through;
     * nothing here triggers a redraw.
     */
    public void reLoad(ArrayList<TcGoods> tcGoods) {
        mTcGoodsList = tcGoods;
    }

    @Override
    public int getCount() {
        if (mTcGoodsList != null) return mTcGoodsList.size();
        return 0;
    }

    @Override
    public TcGoods getItem(int position) {
        if (mTcGoodsList != null) return mTcGoodsList.get(position);
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A view handed back by the list is reused as is; only a missing one is inflated, and it
        // is inflated without a parent.
        if(view==null) {
            view = mlLayoutInflater.inflate(R.layout.tc_goods_list_home_item, null);
        }

        // Each call draws fresh indices in [0, length). For example, Math.random() 0.7 times 3
        // gives 2.1, which truncates to index 2 below. A recycled or redrawn row can therefore
        // change its placeholder look.
        double bgIndex = Math.random()* (mBgColor.length);
        double icIndex = Math.random()* (mIcDefault.length);

        view.findViewById(R.id.tc_thumnail_bg).setBackgroundColor(Color.parseColor(mBgColor[(int)bgIndex]));
        view.findViewById(R.id.tc_ic_default).setBackgroundResource(mIcDefault[(int)icIndex]);

        ImageView channelImage = view.findViewById(R.id.tc_home_item_ch_img);
        ImageView goodsImage = view.findViewById(R.id.tc_home_item_thumnail);

        TcGoods data = mTcGoodsList.get(position);
        if(data != null)
        {
            // The thumbnail and channel image loads are skipped for a null URL or sync id, which
            // leaves whatever a recycled row showed there before.
            if(mTcGoodsList.get(position).getThumnailUrl() != null) {
                GlideImageLoader.loadImage(mContext, data.getThumnailUrl(), goodsImage);
            }

            if(mTcGoodsList.get(position).getSyncID() != null) {
                channelImageManager2.unSelected(mContext, channelImage, data.getSyncID());
            }

            // A null or empty title falls back to the preparing message resource.
            if(data.getTitle() != null && !data.getTitle().isEmpty()) {
                ((TextView)view.findViewById( R.id.tc_home_item_title)).setText(data.getTitle());
            }else{
                String msg = mContext.getString(R.string.msg_tc_preparing);
                ((TextView)view.findViewById( R.id.tc_home_item_title)).setText(msg);
            }
            // The price is shown only when non-empty; otherwise the price text is cleared.
            if(data.getDc_price() != null && !data.getDc_price().isEmpty()) {
                ((TextView)view.findViewById( R.id.tc_home_item_price)).setText(data.getDc_price() + mContext.getString(R.string.msg_tc_price));
            }else{
                ((TextView)view.findViewById( R.id.tc_home_item_price)).setText("");
            }


        }
        return view;
    }
}
