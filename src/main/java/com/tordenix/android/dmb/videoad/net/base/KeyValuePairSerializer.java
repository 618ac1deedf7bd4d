package com.tordenix.android.dmb.videoad.net.base;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Gson serializer for a POST body given as name/value pairs: each pair becomes one property of a
 * JSON object ({"name":"value", ...}). GsonUtils.convertListToJson registers it for its own class
 * and serializes the list under that type.
 */
public class KeyValuePairSerializer implements JsonSerializer<List<NameValuePair>> {

	@Override
	public JsonElement serialize(List<NameValuePair> pSrc, Type pTypeOfSrc, JsonSerializationContext pContext) {
		JsonObject vObject = new JsonObject();
		if (pSrc != null) {
			for (NameValuePair vPair : pSrc) {
				if (vPair != null && vPair.getName() != null) {
					vObject.addProperty(vPair.getName(), vPair.getValue());
				}
			}
		}
		return vObject;
	}
}
