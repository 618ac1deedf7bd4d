/*
 * Runs a Mezzo Media AdView banner either in a container supplied by the app or as a Google Mobile
 * Ads custom-event banner. In the app path, onCreateGeneralAd records the container and an
 * optional existing view. showAd starts the view's service, building a view into the container if
 * none exists, and hideAd stops it. Pause and resume stop and restart the service only while the
 * started flag is set. In the mediation path, requestBannerAd stores the mediation listener and
 * context, builds a view in the container and starts it. The SDK callbacks report results to the
 * base helper with code 25 and, when present, to the mediation listener. The container field is
 * static, so all instances share it.
 */
package com.tordenix.android.dmb.ads.mezzo;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;
import com.dorretec.android.view.AdView;
import com.mz.common.listener.AdListener;
import com.tordenix.android.dmb.ads.base.AdsErrorException;
import com.tordenix.android.dmb.ads.base.GeneralAdBaseHelper;
import com.tordenix.android.dmb.util.LogUtils;
import com.tordenix.android.dmb.video.core.VideoLayoutManager;

public final class MezzoMediaBannerAdHelper extends GeneralAdBaseHelper implements AdListener, CustomEventBanner {

	// ****************************************************************************************************
	// Constant
	// ****************************************************************************************************
	private static final String TAG = MezzoMediaBannerAdHelper.class.getSimpleName();

	// ****************************************************************************************************
    // Field
	// ****************************************************************************************************
    private static ViewGroup mParentAdView;

	/**
	 * The banner being driven. removeAdBanner sets it to null, and showAd or requestBannerAd then
	 * rebuild it through createBannerView(null).
	 */
	private AdView mAdView;

    /**
     * Becomes true only after StartService returns in showAd or requestBannerAd. onCreateGeneralAd
     * and hideAd reset it, so onResumeAd never starts a banner that was not shown or was hidden.
     */
    private boolean isStartMezzoMediaBannerAd = false;

	/**
	 * Set only by requestBannerAd. When it is non-null, load success and failure are also
	 * forwarded to mediation.
	 */
	private CustomEventBannerListener mCustomEventBannerListener;

	// ****************************************************************************************************
    // Constructor
	// ****************************************************************************************************
    public MezzoMediaBannerAdHelper() {
    }

	public MezzoMediaBannerAdHelper(Context pContext) {
		super(pContext);
	}

	// ****************************************************************************************************
    // Public Method
	// ****************************************************************************************************
	@Override
	public void onCreateGeneralAd(ViewGroup pParentAdView, Object pAdView) throws AdsErrorException {
        LogUtils.LOGD(TAG, "onCreateGeneralAd(ViewGroup pParentAdView, Object pAdView)");

        // Stored even when null, and it replaces whatever container any other instance stored,
        // because the field is static.
        mParentAdView = pParentAdView;

        // An existing AdView is adopted and given this helper as listener; any other argument
        // leaves mAdView null, so showAd builds one later.
        if (pAdView != null && pAdView instanceof AdView) {
            mAdView = (AdView) pAdView;
            createBannerView(pAdView);
        } else {
        	mAdView = null;
        }

        // Nothing is started here; showAd has to run before pause and resume take effect.
        isStartMezzoMediaBannerAd = false;
	}

