/*
 * Asks the ad server which creatives exist, picks one already on disk for the requested slot and
 * hands it to an AdView, and queues one missing file for download. execute copies options from a
 * Bundle into fields of the single shared instance. It then either reuses the response cached in
 * IntrfcMng, if that is under a minute old, or sends an encrypted InquiryPlus request whose reply
 * arrives through onSuccess, onWarning or onError. resultProcess sorts the returned list into
 * playable and downloadable files, selects one by advrtsChooseCd, loads it on the main thread,
 * records it per slot and, outside check mode, stores the returned actions. Because execute
 * overwrites the fields on each call, a reply is handled with the options of the latest call.
 */
package com.soldevia.k1.intrfc;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.soldevia.k1.ad.AdView;
import com.soldevia.k1.air.AirCnnc;
import com.soldevia.k1.air.AirCnncCallback;
import com.soldevia.k1.tool.ToolAes256;
import com.soldevia.k1.tool.ToolDicary;
import com.soldevia.k1.tool.ToolFile;
import com.soldevia.k1.tool.ToolJson;
import com.soldevia.k1.tool.ToolPrint;
import com.soldevia.k1.tool.ToolString;
import com.soldevia.k1.valu.ValuActnMng;
import com.soldevia.k1.valu.ValuAdvrtsMng;
import com.soldevia.k1.valu.ValuGet;
import com.soldevia.k1.valu.ValuHeader;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONObject;

/*
 *
 * - 요청 인터페이스
 *
 */
public class IntrfcReq implements AirCnncCallback {

    /**
     * Created lazily by getObject; every caller shares this one instance and therefore the fields
     * below.
     */
    private static IntrfcReq mObject;							// 인스턴스

    private Activity mActivity;									// 액티비티

    private AdView mAdView;										// 넷어스 광고

    private String mSlot = "";									// 슬롯명
    private String mCmp_no = "";								// 캠페인 번호
    private String mAds_no = "";								// 광고 번호
    private String mImg_no = "";								// 이미지 번호
    /**
     * Copied from the chosen entry and stored in the per-slot record created after the file is
     * loaded.
     */
    private String mAfterActionYn = "";							// 애프터 액션 여부
    /**
     * Reset to empty at the start of each resultProcess; it stays empty when no playable file is
     * chosen, which leads to the error callback.
     */
    private String mLoadAdvertsFileName = "";					// 광고 파일 이름
    /**
     * Supplied by the caller of execute; selection modes 2 and 3 use it to avoid or step past the
     * previously shown file.
     */
    private String mRecordAdvertsFileName = "";					// 최근에 실행한 광고 파일 이름

    private boolean mIsPopupMode = false;						// 팝업 모드
    private boolean mIsShowCloseBtn = false;					// 닫기 버튼 출력
    private boolean mIsShowSoundBtn = false;					// 사운드 버튼 출력
    private boolean mIsForceSoundOff = false;					// 사운드 강제 종료 여부
    /**
     * When set, resultProcess only reports whether a playable file exists and loads nothing,
     * though downloads are still started.
     */
    private boolean mIsCheckMode = false;						// 광고 소재 존재 여부 확인 모드

    private AdView.LoadPackCallback mLoadPackCallback;			// 광고 로딩 콜백
    private IntrfcMng.K1Callback mK1Callback = null;			// K1 콜백
    /**
     * Holds the last response whose actions were stored, so a reused cached response does not add
     * the same actions again.
     */
    private JSONObject mActnJsonObject = null;					// 액션 목록을 저장한 응답

    /*
     * - 인스턴스 가져오기
     */
    public static IntrfcReq getObject() {

        if (mObject == null) {
            mObject = new IntrfcReq();
        }

        return mObject;
    }

