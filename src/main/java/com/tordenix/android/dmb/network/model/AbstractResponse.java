/*
 * Base for every response model: holds a trimmed result code and message, supplies a fallback
 * message when none arrives, and renders the whole object as JSON through Gson.
 */
package com.tordenix.android.dmb.network.model;

import com.google.gson.Gson;

import java.io.Serializable;

public abstract class AbstractResponse implements Serializable {

	private static final long serialVersionUID = 539796758945078320L;

	private String result_code;
	
	private String result_msg;


	public String getResult_code() {
		return result_code;
	}

	public void setResult_code(String value) {
		this.result_code = (value != null) ? value.trim()  : null;
	}


	public String getResult_msg() {
		// A missing or blank message is replaced by a fixed fallback and stored, so later calls
		// return the fallback too.
		if(result_msg == null || result_msg.trim().length() == 0) {
			result_msg = "네트워크 연결이 원활하지 않습니다.";
		}
		return result_msg;
	}

	public void setResult_msg(String value) {
		this.result_msg = (value != null) ? value.trim()  : null;
	}
	
	
	@Override
	public String toString() {
		try {
			Gson gson = new Gson();
			return gson.toJson(this);
		} catch (Exception e) {
			// If Gson fails, the exception message is returned in place of the JSON text.
			return e.getMessage();
		}
	}
}
