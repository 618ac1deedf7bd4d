package com.tordenix.android.dmb.videoad.utils;

import android.content.Context;
import android.os.Build;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 *
 * Description       : Date 관련 Utility Class 
 */
public final class DateUtils
{
    private static final String TAG = DateUtils.class.getSimpleName();

    /** 인스턴스 생성 불가.
     * 사용하려면 무조건 'DateUtils' 이렇게 활용 가능
     */
    private DateUtils() {throw new UnsupportedOperationException("Should not create instance of DateUtils class. Please use as static..");}


    /**
     * 두 날짜를 비교하고 결과를 리턴한다.
     * @param pCompareFirstDate :: 비교 대상1
     * @param pCompareSecondDate :: 비교 대상2
     * @param pDateFormat :: 날짜 포멧
     * @param pLocale :: Locale Code (예 : Locale.KOREA 또는 Locale.CHINA)
     * @return 결과 값이 1인 경우 비교 대상2가 비교 대상1 이후
     *                  -1인 경우 비교 대상1이 비교 대상2 이후
     *                  0인 경우 두 비교 대상이 모두 같음
     *                  Integer.min_value (-2147483648)인 경우 Exception 발생
     */
    public static final int compareDate(String pCompareFirstDate, String pCompareSecondDate, String pDateFormat, Locale pLocale)
    {
        // Every parse or format failure is caught here, and the method reports it through the
        // MIN_VALUE sentinel instead of throwing.
        try
        {
            SimpleDateFormat formatter = null;

            // A null locale falls back to the device default locale, which changes how month or
            // day names in the pattern are parsed.
            if(pLocale != null)
            {
                formatter = new SimpleDateFormat(pDateFormat, pLocale);
            }
            else
            {
                formatter = new SimpleDateFormat(pDateFormat);
            }

            Date vDate1 = formatter.parse(pCompareFirstDate);
            Date vDate2 = formatter.parse(pCompareSecondDate);

            // If either parse yields null, control falls through to the MIN_VALUE failure result.
            if(vDate1 != null && vDate2 != null)
            {
                // The sign is the reverse of compareTo: with HHmmss, first "100000" and second
                // "110000" give 1, because the second is later.
                if(vDate1.before(vDate2))
                {
                    return 1;
                }
                else if(vDate1.after(vDate2))
                {
                    return -1;
                }
                else
                {
                    return 0;
                }
            }
        }
        catch(ParseException e)
        {
            TL.E(TAG, "compareDate() occurred ParseException!", e);
        }
        catch(Exception e)
        {
            TL.E(TAG, "compareDate() occurred Exception!", e);
        }

        // MIN_VALUE can never be a comparison result (only -1, 0 or 1), so callers can test for it
        // to detect failure.
        return Integer.MIN_VALUE;
    }


    /**
     * 두 날짜시간(yyyyMMddHHmmss)간의 차이(단위:초) 추출
     * @param pComparedStartDate :: 시작 시간 (yyyyMMddHHmmss)
     * @param pComparedEndDate :: 종료 시간 (yyyyMMddHHmmss)
     * @param pDateFormat :: 날짜 포멧
     * @param pLocale :: Locale Code (예 : Locale.KOREA 또는 Locale.CHINA)
     * @return 두 날짜시간간의 차이(단위:초)
     */
    public static final int getDiffSecWithDates(String pComparedStartDate, String pComparedEndDate, String pDateFormat, Locale pLocale)
    {
        final String LOG_TAG_FUNC = "getDiffSecWithDates()";

        TL.D(TAG, LOG_TAG_FUNC);

        try
        {
            SimpleDateFormat formatter = null;

            if(pLocale != null)
            {
                formatter = new SimpleDateFormat(pDateFormat, pLocale);
            }
            else
            {
                formatter = new SimpleDateFormat(pDateFormat);
            }

            TL.D(TAG, LOG_TAG_FUNC + " :: pComparedStartDate - " + pComparedStartDate);
            TL.D(TAG, LOG_TAG_FUNC + " :: pComparedEndDate - " + pComparedEndDate);
            TL.D(TAG, LOG_TAG_FUNC + " :: pDateFormat - " + pDateFormat);

            // Both strings must fully match pDateFormat at the start; a parse failure is caught
            // below and gives 0.
            Date vStartTime = formatter.parse(pComparedStartDate);
            Date vEndTime = formatter.parse(pComparedEndDate);

            // Whole seconds, truncated toward zero: with HHmmss, start "120000" and end "120130"
            // give 90, and a 1500 ms negative gap gives -1.
            Long vDiffSec =(vEndTime.getTime() - vStartTime.getTime()) / 1000;

            // intValue keeps only the low 32 bits, so gaps beyond about 68 years wrap around.
            return vDiffSec.intValue();
        }
        catch(Exception e)
        {
            TL.E(TAG, LOG_TAG_FUNC + " occurred ParseException!", e);
        }

        // A failure returns 0, the same value as two equal times, so the caller cannot tell them
        // apart.
        return 0;
    }