    /*
     * - 요청 인터페이스 실행
     */
    public void execute(final Activity activity, Bundle b, AdView adView, AdView.LoadPackCallback cb,
                        String recordAdvertsFileName, String option) {
        ToolPrint.verbose("{");

        // The time is formatted as HHmm, so the comparisons below match the strings 0000 through
        // 0004.
        String time = ToolString.getObject().getTime("HHmm");

        // 00시 00분 ~ 00시 04분에는 미작동
        if (!time.equals("0000") && !time.equals("0001") && !time.equals("0002") && !time.equals("0003") && !time.equals("0004")) {
            mActivity = activity;
            mAdView = adView;
            mLoadPackCallback = cb;
            mRecordAdvertsFileName = ToolString.getObject().getCheck(recordAdvertsFileName, "");

            // Stored before any request is sent, because resultProcess later matches each entry's
            // target slot list against this value.
            mSlot = ToolString.getObject().getCheck(b.getString("slot"), "");
            mIsPopupMode = b.getBoolean("popupMode", false);
            mIsShowCloseBtn = b.getBoolean("showCloseBtn", false);
            mIsShowSoundBtn = b.getBoolean("showSoundBtn", false);
            mIsForceSoundOff = b.getBoolean("forceSoundOff", false);
            mIsCheckMode = b.getBoolean("checkMode", false);

            ToolPrint.debug("RecordAdvertsFileName : " + mRecordAdvertsFileName);

            long currentTime = System.currentTimeMillis();
            // Holds the time the last request was sent, not when its reply arrived; 0 means no
            // request has been recorded.
            long recordTime = IntrfcMng.getObject().mSharedPreferences.getLong("inquiryTime", 0);
            ToolPrint.debug("Time Current : " + String.valueOf(currentTime));
            ToolPrint.debug("Time Record : " + String.valueOf(recordTime));
            ToolPrint.debug("Time Interval : "+ String.valueOf(currentTime - recordTime));

            // 1분 이내의 요청은 이전 응답 재사용
            if (IntrfcMng.mJsonObject != null && recordTime != 0 && currentTime < recordTime + (60 * 1000)) {
                ToolPrint.debug("Time check : sufficient");
                ToolPrint.debug("Jsonobject reuse");
                resultProcess(IntrfcMng.mJsonObject);
            } else {
                try {
                    // 데이터 가져오기 실행
                    ToolJson toolJson = new ToolJson();

                    // The header is serialized to a JSON string and parsed back into a JSONObject
                    // so it can be merged with the body.
                    ValuHeader valuHeader = new ValuHeader();
                    valuHeader.setInterfaceName("InquiryPlus");
                    valuHeader.setUuid(b.getString("uuid"));
                    valuHeader.setOs("3");
                    valuHeader.setK1Version("1");
                    valuHeader.setM_model(Build.MODEL);
                    // The media field falls back to netus, the default given to getCheck, when the
                    // Bundle does not supply one.
                    valuHeader.setMedia(ToolString.getObject().getCheck(b.getString("media"), "netus"));
                    valuHeader.setSection(b.getString("section"));
                    valuHeader.setSlot(b.getString("slot"));

                    JSONObject headerJsonObject = toolJson.getJsonObjectFromJsonString(toolJson.getJsonStringFromVo(valuHeader));

                    JSONObject bodyJsonObject = new JSONObject();
                    bodyJsonObject.put("PLUS", "SERVER_DEBUGGING_REQUEST");

                    String jsonString = toolJson.getJsonStringFromJsonObject(headerJsonObject, bodyJsonObject);
                    ToolPrint.information("JsonString : " + jsonString);

                    ToolAes256.getObject();
                    // The request is encrypted first and the ciphertext is then URL-encoded as
                    // UTF-8, so it can be sent as one encoded value.
                    String jsonStringEnc = ToolAes256.encode(jsonString);
                    jsonStringEnc = URLEncoder.encode(jsonStringEnc, "UTF-8");

                    // This instance is passed as the AirCnncCallback, so the reply comes back
                    // through onSuccess, onWarning or onError.
                    new AirCnnc().httpConnection(this, jsonStringEnc);

                    // 요청 시간 기록
                    SharedPreferences.Editor editor = IntrfcMng.getObject().mEditor;
                    // The send time is stored right after the request starts, so calls within the
                    // next minute reuse whatever response is cached by then.
                    editor.putLong("inquiryTime", currentTime);
                    if (editor.commit()) {
                        ToolPrint.debug("Editor commit success");
                    } else {
                        ToolPrint.error("Editor commit fail");
                    }
                } catch (Exception e) {
                    ToolPrint.error("Exception : " + e.toString());
                }
            }
        } else {
            ToolPrint.error("Not Supported Time");
        }

        ToolPrint.verbose("}");
    }

