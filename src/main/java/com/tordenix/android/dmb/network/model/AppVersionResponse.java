/*
 * Holds the fields of an app-version response: content version strings, update-popup text and
 * download info, notice info, membership and payment flags, member profile, and a node of extra
 * settings. Most String setters trim their input but keep null, and the nested DownloadInfo,
 * Notification and Member classes follow the same rule, while ExtendsNode stores values unchanged.
 * setGlobalExendsNode is the one method with side effects. After the ExtendsNode has been set, it
 * copies the node's non-null values into SharedPref under fixed keys, where they can be read back
 * through a Context.
 */
package com.tordenix.android.dmb.network.model;

import android.content.Context;

import com.tordenix.android.dmb.core.shared.SharedPref;
import com.tordenix.android.dmb.util.LogUtils;

public class AppVersionResponse extends AbstractResponse
{
    /**
     * Log tag used by setGlobalExendsNode for its debug and error messages.
     */
    private final static String TAG = AppVersionResponse.class.getSimpleName();
    private static final long serialVersionUID = -7868457807684106570L;
    /**
     * The *_ver fields hold version strings that this class only stores trimmed; it never compares
     * or parses them.
     */
    private String dmb_ver; //TS방송 버젼
    private String epg_ver; //TS방송 EPG버젼
    private String chi_ver; 
    private String program_banner_ver;
    private String zad_ver;
    private String category_ver;
    private String app_code_ver;
    private String resolution; //해상도
    private String antenna_yn; //안테나 유무
    
    
    /**
     * title, desc and required describe the update popup; no method here interprets the Y/N value
     * of required.
     */
    private String title; //업데이트 팝업 타이틀
	private String desc; // 업데이트 팝업내용
	private String required; //업데이트 Y/N
	
	/**
	 * Nested update download details; null until setInfo is called.
	 */
	private DownloadInfo info;
	
	
	private String noti_ver; //공지사항 버젼
	private Notification noti; //공지사항 활성정보

	/**
	 * Never negative, because its only assignment is the clamping setter and an untouched int
	 * starts at 0.
	 */
	private int new_noti_count; //새 공지사항 수
    private String auth_cancel_yn; // pay 정보 만료 여부
    private String auth_cancel_msg; // pay 정보 만료 메시지
    private String member_seq;
    
    private String auth_token;
    
    private String email_auth_wait_yn; //존재시 이메일 인증대기 시켜
    
    private Member member;

    //Ad 체크
	private String save_cash;
	
	public String getMain_event_ver() {
		return main_event_ver;
	}

	public void setMain_event_ver(String main_event_ver) {
		this.main_event_ver = main_event_ver;
	}

	/**
	 * An ordinary field, declared after its accessors; unlike most setters here, setMain_event_ver
	 * stores the value without trimming.
	 */
	private String main_event_ver;

	/**
	 * Nested settings read by setGlobalExendsNode; null until setExtendsNode is called.
	 */
	private ExtendsNode extends_Node;

    public String getDmb_ver() {
        return dmb_ver;
    }

    public void setDmb_ver(String dmb_ver) {
        // Trims surrounding whitespace but keeps null as null and an all-blank value as an empty
        // string, unlike the request class, which turns blanks into null. The other trimming
        // setters in this file behave the same way.
        this.dmb_ver = dmb_ver != null ? dmb_ver.trim() : null;
    }

    public String getEpg_ver() {
        return epg_ver;
    }

    public void setEpg_ver(String epg_ver) {
        this.epg_ver = epg_ver != null ? epg_ver.trim() : null;
    }

    public String getChi_ver() {
        return chi_ver;
    }

    public void setChi_ver(String chi_ver) {
        this.chi_ver = chi_ver != null ? chi_ver.trim() : null;
    }

	public String getProgram_banner_ver() {
		return program_banner_ver;
	}

	public void setProgram_banner_ver(String program_banner_ver) {
		this.program_banner_ver = program_banner_ver != null ? program_banner_ver.trim() : null;
	}

