/*
 * Shows an ad in a dimmed, title-less dialog-style activity and reports the ad's progress to the
 * rest of the app through local broadcasts. onCreate reads the front-popup flag from the launch
 * Intent and shapes the buttons to match. It then hands the layout's AdView and k1Callback to
 * IntrfcMng. The callback turns each key/value trigger into a status sent by sendCallback, and may
 * finish the activity. Resume, pause and destroy are forwarded to the AdView, and onDestroy also
 * calls IntrfcMng's onDestory with the same media, section and slot values used at creation.
 */
package com.tordenix.android.dmb.ads.mezzo;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.TextView;

import com.soldevia.k1.ad.AdView;
import com.soldevia.k1.intrfc.IntrfcMng;
import com.soldevia.k1.tool.ToolString;
import com.tordenix.android.dmb.ui.MemberBasedActivity;
import com.tordenix.android.dmb.ui.R;
import com.tordenix.android.dmb.util.LogUtils;

public class NetusAdActivity extends MemberBasedActivity implements View.OnClickListener
{
	private static final String TAG = NetusAdActivity.class.getSimpleName();

	private AdView netusAdView;
	private LocalBroadcastManager mLocalBroadcastManager;
	/**
	 * Set once in onCreate and copied into every broadcast from sendCallback, so receivers can
	 * tell the two launch modes apart.
	 */
	private boolean isFrontPopup;
	
	/**
	 * Tests are checked in order. The exact pair AD Status/Start AD reveals the ad and hides the
	 * spinner with SUCCESS. Click/Close finishes with TERMINATE. An Error key, or a value
	 * containing Fail or fail, finishes with ERROR. So Click/Fail becomes ERROR, because the Close
	 * test fails first. A null key or value throws inside the try and is also reported as ERROR
	 * with a finish.
	 */
	private IntrfcMng.K1Callback k1Callback = new IntrfcMng.K1Callback()
	{
		@Override
		public void onTrigger(String pKey, String pValue)
		{
			LogUtils.LOGD(TAG, "K1Callback :: onTrigger() : key - " + pKey);
	        LogUtils.LOGD(TAG, "K1Callback :: onTrigger() : value - " + pValue);
			try
			{
				if (pKey.equals("AD Status") && pValue.equals("Start AD"))
				{
					LogUtils.LOGD(TAG, "K1Callback :: onTrigger() : AD Status or Start AD");
					sendCallback(NetusAdUtils.RES_NETUSAD_SUCCESS, pKey, pValue);
					if (netusAdView != null) netusAdView.setVisibility(View.VISIBLE);
					findViewById(R.id.pb_loading_netus).setVisibility(View.GONE);
				}
				else if (pKey.equals("Click") && pValue.equals("Close"))
				{
					LogUtils.LOGD(TAG, "K1Callback :: onTrigger() : Click or Close");
					sendCallback(NetusAdUtils.RES_NETUSAD_TERMINATE, pKey, pValue);
					finish();
				}
				else if (pKey.equals("Error") || pValue.contains("Fail") || pValue.contains("fail"))
				{
					LogUtils.LOGD(TAG, "K1Callback :: onTrigger() : Error or Fail or fail");
					sendCallback(NetusAdUtils.RES_NETUSAD_ERROR, pKey, pValue);
					findViewById(R.id.pb_loading_netus).setVisibility(View.GONE);
					finish();
				}
				else
				{
					LogUtils.LOGD(TAG, "K1Callback :: onTrigger() : Do nothing!");
				}
			}
			catch (Exception e)
			{
				LogUtils.LOGE(TAG, "K1Callback :: onTrigger() occurred Exception!", e);
				sendCallback(NetusAdUtils.RES_NETUSAD_ERROR, pKey, pValue);
				finish();
			}
			catch (Throwable err)
			{
				LogUtils.LOGE(TAG, "K1Callback :: onTrigger() occurred Error!", err);
				sendCallback(NetusAdUtils.RES_NETUSAD_ERROR, pKey, pValue);
				finish();
			}
		}
	};
	
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        LogUtils.LOGD(TAG, "onCreate()");
        
        // Dim the content behind the window.
        getWindow().setFlags(LayoutParams.FLAG_DIM_BEHIND, LayoutParams.FLAG_DIM_BEHIND);
        // requestWindowFeature must run before setContentView or Android throws. ColorDrawable(0)
        // is fully transparent, so the dimmed content behind shows around the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setContentView(R.layout.activity_netus_ad);
		
		netusAdView = (AdView) findViewById(R.id.adView);

		final TextView tvTitle = (TextView) findViewById(R.id.alertTitle);
		tvTitle.setText(R.string.alert_title_exit_adrra);

		findViewById(R.id.btn_finish).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
		
