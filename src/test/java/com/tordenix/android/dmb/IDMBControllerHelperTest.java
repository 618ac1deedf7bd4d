/*
 * Checks that IDMBControllerHelper.getIDMBController chooses the controller class from
 * Build.MANUFACTURER, which ShadowBuild sets before each call. Three maker strings map to SSDMB,
 * LGDMB and PTDMB. Any other string yields null, even one that begins with a supported maker. The
 * plain Application in @Config keeps the app's own Application class from running.
 */
package com.tordenix.android.dmb;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tordenix.android.dmb.core.lib.lg.LGDMB;
import com.tordenix.android.dmb.core.lib.pt.PTDMB;
import com.tordenix.android.dmb.core.lib.ss.SSDMB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

/**
 * The maker (Build.MANUFACTURER) picks the tuner controller; other makers get none.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class IDMBControllerHelperTest {

    @Test
    public void manufacturerPicksTheVendorController() throws Exception {
        // The manufacturer changes between calls within one test, so the controller must be chosen
        // on every call rather than once.
        ShadowBuild.setManufacturer("samsung");
        assertTrue(IDMBControllerHelper.getIDMBController() instanceof SSDMB);
        ShadowBuild.setManufacturer("LGE");
        assertTrue(IDMBControllerHelper.getIDMBController() instanceof LGDMB);
        ShadowBuild.setManufacturer("PANTECH");
        assertTrue(IDMBControllerHelper.getIDMBController() instanceof PTDMB);
    }

    @Test
    public void otherMakersHaveNoTuner() throws Exception {
        ShadowBuild.setManufacturer("Google");
        assertNull(IDMBControllerHelper.getIDMBController());
        // Samsung must match exactly: a maker that only starts with it is not supported.
        ShadowBuild.setManufacturer("samsung-x");
        assertNull(IDMBControllerHelper.getIDMBController());
    }

}
