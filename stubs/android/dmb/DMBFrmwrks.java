/*
 * Stand-in for the older Samsung DMB framework class (android.dmb.DMBFrmwrks). It answers like
 * the newer com.sec.android.dmb.DMBFrmwrks stand-in; only its factory-test call differs.
 */
package android.dmb;

public class DMBFrmwrks extends com.sec.android.dmb.DMBFrmwrks {

	public void setFactoryTest() {
	}
}
