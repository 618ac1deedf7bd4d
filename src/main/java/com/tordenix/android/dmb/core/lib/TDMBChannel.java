/*
 * Plain value object for one broadcast channel, holding tuning numbers, names, a long index and
 * four string identifiers. Each field has a getter and a setter. Because the fields are protected,
 * subclasses and classes in the same package can also assign them directly.
 */
package com.tordenix.android.dmb.core.lib;

public class TDMBChannel {
	protected int frequency;
	protected int channelType;
	protected int channelId;
	protected int subChannelId;
	protected String channelName;
	protected String companyName;
	protected long channelIndex;
	
	/**
	 * These four string fields share their names with the ensemble_id, service_id, ecc and scids
	 * TEXT columns of dmb_channel.
	 */
	protected String ensembleId;  // ensembleId hex
	protected String serviceId;  // serviceId
	protected String ecc;  // ecc
	protected String scIDs;  // hls  service component Id

	public int getFrequency() {
		return frequency;
	}

	public int getChannelId() {
		return channelId;
	}

	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}

	public void setFrequency(int frequency) {
		this.frequency = frequency;
	}

	/**
	 * Always false in this class; nothing here marks a channel as radio.
	 */
	public boolean isRadio() {
		return false;
	}

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public int getChannelType() {
		return channelType;
	}

	public void setChannelType(int channelType) {
		this.channelType = channelType;
	}

	public int getSubChannelId() {
		return subChannelId;
	}

	public void setSubChannelId(int subChannelId) {
		this.subChannelId = subChannelId;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public long getChannelIndex() {
		return channelIndex;
	}

	public void setChannelIndex(long channelIndex) {
		this.channelIndex = channelIndex;
	}
	
	public String getEnsembleId() {
		return ensembleId;
	}

	public void setEnsembleId(String ensembleId) {
		this.ensembleId = ensembleId;
	}

	public String getServiceId() {
		return serviceId;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	public String getEcc() {
		return ecc;
	}

	public void setEcc(String ecc) {
		this.ecc = ecc;
	}

	public String getScIDs() {
		return scIDs;
	}

	public void setScIDs(String scIDs) {
		this.scIDs = scIDs;
	}

	@Override
	public String toString() {
		// Writes every field as a quoted string in JSON-like text, numbers included. For example,
		// channelId 7 gives "channelId":"7", and a null channelName gives "channelName":"null".
		return "{" + "\"channelId\":\"" + channelId + "\"," + "\"frequency\":\"" + frequency + "\"," + "\"channelName\":\"" + channelName + "\","
				+ "\"channelType\":\"" + channelType + "\"," + "\"subChannelId\":\"" + subChannelId + "\"," + "\"companyName\":\"" + companyName + "\"," + "\"channelIndex\":\"" + channelIndex  + "\","
				+ "\"ensembleId\":\"" + ensembleId + "\"," + "\"serviceId\":\"" + serviceId  + "\"," + "\"ecc\":\"" + ecc +  "\"," + "\"scIDs\":\"" + scIDs  + "\"" + "}";
	}
}
