package com.soldevia.k1.intrfc;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.soldevia.k1.air.AirCnnc;
import com.soldevia.k1.air.AirCnncCallback;
import com.soldevia.k1.air.AirMan;
import com.soldevia.k1.tool.ToolAdId;
import com.soldevia.k1.tool.ToolAes256;
import com.soldevia.k1.tool.ToolDevice;
import com.soldevia.k1.tool.ToolDicary;
import com.soldevia.k1.tool.ToolJson;
import com.soldevia.k1.tool.ToolPrint;
import com.soldevia.k1.tool.ToolString;
import com.soldevia.k1.valu.ValuHeader;

import java.net.URLEncoder;

import org.json.simple.JSONObject;

/**
 * 광고 플레이 결과 처리 클래스 - Singleton Pattern
 * 
 */
public class IntrfcRst implements AirCnncCallback
{
	// >>>> ####################################> 변수 영역 <####################################
	/**
	 *  IntrfcRst Singleton 인스턴스
	 */
	private static IntrfcRst mObject;

	/**
	 * 이통사명
	 */
	private String mOperatorName = "";
	/**
	 * 네트워크 상태
	 */
	private String mMConnectivity = "";
	/**
	 * 설정된 언어
	 */
	private String mStrLanguage = "";

	/**
	 * 유저가 선택한 매체
	 */
	private String mMedia = "";
	/**
	 * 유저가 선택한 섹션
	 */
	private String mSection = "";
	/**
	 * 유저가 선택한 슬롯
	 */
	private String mSlot = "";
	/**
	 * 광고 수행 결과 코드
	 */
	private String mAdvrtsResultCd = "";
	/**
	 * 캠페인 번호
	 */
	private String mCmp_no = "";
	/**
	 * 광고 번호
	 */
	private String mAds_no = "";
	/**
	 * 이미지 번호
	 */
	private String mImg_no = "";

	/**
	 * JSON Object Parsing Class
	 */
	private ToolJson mToolJson;

	/**
	 * Header Json Object
	 */
	private JSONObject mHeaderJsonObject;

	/**
	 * Body Json Object
	 */
	private JSONObject mBodyJsonObject;

	// >>>> ####################################> 메소드 영역 <####################################
	/**
	 * 광고 플레이 결과 처리 클래스의 인스턴스를 리턴
	 * @return
	 * 
	 */
	public static IntrfcRst getObject()
	{
		if (mObject == null)
			mObject = new IntrfcRst();
		return mObject;
	}

