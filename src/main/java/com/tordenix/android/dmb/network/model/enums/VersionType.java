/*
 * Gives each constant a version key string and resolves a key string back to its constant.
 */
package com.tordenix.android.dmb.network.model.enums;

public enum VersionType {
	
	EPG("epg_ver"),
	CHANNEL("chi_ver"),
	PROGRAM_BANNER("program_banner_ver"),
	CATEGORY("category_ver"),
	APP_CODE("app_code_ver"),
	ZAPPING("zad_ver"),
	DMB("dmb_ver");

	private final String mf_strVersionName;
	
	VersionType(String strVersionName){
		this.mf_strVersionName = strVersionName;
	}
	
	public String getName(){
		return mf_strVersionName;
	}
	
	/**
	 * Matches the key string, not the constant name: "EPG_VER" matches EPG case-insensitively
	 * after trimming, while "EPG", null or blank input returns null.
	 */
	public static VersionType toVersionType(String strType){
		
		if(strType != null) strType = strType.trim();
		
		if(strType == null || strType.isEmpty()){
			return null;
		}
		
		for(VersionType type : VersionType.values()){
			if(type.getName().equalsIgnoreCase(strType)){
				return type;
			}
		}
		return null;
	}
};
