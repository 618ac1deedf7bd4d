/*
 * Builds the request that registers a program alarm or excludes one broadcast from an alarm.
 * Member, type and series number are always required. When the type code resolves to EXCLUSION_ALL
 * ("3"), the episode number and broadcast date are required as well. The nested ProgramAlarmType
 * turns the string code into a constant, and both checkValidate and invalidRequestParameterNames
 * use it to decide whether those extra fields apply. getRequestParameterMap sends every non-empty
 * field whatever the type.
 */
package com.tordenix.android.dmb.network.model;

import java.util.HashMap;

/**
 * 프로그램 알림 및 특정 프로그램 알림제외 요청 파라미터 클래스
 *
 */
public class RegProgramFavoriteRequest extends AbstractRequest {

	/**
	 * SerialVersionUID
	 */
	private static final long serialVersionUID = 4349397526407929432L;

	/** 회원번호 */
	private String member_seq = null;

	/** 프로그램 알림 타입, 1 : 다음회, 2 : 전체알림, 3 : 특정시리즈예외 */
	private String type = null;
	
	/** 시리즈번호 */
	private String program_seq = null;

	/** EPG 번호 */
	private String epg_seq = null;

	/** 예외로 등록할 방송일시 */
	private String program_date = null;

	public String getMember_seq() {
		return member_seq;
	}

	public void setMember_seq(String member_seq) {
		this.member_seq = member_seq != null ? member_seq.trim() : null;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type != null ? type.trim() : null;
	}

	public String getProgram_seq() {
		return program_seq;
	}

	public void setProgram_seq(String program_seq) {
		this.program_seq = program_seq != null ? program_seq.trim() : null;
	}

	public String getEpg_seq() {
		return epg_seq;
	}

	public void setEpg_seq(String epg_seq) {
		this.epg_seq = epg_seq != null ? epg_seq.trim() : null;
	}

	public String getProgram_date() {
		return program_date;
	}

	public void setProgram_date(String program_date) {
		this.program_date = program_date != null ? program_date.trim() : null;
	}

	@Override
	public boolean checkValidate() {
		if (member_seq == null || member_seq.isEmpty()) {
			return false;
		}

		if (type == null || type.isEmpty()) {
			return false;
		}

		if (program_seq == null || program_seq.isEmpty()) {
			return false;
		}

		// A code that matches no constant, such as "9", makes the request invalid even when every
		// field is filled.
		ProgramAlarmType programAlarmType = ProgramAlarmType.toProgramAlarmType(type);
		if (programAlarmType == null) {
			return false;
		}

		// Only EXCLUSION_ALL adds requirements; NEXT and ALL pass with just the three base fields.
		switch (programAlarmType) {
		case EXCLUSION_ALL:
			if (epg_seq == null || epg_seq.isEmpty()) {
				return false;
			}
			if (program_date == null || program_date.isEmpty()) {
				return false;
			}
			break;
		default:
			break;
		}

		return true;
	}

	@Override
	public String invalidRequestParameterNames() {
		if (checkValidate()) {
			return null;
		}

		StringBuilder sb = new StringBuilder();
		if (member_seq == null || member_seq.isEmpty()) {
			sb.append("member_seq");
			sb.append(",");
		}

		if (type == null || type.isEmpty()) {
			sb.append("type");
			sb.append(",");
		}

		// An unmatched code lists "type" here. With a valid EXCLUSION_ALL code, a missing epg_seq
		// or program_date is listed before program_seq.
		ProgramAlarmType programAlarmType = ProgramAlarmType.toProgramAlarmType(type);
		if (programAlarmType == null) {
			sb.append("type");
			sb.append(",");
		} else {
			switch (programAlarmType) {
			case EXCLUSION_ALL:
				if (epg_seq == null || epg_seq.isEmpty()) {
					sb.append("epg_seq");
					sb.append(",");
				}
				if (program_date == null || program_date.isEmpty()) {
					sb.append("program_date");
					sb.append(",");
				}
				break;
			default:
				break;
			}
		}

		if (program_seq == null || program_seq.isEmpty()) {
			sb.append("program_seq");
			sb.append(",");
		}

		// Strips the final comma. For example, "epg_seq,program_date," becomes
		// "epg_seq,program_date".
		if (sb.length() > 0) {
			sb.delete(sb.length() - 1, sb.length());
		}

		return sb.length() > 0 ? sb.toString() : null;
	}

	@Override
	public HashMap<String, Object> getRequestParameterMap() {
		HashMap<String, Object> parameterMap = new HashMap<String, Object>();
		
		if (member_seq != null && !member_seq.isEmpty()) {
			parameterMap.put("member_seq", member_seq);
		}

		if (type != null && !type.isEmpty()) {
			parameterMap.put("type", type);
		}

		if (program_seq != null && !program_seq.isEmpty()) {
			parameterMap.put("program_seq", program_seq);
		}

		// epg_seq and program_date are sent whenever they are set, even for the NEXT and ALL
		// types, whose validation ignores them.
		if (epg_seq != null && !epg_seq.isEmpty()) {
			parameterMap.put("epg_seq", epg_seq);
		}

		if (program_date != null && !program_date.isEmpty()) {
			parameterMap.put("program_date", program_date);
		}

		return parameterMap;
	}
	
	/**
	 * 프로그램 알림 타입 클래스
	 *
	 */
	public enum ProgramAlarmType {
		/** 다음회 */
		NEXT("1"),
		/** 전체 알림 */
		ALL("2"),
		/** 특정시리즈 예외 */
		EXCLUSION_ALL("3");
		
		/** 코드 */
		private final String mf_strCode;
		
		private ProgramAlarmType(String code) {
			this.mf_strCode = code;
		}
		
		public String getCode() {
			return this.mf_strCode;
		}
		
		/**
		 * ProgramAlarmType 값으로 변환
		 * @param value 알림 타입코드
		 * @return ProgramAlarmType 
		 */
		public static ProgramAlarmType toProgramAlarmType(String value) {
			// Because of the trim and equalsIgnoreCase, " 3 " resolves to EXCLUSION_ALL. Null,
			// empty or unmatched codes fall through to null, which both validation methods treat
			// as invalid.
			String string = value != null ? value.trim() : null;
			if (string != null && !string.isEmpty()) {
				for (ProgramAlarmType scode : ProgramAlarmType.values()) {
					if (scode.getCode().equalsIgnoreCase(string)) {
						return scode;
					}
				}
			}

			return null;
		}
	}
}
