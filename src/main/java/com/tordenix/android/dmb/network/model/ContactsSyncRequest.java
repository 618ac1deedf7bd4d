/*
 * Carries an address-book sync in which ctn, deviceid and member_seq are required and all_yn and
 * the Contact list are optional; getRequestParameterMap sends the present ones. Contacts are added
 * one at a time with addContacts or replaced with setContacts. getContactLists turns the held
 * contacts into tel/nm maps, filling in a missing name with ModelUtil.tempNicknameFromCTN applied
 * to the number.
 */
package com.tordenix.android.dmb.network.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @file ContactsSyncRequest.java
 * 
 * @brief 주소록 동기화 요청 클래스
 * 
 */
public class ContactsSyncRequest extends AbstractRequest {
	private static final long serialVersionUID = 5079910355359666197L;
	/**
	 * ctn and gcm_id are stored as given, while deviceid, member_seq and all_yn are trimmed and a
	 * blank value becomes null.
	 */
	private String ctn;
	private String deviceid;
	private String member_seq;
	private String all_yn;
	/**
	 * gcm_id is not checked by checkValidate and is not placed in the request map.
	 */
	private String gcm_id;
	private List<Contact> contacts = null;

	public String getGcm_id() {
		return gcm_id;
	}

	public void setGcm_id(String gcm_id) {
		this.gcm_id = gcm_id;
	}

	public String getCtn() {
		return ctn;
	}

	public void setCtn(String ctn) {
		this.ctn = ctn;
	}

	public String getDeviceid() {
		return deviceid;
	}

	public void setDeviceid(String deviceid) {
		this.deviceid = deviceid == null || deviceid.trim().isEmpty() ? null
				: deviceid.trim();
	}

	public String getMember_seq() {
		return member_seq;
	}

	public void setMember_seq(String member_seq) {
		this.member_seq = member_seq == null || member_seq.trim().isEmpty() ? null
				: member_seq.trim();
	}

	public String getAll_yn() {
		return all_yn;
	}

	public void setAll_yn(String all_yn) {
		this.all_yn = all_yn == null || all_yn.trim().isEmpty() ? null : all_yn
				.trim();
	}

	/**
	 * Returns a new, unstored empty list while none is held, so adding to the result does not
	 * change the request.
	 */
	public List<Contact> getContacts() {
		return contacts == null ? new ArrayList<Contact>() : contacts;
	}

	public void setContacts(List<Contact> contacts) {
		this.contacts = contacts;
	}

	/**
	 * Null contacts are ignored, and the list is created on the first non-null add.
	 */
	public void addContacts(Contact contact) {
		if (contact == null)
			return;
		if (contacts == null)
			contacts = new ArrayList<ContactsSyncRequest.Contact>();
		contacts.add(contact);
	}

	/**
	 * @brief 주소정보를 HashMap의 List 형태로 리턴
	 */
	public List<HashMap<String, Object>> getContactLists() {
		List<HashMap<String, Object>> lists = new ArrayList<HashMap<String, Object>>();
		if (contacts != null) {
			for (Contact item : contacts) {
				String tel = item.getTel();
				String nm = item.getNm();
				// Contacts whose tel is null are skipped, but a tel of "" still passes, since
				// Contact starts tel as "".
				if (tel != null) {
					// setNm turns a blank name into null, so a contact named "  " is listed under
					// the name tempNicknameFromCTN returns for its tel.
					if (nm == null) {
						nm = ModelUtil.tempNicknameFromCTN(tel);
					}

					HashMap<String, Object> hashmap = new HashMap<String, Object>();
					hashmap.put("tel", tel);
					hashmap.put("nm", nm);
					lists.add(hashmap);
				}
			}
		}
		return lists;
	}

	/**
	 * Requires ctn, deviceid and member_seq; all_yn and contacts may be absent.
	 */
	@Override
	public boolean checkValidate() {
		return ctn == null || ctn.isEmpty() || deviceid == null
				|| deviceid.isEmpty() || member_seq == null
				|| member_seq.isEmpty() ? false : true;
	}

	/**
	 * Missing names come in the order ctn, deviceid, member_seq; for example, if only ctn is unset
	 * the result is "ctn".
	 */
	@Override
	public String invalidRequestParameterNames() {
		if (checkValidate())
			return null;

		StringBuilder sb = new StringBuilder();
		if (ctn == null || ctn.isEmpty()) {
			sb.append("ctn");
			sb.append(",");
		}
		if (deviceid == null || deviceid.isEmpty()) {
			sb.append("deviceid");
			sb.append(",");
		}
		if (member_seq == null || member_seq.isEmpty()) {
			sb.append("member_seq");
			sb.append(",");
		}
		if (sb.length() > 0)
			sb.delete(sb.length() - 1, sb.length());
		if (sb.length() > 0)
			return sb.toString();
		return null;
	}

	@Override
	public HashMap<String, Object> getRequestParameterMap() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		if (ctn != null && !ctn.isEmpty())
			map.put("ctn", ctn);
		if (deviceid != null && !deviceid.isEmpty())
			map.put("deviceid", deviceid);
		if (member_seq != null && !member_seq.isEmpty())
			map.put("member_seq", member_seq);
		if (all_yn != null && !all_yn.isEmpty())
			map.put("all_yn", all_yn);
		// The Contact objects themselves go into the map, not the tel/nm maps built by
		// getContactLists.
		if (contacts != null && !contacts.isEmpty())
			map.put("contacts", contacts);
		return map;
	}

	/**
	 * @brief 주소록 동기화 항목 아이템
	 * 
	 */
	public static class Contact {
		/**
		 * tel starts as "" and setTel stores it unchanged, while nm also starts as "" but setNm
		 * replaces blank text with null.
		 */
		private String tel = "";
		private String nm = "";

		public String getTel() {
			return tel;
		}

		public void setTel(String tel) {
			this.tel = tel;
		}

		public String getNm() {
			return nm;
		}

		public void setNm(String nm) {
			this.nm = nm == null || nm.trim().isEmpty() ? null : nm.trim();
		}
	}
}
