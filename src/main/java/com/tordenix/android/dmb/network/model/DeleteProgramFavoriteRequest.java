/*
 * Request to delete a program favorite for a member, carrying two numbers that are trimmed on set.
 * checkValidate needs both to be non-empty, invalidRequestParameterNames lists the names of the
 * ones that are missing, and getRequestParameterMap sends only the ones that are present. A value
 * made only of spaces trims to empty, so it counts as missing.
 */
package com.tordenix.android.dmb.network.model;

import java.util.HashMap;

public class DeleteProgramFavoriteRequest extends AbstractRequest {

	private static final long serialVersionUID = -6845743150950106622L;

	private String member_seq = null;
	private String favorite_seq = null;
	
	public String getMember_seq() {
		return this.member_seq;
	}
	public void setMember_seq(String member_seq) {
		this.member_seq = member_seq != null ? member_seq.trim() : null;
	}
	public String getFavorite_seq() {
		return favorite_seq;
	}
	public void setFavorite_seq(String favorite_seq) {
		this.favorite_seq = favorite_seq != null ? favorite_seq.trim() : null;
	}
	
	@Override
	public boolean checkValidate() {		
		return (member_seq != null && !member_seq.isEmpty()) &&
			   (favorite_seq != null && !favorite_seq.isEmpty());
	}

	@Override
	public String invalidRequestParameterNames() {
		// A valid request returns null, so callers get null exactly when nothing is missing.
		if(checkValidate()){
			return null;
		}
		
		StringBuilder sb = new StringBuilder();		
		if(member_seq == null || member_seq.isEmpty()){
			sb.append("member_seq");
			sb.append(",");
		}		
		if(favorite_seq == null || favorite_seq.isEmpty()){
			sb.append("favorite_seq");
			sb.append(",");
		}
		
		// Removes the trailing comma; with both missing, "member_seq,favorite_seq," becomes
		// "member_seq,favorite_seq".
		if(sb.length() > 0){ sb.delete(sb.length() - 1, sb.length()); }
		if(sb.length() > 0){ return sb.toString(); }
		
		return null;
	}

	@Override
	public HashMap<String, Object> getRequestParameterMap() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		
		if(member_seq != null && !member_seq.isEmpty()){
			map.put("member_seq", member_seq);
		}
		if(favorite_seq != null && !favorite_seq.isEmpty()){
			map.put("favorite_seq", favorite_seq);
		}
		
		return map;
	}

}