    /**
     * 요청일자를 리턴한다.
     * @param pDateFormat :: 날짜 포멧
     * @param pLocale :: Locale Code (예 : Locale.KOREA 또는 Locale.CHINA)
     * @return 현재 시각을 포멧에 맞춰 변환한 문자열, 오류 시 빈 문자열
     */
    public static final String getCurrentRequestDate(String pDateFormat, Locale pLocale)
    {
        final String LOG_TAG_FUNC = "getCurrentRequestDate()";

        TL.D(TAG, LOG_TAG_FUNC);

        try
        {
            long nSystemTime = System.currentTimeMillis();
            Date nCurrentDate = new Date(nSystemTime);

            SimpleDateFormat sdf = null;

            if(pLocale != null)
            {
                sdf = new SimpleDateFormat(pDateFormat, pLocale);
            }
            else
            {
                sdf = new SimpleDateFormat(pDateFormat);
            }

            // The format runs in the default time zone, whichever locale is chosen.
            String nRequestDate = sdf.format(nCurrentDate);

            TL.D(TAG, LOG_TAG_FUNC + " :: nRequestDate - " + nRequestDate);

            return nRequestDate;
        }
        catch(Exception e)
        {
            TL.E(TAG, LOG_TAG_FUNC + " occurred Error!", e);
        }

        return "";
    }


    /**
     * 요청일자를 리턴한다.
     * @param pContext :: Context
     * @param pDateFormat :: 날짜 포멧
     * @return 현재 시각을 기기 Locale 기준으로 변환한 문자열, 오류 시 빈 문자열
     */
    public static final String getCurrentRequestDate(Context pContext , String pDateFormat)
    {
        final String LOG_TAG_FUNC = "getCurrentRequestDate()";

        TL.D(TAG, LOG_TAG_FUNC);

        try
        {
            // A null pContext throws here and is caught, so the method returns "".
            Locale nLocale = DateUtils.getCurrentLocale(pContext.getApplicationContext());
            long nSystemTime = System.currentTimeMillis();

            Date nCurrentDate = new Date(nSystemTime);
            SimpleDateFormat sdf = null;

            // getCurrentLocale can return null, and then the default-locale formatter is used.
            if(nLocale != null)
            {
                sdf = new SimpleDateFormat(pDateFormat, nLocale);
            }
            else
            {
                sdf = new SimpleDateFormat(pDateFormat);
            }

            String nRequestDate = sdf.format(nCurrentDate);

            TL.D(TAG, LOG_TAG_FUNC + " :: nRequestDate - " + nRequestDate);

            return nRequestDate;
        }
        catch(Exception e)
        {
            TL.E(TAG, LOG_TAG_FUNC + " occurred Error!", e);
        }

        return "";
    }
    
    
    public static final Locale getCurrentLocale(Context pContext)
    {
        try
        {
            // From API 24 the configuration holds a locale list, and index 0 is the user's first
            // preference; older versions expose only the single locale field.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            {
                return pContext.getApplicationContext().getResources().getConfiguration().getLocales().get(0);
            }
            else
            {
                return pContext.getApplicationContext().getResources().getConfiguration().locale;
            }
        }
        catch(Exception e)
        {
            TL.E(TAG, "getCurrentLocale() occurred Exception!", e);
            
            try
            {
                // If reading the configuration fails, the process default locale is used; null is
                // returned only when that also throws.
                return Locale.getDefault();
            }
            catch(Throwable ee)
            {
                TL.E(TAG, "getCurrentLocale() occurred Error!", ee);
                return null;
            }
        }
    }
}