	public String getCategory_ver() {
		return category_ver;
	}

	public void setCategory_ver(String category_ver) {
		this.category_ver = category_ver != null ? category_ver.trim() : null;
	}

	public String getApp_code_ver() {
		return app_code_ver;
	}

	public void setApp_code_ver(String app_code_ver) {
		this.app_code_ver = app_code_ver != null ? app_code_ver.trim() : null;
	}

	public String getResolution() {
		return resolution;
	}

	public void setResolution(String resolution) {
		this.resolution = resolution != null ? resolution.trim() : null;
	}

	public String getAntenna_yn() {
		return antenna_yn;
	}

	public void setAntenna_yn(String antenna_yn) {
		this.antenna_yn = antenna_yn != null ? antenna_yn.trim() : null;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title != null ? title.trim() : null;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc != null ? desc.trim() : null;
	}

	public String getRequired() {
		return required;
	}

	public void setRequired(String required) {
		this.required = required != null ? required.trim() : null;
	}

	public DownloadInfo getInfo() {
		return info;
	}

	public void setInfo(DownloadInfo info) {
		this.info = info;
	}

	public String getNoti_ver() {
		return noti_ver;
	}

	public void setNoti_ver(String noti_ver) {
		this.noti_ver = noti_ver != null ? noti_ver.trim() : null;
	}

	public Notification getNoti() {
		return noti;
	}

	public void setNoti(Notification noti) {
		this.noti = noti;
	}

	/**
	 * Returns the clamped count, so callers can use it directly as a non-negative number.
	 */
	public int getNew_noti_count() {
		return new_noti_count;
	}

	public void setNew_noti_count(int new_noti_count) {
		// Clamps zero and negative counts to 0, so -3 becomes 0 while 5 stays 5.
		this.new_noti_count = new_noti_count <= 0 ? 0 : new_noti_count;
	}

	public String getAuth_cancel_yn() {
		return auth_cancel_yn;
	}

	public void setAuth_cancel_yn(String auth_cancel_yn) {
		this.auth_cancel_yn = auth_cancel_yn != null ? auth_cancel_yn.trim() : null;
	}

	public String getAuth_cancel_msg() {
		return auth_cancel_msg;
	}

	public void setAuth_cancel_msg(String auth_cancel_msg) {
		this.auth_cancel_msg = auth_cancel_msg != null ? auth_cancel_msg.trim() : null;
	}

	public String getMember_seq() {
		return member_seq;
	}

	public void setMember_seq(String member_seq) {
		this.member_seq = member_seq != null ? member_seq.trim() : null;
	}

	public void setAuth_token(String auth_token) {
		this.auth_token = auth_token != null ? auth_token.trim() : null;
	}
	
	public String getEmail_auth_wait_yn() {
		return email_auth_wait_yn;
	}

	public void setEmail_auth_wait_yn(String email_auth_wait_yn) {
		this.email_auth_wait_yn = email_auth_wait_yn != null ? email_auth_wait_yn.trim() : null;
	}
	

	
	public String getSave_cash() {
		return save_cash;
	}

	public void setSave_cash(String save_cash) {
		this.save_cash = save_cash != null ? save_cash.trim() : null;
	}
	public String getZad_ver() {
		return zad_ver;
	}

	/**
	 * The parameter name differs from the field, but the trimmed value is stored in zad_ver.
	 */
	public void setZad_ver(String main_zad_ver) {
		this.zad_ver = main_zad_ver != null ? main_zad_ver.trim() : null;
	}
	

	public Member getMember() {
		return member;
	}

	public void setMember(Member member) {
		this.member = member;
	}
	
	public ExtendsNode getExtendsNode() {
		return extends_Node;
	}

	/**
	 * Stores the node by reference. Call this before setGlobalExendsNode, which does nothing while
	 * the node is null.
	 */
	public void setExtendsNode(ExtendsNode strExtendsVer) {
		this.extends_Node = strExtendsVer;
	}

