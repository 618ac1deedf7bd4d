/*
 * Adds nothing to HdRecordPlayerActivity; all behavior is inherited from it.
 */
package com.tordenix.android.dmb;

import com.tordenix.android.dmb.recordplayer.HdRecordPlayerActivity;

public class HDRecordedFilePlayer extends HdRecordPlayerActivity{
}
