/*
 * Builds a channel-scan log request. The caller sets a device id and an address, then adds one
 * ChannelScanInfo per channel, and the three overridden request methods read those same three
 * fields. checkValidate decides whether every field is present, invalidRequestParameterNames names
 * the ones that are not, and getRequestParameterMap copies only the present ones into a new map.
 * Device id and address are trimmed on set, so a value made only of spaces is stored as an empty
 * string and counts as missing.
 */
package com.tordenix.android.dmb.network.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChannelScanLogRequest extends AbstractRequest {
	private static final long serialVersionUID = 6331539003936532391L;
	private String deviceid = null;
	private String address = null;
	/**
	 * Stays null until setScan_info or addChannelScanInfo supplies a list; the three request
	 * methods treat null and an empty list the same way.
	 */
	private List<ChannelScanInfo> scan_info = null;
	public String getDeviceid() {
		return deviceid;
	}
	public void setDeviceid(String deviceid) {
		this.deviceid = deviceid == null ? null : deviceid.trim();
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address == null ? null : address.trim();
	}
	/**
	 * When no list is held, this returns a new empty list that is not stored, so items added to
	 * that result are lost; use addChannelScanInfo to grow the held list.
	 */
	public List<ChannelScanInfo> getScan_info() { 
		return scan_info == null ? new ArrayList<ChannelScanInfo>() : scan_info; 
	}
	public void setScan_info(List<ChannelScanInfo> scan_info) {
		this.scan_info = scan_info;
	}
	/**
	 * A null info is dropped, and the list is created on first use, so calling this on a fresh
	 * request starts a list of one.
	 */
	public void addChannelScanInfo(ChannelScanInfo info){
		if(info == null) return;
		if(scan_info == null) scan_info = new ArrayList<ChannelScanInfo>();
		scan_info.add(info);
	}
	/**
	 * True only when deviceid, address and scan_info are all non-null and non-empty; for example,
	 * a device id of "  " is trimmed to "" by its setter and makes this false.
	 */
	@Override
	public boolean checkValidate() {
		return deviceid == null || deviceid.isEmpty() ||
				address == null || address.isEmpty() ||
				scan_info == null || scan_info.isEmpty() ? false : true;
	}
	/**
	 * Returns null when the request is valid; otherwise it returns each missing field name, in a
	 * fixed order and joined by commas, so a request lacking deviceid and scan_info gives
	 * "deviceid,scan_info".
	 */
	@Override
	public String invalidRequestParameterNames() {
		if(checkValidate()) return null;
		
		StringBuilder sb = new StringBuilder();
		if(deviceid == null || deviceid.isEmpty()){
			sb.append("deviceid");
			sb.append(",");
		}
		if(address == null || address.isEmpty()){
			sb.append("address");
			sb.append(",");
		}
		if(scan_info == null || scan_info.isEmpty()){
			sb.append("scan_info");
			sb.append(",");
		}
		// Removes the trailing comma left by the last appended name.
		if(sb.length() > 0) sb.delete(sb.length()-1, sb.length());
		if(sb.length() > 0) return sb.toString();
		return null;
	}
	
	/**
	 * Builds a new map on each call and leaves out empty fields, so the map never holds an empty
	 * string or empty list; scan_info goes in as the ChannelScanInfo list itself.
	 */
	@Override
	public HashMap<String, Object> getRequestParameterMap(){
		HashMap<String, Object> map = new HashMap<String, Object>();
		if(deviceid != null && !deviceid.isEmpty()) map.put("deviceid", deviceid);
		if(address != null && !address.isEmpty()) map.put("address", address);
		if(scan_info != null && !scan_info.isEmpty()) map.put("scan_info", scan_info);
		return map;
	}
	
	/** 
	 * @brief 채널 정보
	 * 
	 */
	public static class ChannelScanInfo{
		/**
		 * Every setter below stores null for a null or blank value and the trimmed text otherwise,
		 * so " 7 " is kept as "7" and "   " as null; the getters return what was stored.
		 */
		private String channelId = null;
		private String frequency = null;
		private String channelName = null;
		private String channelType = null;
		private String subChannelId = null;
		private String companyName = null;
		private String channelIndex = null;
		private String ensembleId = null; 
		private String serviceId = null;
		private String ecc = null;
		private String scIDs = null;
		private String syncId = null;
		
		public String getChannelId() {
			return channelId;
		}
		public void setChannelId(String channelId) {
			this.channelId = channelId == null || channelId.trim().isEmpty() ? null : channelId.trim();
		}
		public String getFrequency() {
			return frequency;
		}
		public void setFrequency(String frequency) {
			this.frequency = frequency == null || frequency.trim().isEmpty() ? null : frequency.trim();
		}
		public String getChannelName() {
			return channelName;
		}
		public void setChannelName(String channelName) {
			this.channelName = channelName == null || channelName.trim().isEmpty() ? null : channelName.trim();
		}
		public String getChannelType() {
			return channelType;
		}
		public void setChannelType(String channelType) {
			this.channelType = channelType == null || channelType.trim().isEmpty() ? null : channelType.trim();
		}
		public String getSubChannelId() {
			return subChannelId;
		}
		public void setSubChannelId(String subChannelId) {
			this.subChannelId = subChannelId == null || subChannelId.trim().isEmpty() ? null : subChannelId.trim();
		}
		public String getCompanyName() {
			return companyName;
		}
		public void setCompanyName(String companyName) {
			this.companyName = companyName == null || companyName.trim().isEmpty() ? null : companyName.trim();
		}
		public String getChannelIndex() {
			return channelIndex;
		}
		public void setChannelIndex(String channelIndex) {
			this.channelIndex = channelIndex == null || channelIndex.trim().isEmpty() ? null : channelIndex.trim();
		}
		public String getEnsembleId() {
			return ensembleId;
		}
		public void setEnsembleId(String ensembleId) {
			this.ensembleId = ensembleId == null || ensembleId.trim().isEmpty() ? null : ensembleId.trim();
		}
		public String getServiceId() {
			return serviceId;
		}
		public void setServiceId(String serviceId) {
			this.serviceId = serviceId == null || serviceId.trim().isEmpty() ? null : serviceId.trim();
		}
		public String getEcc() {
			return ecc;
		}
		public void setEcc(String ecc) {
			this.ecc = ecc == null || ecc.trim().isEmpty() ? null : ecc.trim();
		}
		public String getScIDs() {
			return scIDs;
		}
		public void setScIDs(String scIDs) {
			this.scIDs = scIDs == null || scIDs.trim().isEmpty() ? null : scIDs.trim();
		}
		public String getSyncId() {
			return syncId;
		}
		public void setSyncId(String syncId) {
			this.syncId = syncId == null || syncId.trim().isEmpty() ? null : syncId.trim();
		}
	}
}
