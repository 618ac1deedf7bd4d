/*
 * Holds the contact list of an address-book sync reply as Contact items, each field of which is
 * normalized on set. The list is built with setContacts or addContact and read back with
 * getContacts.
 */
package com.tordenix.android.dmb.network.model;

import java.util.ArrayList;
import java.util.List;

/**
 * @file ContactsSyncResponse.java
 * 
 * @brief 주소록 동기화 응답 클래스
 * 
 */
public class ContactsSyncResponse extends AbstractResponse {
	private static final long serialVersionUID = 780803591740794625L;
	/**
	 * Null until it is set or added to; getContacts hides this by returning an empty list.
	 */
	private List<Contact> contacts = null;

	/**
	 * The empty list returned for a null field is new and unstored, so items added to it are lost;
	 * addContact keeps its list.
	 */
	public List<Contact> getContacts() {
		return contacts == null ? new ArrayList<Contact>() : contacts;
	}

	public void setContacts(List<Contact> contacts) {
		this.contacts = contacts;
	}

	/**
	 * A null contact is ignored, and the list is created on the first add.
	 */
	public void addContact(Contact contact) {
		if (contact == null)
			return;
		if (contacts == null)
			contacts = new ArrayList<Contact>();
		contacts.add(contact);
	}

	/**
	 * @brief 주소록 동기화 항목 아이템
	 * 
	 */
	public static class Contact {
		/**
		 * Every setter in Contact maps null or blank input to null and otherwise keeps the trimmed
		 * text, so each getter returns either null or a non-empty string with no outer spaces; for
		 * example, " 12 " is stored as "12".
		 */
		private String tel;
		private String seq;
		private String nm;
		private String type;
		private String st;
		private String pic;
		private String onln;
		private String ch_id;
		private String ch_nm;
		private String p_nm;
		private String f_dt;
		private String e_dt;
		private String maybe;

		public String getTel() {
			return tel;
		}

		public void setTel(String tel) {
			this.tel = tel == null || tel.trim().isEmpty() ? null : tel.trim();
		}

		public String getSeq() {
			return seq;
		}

		public void setSeq(String seq) {
			this.seq = seq == null || seq.trim().isEmpty() ? null : seq.trim();
		}

		public String getNm() {
			return nm;
		}

		public void setNm(String nm) {
			this.nm = nm == null || nm.trim().isEmpty() ? null : nm.trim();
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type == null || type.trim().isEmpty() ? null : type
					.trim();
		}

		public String getSt() {
			return st;
		}

		public void setSt(String st) {
			this.st = st == null || st.trim().isEmpty() ? null : st.trim();
		}

		public String getPic() {
			return pic;
		}

		public void setPic(String pic) {
			this.pic = pic == null || pic.trim().isEmpty() ? null : pic.trim();
		}

		public String getOnln() {
			return onln;
		}

		public void setOnln(String onln) {
			this.onln = onln == null || onln.trim().isEmpty() ? null : onln
					.trim();
		}

		public String getCh_id() {
			return ch_id;
		}

		public void setCh_id(String ch_id) {
			this.ch_id = ch_id == null || ch_id.trim().isEmpty() ? null
					: ch_id.trim();
		}

		public String getCh_nm() {
			return ch_nm;
		}

		public void setCh_nm(String ch_nm) {
			this.ch_nm = ch_nm == null || ch_nm.trim().isEmpty() ? null
					: ch_nm.trim();
		}

		public String getP_nm() {
			return p_nm;
		}

		public void setP_nm(String p_nm) {
			this.p_nm = p_nm == null || p_nm.trim().isEmpty() ? null : p_nm
					.trim();
		}

		public String getF_dt() {
			return f_dt;
		}

		public void setF_dt(String f_dt) {
			this.f_dt = f_dt == null || f_dt.trim().isEmpty() ? null : f_dt
					.trim();
		}

		public String getE_dt() {
			return e_dt;
		}

		public void setE_dt(String e_dt) {
			this.e_dt = e_dt == null || e_dt.trim().isEmpty() ? null : e_dt
					.trim();
		}

		public String getMaybe() {
			return maybe;
		}

		public void setMaybe(String maybe) {
			this.maybe = maybe == null || maybe.trim().isEmpty() ? null
					: maybe.trim();
		}
	}
}
