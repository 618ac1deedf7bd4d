/*
 * Extends the ICS framework helper with an HQ service passthrough and a coverage-file reset on
 * every monitor call. The base directory is created if absent, any old file is deleted, and only
 * mode 1 creates a fresh empty one.
 */
package com.tordenix.android.dmb.core.lib.ss.helper;

import com.tordenix.android.dmb.core.lib.exception.IllegalDMBStateException;
import com.tordenix.android.dmb.core.lib.hd.HDConstants;

import java.io.File;
import java.io.IOException;

public class DMBFrmwrksHelperHQ extends DMBFrmwrksHelperICS {

    @Override
    public void HQDMBService(int Mode, int Interval) {
        // frmwrks is inherited. When it is null, the call is silently dropped.
        if (frmwrks != null) {
            frmwrks.HQDMBService(Mode, Interval);
        }
    }

    @Override
    public void DMMonitor(int OnOff)
            throws IllegalDMBStateException{
        // The superclass runs first, so if it throws IllegalDMBStateException, no directory or
        // file work happens.
        super.DMMonitor(OnOff);
        File dir = new java.io.File(
                HDConstants.HQ_DMB_BASE_DIR);

        if (dir.exists() == false) {
            dir.mkdirs();
        }

        File fdel = new java.io.File(
                HDConstants.HQ_DMB_DEBUG_FILE_PATH);

        // The delete runs for every mode, so modes 0, 2 and 3 leave no coverage file behind.
        if (fdel.exists()) {
            fdel.delete();
        }

        switch (OnOff) {
            case 0:

                break;
            case 1:

                /*
                 * DMB 수신 Coverage 측정용 File(fopen)
                 */

                if (fdel.exists() == false) {
                    try {
                        fdel.createNewFile();
                    } catch (IOException e) {
                        // coverage file is optional; ignore creation failure
                    }
                }
                break;

            case 2:

                break;

            case 3:

                break;
        }
    }


}
