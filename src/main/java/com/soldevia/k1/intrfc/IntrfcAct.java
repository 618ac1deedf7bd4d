/*
 * Reports an ad action to the server and, for action sort "5", also opens a click URL in a
 * browser. execute first tries to fill the shared IntrfcMng.mM_id from the advertising-ID info. It
 * then reads the carrier name, a connectivity code, the language and the ad keys from the Bundle.
 * If any required key is empty, nothing is sent. Otherwise it builds a header (interface "Action")
 * and a body, encodes the JSON with ToolAes256 and URL-encodes it. It then hands the result to a
 * new AirCnnc with this object as callback. The callbacks only log.
 */
package com.soldevia.k1.intrfc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.soldevia.k1.air.AirCnnc;
import com.soldevia.k1.air.AirCnncCallback;
import com.soldevia.k1.tool.ToolAdId;
import com.soldevia.k1.tool.ToolAes256;
import com.soldevia.k1.tool.ToolDevice;
import com.soldevia.k1.tool.ToolJson;
import com.soldevia.k1.tool.ToolPrint;
import com.soldevia.k1.tool.ToolString;
import com.soldevia.k1.valu.ValuHeader;

import java.net.URLEncoder;

import org.json.simple.JSONObject;

public class IntrfcAct implements AirCnncCallback
{

   /**
    * Lazily created instance returned by getObject; its fields are overwritten by each execute
    * call, so concurrent calls share and overwrite the same state.
    */
   private static IntrfcAct mObject;

   // Tool Class
   private ToolJson mToolJson;

   // Instance Variable
   private JSONObject mHeaderJsonObject;
   private JSONObject mBodyJsonObject;
   private String mOperatorName;
   private String mMConnectivity;
   private String mStrLanguage;

   /**
    * Bundle values copied by execute; they persist after the call until the next execute
    * overwrites them.
    */
   private String mActionSort;
   private String mMedia;
   private String mSection;
   private String mSlot;
   private String mCmp_no;                            
   private String mAds_no;                               
   private String mImg_no;

   /** IntrfcAct */
   public IntrfcAct()
   {

      super();

      this.mOperatorName = "";
      this.mMConnectivity = "";
      this.mStrLanguage = "";

      this.mActionSort = "";
      this.mMedia = "";
      this.mSection = "";
      this.mSlot = "";
      this.mCmp_no = "";
      this.mAds_no = "";
      this.mImg_no = "";
   }

   public static IntrfcAct getObject()
   {

      // The creation is not synchronized; the first caller to see null creates the shared
      // instance.
      if (mObject == null)
      {

         mObject = new IntrfcAct();
      }

      return mObject;
   }

   // ////////////////////////////////////////////////////////////////////////////////////////////////////////////////

