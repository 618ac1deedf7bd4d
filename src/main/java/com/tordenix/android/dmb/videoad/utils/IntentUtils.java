/*
 * Static helpers that build or start implicit Android intents for ad actions: a pause broadcast to
 * a music player, the store page, a web link, and dialling a number. Methods that start an
 * activity add FLAG_ACTIVITY_NEW_TASK so that a non-Activity context can launch it. Every method
 * catches Throwable and only logs, so a failure shows up as a null or false return, or as nothing
 * at all. getOpenPlayStoreIntent uses isIntentAvailable to choose between the market scheme and
 * the web fallback built by getOpenLink.
 */
package com.tordenix.android.dmb.videoad.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

public final class IntentUtils
{
    private static final String TAG = IntentUtils.class.getSimpleName();

    /** 인스턴스 생성 불가.
     * 사용하려면 무조건 'IntentUtils' 이렇게 활용 가능
     */
    private IntentUtils() {throw new UnsupportedOperationException("Should not create instance of IntentUtils class. Please use as static..");}





    /**
     * Action and extra used by shutDownMusicApp; the intent sets no package, so it goes out as an
     * implicit broadcast with command "pause".
     */
    private static final String MUSIC_SERVICE_COMMAND = "com.android.music.musicservicecommand";
    private static final String COMMAND = "command";
    private static final String MUSIC_COMMAND_PAUSE = "pause";

    public static final void shutDownMusicApp(Context pContext)
    {
        final String LOG_TAG_FUNC = "shutDownMusicApp()";
        TL.D(TAG, LOG_TAG_FUNC);

        try
        {
            // 음악 앱에 일시정지 명령을 브로드캐스트
            Intent vIntent = new Intent(MUSIC_SERVICE_COMMAND);
            vIntent.putExtra(COMMAND, MUSIC_COMMAND_PAUSE);
            // sendBroadcast returns without waiting for any receiver, so nothing here tells
            // whether playback actually paused.
            pContext.sendBroadcast(vIntent);
        }
        catch(Exception e)
        {
            TL.E(TAG, LOG_TAG_FUNC + " occurred Exception!", e);
        }
        catch(Throwable t)
        {
            TL.E(TAG, LOG_TAG_FUNC + " occurred Error!", t);
        }
    }


    @SuppressWarnings("unused")
    public static final Intent getOpenPlayStoreIntent(Context pContext, boolean pOpenInBrowser)
    {
        final String LOG_TAG_FUNC = "getOpenPlayStoreIntent()";

        TL.D(TAG, LOG_TAG_FUNC + " :: openInBrowser - " + pOpenInBrowser);

        try
        {
            String nAppPackage = pContext.getPackageName();

            // The market scheme is tried first; isIntentAvailable reports whether any installed
            // activity can handle it.
            Intent vIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + nAppPackage));

