package com.tordenix.android.dmb.videoad;

import com.tordenix.android.dmb.videoad.views.HouseVideoAdView;

/**
 * Result from a HouseVideoAdView, with optional extra data in obj.
 */
public interface HouseVideoAdCallback {

  /**
   * 자사 광고 결과 콜백
   *
   * @param result videoAdView 의 결과값
   * @param videoAdView
   * @param obj 기타 데이터
   */
  void OnVideoAdCallback(final int result, final HouseVideoAdView videoAdView, final Object obj);

}