    /*
     * - 데이터 가져오기 성공 콜백
     */
    @Override
    public void onSuccess(JSONObject jsonObject) {
        ToolPrint.verbose("{");

        ToolJson toolJson = new ToolJson();
        ToolPrint.information("jsonObject : " + toolJson.getJsonStringFromJsonObject(jsonObject));

        ToolPrint.debug("Jsonobject update");
        IntrfcMng.mJsonObject = jsonObject;
        resultProcess(jsonObject);

        ToolPrint.verbose("}");
    }

    /*
     * - 결과 처리
     */
    private void resultProcess(JSONObject jsonObject) {
        ToolPrint.verbose("{");
        // The identifiers are cleared first, so an empty value below means that no entry has been
        // selected in this pass.
        mCmp_no = "";
        mAds_no = "";
        mImg_no = "";
        mLoadAdvertsFileName = "";

        ArrayList<ValuGet> existArrayList = new ArrayList<ValuGet>();
        ArrayList<ValuGet> downloadArrayList = new ArrayList<ValuGet>();

        // 기존 파일과 다운로드할 파일 분류
        List<Map<String, Object>> resultInquiryList = (List<Map<String, Object>>) jsonObject.get("resultInquiry");
        for (int i = 0; i < resultInquiryList.size(); i++) {
            Map<String, Object> resultInquiryMap = resultInquiryList.get(i);
            String cmp_no = ToolString.getObject().getCheck(resultInquiryMap.get("cmp_no").toString(), "");
            String ads_no = ToolString.getObject().getCheck(resultInquiryMap.get("ads_no").toString(), "");
            String img_no = ToolString.getObject().getCheck(resultInquiryMap.get("img_no").toString(), "");
            String expsrTrgtSlot = ToolString.getObject().getCheck(resultInquiryMap.get("expsrTrgtSlot").toString(), "");
            String fileSize = ToolString.getObject().getCheck(resultInquiryMap.get("fileSize").toString(), "");
            String filePath = ToolString.getObject().getCheck(resultInquiryMap.get("filePath").toString(), "");
            String fileName = ToolString.getObject().getCheck(resultInquiryMap.get("fileName").toString(), "");
            String expsrTrgtYn = "Y";
            // The exposure and after-action flags are optional: a missing key makes toString
            // throw, and the catch leaves the defaults Y and N.
            try {
                expsrTrgtYn = ToolString.getObject().getCheck(resultInquiryMap.get("expsrTrgtYn").toString(), "Y");
            } catch (Exception e) {}
            String afterActionYn = "N";
            try {
                afterActionYn = ToolString.getObject().getCheck(resultInquiryMap.get("afterActionYn").toString(), "N");
            } catch (Exception e) {}

            File file = new File(ToolDicary.PATH_K1_DIR + "/" + fileName);

            // Entries with an empty name, or with a name that resolves outside the K1 directory
            // such as ../x, are skipped and never loaded or downloaded.
            if (fileName.equals("") || !isInsideDir(new File(ToolDicary.PATH_K1_DIR + "/"), file)) {
                ToolPrint.error("Invalid file name : " + fileName);
                continue;
            }

            // 파일이 존재할 경우
            if (file.exists()) {
                // A file counts as playable only when its length equals the size the server
                // reports. A size mismatch leads to deleting the file and queuing it again.
                if (file.length() == Long.parseLong(fileSize)) {
                    // The check uses endsWith rather than equals, so any value ending in Y counts
                    // as exposable.
                    if(expsrTrgtYn.endsWith("Y")) {
                        boolean checkSlot = false;

                        // The target slot field is a comma list. For example, "top, bottom" splits
                        // into "top" and " bottom", and trim lets a request for bottom match.
                        String[] slots = expsrTrgtSlot.split(",");
                        for (String slot : slots) {
                            if (mSlot.equals(slot.trim())) {
                                checkSlot = true;
                                ToolPrint.debug("Target Slot Name : " + mSlot + ", Exist File Name :" + fileName);
                                break;
                            }
                        }

                        if (checkSlot) {
                            existArrayList.add(new ValuGet(cmp_no, ads_no, img_no, expsrTrgtSlot, fileSize, filePath, fileName, expsrTrgtYn, afterActionYn, ""));
                        }
                    }
                } else {
                    ToolPrint.debug("File length : " + file.length());
                    ToolPrint.debug("Contents Size : " + fileSize);
                    // The entry is queued again only if the stale file was deleted; if the delete
                    // fails, the entry is neither played nor downloaded in this pass.
                    if (file.delete())
                        downloadArrayList.add(new ValuGet(cmp_no, ads_no, img_no, expsrTrgtSlot, fileSize, filePath, fileName, expsrTrgtYn, afterActionYn, ""));
                }
            } else {
                downloadArrayList.add(new ValuGet(cmp_no, ads_no, img_no, expsrTrgtSlot, fileSize, filePath, fileName, expsrTrgtYn, afterActionYn, ""));
            }
        }

        // The default 3 is kept only if reading or casting the field throws. Any value other than
        // 1 or 2 takes the next-after-previous branch below.
        String advrtsChooseCd = "3";
        try {
            advrtsChooseCd = ToolString.getObject().getCheck((String) jsonObject.get("advrtsChooseCd"), "");
        } catch (Exception e) {}

        // 확인 모드: 재생 가능한 파일 존재 여부만 전달
        if (mIsCheckMode) {

            String result = "N";
            if (existArrayList.size() > 0) {
                result = "Y";
            }

            // In check mode the result is passed as the second argument under the tag CheckMode,
            // and selection, loading and action storage are skipped.
            mLoadPackCallback.callback("CheckMode", result);

        } else {

            if (existArrayList.size() == 1) {

                ValuGet valuGet = existArrayList.get(0);
                mCmp_no = ToolString.getObject().getCheck(valuGet.getCmp_no(), "");
                mAds_no = ToolString.getObject().getCheck(valuGet.getAds_no(), "");
                mImg_no = ToolString.getObject().getCheck(valuGet.getImg_no(), "");
                mAfterActionYn = ToolString.getObject().getCheck(valuGet.getAfterActionYn(), "N");
                mLoadAdvertsFileName = ToolString.getObject().getCheck(valuGet.getFileName(), "");

            } else if (existArrayList.size() > 1) {

                // With advrtsChooseCd 1 the first playable entry is shown every time, whatever was
                // shown before.
                if (advrtsChooseCd.equals("1")) { // 항상 리스트 첫번재 파일 불러오기

                    ValuGet valuGet = existArrayList.get(0);
                    mCmp_no = ToolString.getObject().getCheck(valuGet.getCmp_no(), "");
                    mAds_no = ToolString.getObject().getCheck(valuGet.getAds_no(), "");
                    mImg_no = ToolString.getObject().getCheck(valuGet.getImg_no(), "");
                    mAfterActionYn = ToolString.getObject().getCheck(valuGet.getAfterActionYn(), "N");
                    mLoadAdvertsFileName = ToolString.getObject().getCheck(valuGet.getFileName(), "");

                } else if (advrtsChooseCd.equals("2")) { // 이전에 수행한 파일이 아닌 첫번째 파일 불러오기

                    // Picks the first entry whose name differs from the recorded one. For example,
                    // with [a, b] and record a, b is chosen; with record c, a is chosen.
                    for (ValuGet valuGet : existArrayList) {
                        try {
                            if (!valuGet.getFileName().equals(mRecordAdvertsFileName)) {
                                mCmp_no = ToolString.getObject().getCheck(valuGet.getCmp_no(), "");
                                mAds_no = ToolString.getObject().getCheck(valuGet.getAds_no(), "");
                                mImg_no = ToolString.getObject().getCheck(valuGet.getImg_no(), "");
                                mAfterActionYn = ToolString.getObject().getCheck(valuGet.getAfterActionYn(), "N");
                                mLoadAdvertsFileName = ToolString.getObject().getCheck(valuGet.getFileName(), "");
                                break;
                            }
                        } catch (StringIndexOutOfBoundsException e) {
                            ToolPrint.error("Exception : " + e.toString());
                        } catch (Exception e) {
                            ToolPrint.error("Exception : " + e.toString());
                        }
                    }

                } else { // 이전에 수행한 파일의 다음 파일 불러오기

                    // 이전에 수행한 파일이 존재하며 리스트 마지막 파일이 아닌 경우
                    if (!mRecordAdvertsFileName.equals("") &&
                            !(existArrayList.get(existArrayList.size() - 1).getFileName().equals(mRecordAdvertsFileName))) {

                        // Becomes true once the recorded file is passed, so the next entry is
                        // selected.
                        boolean passPoint = false;
                        for (ValuGet valuGet : existArrayList) {
                            try {
                                if (valuGet.getFileName().equals(mRecordAdvertsFileName)) {
                                    passPoint = true;
                                } else if (passPoint) {
                                    mCmp_no = ToolString.getObject().getCheck(valuGet.getCmp_no(), "");
                                    mAds_no = ToolString.getObject().getCheck(valuGet.getAds_no(), "");
                                    mImg_no = ToolString.getObject().getCheck(valuGet.getImg_no(), "");
                                    mAfterActionYn = ToolString.getObject().getCheck(valuGet.getAfterActionYn(), "N");
                                    mLoadAdvertsFileName = ToolString.getObject().getCheck(valuGet.getFileName(), "");
                                    break;
                                }
                            } catch (StringIndexOutOfBoundsException e) {
                                ToolPrint.error("Exception : " + e.toString());
                            } catch (Exception e) {
                                ToolPrint.error("Exception : " + e.toString());
                            }
                        }

                        // 만일 파일을 찾지 못하는 경우 첫번째 파일을 재생한다.
                        if (mCmp_no.equals("") || mAds_no.equals("") || mImg_no.equals("")) {
                            ToolPrint.debug("Reached end of file");
                            ValuGet valuGet = existArrayList.get(0);
                            mCmp_no = ToolString.getObject().getCheck(valuGet.getCmp_no(), "");
                            mAds_no = ToolString.getObject().getCheck(valuGet.getAds_no(), "");
                            mImg_no = ToolString.getObject().getCheck(valuGet.getImg_no(), "");
                            mAfterActionYn = ToolString.getObject().getCheck(valuGet.getAfterActionYn(), "N");
                            mLoadAdvertsFileName = ToolString.getObject().getCheck(valuGet.getFileName(), "");
                        }
                    } else { // 이전에 수행한 파일이 없거나 마지막 파일인 경우 => 첫번째 파일을 재생한다.
                        ToolPrint.debug("Reached end of file");
                        ValuGet valuGet = existArrayList.get(0);
                        mCmp_no = ToolString.getObject().getCheck(valuGet.getCmp_no(), "");
                        mAds_no = ToolString.getObject().getCheck(valuGet.getAds_no(), "");
                        mImg_no = ToolString.getObject().getCheck(valuGet.getImg_no(), "");
                        mAfterActionYn = ToolString.getObject().getCheck(valuGet.getAfterActionYn(), "N");
                        mLoadAdvertsFileName = ToolString.getObject().getCheck(valuGet.getFileName(), "");
                    }
                }
            }

            ToolPrint.information("Check Value Step Req :: mCmp_no : " + mCmp_no + ", mAds_no : " + mAds_no + ", mImg_no : " + mImg_no);

            // Nothing is playable here. If some files still need downloading, a result with code
            // 0006 is sent through IntrfcRst for the first of them, with equal start and end
            // times.
            if (mCmp_no.equals("") || mAds_no.equals("") || mImg_no.equals("")) {
                mLoadAdvertsFileName = "";

                if (existArrayList.size() == 0 && downloadArrayList.size() > 0) {
                    ValuGet valuGet = downloadArrayList.get(0);
                    if (valuGet.getExpsrTrgtYn().equals("Y")) {
                        String time = ToolString.getObject().getTime("");
                        Bundle b = new Bundle();
                        b.putString("advrtsResultCd", "0006");
                        b.putString("cmp_no", valuGet.getCmp_no());
                        b.putString("ads_no", valuGet.getAds_no());
                        b.putString("img_no", valuGet.getImg_no());
                        b.putString("start", time);
                        b.putString("end", time);
                        IntrfcRst.getObject().execute(mActivity, b);
                    }
                }
            }

            // 파일을 넷어스 광고 뷰에 전달
            if (mLoadAdvertsFileName.equals("")) {
                // The error callback is made when nothing was selected, including when every entry
                // was skipped or the list was empty.
                mLoadPackCallback.callback("Error", "LoadAdvertsFileName is null");
            } else {
                // Posting with a 0 delay runs the load on the main looper's thread after the
                // current work, so the AdView is driven from the main thread.
                Handler h = new Handler(Looper.getMainLooper());
                h.postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        try {
                            String contentsFilePath = ToolDicary.PATH_K1_DIR + "/" + mLoadAdvertsFileName;
                            // The extraction folder drops the last four characters of the file
                            // name; for example, ad01.pak becomes pil/ad01. A name shorter than
                            // four characters throws, and the catch below logs it.
                            String extractFolderPath = mActivity.getFilesDir().getAbsolutePath() + "/pil" + "/" + mLoadAdvertsFileName.substring(0, mLoadAdvertsFileName.length() - 4);

                            mAdView.setPopupMode(mIsPopupMode);
                            mAdView.setShowSystemButton(mIsShowCloseBtn, mIsShowSoundBtn, mIsForceSoundOff);
                            mAdView.loadPak(mActivity, contentsFilePath, extractFolderPath, false, mLoadPackCallback);

                            ToolPrint.debug("Netus load file : " + mLoadAdvertsFileName);

                            // 같은 슬롯의 이전 기록 제거
                            Iterator<ValuAdvrtsMng> iterator = IntrfcMng.mAdvrtsManageArrayList.iterator();
                            while (iterator.hasNext()) {
                                ValuAdvrtsMng valuMng = iterator.next();
                                if (valuMng.getSlot().equals(mSlot)) {
                                    ToolPrint.error("Check arrayList / valumng : " + valuMng.toString());
                                    iterator.remove();
                                }
                            }

                            // 슬롯별 마지막으로 불러온 광고 파일 이름 저장
                            SharedPreferences.Editor editor = IntrfcMng.getObject().mEditor;
                            // The preference key is the slot name itself, and the value is the
                            // file just loaded.
                            editor.putString(mSlot, mLoadAdvertsFileName);
                            if (editor.commit()) {
                                ToolPrint.debug("Editor commit");
                            } else {
                                ToolPrint.error("Editor commit");
                            }

                            // 기록 추가
                            ValuAdvrtsMng valuAdvrtsMng = new ValuAdvrtsMng(mSlot, mCmp_no, mAds_no, mImg_no, mAfterActionYn, ToolString.getObject().getTime(""), "0000");
                            IntrfcMng.mAdvrtsManageArrayList.add(valuAdvrtsMng);
                        } catch (StringIndexOutOfBoundsException e) {
                            ToolPrint.error("StringIndexOutOfBoundsException : " + e.toString());
                        } catch (Exception e) {
                            ToolPrint.error("Exception : " + e.toString());
                        }
                    }
                }, 0);
            }

            // 결과에 포함된 액션 목록 저장
            List<Map<String, Object>> resultActionList = (List<Map<String, Object>>) jsonObject.get("resultAction");
            // The identity check skips the loop when the same response object is processed again,
            // for example a cached response reused within a minute, so actions are not added
            // twice.
            for (int i = 0; jsonObject != mActnJsonObject && i < resultActionList.size(); i++) {
                Map<String, Object> resultActionMap = resultActionList.get(i);
                String cmp_no = ToolString.getObject().getCheck(resultActionMap.get("cmp_no").toString(), "");
                String actionSeq = resultActionMap.get("actionSeq").toString();
                String actionSort = resultActionMap.get("actionSort").toString();
                String actionValue = resultActionMap.get("actionValue").toString();
                IntrfcMng.mActnManageArrayList.add(new ValuActnMng(cmp_no, actionSeq, actionSort, actionValue));
            }
            mActnJsonObject = jsonObject;
        }

        // 파일 다운로드 실행
        ToolPrint.debug("DownloadArrayList size :: " + downloadArrayList.size());
        ToolPrint.debug("CntntsDownloadArrayList size :: " + IntrfcMng.mCntntsDownloadArrayList.size());

        // Only one download starts per call. An empty queue takes the first pending file;
        // otherwise the first pending file whose path is not already queued is added.
        if (downloadArrayList.size() > 0) {
            if (IntrfcMng.mCntntsDownloadArrayList.size() > 0) {

                for (int i = 0; i < downloadArrayList.size(); i++) {
                    ValuGet n = downloadArrayList.get(i);
                    boolean queued = false;
                    for (ValuGet o : IntrfcMng.mCntntsDownloadArrayList) {
                        // Entries are matched by server file path, so the same path is never
                        // queued twice by this loop.
                        if (o.getFilePath().equals(n.getFilePath())) {
                            queued = true;
                            break;
                        }
                    }
                    if (!queued) {
                        ToolPrint.debug("Add CntntsDownloadArrayList :: " + n.getFilePath());
                        IntrfcMng.mCntntsDownloadArrayList.add(n);
                        ToolFile.getObject().downloadFile(mActivity, n);
                        break;
                    }
                }

            } else {
                ValuGet valuGet = downloadArrayList.get(0);
                ToolPrint.debug("Add CntntsDownloadArrayList :: " + valuGet.getFilePath());
                IntrfcMng.mCntntsDownloadArrayList.add(valuGet);
                ToolFile.getObject().downloadFile(mActivity, valuGet);
            }
        }

        ToolPrint.verbose("}");
    }

    /*
     * - 파일이 기준 폴더 안에 있는지 확인
     */
    private boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base += File.separator;
            }
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /*
     * - 경고 콜백
     */
    @Override
    public void onWarning(String result) {
        ToolPrint.verbose("{");

        try {
            // The cache is cleared before the callback runs, so a throwing callback cannot keep it.
            ToolPrint.warning("Result : " + result);
            IntrfcMng.mJsonObject = null;
            if (mK1Callback != null) {
                mK1Callback.onTrigger("Ready", "No");
            } else if (mLoadPackCallback != null) {
                mLoadPackCallback.callback("Error", "");
            }
        } catch (Exception e) {}

        ToolPrint.verbose("}");
    }

    /*
     * - 에러 콜백
     */
    @Override
    public void onError(String result) {
        ToolPrint.verbose("{");

        try {
            // Here a throwing callback leaves the cached response in place.
            mLoadPackCallback.callback("Error", "");
            ToolPrint.error("Result : " + result);
            IntrfcMng.mJsonObject = null;
        } catch (Exception e) {}

        ToolPrint.verbose("}");
    }
}