            if(isIntentAvailable(pContext, vIntent))
            {
                return vIntent;
            }
            else
            {
                // This branch runs when nothing handles the market link. With pOpenInBrowser, the
                // web store page for the same package is returned through getOpenLink, which adds
                // FLAG_ACTIVITY_NEW_TASK. Without it, the unresolvable market intent is still
                // returned, so starting it can fail.
                if(pOpenInBrowser)
                {
                    //code for got to browser.
                    String vUrl = "https://play.google.com/store/apps/details?id="
                            + nAppPackage;;

                    return getOpenLink(vUrl);
                }

                return vIntent;
            }
        }
        catch(Exception e)
        {
            TL.E(TAG, LOG_TAG_FUNC + " occurred Exception!", e);
        }
        catch(Throwable t)
        {
            TL.E(TAG, LOG_TAG_FUNC + " occurred Error!", t);
        }

        return null;
    }

    /**
     * Opens the store page of pAppPackageName, not of this app. If no activity handles the market
     * scheme, startActivity throws ActivityNotFoundException, which is caught and logged, so the
     * user sees nothing.
     */
    public static final void openPlayStore(Context pContext, String pAppPackageName)
    {
        try
        {
            final String LOG_TAG_FUNC = "openPlayStore()";

            TL.D(TAG, LOG_TAG_FUNC + " :: pAppPackageName - " + pAppPackageName);

            Intent vIntent = new Intent(Intent.ACTION_VIEW);

            vIntent.setData(Uri.parse("market://details?id=" + pAppPackageName));
            vIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            pContext.startActivity(vIntent);
        }
        catch(Exception e)
        {
            TL.E(TAG, "openPlayStore() occurred Exception!", e);
        }
        catch(Throwable t)
        {
            TL.E(TAG, "openPlayStore() occurred Error!", t);
        }
    }


    /**
     * Returns a VIEW intent for pLink, or null for a null or empty link or on any error.
     */
    public static final Intent getOpenLink(String pLink)
    {
        try
        {
            String nURL = pLink;

            TL.D(TAG, "getOpenLink() :: url - " + nURL);

            if(TextUtils.isEmpty(pLink))
            {
                TL.D(TAG, "getOpenLink() :: url is Empty!");
                return null;
            }

            if(!TextUtils.isEmpty(nURL) && !nURL.contains("://"))
            {
                nURL = "http://" + nURL;
            }

            Intent vIntent = new Intent(Intent.ACTION_VIEW);
            vIntent.setData(Uri.parse(nURL));
            vIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            return vIntent;
        }
        catch(Exception e)
        {
            TL.E(TAG, "getOpenLink() occurred Exception!", e);
        }
        catch(Throwable t)
        {
            TL.E(TAG, "getOpenLink() occurred Error!", t);
        }

        return null;
    }





    /**
     * Same URL handling as getOpenLink, but it starts the activity itself; a link no app can open
     * is caught and only logged.
     */
    public static final void openLink(Context pContext, String pResourceURL)
    {
        try
        {
            String nURL = pResourceURL;

            TL.D(TAG, "openLink() :: url - " + nURL);

            if(TextUtils.isEmpty(pResourceURL))
            {
                TL.D(TAG, "openLink() :: url is Empty!");
                return;
            }

            if(!TextUtils.isEmpty(nURL) && !nURL.contains("://"))
            {
                nURL = "http://" + nURL;
            }

            Intent vIntent = new Intent(Intent.ACTION_VIEW);
            vIntent.setData(Uri.parse(nURL));
            vIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            pContext.startActivity(vIntent);
        }
        catch(Exception e)
        {
            TL.E(TAG, "openLink() occurred Exception!", e);
        }
        catch(Throwable t)
        {
            TL.E(TAG, "openLink() occurred Error!", t);
        }
    }


    /**
     * Opens the dialer for pTelNumber; a null context or empty number is logged and otherwise
     * ignored.
     */
    public static final void callTo(Context pContext, String pTelNumber)
    {
        try
        {
            TL.D(TAG, "callTo() :: phoneNumber - " + pTelNumber);

            if(pContext != null && !TextUtils.isEmpty(pTelNumber))
            {
                // ACTION_DIAL only opens the dialer with the number filled in, so it needs no call
                // permission and the user still places the call. An ad link that already carries
                // the "tel:" prefix is dialled without a second one.
                Intent vIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + pTelNumber.replace("tel:", "").trim()));
                vIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                pContext.startActivity(vIntent);
            }
            else
            {
                TL.E(TAG, "callTo() :: Either phoneNumber is Empty or Context is null!");
            }
        }
        catch(Exception e)
        {
            TL.E(TAG, "callTo() occurred Exception!", e);
        }
        catch(Throwable t)
        {
            TL.E(TAG, "callTo() occurred Error!", t);
        }
    }
    
    /**
     * ACTION_CALL places the call at once instead of opening the dialer, and it requires the
     * CALL_PHONE permission; without it, startActivity throws SecurityException, which is caught
     * here and logged. Unlike callTo, pTelNumber is used as given apart from trimming, so it must
     * not already carry the "tel:" prefix.
     */
    public static final void call(Context pContext, String pTelNumber)
    {
        try
        {
            TL.D(TAG, "call() :: phoneNumber - " + pTelNumber);

            if(pContext != null && !TextUtils.isEmpty(pTelNumber))
            {
                Intent vIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + pTelNumber.trim()));
                vIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                pContext.startActivity(vIntent);
            }
            else
            {
                TL.E(TAG, "call() :: Either phoneNumber is Empty or Context is null!");
            }
        }
        catch(Exception e)
        {
            TL.E(TAG, "call() occurred Exception!", e);
        }
        catch(Throwable e)
        {
            TL.E(TAG, "call() occurred Error!", e);
        }
    }

    /**
     * 아이템 클릭 시 처리할 Intent 액션 존재 여부를 Check하는 util
     * @param pContext Context
     * @param pIntent 적용할 Intent
     * @return 처리가 가능하면 true, 아니면 false 리턴.
     */
    public static final boolean isIntentAvailable(Context pContext, Intent pIntent)
    {
        final String LOG_TAG_FUNC = "isIntentAvailable()";

        TL.D(TAG, LOG_TAG_FUNC);

        try
        {
            // MATCH_DEFAULT_ONLY limits the query to activities declaring CATEGORY_DEFAULT, the
            // same ones startActivity can resolve an implicit intent to. A true result therefore
            // means starting pIntent should find a handler; any failure yields false.
            final PackageManager packageManager = pContext.getPackageManager();
            List<ResolveInfo> list = packageManager.queryIntentActivities(pIntent, PackageManager.MATCH_DEFAULT_ONLY);
            return list.size() > 0;
        }
        catch (Exception e)
        {
            TL.E(TAG, LOG_TAG_FUNC + " occurred Exception!", e);
        }
        catch (Throwable e)
        {
            TL.E(TAG, LOG_TAG_FUNC + " occurred Error!", e);
        }

        return false;
    }
}