	@Override
	public void onResumeAd() {
		LogUtils.LOGD(TAG, "onResumeAd()");

		try {
            if (mAdView != null) {
                if(isStartMezzoMediaBannerAd) {
                    mAdView.StartService();
                }
            } else {
                LogUtils.LOGD(TAG, "onResumeAd() :: mAdView is Null!");
            }
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "onResumeAd() occurred Exception!", e);
        }
	}

	@Override
	public void onPauseAd() {
		LogUtils.LOGD(TAG, "onPauseAd()");

        try {
            if(mAdView != null) {
                if(isStartMezzoMediaBannerAd) {
                    mAdView.StopService();
                }
            } else  {
                LogUtils.LOGD(TAG, "onPauseAd() :: mAdView is Null!");
            }
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "onPauseAd() occurred Exception!", e);
        }
	}

	@Override
	public void onDestroyAd() {
		LogUtils.LOGD(TAG, "onDestroyAd()");

        // Stops the service and detaches the view before the shared container is considered.
        removeAdBanner();

        // Static, so it may hold another open screen's container by now; only this screen's is
        // let go.
        if (mParentAdView != null && mParentAdView.getContext() == mContext)
            mParentAdView = null;
	}

	@Override
	public void onBackPressedAd() {
		LogUtils.LOGD(TAG, "onBackPressedAd() :: Do Nothing!!");
	}

	@Override
	public void onConfigurationChangedAd(Configuration newConfig) {
		LogUtils.LOGD(TAG, "onConfigurationChangedAd() :: Do Nothing!!");
	}
	
	@Override
	public void onActivityResultAd(int requestCode, int resultCode, Intent data) {
		LogUtils.LOGD(TAG, "onActivityResultAd() :: requestCode - " + requestCode + ", resultCode - " + resultCode);
	}

	@Override
	public void showAd() {
		LogUtils.LOGD(TAG, "showAd()");

        if(mAdView != null) {
            LogUtils.LOGD(TAG, "showAd() :: mAdView is Not Null!");

            try {
                // Reuses the existing view. A view hidden by hideAd stays GONE until
                // onChargeableBannerType makes it visible again.
                mAdView.StartService();

                // Reached only if StartService did not throw.
                isStartMezzoMediaBannerAd = true;
            } catch (Exception e) {
                LogUtils.LOGE(TAG, "showAd() - StartService() occurred Exception!", e);
            }
        } else {
            LogUtils.LOGD(TAG, "showAd() :: mAdView is Null!");
            try {
                // With no stored container this throws, and the flag stays false.
                createBannerView(null);
                mAdView.StartService();

                isStartMezzoMediaBannerAd = true;
            } catch (Exception e) {
                LogUtils.LOGE(TAG, "showAd() occurred Exception!", e);
            }
        }
	}

	@Override
	public void hideAd() {
		LogUtils.LOGD(TAG, "hideAd()");

		try {
			if(mAdView != null) {
                // Hiding keeps the view for reuse and only stops it. Without a view,
                // removeAdBanner just logs.
                mAdView.StopService();
                mAdView.setVisibility(View.GONE);
            } else {
				removeAdBanner();
            }

            // Cleared so that a later onResumeAd does not restart a hidden banner.
            isStartMezzoMediaBannerAd = false;
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "hideAd() occurred Exception!", e);
        }
	}

	@Override
	public void onChargeableBannerType(View view, boolean bCharge) {
		LogUtils.LOGD(TAG, "onChargeableBannerType()");

		if (bCharge) {
			LogUtils.LOGD(TAG, "MEZZO_ADSDK_onChargeableBannerType() :: chargeable advertise !!!");
		} else {
			LogUtils.LOGD(TAG, "MEZZO_ADSDK_onChargeableBannerType() :: Non chargeable advertise !!");
		}
		
		// The charge flag is only logged; both kinds of banner report showing with code 25.
		notifyOnShowingAds(25, view);

		if (mCustomEventBannerListener != null) {
			// Mediation adds the view to its own layout, so it leaves the shared container first.
			if (view.getParent() != null) {
				((ViewGroup) view.getParent()).removeView(view);
			}
			mCustomEventBannerListener.onAdLoaded(view);
		}
		
        // Restores visibility after hideAd set the view to GONE.
        if(mAdView != null) {
            mAdView.setVisibility(View.VISIBLE);
        }
	}

	@Override
	public void onInterClose(View view) {
		//Not Supported
	}

	@Override
	public void onAdClick(View view) {
		//Not Supported
	}

	@Override
	public void onFailedToReceive(View view, int errorCode) {
		LogUtils.LOGD(TAG, "onFailedToReceive() :: errorCode - " + errorCode);

		// Only the listed codes reach the base helper, for example -700 gives notifyOnErrorAds(25,
		// -700). Any other code, such as OCCURRED_UNEXPECTED_EXCEPTION or zero, is only logged.
		switch (errorCode) {
		case MezzoMediaAdCode.AD_CREATIVE_ERROR:
			LogUtils.LOGD(TAG, "onFailedToReceive() :: AD_CREATIVE_ERROR");
			notifyOnErrorAds(25, MezzoMediaAdCode.AD_CREATIVE_ERROR);
			break;

		case MezzoMediaAdCode.AD_ID_NO_AD:
			LogUtils.LOGD(TAG, "onFailedToReceive() :: AD_ID_NO_AD");
			notifyOnErrorAds(25, MezzoMediaAdCode.AD_ID_NO_AD);
			break;

		case MezzoMediaAdCode.AD_ID_BAD:
			LogUtils.LOGD(TAG, "onFailedToReceive() :: AD_ID_BAD");
			notifyOnErrorAds(25, MezzoMediaAdCode.AD_ID_BAD);
			break;

        case MezzoMediaAdCode.AD_WINDOW_ID_ERROR:
            LogUtils.LOGD(TAG, "onFailedToReceive() :: AD_WINDOW_ID_ERROR");
            notifyOnErrorAds(25, MezzoMediaAdCode.AD_WINDOW_ID_ERROR);
            break;

		case MezzoMediaAdCode.AD_APP_ID_ERROR:
			LogUtils.LOGD(TAG, "onFailedToReceive() :: AD_APP_ID_ERROR");
			notifyOnErrorAds(25, MezzoMediaAdCode.AD_APP_ID_ERROR);
			break;

		case MezzoMediaAdCode.AD_API_TYPE_ERROR:
			LogUtils.LOGD(TAG, "onFailedToReceive() :: AD_API_TYPE_ERROR");
			notifyOnErrorAds(25, MezzoMediaAdCode.AD_API_TYPE_ERROR);
			break;

		case MezzoMediaAdCode.AD_SERVER_ERROR:
			LogUtils.LOGD(TAG, "onFailedToReceive() :: AD_SERVER_ERROR");
			notifyOnErrorAds(25, MezzoMediaAdCode.AD_SERVER_ERROR);
			break;

		case MezzoMediaAdCode.NETWORK_ERROR:
			LogUtils.LOGD(TAG, "onFailedToReceive() :: NETWORK_ERROR");
			notifyOnErrorAds(25, MezzoMediaAdCode.NETWORK_ERROR);
			break;
		}

        // Mediation always receives no-fill, whatever the Mezzo code was.
        if(mCustomEventBannerListener != null) {
			mCustomEventBannerListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
		}
	}
	
	// ****************************************************************************************************
	// public Method
	// ****************************************************************************************************
	public void createBannerView(Object pAdView) throws AdsErrorException {
		LogUtils.LOGD(TAG, "createBannerView(Object pAdView)");

		try {
		    // A null argument means build a new view, which needs the shared container.
		    if (null == pAdView) {
                if(mParentAdView != null) {
                    mAdView = new AdView(mContext, 1, 0, 1);
                    mAdView.setAdViewCode("MEZZO_PUBLISHER_ID",
										  "MEZZO_MEDIA_ID",
										  "MEZZO_SECTION_ID");

                    mAdView.setAdListener(this);
                    mAdView.setLoaction(false);

                    // Banner height is fixed at 48 dp converted to pixels, and the width fills the
                    // parent.
                    int heightOfPixel = (int) VideoLayoutManager.convertDpToPixel(48.0F, mContext);

                    ViewGroup.LayoutParams tvParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, heightOfPixel);

                    mAdView.setLayoutParams(tvParams);

                    // Index 0 puts the banner ahead of the container's other children.
                    mParentAdView.addView(mAdView, 0);

                    // The container is made visible so the new banner can appear.
                    if (mParentAdView.getVisibility() == View.GONE || mParentAdView.getVisibility() == View.INVISIBLE) {
                        mParentAdView.setVisibility(View.VISIBLE);
                    }

                } else {
                    LogUtils.LOGE(TAG, "createBannerView() :: pAdView && mParentAdView is Null! - 광고를 생성할 수 없습니다.");
                    throw new AdsErrorException("VIEW_NOT_INVALID");
                }

            } else {
                if(pAdView instanceof AdView) {
                    mAdView = (AdView) pAdView;
                    mAdView.setAdListener(this);

                    if(mAdView.getVisibility() == View.GONE || mAdView.getVisibility() == View.INVISIBLE) {
                        mAdView.setVisibility(View.VISIBLE);
                    }

                } else {
                    LogUtils.LOGE(TAG, "createBannerView() :: INVALID_ADVIEW");
                    // A view that is not an AdView releases any current banner before the error is
                    // raised.
                    removeAdBanner();
                    throw new AdsErrorException("VIEW_NOT_INVALID");
                }
            }
        } catch (Exception e) {
			LogUtils.LOGE(TAG, "createBannerView() occurred Exception!", e);
			// Any exception during creation also releases the current view, so a failed build
			// leaves mAdView null.
			removeAdBanner();
			throw new AdsErrorException("VIEW_NOT_INVALID");
		}
	}
	
	private void removeAdBanner() {
		LogUtils.LOGD(TAG, "removeAdBanner()");
		
		if(mAdView != null) {
			LogUtils.LOGD(TAG, "removeAdBanner() :: mAdView is NOT Null");
			
			try {
				// A StopService failure is logged and does not stop the view from being detached.
				mAdView.StopService();
			} catch (Exception e) {
				LogUtils.LOGE(TAG, "removeAdBanner() - StopService() occurred Exception!", e);
			}
			
			try {
				// Prefers the shared container and falls back to the view's own parent when that
				// container is null.
				if (mParentAdView != null) {
					LogUtils.LOGD(TAG, "removeAdBanner() :: pParentView is NOT Null");
					mParentAdView.removeView(mAdView);
				} else {
					LogUtils.LOGD(TAG, "removeAdBanner() :: pParentView is Null");
					ViewGroup parentLayout = (ViewGroup) mAdView.getParent();

					if(parentLayout != null) {
						parentLayout.removeView(mAdView);
					}
				}
			} catch (Exception e) {
				LogUtils.LOGE(TAG, "removeAdBanner() - removeView() occurred Exception!", e);
			}

			// Released even when detaching failed.
			mAdView = null;
			
		} else {
			LogUtils.LOGD(TAG, "removeAdBanner() :: mAdView is Null");
		}
	}

	// ****************************************************************************************************
	// CustomEventBanner
	// ****************************************************************************************************
	@Override
	public void requestBannerAd(Context context, CustomEventBannerListener customEventBannerListener, String serverParameter, AdSize adSize, MediationAdRequest mediationAdRequest, Bundle customEventExtra) {
		LogUtils.LOGD(TAG, "requestBannerAd()" + serverParameter);

		// The mediation listener and context replace the helper's own, so the view built next uses
		// the mediation context.
		mCustomEventBannerListener = customEventBannerListener;
		mContext = context;

		try {
			// Depends on a container that onCreateGeneralAd stored earlier on any instance;
			// without one this throws and mediation is told of an internal error.
			createBannerView(null);
			mAdView.StartService();
			isStartMezzoMediaBannerAd = true;

		} catch (AdsErrorException e) {
			LogUtils.LOGE(TAG, "", e);
			if (mCustomEventBannerListener != null) {
				mCustomEventBannerListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INTERNAL_ERROR);
			}
		}
	}

	@Override
	public void onResume() {}

	@Override
	public void onPause() {}

	@Override
	public void onDestroy() {
		// Releases the banner but leaves the listener and the shared container in place.
		removeAdBanner();
	}
}