   public void execute(Activity aContext, Bundle aDob)
   {

      ToolPrint.verbose("{");

      TelephonyManager lTelephonyManager;

      String lAirString;

      // The ID is refreshed only while IntrfcMng.mM_id is empty, so once set it is reused by every
      // later call.
      if (ToolString.getObject().getCheck(IntrfcMng.mM_id, "").equals(""))
      {

         if (ToolAdId.mAdInfo == null)
         {

            try
            {

               // This branch only requests the advertising info and does not set mM_id, so on a
               // first call the report and click URL carry an empty m_id.
               ToolAdId.getAdvertisingIdInfo(aContext);

            } catch (Exception lException)
            {

               ToolPrint.error("Exception : " + lException.toString());
            }

         } else
         {

            // The ID from the advertising info is passed through getCheck with an empty default
            // before being stored in the shared field.
            IntrfcMng.mM_id = ToolAdId.mAdInfo.getId();
            IntrfcMng.mM_id = ToolString.getObject().getCheck(IntrfcMng.mM_id, "");
         }
      }

      try
      {

         // Network Operator Name
         lTelephonyManager = (TelephonyManager) aContext.getSystemService(Context.TELEPHONY_SERVICE);
         // Carrier name, then connectivity mapped to a code: "TYPE_MOBILE" gives "2", "TYPE_WIMAX"
         // gives "3", and anything else, including an empty value, gives "0".
         this.mOperatorName = lTelephonyManager.getNetworkOperatorName();

         // Network Connectivity D3
         // 0 : WIFI
         // 2 : 3G
         // 3 : WIMAX

         // Check the Network Condition
         this.mMConnectivity = ToolString.getObject().getCheck(ToolDevice.getObject().getNetworkInformation(aContext), "");

         // Checking the NetworkInformation
         if (this.mMConnectivity.equals("TYPE_MOBILE"))
         {

            // 3G, 4G
            this.mMConnectivity = "2";

         } else if (this.mMConnectivity.equals("TYPE_WIMAX"))
         {

            // WIMAX
            this.mMConnectivity = "3";

         } else
         {

            // WIFI, 3G, 4G X
            this.mMConnectivity = "0";

         }

         // Langusge D6
         this.mStrLanguage = aContext.getResources().getConfiguration().locale.getLanguage();

         // Valu Binding Key
         this.mActionSort = ToolString.getObject().getCheck(aDob.getString("actionsort"), "");
         // Media falls back to a fixed default through getCheck, while the other keys default to
         // empty and are checked below.
         this.mMedia = ToolString.getObject().getCheck(aDob.getString("media"), "netus");
         this.mSection = ToolString.getObject().getCheck(aDob.getString("section"), "");
         this.mSlot = ToolString.getObject().getCheck(aDob.getString("slot"), "");
         this.mCmp_no = ToolString.getObject().getCheck(aDob.getString("cmp_no"), "");
         this.mAds_no = ToolString.getObject().getCheck(aDob.getString("ads_no"), "");
         this.mImg_no = ToolString.getObject().getCheck(aDob.getString("img_no"), "");

         ToolPrint.information("Check Value Step Action :: " + "mMedia : " + this.mMedia + ", " + "mSection : " + this.mSection + ", " + "mSlot : " + this.mSlot + ", " + "mCmp_no : " + this.mCmp_no + ", " + "mAds_no : " + this.mAds_no + ", " + "mImg_no : " + this.mImg_no);

         // Valu Check
         if (this.mMedia.equals("") || this.mSection.equals("") || this.mSlot.equals("") || this.mCmp_no.equals("") || this.mAds_no.equals("") || this.mImg_no.equals(""))
         {

            // 필수 값이 비어 있으면 전송하지 않음

         } else
         {

            // Only action sort "5" opens the browser; for every value the report is still sent
            // when the required keys are present.
            if (this.mActionSort.equals("5"))
            {

               // actionsort가 5이면 클릭 URL을 브라우저로 연다
               lAirString = "http://tag.clicktrack.example/click" + "/" + this.mMedia + "/" + this.mSection + "/" + this.mSlot;
               // Each value is concatenated as-is, with no URL encoding of the query parameters.
               lAirString = lAirString + "?cmp_no=" + this.mCmp_no;
               lAirString = lAirString + "&ads_no=" + this.mAds_no;
               lAirString = lAirString + "&img_no=" + this.mImg_no;
               lAirString = lAirString + "&m_id=" + IntrfcMng.mM_id;
               lAirString = lAirString + "&os=3";
               lAirString = lAirString + "&age=";
               lAirString = lAirString + "&gender=";
               lAirString = lAirString + "&region=";
               lAirString = lAirString + "&ratitude=";
               lAirString = lAirString + "&longitude=";
               lAirString = lAirString + "&m_mc=" + this.mOperatorName;
               lAirString = lAirString + "&m_nt=" + this.mMConnectivity;
               lAirString = lAirString + "&m_lang=" + this.mStrLanguage;
               lAirString = lAirString + "&m_ver=" + Build.VERSION.RELEASE;
               lAirString = lAirString + "&m_maker=" + Build.MANUFACTURER;
               lAirString = lAirString + "&m_model=" + Build.MODEL;
               // The display width and height, in pixels, come from the Activity's default
               // display, which is why execute needs an Activity rather than a plain Context.
               lAirString = lAirString + "&m_w=" + aContext.getWindowManager().getDefaultDisplay().getWidth();
               lAirString = lAirString + "&m_h=" + aContext.getWindowManager().getDefaultDisplay().getHeight();
               // Air Action
               lAirString = lAirString + "&m_at=2";

               Intent lIntent = new Intent();
               lIntent.setAction(Intent.ACTION_VIEW);
               // NEW_TASK lets the browser start in its own task rather than in the caller's
               // stack.
               lIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
               lIntent.setData(Uri.parse(lAirString));

               aContext.startActivity(lIntent);

               ToolPrint.debug("AirMan Action Params : " + lAirString);
            }

            // Json Object Binding
            this.mToolJson = new ToolJson();

            // The header's interface name "Action" identifies this report type to the server; the
            // os is fixed at "3", as in the click URL.
            ValuHeader lValuHeader = new ValuHeader();
            lValuHeader.setInterfaceName("Action");
            // Unlike IntrfcDwld, the uuid comes from the Bundle, not from IntrfcMng.
            lValuHeader.setUuid(aDob.getString("uuid"));
            lValuHeader.setOs("3");
            lValuHeader.setK1Version("1");
            lValuHeader.setM_model(Build.MODEL);
            lValuHeader.setMedia(mMedia);
            lValuHeader.setSection(mSection);
            lValuHeader.setSlot(mSlot);

            // Valu to JSONObject
            this.mHeaderJsonObject = this.mToolJson.getJsonObjectFromJsonString(this.mToolJson.getJsonStringFromVo(lValuHeader));

            // actionSeq is read straight from the Bundle without a default, so a missing key is
            // stored as null.
            this.mBodyJsonObject = new JSONObject();
            this.mBodyJsonObject.put("cmp_no", this.mCmp_no);
            this.mBodyJsonObject.put("ads_no", this.mAds_no);
            this.mBodyJsonObject.put("img_no", this.mImg_no);
            this.mBodyJsonObject.put("actionSeq", aDob.getString("actionSeq"));
            this.mBodyJsonObject.put("m_id", ToolString.getObject().getCheck(IntrfcMng.mM_id, ""));

            // JSONObject to JsonString
            String lJsonString = this.mToolJson.getJsonStringFromJsonObject(this.mHeaderJsonObject, this.mBodyJsonObject);
            ToolPrint.information("JsonString : " + lJsonString);
            //////////////////////////////////////////////////////////////////////////////////////////////////////////////

            try
            {

               // Encoding happens in two steps, ToolAes256 and then URL encoding, the mirror of
               // the decoding AirCnnc applies to replies.
               String lEncodeResult = ToolAes256.getObject().encode(lJsonString);

               lEncodeResult = URLEncoder.encode(lEncodeResult, "UTF-8");

               //////////////////////////////////////////////////////////////////////////////////////////////////////////////
               AirCnnc lAirCnnc = new AirCnnc();
               // The callbacks below run on the AsyncTask's background thread, not on the UI
               // thread.
               lAirCnnc.httpConnection(this, lEncodeResult);

            } catch (Exception lException)
            {

               // A failure while encoding or sending is only logged; nothing is retried.
               ToolPrint.error("Exception : " + lException.toString());
            }
            //////////////////////////////////////////////////////////////////////////////////////////////////////////////
         }

      } catch (Exception lException)
      {

         // Any failure in reading device or Bundle data, for example a null Bundle, ends the call
         // with a log entry only.
         ToolPrint.error("Exception : " + lException.toString());
      }

      ToolPrint.verbose("}");

      return;
   }
   
   /**
    * The server's body object is only logged; no state is updated on success.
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

      // Warnings (resultCode other than "0000") are only logged.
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

      // Errors from AirCnnc are only logged; the caller gets no signal and nothing is retried.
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