		try
        {
            mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
            // getBoolean defaults to true, so a launch without RES_NETUS_IS_FRONT is treated as
            // front mode. A launch with no extras at all throws here and falls into the catch,
            // which broadcasts ERROR and finishes.
            isFrontPopup = getIntent().getExtras().getBoolean(NetusAdUtils.RES_NETUS_IS_FRONT, true);
            
            // Front mode keeps only btn_cancel, restyled and relabelled as OK, which just
            // finishes. The other mode shows the title and both buttons, and btn_finish also calls
            // closeAllActivities.
            if (isFrontPopup)
	        {
	        	findViewById(R.id.topPanel).setVisibility(View.GONE);
	        	findViewById(R.id.titleDivider).setVisibility(View.GONE);
	        	findViewById(R.id.btn_finish).setVisibility(View.GONE);
	        	findViewById(R.id.btn_cancel).setBackgroundResource(R.drawable.btn_dialog_ok);
	        	((Button) findViewById(R.id.btn_cancel)).setText(getString(R.string.btn_ok));
	        }
	        else
	        {
	        	findViewById(R.id.topPanel).setVisibility(View.VISIBLE);
	        	findViewById(R.id.titleDivider).setVisibility(View.VISIBLE);
	        	findViewById(R.id.btn_finish).setVisibility(View.VISIBLE);
	        	findViewById(R.id.btn_cancel).setBackgroundResource(R.drawable.btn_dialog_cancel);
	        	((Button) findViewById(R.id.btn_cancel)).setText(getString(R.string.btn_cancel));
	        }
            
            // Ad loading starts only after the views and isFrontPopup are ready, because
            // k1Callback reads both.
            k1OnCreate();
        }
        catch (Exception e)
        {
            LogUtils.LOGE(TAG, "onCreate() occurred Excpetion", e);
            // Key and value are empty because this failure comes from setup, not from an SDK
            // trigger.
            sendCallback(NetusAdUtils.RES_NETUSAD_ERROR, "", "");
            finish();
        }
    }

    @Override
    public void onConfigurationChanged (Configuration newConfig)
    {
        LogUtils.LOGD(TAG, "onConfigurationChanged()");
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onResume()
    {
        LogUtils.LOGD(TAG, "onResume()");
        
        // The AdView is looked up again by id. A failure is only logged, so super.onResume still
        // runs.
        try
        {
            ((AdView) findViewById(R.id.adView)).doResume();
        }
        catch (Exception e)
        {
            LogUtils.LOGE(TAG, "onResume() occurred Excpetion", e);
        }
        
        super.onResume();
    }

    @Override
    protected void onPause()
    {
        LogUtils.LOGD(TAG, "onPause()");
        
        try
        {
            ((AdView) findViewById(R.id.adView)).doPause();
            // Finishing here closes the ad whenever the activity leaves the foreground, so showing
            // it again needs a new launch.
            finish();
        }
        catch (Exception e)
        {
            LogUtils.LOGE(TAG, "onPause() occurred Excpetion", e);
        }
        
        super.onPause();
    }

    @Override
    protected void onDestroy()
    {
        LogUtils.LOGD(TAG, "onDestroy()");
        
        // clearFlags has its own try so that a failure here cannot skip the SDK and AdView
        // teardown below.
        try
        {
        	getWindow().clearFlags(LayoutParams.FLAG_DIM_BEHIND);
        }
        catch (Exception e)
        {
            LogUtils.LOGE(TAG, "onDestroy() :: clearFlags - occurred Excpetion", e);
        }
        
        try
        {
        	// IntrfcMng's onDestory runs before the AdView's doDestroy. The inner try keeps a
        	// doDestroy Exception apart from the outer handler, and super.onDestroy still runs
        	// after any Exception.
        	k1OnDestory();
        	try
        	{
        		((AdView) findViewById(R.id.adView)).doDestroy();
        	}
        	catch (Exception e)
        	{
        		LogUtils.LOGE(TAG, "K1", e);
			}
        }
        catch (Exception e)
        {
            LogUtils.LOGE(TAG, "onDestroy() :: destroy Netus Ad - occurred Excpetion", e);
        }
        
        super.onDestroy();
    }

    @Override
    public boolean dispatchTouchEvent (MotionEvent ev)
    {
        LogUtils.LOGD(TAG, "dispatchTouchEvent()");
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onClick(View view)
    {
        LogUtils.LOGD(TAG, "onClick()");
        if (view != null)
        {
        	// btn_finish finishes and then calls closeAllActivities; btn_cancel only finishes.
        	// Other ids are ignored.
        	int id = view.getId();
        	switch (id)
        	{
        	case R.id.btn_finish :
        		onFinishRequest();
        		break;
        		
        	case R.id.btn_cancel :
        		onCancelRequest();
        		break;
        	}
        }
    }
    
    /**
     * Clears the dim, sets result code 1001 for a caller waiting on a result, then closes the same
     * way as the cancel button.
     */
    public void onNetusAdFail()
    {
    	try
        {
    		getWindow().clearFlags(LayoutParams.FLAG_DIM_BEHIND);
    		setResult(1001);
    		onCancelRequest();
        }
        catch (Exception e)
        {
            LogUtils.LOGE(TAG, "onNetusAdFail() occurred Exception!", e);
        }
    }
    
    private void onFinishRequest()
    {
        LogUtils.LOGD(TAG, "onFinishRequest()");
        finish();
        closeAllActivities();
    }
    
    private void onCancelRequest()
    {
        LogUtils.LOGD(TAG, "onCancelRequest()");
        finish();
    }
    
    @Override
    public void onBackPressed()
    {
        LogUtils.LOGD(TAG, "onBackPressed()");
        super.onBackPressed();
    }
    
    private void k1OnCreate()
    {
    	LogUtils.LOGD(TAG, "k1OnCreate()");
    	
    	try
    	{
    		// The uuid is the ANDROID_ID passed through ToolString's getCheck with an empty second
    		// argument. The SDK's close button is turned off here, so closing goes through this
    		// activity's buttons or the Click/Close trigger.
    		Bundle objBundle = new Bundle();
        	objBundle.putString("uuid", ToolString.getObject().getCheck(Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID), ""));
			objBundle.putString("media", NetusAdUtils.Netus_MEDIA);
			objBundle.putString("section", NetusAdUtils.Netus_Section);
			objBundle.putString("slot", NetusAdUtils.Netus_Activity_Popup_Slot);
			objBundle.putBoolean("popupMode", false);
			objBundle.putBoolean("showCloseBtn", false);
			objBundle.putBoolean("showSoundBtn", true);
			IntrfcMng.getObject().onCreate(this, objBundle, ((AdView) findViewById(R.id.adView)), k1Callback);
    	}
    	catch (Exception e)
    	{
        	LogUtils.LOGE(TAG, "k1OnCreate() occurred Excpetion", e);
		}
    	catch (Throwable err)
    	{
    		LogUtils.LOGE(TAG, "k1OnCreate() occurred Error!", err);
		}
    }
    
    private void k1OnDestory()
    {
    	LogUtils.LOGD(TAG, "k1OnDestory()");
    	
    	try
    	{
    		// Sends the same uuid, media, section and slot as k1OnCreate, without the display
    		// flags. Any failure is only logged, so onDestroy continues.
    		Bundle objBundle = new Bundle();
        	objBundle.putString("uuid", ToolString.getObject().getCheck(Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID), ""));
			objBundle.putString("media", NetusAdUtils.Netus_MEDIA);
			objBundle.putString("section", NetusAdUtils.Netus_Section);
			objBundle.putString("slot", NetusAdUtils.Netus_Activity_Popup_Slot);
			IntrfcMng.getObject().onDestory(objBundle);
    	}
    	catch (Exception e)
    	{
        	LogUtils.LOGE(TAG, "k1OnDestory() occurred Excpetion", e);
		}
    	catch (Throwable err)
    	{
    		LogUtils.LOGE(TAG, "k1OnDestory() occurred Error!", err);
		}
    }
    
    /**
     * The status code is 0 for error, 1 for success and 2 for terminate. If mLocalBroadcastManager
     * was never set because onCreate failed first, the event is only logged. Catching Throwable
     * keeps a broadcast failure from escaping into the SDK callback.
     */
    private void sendCallback(int pStatus, String pKey, String pValue)
    {
		LogUtils.LOGD(TAG, "sendCallback()");
		try
		{
			if (mLocalBroadcastManager != null)
			{
				Intent intent = new Intent();
				intent.setAction(NetusAdUtils.ACTION_NETUSAD_CALLBACK);
				intent.putExtra(NetusAdUtils.RES_NETUS_IS_FRONT, isFrontPopup);
				intent.putExtra(NetusAdUtils.RES_NETUSAD_STATUS, pStatus);
		    	intent.putExtra(NetusAdUtils.RES_NETUSAD_KEY, pKey);
		    	intent.putExtra(NetusAdUtils.RES_NETUSAD_VALUE, pValue);
		    	mLocalBroadcastManager.sendBroadcast(intent);
			}
			else
			{
				LogUtils.LOGD(TAG, "sendCallback() :: mLocalBroadcastManager is Null!");
			}
		}
		catch (Exception e)
		{
			LogUtils.LOGE(TAG, "K1Callback :: sendCallback() occurred Exception!", e);
		}
    	catch (Throwable err)
    	{
    		LogUtils.LOGE(TAG, "K1Callback :: sendCallback() occurred Error!", err);
		}
    }
}
