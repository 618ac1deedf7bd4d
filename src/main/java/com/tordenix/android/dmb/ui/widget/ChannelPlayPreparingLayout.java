/*
 * Layout shown while a channel is being prepared, holding the channel logo view and the player
 * activity's channel image manager for loading it.
 */
package com.tordenix.android.dmb.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tordenix.android.dmb.core.ChannelImageManager2;
import com.tordenix.android.dmb.ui.PlayerActivity;
import com.tordenix.android.dmb.ui.R;
import com.tordenix.android.dmb.util.LogUtils;

public class ChannelPlayPreparingLayout extends LinearLayout {
  private static final String TAG = LogUtils.makeLogTag(ChannelPlayPreparingLayout.class);
  protected ChannelImageManager2 mChannelImageManager;
  private ImageView mChannelLogoView;

  public ChannelPlayPreparingLayout(Context context) {
    super(context);
  }

  public ChannelPlayPreparingLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ChannelPlayPreparingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }


  /**
   * Call after inflation so findViewById can find channel_logo; a null activity leaves both fields
   * null.
   */
  public void onActivityCreated(PlayerActivity activity) {
    if (activity != null) {

      mChannelImageManager = activity.getChannelImageManager();
      mChannelLogoView = (ImageView) findViewById(R.id.channel_logo);
    }
  }
}
