package com.tordenix.android.dmb.network.model;

/**
 * This is an audience-log response.
 */
public class AudienceLogResponse extends AbstractResponse
{
	/**
	 * The version number for serialization.
	 */
	private static final long serialVersionUID = -215322155585058138L;
}
