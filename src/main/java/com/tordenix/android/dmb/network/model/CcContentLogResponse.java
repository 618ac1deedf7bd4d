/*
 * Empty reply type for the content log request; it adds no fields.
 */
package com.tordenix.android.dmb.network.model;

// 응답없음
public class CcContentLogResponse extends AbstractResponse {

	private static final long serialVersionUID = 6463846224637521240L;

}