	/**
	 * Copies the node's non-null values into SharedPref, one key each, in a fixed order. Nothing
	 * is saved when the node or the context is null. A null value leaves its key untouched by this
	 * call rather than clearing it. Exceptions are caught and logged, never thrown to the caller.
	 */
	public void setGlobalExendsNode(Context context){
    	try{
        	if(this.extends_Node != null){
				LogUtils.LOGD(TAG,"extends_Node " + extends_Node);
				if(context != null){
                    // If one save throws, the catch below ends the whole sequence. Keys after the
                    // failing one are skipped for this call, while earlier ones have already been
                    // handed to SharedPref.
                    try {
                        if(this.extends_Node.getService_Ver() != null){
							LogUtils.LOGD(TAG,"save SERVICEVER " + extends_Node.getService_Ver());
                            // Values saved here are read back by key, so changing a key string
                            // stores the value under a new name.
                            SharedPref.save(context, "serviceVer", extends_Node.getService_Ver());
                        }

                        if(this.extends_Node.getAd_Terms_Ver() != null){
							LogUtils.LOGD(TAG,"save ADTERMSVER " + extends_Node.getAd_Terms_Ver());
                            SharedPref.save(context, "adTermsVer", extends_Node.getAd_Terms_Ver());
                        }

                        if(this.extends_Node.getDisaster_Url() != null){
							LogUtils.LOGD(TAG,"save DISASTERURL " + extends_Node.getDisaster_Url());
                            SharedPref.save(context, "disasterUrl", extends_Node.getDisaster_Url());
                        }

                        if(this.extends_Node.getToon_Url() != null){
							LogUtils.LOGD(TAG,"save TOON_URL " + extends_Node.getToon_Url());
                            SharedPref.save(context, "toonUrl", extends_Node.getToon_Url());

                        }

                        if(this.extends_Node.getPlatform_Ver() != null){
							LogUtils.LOGD(TAG,"save PLATFORM_VER " + extends_Node.getPlatform_Ver());
                            SharedPref.save(context, "platformVer", extends_Node.getPlatform_Ver());
                        }
                        //광고 동영상로그 정보
                        if(this.extends_Node.getAd_Video_Log_Flag() != null){
							LogUtils.LOGD(TAG,"save AD_VIDEO_LOG_FLAG " + extends_Node.getAd_Video_Log_Flag());
                            SharedPref.save(context, "adVideoLogFlag", extends_Node.getAd_Video_Log_Flag());
                        }
                        //약관동의버전 정보
                        if(this.extends_Node.getAgree_Ver() != null){
							LogUtils.LOGD(TAG,"save AGREE_VER " + extends_Node.getAgree_Ver());
                            SharedPref.save(context, "strAgreeVer", extends_Node.getAgree_Ver());
                        }
                        //멤버약관동의버전 정보
                        if(this.extends_Node.getMember_Agree_Ver() != null){
							LogUtils.LOGD(TAG,"save MEMBERAGREE_VER " + extends_Node.getMember_Agree_Ver());
                            SharedPref.save(context, "strMemberAgreeVer", extends_Node.getMember_Agree_Ver());
                        }
                        //pip 자동처리 플래그
                        if(this.extends_Node.getStream_Auto_Flag() != null){
							LogUtils.LOGD(TAG,"save STREAM_AUTO_FLAG " + extends_Node.getStream_Auto_Flag());
                            SharedPref.save(context, "strStreamAutoFlag", extends_Node.getStream_Auto_Flag());
                        }
                        //stream patch코드
                        if(this.extends_Node.getDisplay_Round_Type() != null){
							LogUtils.LOGD(TAG,"save DISPLAY_ROUND_TYPE " + extends_Node.getDisplay_Round_Type());
                            SharedPref.save(context, "strDisplayRoundType", extends_Node.getDisplay_Round_Type());
                        }
                        //stream conad apikey
                        if(this.extends_Node.getConad_Api_key() != null){
							// Unlike the other branches, this log line leaves out the value
							// itself.
							LogUtils.LOGD(TAG,"save CONADAPI_KEY");
                            SharedPref.save(context, "strConadApiKey", extends_Node.getConad_Api_key());
                        }

                    }catch (Exception e){
                        LogUtils.LOGE(TAG, "",e);
                    }
                }
            }
		}catch(Exception e){
    		// Reached only for exceptions outside the inner try, such as from the first debug log
    		// line; these are also logged and swallowed.
    		LogUtils.LOGE(TAG, "",e);
		}
    	
    	
    }
	/**
	 * Download details for the update: a site name and a URL, both trimmed on set.
	 */
	public static class DownloadInfo
	{
		private String site_name; 
		private String down_url;
		public String getSite_name() {
			return site_name;
		}
		public void setSite_name(String site_name) {
			this.site_name = site_name != null ? site_name.trim() : null;
		}
		public String getDown_url() {
			return down_url;
		}
		public void setDown_url(String down_url) {
			this.down_url = down_url != null ? down_url.trim() : null;
		}
	}
	
