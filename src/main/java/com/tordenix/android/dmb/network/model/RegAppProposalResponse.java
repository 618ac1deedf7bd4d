/*
 * Carries the proposal number returned by the app-improvement proposal API. Its setter trims the
 * value and keeps null as null.
 */
package com.tordenix.android.dmb.network.model;

/**
 * APP개선 제안하기 API 응답 파라미터 클래스
 *
 */
public class RegAppProposalResponse extends AbstractResponse {

	/**
	 * SerialVersionUID
	 */
	private static final long serialVersionUID = 4074308841971071243L;

	/** 제안사항번호 */
	private String proposal_seq = null;

	public String getProposal_seq() {
		return proposal_seq;
	}

	public void setProposal_seq(String proposal_seq) {
		this.proposal_seq = proposal_seq != null ? proposal_seq.trim() : null;
	}


}