	/**
	 * 광고 플레이 결과 처리
	 * @param context
	 * 	Activity Instance
	 * @param extras
	 * 	광고 플레이 결과 데이터를 가진 Bundle Object
	 * 
	 */
	public void execute(Activity context, Bundle extras)
	{
		ToolPrint.verbose("{");

		// 2-1. UUID가 없는 경우에 한해서 Advertising ID를 UUID로 Set
		if (ToolString.getObject().getCheck(IntrfcMng.mM_id, "").equals(""))
		{
			if (ToolAdId.mAdInfo == null)
			{
				try
				{
					ToolAdId.getAdvertisingIdInfo(context);
				}
				catch (Exception e)
				{
					ToolPrint.error("Exception : " + e.toString());
				}
			}
			else
			{
				IntrfcMng.mM_id = ToolAdId.mAdInfo.getId();
				IntrfcMng.mM_id = ToolString.getObject().getCheck(IntrfcMng.mM_id, "");
			}
		}

		try
		{
			// 2-2. 이통사명, 네트워크 상태, 설정된 언어 Set
			TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			mOperatorName = manager.getNetworkOperatorName();
	
			mMConnectivity = ToolString.getObject().getCheck(ToolDevice.getObject().getNetworkInformation(context), "");
			if (mMConnectivity.equals("TYPE_MOBILE"))
			{
				mMConnectivity = "2";
			}
			else if (mMConnectivity.equals("TYPE_WIMAX"))
			{
				mMConnectivity = "3";
			}
			else
			{
				mMConnectivity = "" + 0;
			}
	
			mStrLanguage = context.getResources().getConfiguration().locale.getLanguage();
	
			// 2-3. Bundle Set
			mMedia = ToolString.getObject().getCheck(extras.getString("media"), "");
			mSection = ToolString.getObject().getCheck(extras.getString("section"), "");
			mSlot = ToolString.getObject().getCheck(extras.getString("slot"), "");
			mAdvrtsResultCd = extras.getString("advrtsResultCd");
			mCmp_no = extras.getString("cmp_no");
			mAds_no = extras.getString("ads_no");
			mImg_no = extras.getString("img_no");

			// 2-4. 비어 있는 매체, 섹션, 슬롯은 IntrfcMng 의 값으로 대체
			if (mMedia.equals(""))
			{
				mMedia = ToolString.getObject().getCheck(IntrfcMng.mMedia, "");
			}
			if (mSection.equals(""))
			{
				mSection = ToolString.getObject().getCheck(IntrfcMng.mSection, "");
			}
			if (mSlot.equals(""))
			{
				mSlot = ToolString.getObject().getCheck(IntrfcMng.mSlot, "");
			}
			ToolPrint.information("Check Value Step Rst :: mMedia : " + mMedia + ", mSection : " + mSection + ", mSlot : " + mSlot
					+ ", mCmp_no : " + mCmp_no + ", mAds_no : " + mAds_no + ", mImg_no : " + mImg_no);
	
			// 2-5. 필수값 비어 있는지 체크
			if (!mMedia.equals("") 
					&& !mSection.equals("")
					&& !mSlot.equals("")
					&& !mCmp_no.equals("")
					&& !mAds_no.equals("")
					&& !mImg_no.equals(""))
			{
				// 2-6. MMan 에 결과 보고
				String params = ToolDicary.AIR_MAN
						+ ToolDicary.MAN_RESULT
						+ "/" + mMedia 
						+ "/" + mSection 
						+ "/" + mSlot
						+ "?cmp_no=" + mCmp_no
						+ "&ads_no=" + mAds_no
						+ "&img_no=" + mImg_no
						+ "&m_id=" + IntrfcMng.mM_id
						+ "&os=" + ToolDicary.OS
						+ "&age="
						+ "&gender="
						+ "&region="
						+ "&ratitude="
						+ "&longitude="
						+ "&m_mc=" + mOperatorName
						+ "&m_nt=" + mMConnectivity
						+ "&m_lang=" + mStrLanguage
						+ "&m_ver=" + Build.VERSION.RELEASE
						+ "&m_maker=" + Build.MANUFACTURER
						+ "&m_model=" + Build.MODEL
						+ "&m_w=" + context.getWindowManager().getDefaultDisplay().getWidth()
						+ "&m_h=" + context.getWindowManager().getDefaultDisplay().getHeight()
						+ "&m_at=2";
	
				new AirMan().httpConnection(new AirCnncCallback()
				{
					public void onWarning(String result)
					{
					}
	
					public void onSuccess(JSONObject jsonObject)
					{
					}
	
					public void onError(String result)
					{
					}
				}, params);
	
				// 2-7. K1 으로 result 보고
				// Json Parsing
	
				mToolJson = new ToolJson();
				// 2-7-1. Header Set
				ValuHeader valuHeader = new ValuHeader();
				valuHeader.setInterfaceName(ToolDicary.INTRFC_RESULT_PLUS);
				valuHeader.setUuid(extras.getString("uuid"));
				valuHeader.setOs(ToolDicary.OS);
				valuHeader.setK1Version(ToolDicary.K1_VERSION);
				valuHeader.setM_model(Build.MODEL);
				valuHeader.setMedia(mMedia);
				valuHeader.setSection(mSection);
				valuHeader.setSlot(mSlot);
	
				mHeaderJsonObject = mToolJson.getJsonObjectFromJsonString(mToolJson.getJsonStringFromVo(valuHeader));
	
				// 2-7-2. Body Set
				mBodyJsonObject = new JSONObject();
				mBodyJsonObject.put("advrtsResultCd", mAdvrtsResultCd);
				mBodyJsonObject.put("cmp_no", mCmp_no);
				mBodyJsonObject.put("ads_no", mAds_no);
				mBodyJsonObject.put("img_no", mImg_no);
				mBodyJsonObject.put("start", extras.getString("start"));
				mBodyJsonObject.put("end", extras.getString("end"));
				mBodyJsonObject.put("m_id", ToolString.getObject().getCheck(IntrfcMng.mM_id, ""));
				mBodyJsonObject.put("PLUS", "SERVER_DEBUGGING_RESULT");
	
				// 2-7-3. Header, Body 조합
				String jsonString = mToolJson.getJsonStringFromJsonObject(mHeaderJsonObject, mBodyJsonObject);
	
				ToolPrint.information("JsonString : " + jsonString);
	
				// 2-7-4. KeyField, DataField 포장
				try
				{
					String keyField = ToolAes256.getObject().encode(jsonString);
					String dataField = URLEncoder.encode(keyField, "UTF-8");
	
					new AirCnnc().httpConnection(this, dataField);
				}
				catch (Exception e)
				{
					ToolPrint.error("Exception : " + e.toString());
				}
			}
		}
		catch (Exception e)
		{
			ToolPrint.error("Exception : " + e.toString());
		}

		ToolPrint.verbose("}");
	}

	/**
	 * Http 전송 결과가 성공인 경우 호출
	 * @param jsonObject
	 * 	Http 전송 결과가 데이터를 가진 JSON Object(JSON Parser 결과)
	 * 
	 */
	public void onSuccess(JSONObject jsonObject)
	{
		ToolPrint.verbose("{");

		ToolJson toolJson = new ToolJson();
		ToolPrint.information("jsonObject : " + toolJson.getJsonStringFromJsonObject(jsonObject));

		ToolPrint.verbose("}");
	}

	/**
	 * Http 전송 결과가 실패거나 예외처리가 된 경우 호출
	 * @param result
	 * 	Http 전송 결과가 데이터
	 * 
	 */
	public void onWarning(String result)
	{
		ToolPrint.verbose("{");

		try
		{
			ToolPrint.warning("Result : " + result);
		}
		catch (Exception e)
		{
		}

		ToolPrint.verbose("}");
	}

	/**
	 * Http 전송 결과가 에러인 경우 호출
	 * @param result
	 * 	Http 전송 결과가 데이터
	 * 
	 */
	public void onError(String result)
	{
		ToolPrint.verbose("{");

		try
		{
			ToolPrint.error("Result : " + result);
		}
		catch (Exception e)
		{
		}

		ToolPrint.verbose("}");
	}
}
