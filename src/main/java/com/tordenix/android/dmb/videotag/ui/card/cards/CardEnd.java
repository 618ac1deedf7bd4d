/*
 * A card view that shows up to three search thumbnails and a set of hashtags. The layout is
 * inflated once in the constructor, either the vertical or the horizontal variant, chosen by the
 * card type in the shared VideoTagLayoutManager. setData fills that layout from a JSON array of
 * image/url pairs and a space-separated tag string. Each thumbnail loads asynchronously and opens
 * its url in a browser when tapped. Tags are measured and packed into rows that fit the card's own
 * measured width. clear() detaches click listeners from the children of the search button
 * container.
 */
package com.tordenix.android.dmb.videotag.ui.card.cards;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordenix.android.dmb.util.LogUtils;
import com.tordenix.android.dmb.videotag.R;
import com.tordenix.android.dmb.videotag.data.VideoTagLayoutManager;
import com.tordenix.android.dmb.videotag.net.DownloadImageRoundedBorderTask;
import com.tordenix.android.dmb.videotag.ui.card.cards.core.CardAbstract;
import com.tordenix.android.dmb.videotag.ui.card.cards.elements.SearchImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardEnd extends CardAbstract {
    /**
     * Caps the number of tags shown. In the vertical layout it also caps the number of rows tried.
     */
    private static final int MAX_TAG_LENGTH = 3;

    private String TAG = CardEnd.class.getSimpleName();

    public CardEnd(Context context) {
        super(context);
        init(context);
    }

    public CardEnd(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * The layout is attached to this view (third argument true), so setData and clear must run
     * after construction to find the slot ids. Card type 0 picks card_end and any other value
     * picks card_end_horizontal.
     */
    private void init(Context context) {
        LogUtils.LOGD(TAG, "init: CardEnd - " + VideoTagLayoutManager.getInstance().getCardType());

        LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (VideoTagLayoutManager.getInstance().getCardType() == 0) {
            infalInflater.inflate(R.layout.card_end, this, true);
        } else {
            infalInflater.inflate(R.layout.card_end_horizontal, this, true);
        }
    }

    /**
     * Returns true only if every step completes. Any JSONException, such as a missing "image" or
     * "url" key, or any other exception stops the work and returns false. Slots and tag rows
     * already filled before the failure stay on screen.
     */
    public boolean setData(JSONArray searchAry, String tagsStr) {
        boolean ret = true;
        LogUtils.LOGD(TAG, searchAry + "----" + tagsStr);
        try {
            int len = searchAry.length();
            for (int i = 0; i < len; i++) {
                JSONObject searchData = searchAry.getJSONObject(i);
                String imgURL = searchData.getString("image");
                String link = searchData.getString("url");

                SearchImageView img;
                // Index 0 and index 1 each get their own slot. Every later index writes into the
                // third slot, so with four entries the fourth replaces the third. Each slot's
                // wrapping layout is made visible only when data reaches it.
                if (i == 0) {
                    img = (SearchImageView) findViewById(R.id.btnSeach0);
                    findViewById(R.id.btnSeach0_layout).setVisibility(View.VISIBLE);
                } else if (i == 1) {
                    img = (SearchImageView) findViewById(R.id.btnSeach1);
                    findViewById(R.id.btnSeach1_layout).setVisibility(View.VISIBLE);
                } else {
                    img = (SearchImageView) findViewById(R.id.btnSeach2);
                    findViewById(R.id.btnSeach2_layout).setVisibility(View.VISIBLE);
                }
                // *** 검색 이미지를 가져와서 설정 ***
                new DownloadImageRoundedBorderTask(img).execute(imgURL);
                // The url is stored on the view and also captured by the click listener, so a tap
                // opens the url from this pass even if the field changes later.
                img.link = link;

                img.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                        getContext().startActivity(browserIntent);
                    }
                });

            }

            // Splits on single spaces and prefixes each part with "#". For example, "food travel"
            // becomes "#food" and "#travel". An empty string still yields one "#" entry, because
            // split returns a single empty element.
            String[] tagAry = tagsStr.split(" ");
            int tagCount = tagAry.length;
            List<String> tagList = new ArrayList<String>();
            for (int i = 0; i < tagCount; i++) {
                tagList.add("#" + tagAry[i]);
            }
            if (tagList != null && tagList.size() > 0) {
                // *** 태그 목록을 화면에 표시한다. ***
                ViewGroup mTagGroup = (ViewGroup) findViewById(R.id.tag_group);
                // Previous tag rows are removed, so calling setData again rebuilds the tags
                // instead of appending to them.
                mTagGroup.removeAllViews();
                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                // The vertical layout packs tags greedily into up to MAX_TAG_LENGTH rows. Each row
                // resumes just after the last tag placed (nCurrent) and restarts its width sum at
                // zero.
                if (VideoTagLayoutManager.getInstance().getCardType() == 0) {
                    int nCurrent = -1;
                    for (int i = 0; i < MAX_TAG_LENGTH; i++) {
                        LinearLayout rowGroup = new LinearLayout(getContext());
                        rowGroup.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        rowGroup.setOrientation(LinearLayout.HORIZONTAL);
                        rowGroup.setGravity(Gravity.CENTER);
                        rowGroup.removeAllViews();

                        int nWidth = 0;
                        int nTagWidth = 0;
                        // measure(0, 0) passes UNSPECIFIED specs, so getMeasuredWidth gives the
                        // width the card wants unconstrained. That width is the budget for one
                        // row, and tag views are measured the same way.
                        measure(0, 0);
                        nWidth = getMeasuredWidth();

                        int nItemCount = tagList.size() > MAX_TAG_LENGTH ? MAX_TAG_LENGTH : tagList.size();
                        for (int j = nCurrent + 1; j < nItemCount; j++) {
                            View view = inflater.inflate(R.layout.tag_item_land, null);
                            TextView text = (TextView) view.findViewById(R.id.tag_group_title);
                            text.setText(tagList.get(j));

                            view.measure(0, 0);
                            nTagWidth += view.getMeasuredWidth();
                            // Example with a card width of 300 and tag widths of 120, 150 and 100.
                            // Row one takes 120 and 150 (sum 270), then breaks at 370. Row two
                            // takes the third tag (100).
                            if (nWidth < nTagWidth) {
                                break;
                            } else {
                                rowGroup.addView(view);
                                nCurrent = j;
                            }
                        }
                        mTagGroup.addView(rowGroup);

                        // Ends once the last allowed tag is placed. If a single tag is wider than
                        // the card, nCurrent never passes it, so the remaining rows stay empty
                        // until the outer loop reaches MAX_TAG_LENGTH.
                        if (nCurrent == nItemCount - 1) break;
                    }
                } else {
                    // *** 아이템 생성 및 삽입 ***
                    LinearLayout rowGroup = new LinearLayout(getContext());
                    rowGroup.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    rowGroup.setOrientation(LinearLayout.HORIZONTAL);
                    rowGroup.setGravity(Gravity.CENTER);
                    rowGroup.removeAllViews();

                    int nWidth = 0;
                    int nTagWidth = 0;
                    measure(0, 0);
                    nWidth = getMeasuredWidth();

                    // The horizontal layout uses a single row. The first tag that would overflow
                    // the width ends the loop, so it and every tag after it are not shown.
                    for (int i = 0; i < (tagList.size() > MAX_TAG_LENGTH ? MAX_TAG_LENGTH : tagList.size()); i++) {
                        View view = inflater.inflate(R.layout.tag_item, null);
                        TextView text = (TextView) view.findViewById(R.id.tag_group_title);
                        text.setText(tagList.get(i));

                        view.measure(0, 0);
                        nTagWidth += view.getMeasuredWidth();
                        if (nWidth < nTagWidth) {
                            break;
                        } else {
                            rowGroup.addView(view);
                        }
                    }
                    mTagGroup.addView(rowGroup);
                }
            }

        } catch (JSONException e) {
            ret = false;
            LogUtils.LOGD(TAG, "error-" + e.getMessage());
        } catch (Exception e) {
            ret = false;
            LogUtils.LOGE(TAG, "", e);
        }
        return ret;
    }

    /**
     * hasOnClickListeners needs API level 15, which is why the annotation targets
     * ICE_CREAM_SANDWICH_MR1.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
    @Override
    public void clear() {
        LinearLayout btnSearchSet = (LinearLayout) findViewById(R.id.btnSearchSet);
        int childcount = btnSearchSet.getChildCount();
        // Only direct children of btnSearchSet are checked. A listener set on a view nested deeper
        // stays attached.
        for (int i = 0; i < childcount; i++) {
            View v = btnSearchSet.getChildAt(i);
            if (v.hasOnClickListeners()) {
                v.setOnClickListener(null);
            }
            LogUtils.LOGD(TAG, "cardEnd child -- " + v);
        }
    }
}
