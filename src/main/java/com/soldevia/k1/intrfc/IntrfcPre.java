/*
 * Asks a remote service which ad contents to deliver for a slot, then brings the local content
 * directory in line with the answer. execute checks the time of day and stores the request
 * settings from the Bundle. It then either reuses the response cached in IntrfcMng.mJsonObject or
 * sends an encrypted InquiryPlus request through AirCnnc with this object as callback. onSuccess
 * caches the reply and passes it to resultProcess, which checks each listed file and purges
 * contents at or below the server's delete marker. resultProcess also starts at most one missing
 * download per call, tracked in the shared IntrfcMng.mCntntsDownloadArrayList. The slot, context
 * and delete marker are fields set by execute, so execute must run before any callback arrives.
 */
package com.soldevia.k1.intrfc;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.soldevia.k1.ad.AdView;
import com.soldevia.k1.air.AirCnnc;
import com.soldevia.k1.air.AirCnncCallback;
import com.soldevia.k1.tool.ToolAes256;
import com.soldevia.k1.tool.ToolDicary;
import com.soldevia.k1.tool.ToolFile;
import com.soldevia.k1.tool.ToolJson;
import com.soldevia.k1.tool.ToolPrint;
import com.soldevia.k1.tool.ToolString;
import com.soldevia.k1.valu.ValuGet;
import com.soldevia.k1.valu.ValuHeader;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONObject;

public class IntrfcPre implements AirCnncCallback {
    
    private Context mContext;
    private AdView.LoadPackCallback mLoadPackCallback;
    /**
     * mDeleteTime is the delete marker the caller last saw. resultProcess runs file cleanup only
     * when the server's cntntsDeleteDt differs from it.
     */
    private String mSlot, mCmp_no, mAds_no, mImg_no, mLoadAdvertsFileName, mRecordAdvertsFileName, mDeleteTime;
    private IntrfcMng.K1Callback mK1Callback;

    /**
     * Display flags read from the Bundle in execute. Each defaults to false when its key is
     * absent.
     */
    private boolean mIsPopupMode, mIsShowCloseBtn, mIsShowSoundBtn, mIsForceSoundOff;
    
    private static IntrfcPre mObject;

    /**
     * Creates one shared instance on the first call and returns that same instance afterwards.
     */
    public static IntrfcPre getObject() {
        if (mObject == null) {
            mObject = new IntrfcPre();
        }
        return mObject;
    }
    
    /**
     * Starts every string empty and every flag false, so a fresh object holds no null strings
     * before execute runs.
     */
    public IntrfcPre() {
        mSlot = "";
        mCmp_no = "";
        mAds_no = "";
        mImg_no = "";
        mLoadAdvertsFileName = "";
        mRecordAdvertsFileName = "";
        mDeleteTime = "";
        mIsPopupMode = false;
        mIsShowCloseBtn = false;
        mIsShowSoundBtn = false;
        mIsForceSoundOff = false;
        mK1Callback = null;
    }

