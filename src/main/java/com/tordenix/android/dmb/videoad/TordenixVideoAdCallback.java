/*
 * Single-method callback that receives an int code, the TordenixVideoAdView concerned and an
 * untyped extra object.
 */
package com.tordenix.android.dmb.videoad;

import com.tordenix.android.dmb.videoad.views.TordenixVideoAdView;

public interface TordenixVideoAdCallback {
  void OnVideoAdCallback (int pWhat, TordenixVideoAdView pTordenixVideoAdView, Object pObject);
}
