/*
 * Holds the fields of an audience-log request, checks that the required ones are non-empty and
 * builds the parameter map from them. The setters trim but keep an all-blank value as an empty
 * string, so every check here tests both null and isEmpty. hd is optional: it is never validated
 * and is sent only when non-empty.
 */
package com.tordenix.android.dmb.network.model;

import java.util.HashMap;

public class AudienceLogRequest extends AbstractRequest
{
	private static final long serialVersionUID = 1862835429186891278L;

	private String member_seq		= null;
	private String channel_id		= null;
	private String type				= null;
	private String hd				= null;
	private String change_channel	= null;
	public String getMember_seq()
	{
		return member_seq;
	}
	public void setMember_seq(String member_seq)
	{
		this.member_seq = member_seq != null ? member_seq.trim() : null;
	}
	public String getChannel_id()
	{
		return channel_id;
	}
	public void setChannel_id(String channel_id)
	{
		this.channel_id = channel_id != null ? channel_id.trim() : null;
	}
	public String getType()
	{
		return type;
	}
	public void setType(String type)
	{
		this.type = type != null ? type.trim() : null;
	}
	public String getHd()
	{
		return hd;
	}
	public void setHd(String hd)
	{
		this.hd = hd != null ? hd.trim() : null;
	}
	public String getChange_channel()
	{
		return change_channel;
	}
	public void setChange_channel(String change_channel)
	{
		this.change_channel = change_channel != null ? change_channel.trim() : null;
	}

	@Override
	public boolean checkValidate() {
		// Valid only when member_seq, channel_id, type and change_channel are all non-null and
		// non-empty. For example, type set to "  " trims to "" and fails.
		return !(member_seq==null || member_seq.isEmpty() || channel_id==null || channel_id.isEmpty()
			|| type==null || type.isEmpty() ||change_channel==null || change_channel.isEmpty());
	}

	@Override
	public String invalidRequestParameterNames()
	{
		if(checkValidate()){
			return null;
		}
		// Collects each failing name with a trailing comma, then cuts the last comma, so missing
		// channel_id and type yield "channel_id,type".
		StringBuilder sb = new StringBuilder();

		if(member_seq==null||member_seq.isEmpty()){
			sb.append("member_seq");
			sb.append(",");
		}

		if(channel_id==null||channel_id.isEmpty()){
			sb.append("channel_id");
			sb.append(",");
		}

		if(type==null||type.isEmpty()){
			sb.append("type");
			sb.append(",");
		}

		if(change_channel==null||change_channel.isEmpty()){
			sb.append("change_channel");
			sb.append(",");
		}

		if(sb.length()>0){
			sb.delete(sb.length()-1, sb.length());
		}

		if(sb.length()>0){
			return sb.toString();
		}

		return null;
	}

	@Override
	public HashMap<String, Object> getRequestParameterMap()
	{
		// Null and empty fields are left out of the map rather than sent as blank values, so hd
		// appears only when it was set to something non-blank.
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		if(member_seq!=null&&!member_seq.isEmpty()){
			hashMap.put("member_seq", member_seq);
		}
		if(channel_id!=null&&!channel_id.isEmpty()){
			hashMap.put("channel_id", channel_id);
		}
		if(type!=null&&!type.isEmpty()){
			hashMap.put("type", type);
		}
		if(hd!=null&&!hd.isEmpty()){
			hashMap.put("hd", hd);
		}
		if(change_channel!=null&&!change_channel.isEmpty()){
			hashMap.put("change_channel", change_channel);
		}
		return hashMap;
	}
}