    public void execute(Context context, Bundle bundle, AdView adView, AdView.LoadPackCallback loadPackCallback, String recordAdvertsFileName, String deleteTime) {
        ToolPrint.verbose("{");
        String time = ToolString.getObject().getTime("HHmm");
        // HHmm yields a four-digit clock time, so requests are refused from 00:00 through 00:04.
        // At 00:05 the value is "0005" and processing continues.
        if (time.equals("0000") || time.equals("0001") || time.equals("0002") || time.equals("0003") || time.equals("0004")) {
            ToolPrint.error("Not Supported Time");
        } else {
            
            mContext = context;
            mLoadPackCallback = loadPackCallback;
            mRecordAdvertsFileName = ToolString.getObject().getCheck(recordAdvertsFileName, "");
            mDeleteTime = deleteTime;

            mSlot = ToolString.getObject().getCheck(bundle.getString("slot"), "");
            mIsPopupMode = bundle.getBoolean("popupMode", false);
            mIsShowCloseBtn = bundle.getBoolean("showCloseBtn", false);
            mIsShowSoundBtn = bundle.getBoolean("showSoundBtn", false);
            mIsForceSoundOff = bundle.getBoolean("forceSoundOff", false);

            ToolPrint.debug("RecordAdvertsFileName : " + mRecordAdvertsFileName);
            
            long timeCurrent = System.currentTimeMillis();
            // inquiryTime is when the last inquiry was sent. A value of 0 means none is recorded,
            // which always forces a new inquiry.
            long timeRecord = IntrfcMng.getObject().mSharedPreferences.getLong("inquiryTime", 0);
            
            ToolPrint.debug("Time Current : " + String.valueOf(timeCurrent));
            ToolPrint.debug("Time Record : " + String.valueOf(timeRecord));
            ToolPrint.debug("Time Interval : " + String.valueOf((timeCurrent - timeRecord)));
            
            // Example: an inquiry recorded at 1,000,000 ms lets calls up to 1,059,999 ms reuse the
            // cached reply. A call at 1,060,000 ms sends a new inquiry. The cached JSON must also
            // be non-null, and onSuccess is what fills it.
            if (null != IntrfcMng.mJsonObject && timeRecord != 0 && (timeCurrent < (timeRecord + 60 * 1000))) {
                // 前回の問い合わせから1分以内なら結果を再利用
                ToolPrint.debug("Time check : sufficient");
                ToolPrint.debug("Jsonobject reuse");
                resultProcess(IntrfcMng.mJsonObject);
            } else {
                // 配信可否問い合わせ
                try {
                    ToolJson toolJson = new ToolJson();
                    
                    ValuHeader valuHeader = new ValuHeader();
                    valuHeader.setInterfaceName("InquiryPlus");
                    valuHeader.setUuid(bundle.getString("uuid"));
                    valuHeader.setOs("3");
                    valuHeader.setK1Version("1");
                    valuHeader.setM_model(android.os.Build.MODEL);
                    valuHeader.setMedia(ToolString.getObject().getCheck(bundle.getString("media"), "netus"));
                    valuHeader.setSection(bundle.getString("section"));
                    valuHeader.setSlot(bundle.getString("slot"));

                    // The value object is turned into JSON text and back into a JSONObject so the
                    // header can be merged with the body.
                    JSONObject mHeaderJsonObject = toolJson.getJsonObjectFromJsonString(toolJson.getJsonStringFromVo(valuHeader));
                    JSONObject mBodyJsonObject = new JSONObject();
                    mBodyJsonObject.put("PLUS", "SERVER_DEBUGGING_REQUEST");
                    
                    String mJsonString = toolJson.getJsonStringFromJsonObject(mHeaderJsonObject, mBodyJsonObject);
                    ToolPrint.information("JsonString : " + mJsonString);

                    // The request text is encrypted first, then URL-encoded, so the cipher text
                    // survives being carried in a URL or form body.
                    String mAes256String = ToolAes256.getObject().encode(mJsonString);
                    String mUrlEncode = URLEncoder.encode(mAes256String, "UTF-8");
                    // Replies come back asynchronously through onSuccess, onWarning or onError on
                    // this object.
                    new AirCnnc().httpConnection(this, mUrlEncode);

                    SharedPreferences.Editor editor = IntrfcMng.getObject().mEditor;
                    // Recording the send time here opens the one-minute reuse window checked
                    // above.
                    editor.putLong("inquiryTime", timeCurrent);                                
                    if (editor.commit()) {
                        ToolPrint.debug("Editor commit success");
                    } else {
                        ToolPrint.error("Editor commit fail");
                    }

                } catch (Exception e) {
                    // A failure at any earlier step, such as encryption or encoding, drops the
                    // inquiry. In that case inquiryTime is not updated.
                    ToolPrint.error("Exception : " + e.toString());
                }
            }
        }
        ToolPrint.verbose("}");
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        ToolPrint.verbose("{");
        ToolPrint.information("jsonObject : " + new ToolJson().getJsonStringFromJsonObject(jsonObject));
        
        ToolPrint.debug("Jsonobject update");
        // The reply is cached before processing, so execute calls within the next minute reuse it
        // instead of querying again.
        IntrfcMng.mJsonObject=jsonObject;
        
        resultProcess(jsonObject);

        ToolPrint.verbose("}");
    }

