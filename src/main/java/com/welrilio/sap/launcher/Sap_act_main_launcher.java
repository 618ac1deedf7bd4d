/*
 * Sets up notifications through static helpers that read and write keys kept by Sap_Func, then
 * call Sap_act_main. initsapStart either shows one shared CustomHuvleDialog so the user picks the
 * on or off path, or applies the stored NOTIBA_DISPLAY choice directly. Both routes end in
 * initSapStartapp and report to an optional callback. The enable and disable methods rewrite these
 * keys, and isEnabledHuvleNoti reads them back, so the SAPALL value "end" acts as the shared off
 * state.
 */
package com.welrilio.sap.launcher;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Build;
import android.util.Log;
import android.view.View;

import com.welrilio.sap.main.Sap_act_main;
import com.welrilio.sap.utils.Sap_Func;

public class Sap_act_main_launcher {
	public final static String HUVLE_KEY = "poten";
	/**
	 * This is static, so there is at most one dialog per process. It keeps the context it was
	 * built with and is reused while it is showing, until dismissHuvleDialog clears it.
	 */
	private static CustomHuvleDialog dialog = null;

	/**
	 * Passes no callback, so the caller gets no completion report.
	 */
	@SuppressLint("InflateParams") static public void initsapStart(final Context context, final String sAgkey, final boolean NOTIBA,
			final boolean URLSEARCH) {
		initsapStart(context, sAgkey, NOTIBA, URLSEARCH, null);
	}
	