	/**
	 * Notice period as sdate and edate strings; they are only trimmed here, never parsed as dates.
	 */
	public static class Notification
	{
		private String sdate;
		private String edate;
		
		public String getSdate() {
			return sdate;
		}
		
		public void setSdate(String sdate) {
			this.sdate = sdate != null ? sdate.trim() : null;
		}
		
		public String getEdate() {
			return edate;
		}
		
		public void setEdate(String edate) {
			this.edate = edate != null ? edate.trim() : null;
		}
	}
	/**
	 * Member profile fields, each trimmed on set with null kept as null; no field is validated in
	 * this class.
	 */
	public static class Member
	{
		private String email;
		private String member_name;
		private String sex; //성별
		private String birth; //생년월일
		private String area1; //지역1
		private String area2; //지역2, 직업코드
		private String pic; //프로필사진정보
		private String temp_nickname; //닉네임
		private String channel_info_open_yn; //프로필 Y/N
		private String prover_joinps_yn; //강제추가 YN

		public String getEmail() {
			return email;
		}
		public void setEmail(String email) {
			this.email = email != null ? email.trim() : null;
		}
		public String getMember_name() {
			return member_name;
		}
		public void setMember_name(String member_name) {
			this.member_name = member_name != null ? member_name.trim() : null;
		}
		public String getSex() {
			return sex;
		}
		public void setSex(String sex) {
			this.sex = sex != null ? sex.trim() : null;
		}
		public String getBirth() {
			return birth;
		}
		public void setBirth(String birth) {
			this.birth = birth != null ? birth.trim() : null;
		}
		public String getArea1() {
			return area1;
		}
		public void setArea1(String area1) {
			this.area1 = area1 != null ? area1.trim() : null;
		}
		public String getArea2() {
			return area2;
		}
		public void setArea2(String area2) {
			this.area2 = area2 != null ? area2.trim() : null;
		}
		public String getPic() {
			return pic;
		}
		public void setPic(String pic) {
			this.pic = pic != null ? pic.trim() : null;
		}
		public String getTemp_nickname() {
			return temp_nickname;
		}
		public void setTemp_nickname(String temp_nickname) {
			this.temp_nickname = temp_nickname != null ? temp_nickname.trim() : null;
		}

		public String getChannel_info_open_yn() {
			return channel_info_open_yn;
		}
		public void setChannel_info_open_yn(String channel_info_open_yn) {
			this.channel_info_open_yn = channel_info_open_yn != null ? channel_info_open_yn.trim() : null;
		}
		public String getProver_joinps_yn() {
			return prover_joinps_yn;
		}
		public void setProver_joinps_yn(String prover_joinps_yn) {
			this.prover_joinps_yn = prover_joinps_yn != null ? prover_joinps_yn.trim() : null;
		}
	}

