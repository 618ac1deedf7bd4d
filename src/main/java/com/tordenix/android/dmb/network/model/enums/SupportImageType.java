/*
 * Maps each supported image MIME type to a file extension and resolves an incoming MIME string
 * back to its constant.
 */
package com.tordenix.android.dmb.network.model.enums;

public enum SupportImageType {
	GIF("image/gif", "gif"), 
	PNG("image/png", "png"), 
	JPG("image/jpg", "jpg"),
	JPEG("image/jpeg", "jpeg");
	
	final String mf_strType;
	final String mf_strExt;
	
	SupportImageType(String strType, String strExt){
		this.mf_strType = strType;
		this.mf_strExt = strExt;
	}
	
	public String getTypeName(){
		return mf_strType;
	}
	
	public String getExtension(){
		return mf_strExt;
	}
	
	/**
	 * Trims the input and matches it case-insensitively against each type name, so " IMAGE/PNG "
	 * yields PNG; null, blank or unmatched input returns null.
	 */
	public static SupportImageType toSupportMimeType(String strType){
		
		if(strType != null) strType = strType.trim();
		
		if(strType == null || strType.isEmpty()){
			return null;
		}
		
		for(SupportImageType type : SupportImageType.values()){
			if(type.getTypeName().equalsIgnoreCase(strType)){
				return type;
			}
		}
		return null;
	}
}