	static public void initsapStart(final Context context, final String sAgkey, final boolean NOTIBA,
			final boolean URLSEARCH, final HuvleDlgCallbackInterface pCallbackListener) {
		// At API level 14 or lower, setup is skipped and the callback only gets false.
		if (Build.VERSION.SDK_INT > 14) {
			try {
				Sap_Func.initkeypreference(context);
				// The popup appears only when NOTIBA is true and NOTIBA_POP_DISPLAY is false.
				if (NOTIBA && !Sap_Func.getvalueB(context, "NOTIBA_POP_DISPLAY")) {
					//팝업뜨는 화면
					if(dialog != null && !dialog.isShowing()) {
						dialog = null;
					}
					if(dialog == null) {
						dialog = new CustomHuvleDialog(context,
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// Left button, off path: SAPALL becomes "end", the start
										// helpers get false, and the static dialog is cleared
										// before the callback reports true.
										try {
											Sap_Func.setPreferences(context, "SAPALL", "end");
											Sap_Func.getStartSap(context, false);
											Sap_act_main.initSapStartapp(context, sAgkey, false, URLSEARCH);
											dismissHuvleDialog(context);
											if(pCallbackListener != null) {
												pCallbackListener.onCompleteProcHuvle(true);
											}
										} catch (Exception e) {
											Log.e("Sap_act_main_launcher", "CustomHuvleDialog Cancel Click! - ocurred Exception!", e);
											if(pCallbackListener != null) {
												pCallbackListener.onCompleteProcHuvle(false);
											}
										}
									}
								}
								,
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// Right button, on path: SAPALL becomes null, so
										// isEnabledHuvleNoti returns true, and the start helpers
										// get true.
										try {
											Sap_Func.setPreferences(context, "SAPALL", null);
											Sap_Func.getStartSap(context, true);
											Sap_act_main.initSapStartapp(context, sAgkey, true,
													URLSEARCH);
											dismissHuvleDialog(context);
											if(pCallbackListener != null) {
												pCallbackListener.onCompleteProcHuvle(true);
											}
										} catch (Exception e) {
											Log.e("Sap_act_main_launcher", "CustomHuvleDialog OK Click! - ocurred Exception!", e);
											if(pCallbackListener != null) {
												pCallbackListener.onCompleteProcHuvle(false);
											}
										}
									}
								}
								, new DialogInterface.OnCancelListener() {
									@Override
									public void onCancel(DialogInterface dialog) {
										Log.d("Sap_act_main_launcher", "onCancel()");
										// Back press runs the same off path as the left button.
										// The parameter dialog shadows the static field, but
										// dismissHuvleDialog still clears the field.
										try {
											Sap_Func.setPreferences(context, "SAPALL", "end");
											Sap_Func.getStartSap(context, false);
											Sap_act_main.initSapStartapp(context, sAgkey, false, URLSEARCH);
											dismissHuvleDialog(context);
											if(pCallbackListener != null) {
												pCallbackListener.onCompleteProcHuvle(true);
											}
										} catch (Exception e) {
											Log.e("Sap_act_main_launcher", "CustomHuvleDialog Cancel Click! - ocurred Exception!", e);
											if(pCallbackListener != null) {
												pCallbackListener.onCompleteProcHuvle(false);
											}
										}
									}
								}
						);
					}
                    // For any context that is not a live Activity, the dialog is built but never
                    // shown. This call's callback never runs, because the next call rebuilds the
                    // unshown dialog.
                    if(context != null && context instanceof Activity) {
                        Activity activity = (Activity)context;
                        if (activity != null && !activity.isFinishing()) {
                            if(dialog != null && !dialog.isShowing()) {
                                dialog.show();
                            }
                        }
                    }
				} else {
					// no popup: apply the stored notification setting
					if (!Sap_Func.getvalueB(context, "NOTIBA_DISPLAY")) {
						Sap_Func.setPreferences(context, "SAPALL", "end");
						Sap_Func.getStartSap(context, false);
					} else {
						Sap_Func.setPreferences(context, "SAPALL", null);
						Sap_Func.getStartSap(context, true);
					}

					// The flag passed here is read from the same NOTIBA_DISPLAY key that chose the
					// branch above, so both agree.
					Sap_act_main.initSapStartapp(context, sAgkey, Sap_Func.getvalueB(context, "NOTIBA_DISPLAY"),
							URLSEARCH);
					if(pCallbackListener != null) {
						pCallbackListener.onCompleteProcHuvle(true);
					}
				}
			} catch (Exception e) {
				// Any helper exception reports false; a dialog that was already built stays in the
				// static field.
				Log.e("Sap_act_main_launcher", "initsapStart() ocurred Exception!", e);

				if(pCallbackListener != null) {
					pCallbackListener.onCompleteProcHuvle(false);
				}
			}
		}
		else {
			if(pCallbackListener != null) {
				pCallbackListener.onCompleteProcHuvle(false);
			}
		}
	}

	/**
	 * The static dialog is cleared only for a live Activity. Otherwise it stays, and the next
	 * initsapStart reuses it while it is showing.
	 */
	static public void dismissHuvleDialog(Context pContext) {
		try {
			if (pContext != null && pContext instanceof Activity) {
				Activity activity = (Activity) pContext;
				if (activity != null && !activity.isFinishing()) {
					if (dialog != null) {
						dialog.dismiss();
						dialog = null;
					}
				}
			}
		} catch (Exception e) {
			Log.e("Sap_act_main_launcher", "dismissHuvleDialog() ocurred Exception!", e);
		}
	}

	static public void enableForceActiveHuvleNoti(Context pContext) {
		try {
			// Does nothing unless SAPALL is "end". Otherwise it turns the keys back on and reruns
			// initsapStart with NOTIBA true, which shows the popup unless NOTIBA_POP_DISPLAY is
			// true.
			if(!Sap_act_main_launcher.isEnabledHuvleNoti(pContext)) {
				Sap_Func.setPreferences(pContext, "SAP", "start");
				Sap_Func.setPreferences(pContext, "SAPALL", null);
				Sap_Func.setPreferencesB(pContext, "NOTIBA_DISPLAY", true);
				Sap_act_main_launcher.initsapStart(pContext, "" + Sap_Func.getvalue(pContext, "sAgkeyreal"), true, Sap_Func.getvalueB(pContext, "URLSEARCH_DISPLAY"));
			}
		} catch (Exception e) {
			Log.e("Sap_act_main_launcher", "enableForceActiveHuvleNoti() ocurred Exception!", e);
		}
	}

	static public void enableHuvleNoti(Context pContext) {
		try {
			// Only rewrites keys and starts nothing; a false NOTIBA_POP_DISPLAY makes the next
			// initsapStart with NOTIBA true show the popup.
			if(!Sap_act_main_launcher.isEnabledHuvleNoti(pContext)) {
				Sap_Func.setPreferences(pContext, "SAP", "start");
				Sap_Func.setPreferences(pContext, "SAPALL", null);
				Sap_Func.setPreferencesB(pContext, "NOTIBA_POP_DISPLAY", false);
			}
		} catch (Exception e) {
			Log.e("Sap_act_main_launcher", "enableHuvleNoti() ocurred Exception!", e);
		}
	}

	static public void disableHuvleNoti(Context pContext) {
		try {
			Sap_Func.setPreferencesB(pContext, "NOTIBA_DISPLAY", false);
			Sap_act_main.stealthCancel(pContext);
			Sap_Func.setPreferences(pContext, "SAP", "end");
			Sap_Func.setPreferences(pContext, "SAPALL", "end");
			// With NOTIBA false, initsapStart skips the popup and, since NOTIBA_DISPLAY is now
			// false, runs the off path with no callback.
			Sap_act_main_launcher.initsapStart(pContext, "" + Sap_Func.getvalue(pContext, "sAgkeyreal"), false, Sap_Func.getvalueB(pContext, "URLSEARCH_DISPLAY"));
		} catch (Exception e) {
			Log.e("Sap_act_main_launcher", "disableHuvleNoti() ocurred Exception!", e);
		}
	}

	static public boolean isEnabledHuvleNoti(Context pContext) {
		// Example: a SAPALL value of null, or one Sap_Func.isNull treats as empty, gives true,
		// "start" gives true, and "end" gives false. A read that throws also leaves false.
		boolean rtnBool = false;
		try {
			if (!Sap_Func.isNull(Sap_Func.getvalue(pContext, "SAPALL"))) {
				if(!Sap_Func.getvalue(pContext, "SAPALL").equals("end")) {
					rtnBool = true;
				}
			}
			else {
				rtnBool = true;
			}
		} catch (Exception e) {
			Log.e("Sap_act_main_launcher", "isEnabledHuvleNoti() ocurred Exception!", e);
		}

		return rtnBool;
	}


	/**
	 * The class extends nothing, so this runs only if called directly, and it changes no state.
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
		}
	}
}
