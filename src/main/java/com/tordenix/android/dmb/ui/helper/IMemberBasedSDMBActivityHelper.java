/*
 * Joins channel image access and member device details into one type.
 */
package com.tordenix.android.dmb.ui.helper;

public interface IMemberBasedSDMBActivityHelper  extends IDMBUIHelper, IMemberHelper {

}
