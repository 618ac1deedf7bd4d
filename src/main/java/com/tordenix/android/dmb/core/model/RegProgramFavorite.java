/*
 * Carries one favorite sequence string, read and written through its accessors.
 */
package com.tordenix.android.dmb.core.model;

public class RegProgramFavorite extends DefaultObject{

	private String favorite_seq;

	public void setFavorite_seq(String favorite_seq) {
		this.favorite_seq = favorite_seq;
	}

	public String getFavorite_seq() {
		return favorite_seq;
	}
	

}