    private void resultProcess(JSONObject jsonObject) {
        ToolPrint.verbose("{");
        
       // The per-call result fields are cleared so values from an earlier response do not carry
       // over.
       mCmp_no = "";
       mAds_no = "";
       mImg_no = "";
       mLoadAdvertsFileName = "";
        
       String mTargetFilePath, mTargetFileName, mTargetFileSize, mTargetExpsrTrgtYn, mTargetAfterActYn, mTargetSlot, mTargetCmpNo, mTargetAdsNo, mTargetImgNo;
       
       // The first list collects complete local files aimed at this slot. The second collects
       // files that are absent or were deleted for a size mismatch.
       ArrayList<ValuGet> mExistArrayList = new ArrayList<ValuGet>();
       ArrayList<ValuGet> mDownloadArrayList = new ArrayList<ValuGet>();

       List<?> mResultInquiry = (List<?>) jsonObject.get("resultInquiry");
       
       for (int i = 0; i < mResultInquiry.size(); i++) {
          Map<?, ?> map = (Map<?, ?>) mResultInquiry.get(i);

          mTargetCmpNo = ToolString.getObject().getCheck(map.get("cmp_no").toString(), "");
          mTargetAdsNo = ToolString.getObject().getCheck(map.get("ads_no").toString(), "");
          mTargetImgNo = ToolString.getObject().getCheck(map.get("img_no").toString(), "");
          mTargetSlot = ToolString.getObject().getCheck(map.get("expsrTrgtSlot").toString(), "");
          mTargetFileSize = ToolString.getObject().getCheck(map.get("fileSize").toString(), "");
          mTargetFilePath = ToolString.getObject().getCheck(map.get("filePath").toString(), "");
          mTargetFileName = ToolString.getObject().getCheck(map.get("fileName").toString(), "");
          mTargetExpsrTrgtYn = "Y";
          mTargetAfterActYn = "N";

          // Optional keys. A missing key makes toString throw, the exception is swallowed, and the
          // defaults Y and N stay in place.
          try {
              mTargetExpsrTrgtYn = ToolString.getObject().getCheck(map.get("expsrTrgtYn").toString(), "Y");
          } catch (Exception e) {
          }
          
          try {
              mTargetAfterActYn = ToolString.getObject().getCheck(map.get("afterActionYn").toString(), "N");
          } catch (Exception e) {
          }
         
          // The server-supplied name is joined to the content directory. Entries that resolve
          // outside that directory are skipped.
          File mExistFile = new File(ToolDicary.PATH_K1_DIR + "/" + mTargetFileName);
          if (!isInsideK1Dir(mExistFile)) {
              ToolPrint.error("Invalid File Name : " + mTargetFileName);
              continue;
          }
          if (mExistFile.exists()) {
              // A local length that differs from the server's fileSize marks the file as partial
              // or stale.
              if (mExistFile.length() == Long.parseLong(mTargetFileSize)) {
                  if(mTargetExpsrTrgtYn.endsWith("Y")) {

                      boolean isExistCheck = false;
                      // The target slots form a comma-separated list and each entry is trimmed.
                      // For example, "a, b" matches slot "b".
                      String[] targetSlotArray = mTargetSlot.split(",");
                      for(String check : targetSlotArray) {
                          if (mSlot.equals(check.trim())) {
                              isExistCheck = true;
                              ToolPrint.debug("Target Slot Name : " + mSlot + ", Exist File Name :" + mTargetFileName);
                              break;
                          }
                      }
                      
                      if (isExistCheck){
                          mExistArrayList.add(new ValuGet(mTargetCmpNo, mTargetAdsNo, mTargetImgNo, mTargetSlot, mTargetFileSize, mTargetFilePath, mTargetFileName, mTargetExpsrTrgtYn, mTargetAfterActYn, ""));
                      }
                  }
              } else {
                  ToolPrint.debug("File length : " + mExistFile.length());
                  ToolPrint.debug("Contents Size : " + mTargetFileSize);
                  // The file is queued for download again only if deleting the old copy succeeded.
                  if (mExistFile.delete()) {
                      mDownloadArrayList.add(new ValuGet(mTargetCmpNo, mTargetAdsNo, mTargetImgNo, mTargetSlot, mTargetFileSize, mTargetFilePath, mTargetFileName, mTargetExpsrTrgtYn, mTargetAfterActYn, ""));
                  }
              }
          } else {
              mDownloadArrayList.add(new ValuGet(mTargetCmpNo, mTargetAdsNo, mTargetImgNo, mTargetSlot, mTargetFileSize, mTargetFilePath, mTargetFileName, mTargetExpsrTrgtYn, mTargetAfterActYn, ""));
          }
       }
       
       String mCntntsDeleteDt = ToolString.getObject().getCheck((String) jsonObject.get("cntntsDeleteDt"), "");
       
       if (!mDeleteTime.equals(mCntntsDeleteDt)) {
           try {

               // An empty or non-numeric marker throws here and skips all cleanup. The stored
               // marker then stays unchanged, so a later response tries again.
               int mCnrtnsDeleteInt = Integer.parseInt(mCntntsDeleteDt);

               String mDeletePath = mContext.getFilesDir().getAbsolutePath() + "/pil";
               ArrayList<String> mDeleteFileArrayList = new ArrayList<String>();
               File mDirFile = new File(mDeletePath);
               
               try {
                   // File.list returns null when the directory is missing. addAll then throws, the
                   // exception is caught, and the list stays empty.
                   String[] pakarray = mDirFile.list();
                   Collections.addAll(mDeleteFileArrayList, pakarray);
               } catch (Exception e) {
                   
               }
               
               for (String str : mDeleteFileArrayList) {
                   try {
                       // Names shorter than 8 characters are ignored. Otherwise the first 8
                       // characters are compared as a number against the marker. With marker
                       // 12345678, "12345600x" is removed but "12345679x" is kept. A non-digit
                       // prefix throws, is logged, and that entry is skipped.
                       if (str.length() >= 8) {

                           int mFileNameInt = Integer.parseInt(str.substring(0, 8));

                           if (mCnrtnsDeleteInt >= mFileNameInt) {
                               // Matching entries under the pil folder of the app's files
                               // directory are removed as directories, with a 100 ms pause after
                               // each.
                               ToolFile.getObject().deleteDirectory(mDeletePath, str);
                               try {
                                   Thread.sleep(100);
                               } catch (Exception err) {}
                           }
                       }
                   } catch (Exception e) {
                       ToolPrint.error("Exception : " + e.toString());
                   }
               }

               // The same prefix rule is applied to the plain files in the content directory.
               mDeletePath = ToolDicary.PATH_K1_DIR;
               mDirFile = new File(mDeletePath);
               mDeleteFileArrayList.clear();
               try {
                   String[] pakarray = mDirFile.list();
                   Collections.addAll(mDeleteFileArrayList, pakarray);
               } catch (Exception e) {
                   
               }

               for (String str : mDeleteFileArrayList) {
                   try {
                       if (str.length() >= 8) {

                           int mFileNameInt = Integer.parseInt(str.substring(0, 8));

                           if (mCnrtnsDeleteInt >= mFileNameInt) {
                               ToolFile.getObject().deleteFile(new File(mDeletePath + "/" + str));
                           }
                       }
                   } catch (Exception e) {
                       ToolPrint.error("Exception : " + e.toString());
                   }
               }

               SharedPreferences.Editor editor = IntrfcMng.getObject().mEditor;
               // The new marker is saved only after both cleanup passes have run, so the next
               // response with the same marker skips cleanup.
               editor.putString("cntntsDeleteDt", mCntntsDeleteDt);                                
               if (editor.commit()) {
                   ToolPrint.debug("Editor commit success");
               } else {
                   ToolPrint.error("Editor commit fail");
               }
               
           } catch (Exception e) {
               ToolPrint.error("Exception : " + e.toString());
           }
       }

       ToolPrint.debug("DownloadArrayList size :: " + mDownloadArrayList.size());
       ToolPrint.debug("CntntsDownloadArrayList size :: " + IntrfcMng.mCntntsDownloadArrayList.size());
       
       if (mDownloadArrayList.size() > 0) {
           if (IntrfcMng.mCntntsDownloadArrayList.size() > 0) {
               // The code walks the new downloads and starts the first one whose filePath is not
               // already pending. The break limits each call to a single new download.
               for (int inCount = 0; inCount < mDownloadArrayList.size(); inCount++) {
                   ValuGet inVo = mDownloadArrayList.get(inCount);
                   boolean isPending = false;
                   for (ValuGet outVo : IntrfcMng.mCntntsDownloadArrayList) {
                       if (outVo.getFilePath().equals(inVo.getFilePath())) {
                           isPending = true;
                           break;
                       }
                   }
                   if (!isPending) {
                       ToolPrint.debug("Add CntntsDownloadArrayList :: " + inVo.getFilePath());
                       IntrfcMng.mCntntsDownloadArrayList.add(inVo);
                       ToolFile.getObject().downloadFile(mContext, inVo);
                       break;
                   }
               }
           } else {
               // With nothing pending, the first needed file is queued and started directly.
               ValuGet vo = mDownloadArrayList.get(0);
               ToolPrint.debug("Add CntntsDownloadArrayList :: " + vo.getFilePath());
               IntrfcMng.mCntntsDownloadArrayList.add(vo);
               ToolFile.getObject().downloadFile(mContext, vo);
           }
       }
       ToolPrint.verbose("}");
    }

    /**
     * Resolves both paths canonically, so names such as "../x" that step out of the content
     * directory fail the prefix test. The trailing separator stops a sibling folder like "k1x"
     * from matching base "k1". Any IOException counts as outside.
     */
    private static boolean isInsideK1Dir(File file) {
        try {
            String base = new File(ToolDicary.PATH_K1_DIR + "/").getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base += File.separator;
            }
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void onWarning(String result) {
        ToolPrint.verbose("{");
        try {
            // Reports "Ready"/"No" to the K1 callback. Any exception from the callback is
            // swallowed so it does not escape this method.
            mK1Callback.onTrigger("Ready", "No");
            ToolPrint.warning("Result : " + result);
        } catch (Exception e) {
            
        }
        ToolPrint.verbose("}");
    }

    @Override
    public void onError(String result) {
        ToolPrint.verbose("{");
        try {
            // Tells the load callback the inquiry failed. Exceptions from the callback are
            // swallowed.
            mLoadPackCallback.callback("Error", "");
            ToolPrint.error("Result : " + result);
        } catch (Exception e) {
            
        }
        ToolPrint.verbose("}");
    }
}
