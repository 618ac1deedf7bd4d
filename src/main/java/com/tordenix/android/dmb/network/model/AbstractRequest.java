package com.tordenix.android.dmb.network.model;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Base of every request body: a request checks its mandatory parameters and hands out the
 * parameters to send; toString() is the JSON body HttpRequestWorker posts.
 */
public abstract class AbstractRequest implements Serializable {

	private static final long serialVersionUID = 6917823445091235528L;

	public abstract boolean checkValidate();

	public abstract String invalidRequestParameterNames();

	public abstract HashMap<String, Object> getRequestParameterMap();

	@Override
	public String toString() {
		try {
			Gson gson = new Gson();
			return gson.toJson(getRequestParameterMap());
		} catch (Exception e) {
			return e.getMessage();
		}
	}
}
