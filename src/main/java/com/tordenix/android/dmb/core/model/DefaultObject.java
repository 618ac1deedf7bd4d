package com.tordenix.android.dmb.core.model;

import com.tordenix.android.dmb.network.model.AbstractResponse;

/**
 * Base of the stored and parsed server objects: the result_code / result_msg pair every server
 * response carries (the same pair as AbstractResponse).
 */
public class DefaultObject extends AbstractResponse {

	private static final long serialVersionUID = -3016570389215540811L;
}
