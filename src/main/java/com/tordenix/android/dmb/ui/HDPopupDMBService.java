/*
 * Abstract popup service type that adds nothing to PopupDMBService.
 */
package com.tordenix.android.dmb.ui;

public  abstract class HDPopupDMBService extends PopupDMBService {
}
