package com.tordenix.android.dmb.network.model;

/**
 * 프로그램 알림 및 특정 프로그램 알림제외 응답 파라미터 클래스
 *
 */
public class RegProgramFavoriteResponse extends AbstractResponse {

	/**
	 * SerialVersionUID
	 */
	private static final long serialVersionUID = 4093557391482573483L;

	/** 즐겨찾기 번호 */
	private String favorite_seq = null;

	public String getFavorite_seq() {
		return favorite_seq;
	}

	/**
	 * Trimmed on set; null stays null.
	 */
	public void setFavorite_seq(String favorite_seq) {
		this.favorite_seq = favorite_seq != null ? favorite_seq.trim() : null;
	}

}
