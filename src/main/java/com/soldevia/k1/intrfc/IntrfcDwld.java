/*
 * Reports a download result to the server. execute tries to fill the shared IntrfcMng.mM_id from
 * the advertising-ID info, as IntrfcAct does. It takes media, section, slot and uuid from
 * IntrfcMng and the ad numbers, result code and start and end values from the Bundle. It builds a
 * "ResultDwld" header and body, encodes the JSON with ToolAes256 and then URL-encodes it. It sends
 * the result through a new AirCnnc with this object as callback, and the callbacks only log.
 * Unlike IntrfcAct, there is no check for required values, so the report is always sent.
 */
package com.soldevia.k1.intrfc;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.soldevia.k1.air.AirCnnc;
import com.soldevia.k1.air.AirCnncCallback;
import com.soldevia.k1.tool.ToolAdId;
import com.soldevia.k1.tool.ToolAes256;
import com.soldevia.k1.tool.ToolJson;
import com.soldevia.k1.tool.ToolPrint;
import com.soldevia.k1.tool.ToolString;
import com.soldevia.k1.valu.ValuHeader;

import java.net.URLEncoder;

import org.json.simple.JSONObject;

public class IntrfcDwld implements AirCnncCallback
{

   /**
    * Lazily created shared instance; each execute overwrites its fields.
    */
   private static IntrfcDwld mObject;

   // Tool Class
   private ToolJson mToolJson;

   // Instance Variable
   private JSONObject mHeaderJsonObject;
   private JSONObject mBodyJsonObject;

   private String mMedia;
   private String mSection;
   private String mSlot;
   private String mCmp_no;                            
   private String mAds_no;                               
   private String mImg_no;

   /** IntrfcDwld */
   public IntrfcDwld()
   {

      super();

      this.mMedia = "";
      this.mSection = "";
      this.mSlot = "";
      this.mCmp_no = "";
      this.mAds_no = "";
      this.mImg_no = "";
   }

   public static IntrfcDwld getObject()
   {

      if (mObject == null)
      {

         mObject = new IntrfcDwld();
      }

      return mObject;
   }

   // ////////////////////////////////////////////////////////////////////////////////////////////////////////////////

   public void execute(Context aContext, Bundle aDob)
   {

      ToolPrint.verbose("{");

      // The ID is refreshed only while empty; on a first call with no advertising info it stays
      // empty for this report.
      if (ToolString.getObject().getCheck(IntrfcMng.mM_id, "").equals(""))
      {

         if (ToolAdId.mAdInfo == null)
         {

            try
            {

               // Only requests the advertising info; mM_id is filled on a later call once
               // ToolAdId.mAdInfo is set.
               ToolAdId.getAdvertisingIdInfo(aContext);

            } catch (Exception lException)
            {

               ToolPrint.error("Exception : " + lException.toString());
            }

         } else
         {

            IntrfcMng.mM_id = ToolAdId.mAdInfo.getId();
            IntrfcMng.mM_id = ToolString.getObject().getCheck(IntrfcMng.mM_id, "");
         }
      }

      try
      {

         // Valu Set
         this.mMedia = ToolString.getObject().getCheck(IntrfcMng.mMedia, "netus");
         // Media, section and slot come from the static IntrfcMng fields, so they must be set
         // there before execute; media falls back to a fixed default.
         this.mSection = ToolString.getObject().getCheck(IntrfcMng.mSection, "");
         this.mSlot = ToolString.getObject().getCheck(IntrfcMng.mSlot, "");
         // The ad numbers are taken raw, without getCheck, so a missing key becomes null in the
         // body.
         this.mCmp_no = aDob.getString("cmp_no");
         this.mAds_no = aDob.getString("ads_no");
         this.mImg_no = aDob.getString("img_no");

         // Json Object Binding
         this.mToolJson = new ToolJson();

         ValuHeader lValuHeader = new ValuHeader();
         // The interface name "ResultDwld" tells the server this is a download report.
         lValuHeader.setInterfaceName("ResultDwld");
         // The uuid comes from IntrfcMng rather than from the Bundle.
         lValuHeader.setUuid(ToolString.getObject().getCheck(IntrfcMng.mUuid, ""));
         lValuHeader.setOs("3");
         lValuHeader.setK1Version("1");
         lValuHeader.setM_model(Build.MODEL);
         lValuHeader.setMedia(this.mMedia);
         lValuHeader.setSection(this.mSection);
         lValuHeader.setSlot(this.mSlot);

         // Valu to JSONObject
         this.mHeaderJsonObject = this.mToolJson.getJsonObjectFromJsonString(this.mToolJson.getJsonStringFromVo(lValuHeader));

         this.mBodyJsonObject = new JSONObject();
         // dwldResultCd, start and end are copied unchecked from the Bundle.
         this.mBodyJsonObject.put("dwldResultCd", aDob.getString("dwldResultCd"));
         this.mBodyJsonObject.put("cmp_no", this.mCmp_no);
         this.mBodyJsonObject.put("ads_no", this.mAds_no);
         this.mBodyJsonObject.put("img_no", this.mImg_no);
         this.mBodyJsonObject.put("m_id", ToolString.getObject().getCheck(IntrfcMng.mM_id, ""));
         this.mBodyJsonObject.put("start", aDob.getString("start"));
         this.mBodyJsonObject.put("end", aDob.getString("end"));

         // JSONObject to JsonString
         String lJsonString = this.mToolJson.getJsonStringFromJsonObject(this.mHeaderJsonObject, this.mBodyJsonObject);
         ToolPrint.information("JsonString : " + lJsonString);
         //////////////////////////////////////////////////////////////////////////////////////////////////////////////
         
         try
         {

            // ToolAes256 is applied first and URL encoding second, matching AirCnnc's reverse
            // decoding of replies.
            String lEncodeResult = ToolAes256.getObject().encode(lJsonString);

            lEncodeResult = URLEncoder.encode(lEncodeResult, "UTF-8");

            //////////////////////////////////////////////////////////////////////////////////////////////////////////////
            AirCnnc lAirCnnc = new AirCnnc();
            // The result arrives on the AsyncTask's background thread through the callbacks below.
            lAirCnnc.httpConnection(this, lEncodeResult);

         } catch (Exception lException)
         {

            ToolPrint.error("Exception : " + lException.toString());
         }
         //////////////////////////////////////////////////////////////////////////////////////////////////////////////

      } catch (Exception lException)
      {

         // A failure, for example a null Bundle, is only logged and no report is sent.
         ToolPrint.error("Exception : " + lException.toString());
      }

      ToolPrint.verbose("}");

      return;
   }
   
   /**
    * The body object returned by the server is only logged.
    */
   public void onSuccess(JSONObject aBodyJsonObject)
   {
      ToolPrint.verbose("{");
      String lJsonString = new ToolJson().getJsonStringFromJsonObject(aBodyJsonObject);
      ToolPrint.information("jsonObject : "+lJsonString);
      ToolPrint.verbose("}");
   }

   // ////////////////////////////////////////////////////////////////////////////////////////////////////////////////

   public void onWarning(String aResult)
   {

      ToolPrint.verbose("{");

      try
      {

         ToolPrint.warning("Result : " + aResult);

      } catch (Exception lException)
      {
      }

      ToolPrint.verbose("}");

      return;
   }

   // ////////////////////////////////////////////////////////////////////////////////////////////////////////////////

   public void onError(String aResult)
   {

      ToolPrint.verbose("{");

      try
      {

         ToolPrint.error("Result : " + aResult);

      } catch (Exception lException)
      {
      }

      ToolPrint.verbose("}");

      return;
   }
}
