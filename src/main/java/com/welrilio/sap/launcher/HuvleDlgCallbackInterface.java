/*
 * Reports whether launcher setup completed (true) or failed (false).
 */
package com.welrilio.sap.launcher;

public interface HuvleDlgCallbackInterface {
    void onCompleteProcHuvle(boolean rtnBool);
}
