package com.tordenix.android.dmb.network.model;

import java.util.HashMap;

public class ChannelListRequest extends AbstractRequest {
	/**
	 * @uml.property name="serialVersionUID"
	 */
	private static final long serialVersionUID = -8290101913010783604L;

	/**
	 * @uml.property  name="model"
	 */
	private String model = null;

	/**
	 * Getter of the property <tt>model</tt>
	 * 
	 * @return Returns the model.
	 * @uml.property name="model"
	 */
	public String getModel() {
		return model;
	}

	/**
	 * Setter of the property <tt>model</tt>
	 * 
	 * @param model
	 *            The model to set.
	 * @uml.property name="model"
	 */
	public void setModel(String model) {
		// Trimming turns a whitespace-only model into "", which checkValidate then rejects.
		this.model = (model != null) ? model.trim() : null;
	}

	@Override
	public boolean checkValidate() {
        // model is the only required field; null, or empty after trimming, fails.
        return !(model == null || model.isEmpty());

    }

	@Override
	public String invalidRequestParameterNames() {
        if (checkValidate()) {
            return null;
        }

        StringBuilder sb = new StringBuilder();

        //필수 입력 체크
		if (model == null || model.isEmpty()) {
            sb.append("model").append(",");
        }
		
		// Drops the trailing comma, so "model," becomes "model".
		if (sb.length() > 0) {	// 맨 끝 쉼표 삭제
			sb.delete(sb.length() - 1, sb.length());
        }
		
        // Returns null when no required field is missing.
        if (sb.length() > 0) {
            return sb.toString();
        } else {
        	return null;
        }
	}

	@Override
	public HashMap<String, Object> getRequestParameterMap() {
		HashMap<String, Object> params = new HashMap<String, Object>();

        // Mirrors checkValidate: an empty model is not sent.
        if (model != null && !model.isEmpty())
			params.put("model", this.model);

		return params;
	}
}