	/**
	 * Extra settings node. Unlike the rest of this file, its setters store values without
	 * trimming, so any surrounding whitespace reaches SharedPref unchanged through
	 * setGlobalExendsNode.
	 */
	public static class ExtendsNode{
    	private String service_Ver;
		private String disaster_Url;
		private String ad_Terms_Ver;
		/**
		 * prog_Datas, record_Flag, cc_Flag and cc_Count are only stored and returned;
		 * setGlobalExendsNode does not save them.
		 */
		private String prog_Datas;
		private String platform_Ver;
		private String record_Flag;
		private String ad_Video_Log_Flag;   //광고동영상 로그처리 플래그

        private String toon_Url;
		private String cc_Flag; //cc flag
		private String cc_Count; //자막 count
		private String agree_Ver; //약관동의 ver 비교하여 약관리스트 요청
		private String member_Agree_Ver; //회원약관동의 ver 비교하여 회원약관리스트 요청
		private String stream_Auto_Flag; //pip 자동처리 플래그
		private String conad_Api_key; //stream conad apikey
		private String display_Round_Type; //patch 코드


		/**
		 * Explicit public no-argument constructor; the node starts with every field null.
		 */
		public ExtendsNode(){}

		public String getService_Ver() {
			return service_Ver;
		}

		public void setService_Ver(String service_Ver) {
			this.service_Ver = service_Ver;
		}

		public String getDisaster_Url() {
			return disaster_Url;
		}

		public void setDisaster_Url(String disaster_Url) {
			this.disaster_Url = disaster_Url;
		}

		public String getProg_Datas() {
			return prog_Datas;
		}

		public void setProg_Datas(String prog_Datas) {
			this.prog_Datas = prog_Datas;
		}

		public String getAd_Terms_Ver() {
			return ad_Terms_Ver;
		}

		public void setAd_Terms_Ver(String ad_Terms_Ver) {
			this.ad_Terms_Ver = ad_Terms_Ver;
		}

		public String getPlatform_Ver() {
			return platform_Ver;
		}

		public void setPlatform_Ver(String platform_Ver) {
			this.platform_Ver = platform_Ver;
		}

		public String getRecord_Flag() {
			return record_Flag;
		}

		public void setRecord_Flag(String record_Flag) {
			this.record_Flag = record_Flag;
		}

		public String getAd_Video_Log_Flag() {
			return ad_Video_Log_Flag;
		}

		public void setAd_Video_Log_Flag(String ad_Video_Log_Flag) {
			this.ad_Video_Log_Flag = ad_Video_Log_Flag;
		}

        public String getToon_Url() {
            return toon_Url;
        }

        public void setToon_Url(String toon_Url) {
            this.toon_Url = toon_Url;
        }

		public String getCc_Flag() {
			return cc_Flag;
		}

		public void setCc_Flag(String cc_Flag) {
			this.cc_Flag = cc_Flag;
		}

		public String getCc_Count() {
			return cc_Count;
		}

		public void setCc_Count(String cc_Count) {
			this.cc_Count = cc_Count;
		}

		public String getAgree_Ver() {
			return agree_Ver;
		}

		public void setAgree_Ver(String agree_Ver) {
			this.agree_Ver = agree_Ver;
		}

		public String getMember_Agree_Ver() {
			return member_Agree_Ver;
		}

		public void setMember_Agree_Ver(String member_Agree_Ver) {
			this.member_Agree_Ver = member_Agree_Ver;
		}

		public String getStream_Auto_Flag() {
			return stream_Auto_Flag;
		}

		public void setStream_Auto_Flag(String stream_Auto_Flag) {
			this.stream_Auto_Flag = stream_Auto_Flag;
		}

		public String getConad_Api_key() {
			return conad_Api_key;
		}

		public void setConad_Api_key(String conad_Api_key) {
			this.conad_Api_key = conad_Api_key;
		}
		public String getDisplay_Round_Type() {
			return display_Round_Type;
		}

		public void setDisplay_Round_Type(String display_Round_Type) {
			this.display_Round_Type = display_Round_Type;
		}

	}

}
