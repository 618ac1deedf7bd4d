/*
 * Base for product cards: it wires buttons, thumbnail, text and the report flow into the layout a
 * subclass has already inflated. The public product fields are shared state read by click
 * listeners when a tap happens, and they feed the browser intents and the APIEventObserver calls.
 * addButtonEvent decides between the ending mode (detail button only) and the full mode (detail,
 * share panel, social buttons). clear() later detaches listeners according to that choice. Every
 * method uses findViewById, so the subclass layout must be inflated before any of them is called.
 */
package com.tordenix.android.dmb.videotag.ui.card.cards.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordenix.android.dmb.videotag.R;
import com.tordenix.android.dmb.videotag.data.APIEventObserver;
import com.tordenix.android.dmb.videotag.net.DownloadImageTask;

// 광고카드, 제휴카드, 엔딩카드의 super
public class CardProductAbstract extends CardAbstract {
    /**
     * These fields are read inside the listeners at tap time, not when the listeners are attached.
     * They only need to be set before the user taps.
     */
    public String productID;
    public String productName;
    public String productURL;
    public String bLink;
    protected Button btnDetail;
    protected Button btnTwitter;
    protected Button btnFacebook;
    protected Button btnCopyLink;

    private String TAG = CardProductAbstract.class.getSimpleName();
    /**
     * Set by addButtonEvent. It decides which group of listeners clear() removes, and it stays
     * false if addButtonEvent was never called.
     */
    private boolean isEnding;

    protected Button btnBan;
    protected Button btnAlert;

    protected LinearLayout btnSetBasic;
    protected LinearLayout btnSetShare;

    protected Button btnShare;

    public CardProductAbstract(Context context) {
        super(context);
    }

    public CardProductAbstract(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    // 버튼 내용 입력
    public void addButtonEvent(boolean isEnding, String sDetailBtn) {
        // In ending mode only btnDetail is looked up. A null label falls back to the
        // msg_btn_detail string resource.
        this.isEnding = isEnding;
        if (isEnding) {
            btnDetail = (Button) findViewById(R.id.btnDetail);
            if (sDetailBtn == null) {
                btnDetail.setText(R.string.msg_btn_detail);
            } else {
                btnDetail.setText(sDetailBtn);
            }

            btnDetail.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(productURL));
                    getContext().startActivity(browserIntent);
                }
            });

        } else {
            btnSetBasic = (LinearLayout) findViewById(R.id.btnSetBasic);
            btnSetShare = (LinearLayout) findViewById(R.id.btnSetShare);
            // The basic and share button sets swap visibility using INVISIBLE rather than GONE, so
            // both keep their space and the card does not reflow. The share set starts hidden.
            btnSetShare.setVisibility(INVISIBLE);

            // ** 기본 버튼 **
            btnDetail = (Button) findViewById(R.id.btnDetail);
            btnDetail.setText(sDetailBtn);
            btnShare = (Button) findViewById(R.id.btnShare);

            btnShare.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    btnSetBasic.setVisibility(INVISIBLE);
                    btnSetShare.setVisibility(VISIBLE);
                }
            });

            btnDetail.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(productURL));
                    getContext().startActivity(browserIntent);
                }
            });

            // *** 공유 버튼 ***
            Button btnShareClose = (Button) findViewById(R.id.btnClose);

            btnShareClose.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    btnSetBasic.setVisibility(VISIBLE);
                    btnSetShare.setVisibility(INVISIBLE);

                }
            });

            btnFacebook = (Button) findViewById(R.id.btnShareFacebook);
            btnTwitter = (Button) findViewById(R.id.btnShareTwitter);
            btnCopyLink = (Button) findViewById(R.id.btnCopyLink);

            btnFacebook.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each social button passes the current productID, productName and productURL
                    // to the APIEventObserver singleton.
                    APIEventObserver.getInstance().onClickFacebook(productID, productName, productURL);
                }
            });

            btnTwitter.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    APIEventObserver.getInstance().onClickTwitter(productID, productName, productURL);
                }
            });
            btnCopyLink.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    APIEventObserver.getInstance().onClickCopyLink(productID, productName, productURL);
                }
            });
        }
    }

    // 금지처리
    public void addReport() {
        // The alert button starts hidden. A tap on ban shows it, and it can then be tapped to
        // report the product through onClickBan.
        btnBan = (Button) findViewById(R.id.btnBan);
        btnAlert = (Button) findViewById(R.id.btnAlert);
        btnAlert.setVisibility(View.GONE);

        btnBan.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                btnAlert.setVisibility(View.VISIBLE);

                // The Handler is created inside onClick, which runs on the UI thread, so the hide
                // runs there 3000 ms later. Each tap schedules its own hide.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (btnAlert != null) {
                            btnAlert.setVisibility(View.GONE);
                        }
                    }
                }, 3000);

            }
        });

        btnAlert.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                APIEventObserver.getInstance().onClickBan(productID);
            }
        });

    }

    // 썸네일 그림
    public void addThumb(String thumbURL, final String productURL) {
        // The productURL parameter shadows the field. This listener opens the URL passed here,
        // fixed at call time, while the detail button reads the field when tapped.
        ImageView thumbImageView = (ImageView) findViewById(R.id.thumbImg);
        new DownloadImageTask(thumbImageView).execute(thumbURL);

        thumbImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(productURL));
                getContext().startActivity(browserIntent);
            }
        });
    }

    /**
     * The layout must contain descText, brandText and productText. Ending layouts are set through
     * addProductEndingText, which only needs descText.
     */
    public void addProductText(String descName, String brandName, String productName) {
        TextView descTextView = (TextView) findViewById(R.id.descText);
        TextView brandTextView = (TextView) findViewById(R.id.brandText);
        TextView productTextView = (TextView) findViewById(R.id.productText);

        descTextView.setText(descName);
        brandTextView.setText(brandName);
        productTextView.setText(productName);
    }

    public void addProductEndingText(String descName) {
        TextView descTextView = (TextView) findViewById(R.id.descText);
        descTextView.setText(descName);
    }

    @Override
    public void clear() {
        // Expects addButtonEvent to have run, because the full-mode branch dereferences buttons
        // that only addButtonEvent assigns. The ban and alert buttons are checked for null since
        // they are set only by addReport.
        if (isEnding) {
            btnDetail.setOnClickListener(null);
        } else {
            btnTwitter.setOnClickListener(null);
            btnFacebook.setOnClickListener(null);
            btnCopyLink.setOnClickListener(null);

            if (btnBan != null) {
                btnBan.setOnClickListener(null);
            }

            if (btnAlert != null) {
                btnAlert.setOnClickListener(null);
            }

            btnDetail.setOnClickListener(null);
            btnShare.setOnClickListener(null);
        }
    }
}
