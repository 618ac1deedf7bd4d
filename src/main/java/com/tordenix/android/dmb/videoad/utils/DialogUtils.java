/*
 * Builds a dialog that shows a formatted phone number and asks before dialling it, and that cannot
 * be cancelled by the back key or an outside touch. Both overloads read the two button labels from
 * string resources and format the number the same way. The first wires its own buttons, so the
 * confirm-labelled one calls IntentUtils.callTo; the second hands both clicks to caller listeners.
 * Each returns a created but unshown Dialog, or null when the context is null or any step throws,
 * so callers must check for null and call show() themselves.
 */
package com.tordenix.android.dmb.videoad.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.tordenix.android.dmb.videoad.R;

public final class DialogUtils
{
    private static final String TAG = DialogUtils.class.getSimpleName();

    /** 인스턴스 생성 불가.
     * 사용하려면 무조건 'DialogUtils' 이렇게 활용 가능
     */
    private DialogUtils() {throw new UnsupportedOperationException("Should not create instance of DialogUtils class. Please use as static..");}
    
    
    
    /*--------------------------------------------------------------------------------------------
     * CALL (전화걸기)
     *--------------------------------------------------------------------------------------------*/
    public static final Dialog getAlertCallDialog(final Context pContext, final String pPhoneNumber)
    {
        final String LOG_TAG_FUNC = "getAlertDialog()";

        TL.D(TAG, LOG_TAG_FUNC);

        // A null context is rejected up front because both the resource lookups and the builder
        // need it; the caller gets null, the same as for any later failure.
        if(pContext == null)
        {
            TL.E(TAG, LOG_TAG_FUNC + " :: Context is Null!");
            return null;
        }

        try
        {
            // Labels are read through the application context, which only serves resources here;
            // the builder below still takes the caller's own context, which supplies the dialog's
            // theme and window.
            String nBtnConfirmText = pContext.getApplicationContext().getResources().getString(R.string.call_dlg_btn_confirm_text);
            String nBtnCancelText = pContext.getApplicationContext().getResources().getString(R.string.call_dlg_btn_cancel_text);


            TL.D(TAG, LOG_TAG_FUNC + " :: nBtnConfirmText - " + nBtnConfirmText);
            TL.D(TAG, LOG_TAG_FUNC + " :: nBtnCancelText - " + nBtnCancelText);



            // The "tel:" prefix is stripped here for the displayed text; the dial action below
            // gets pPhoneNumber unchanged and callTo drops the prefix itself. A null number throws
            // here and the method returns null.
            String nFormattedPhoneNumber = Utils.getFormattedPhoneNumber(pPhoneNumber.replace("tel:", ""));

            TL.D(TAG, LOG_TAG_FUNC + " :: nFormattedPhoneNumber - " + nFormattedPhoneNumber);

            AlertDialog.Builder vBuilder = new AlertDialog.Builder(pContext);

            // With cancelable off, the back key and outside touches do nothing, so one of the two
            // buttons is the only way to close the dialog.
            vBuilder.setCancelable(false);
            vBuilder.setMessage(nFormattedPhoneNumber)
                    .setPositiveButton(nBtnCancelText, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id)
                        {
                            if(dialog != null)
                            {
                                dialog.dismiss();
                            }
                        }
                    })
                    .setNegativeButton(nBtnConfirmText, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id)
                        {
                            if(dialog != null)
                            {
                                dialog.dismiss();
                            }

                            // 전화걸기 이벤트
                            IntentUtils.callTo(pContext, pPhoneNumber);
                        }
                    });

            // create() builds the dialog without showing it.
            return vBuilder.create();
        }
        catch (Exception e)
        {
            TL.E(TAG, LOG_TAG_FUNC + " occurred Exception!", e);
        }

        return null;
    }


    /**
     * Same dialog, but the caller decides what both buttons do: pPositiveButtonListener goes on
     * the cancel-labelled button and pNegativeButtonListener on the confirm-labelled one. Nothing
     * here dials, so the negative listener must start the call itself.
     */
    public static final Dialog getAlertCallDialog(final Context pContext
            , final String pPhoneNumber
            , final DialogInterface.OnClickListener pPositiveButtonListener
            , final DialogInterface.OnClickListener pNegativeButtonListener)
    {
        final String LOG_TAG_FUNC = "getAlertDialog()";

        TL.D(TAG, LOG_TAG_FUNC);

        if(pContext == null)
        {
            TL.E(TAG, LOG_TAG_FUNC + " :: Context is Null!");
            return null;
        }

        try
        {
            String nBtnConfirmText = pContext.getApplicationContext().getResources().getString(R.string.call_dlg_btn_confirm_text);
            String nBtnCancelText = pContext.getApplicationContext().getResources().getString(R.string.call_dlg_btn_cancel_text);

            TL.D(TAG, LOG_TAG_FUNC + " :: nBtnConfirmText - " + nBtnConfirmText);
            TL.D(TAG, LOG_TAG_FUNC + " :: nBtnCancelText - " + nBtnCancelText);

            String nFormattedPhoneNumber = Utils.getFormattedPhoneNumber(pPhoneNumber.replace("tel:", ""));

            TL.D(TAG, LOG_TAG_FUNC + " :: nFormattedPhoneNumber - " + nFormattedPhoneNumber);

            AlertDialog.Builder vBuilder = new AlertDialog.Builder(pContext);

            vBuilder.setCancelable(false);
            vBuilder.setMessage(nFormattedPhoneNumber)
                    .setPositiveButton(nBtnCancelText, pPositiveButtonListener)
                    .setNegativeButton(nBtnConfirmText, pNegativeButtonListener);

            return vBuilder.create();
        }
        catch (Exception e)
        {
            TL.E(TAG, LOG_TAG_FUNC + " occurred Exception!", e);
        }

        return null;
    }
}
