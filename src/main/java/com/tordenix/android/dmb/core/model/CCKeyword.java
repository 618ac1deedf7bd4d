/*
 * Holds one keyword entry with its link type, service code, service content and image URL, all
 * kept as plain strings. There is no validation, and every field starts null until its setter is
 * called.
 */
package com.tordenix.android.dmb.core.model;

public class CCKeyword {

	private String keyword;
	private String linkType;
	private String serviceCode;
	private String serviceCont;
	private String imageURL;

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getLinkType() {
		return linkType;
	}

	public void setLinkType(String linkType) {
		this.linkType = linkType;
	}

	public String getServiceCode() {
		return serviceCode;
	}

	public void setServiceCode(String serviceCode) {
		this.serviceCode = serviceCode;
	}

	public String getServiceCont() {
		return serviceCont;
	}

	public void setServiceCont(String serviceCont) {
		this.serviceCont = serviceCont;
	}

	public String getImageURL() {
		return imageURL;
	}

	public void setImageURL(String imageURL) {
		this.imageURL = imageURL;
	}
}
