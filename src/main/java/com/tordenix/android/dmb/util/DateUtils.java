package com.tordenix.android.dmb.util;

import android.annotation.SuppressLint;
import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * <h1>DateUtils</h1>
 * <p>
 * Date Formating 처리를 위한 유틸 함수
 * </p>
 */
public class DateUtils
{
	/**
	 * Record - 로컬에 저장 시 사용할 Timestamp Format
	 * <p>{@code 년4자리, 월2자리, 일2자리, 시간24시간, 분2자리, 초2자리, 밀리세컨드3자리}</p>
	 */
	public static final String SDMB_RECORD_VIDEO_FILE_DATETIME_FORMAT = "yyyyMMddHHmmssSSS";
	
	/**
	 * Record - 로컬에 저장 시 사용할 Time 데이터 Format
	 * <p>{@code 시간24시간, 분2자리, 초2자리}</p>
	 */
	public static final String SDMB_RECORD_VIDEO_FILE_TIME_FORMAT = "HH:mm:ss";
	
	/**
	 * Record - 로컬에 저장 시 사용할 Date 데이터 Format
	 * <p>{@code 년4자리, 월2자리, 일2자리}</p>
	 */
	public static final String SDMB_RECORD_VIDEO_FILE_DATE_FORMAT = "yyyy-MM-dd";
	
	/**
	 * Record - DB에 저장 시 사용할 Time Format
	 * <p>{@code 밀리세컨드3자리}</p>
	 */
	public static final String SDMB_RECORD_VIDEO_DB_TIME_FORMAT = "SSS";
	
	/**
	 * Record - DB에 저장 시 사용할 Date Format
	 * <p>{@code yyyyMMdd}</p>
	 */
	public static final String SDMB_RECORD_VIDEO_DB_DATE_FORMAT = "yyyyMMdd";
	
	public static final String SDMB_RECORD_VIDEO_SORT_DATETIME_FORMAT = "yyyy-MM-dd_HH:mm:ss";
	
	public static final String SDMB_RECORD_VIDEO_SORT_PLAYING_TIME_FORMAT = "%02d:%02d:%02d";
	
	/** 공통으로 사용될 날짜 포맷. {@value} */
	private static final SimpleDateFormat DEFAULT = new SimpleDateFormat("yyyyMMddHHmm");
	
	/**
	 * These formatters are built without a Locale, so weekday names (E) and AM/PM markers (a, aa)
	 * follow the default locale when the class loads. Their parse is lenient and reads only a
	 * leading match, so trailing text is ignored and out-of-range fields roll over, e.g. month 13
	 * becomes January of the next year.
	 */
	private static final SimpleDateFormat DEFAULT_CURR_DATETIME = new SimpleDateFormat("yyyyMMddHHmm");
	
	private static final SimpleDateFormat DEFAULT_CURR_TIME = new SimpleDateFormat("MM.dd HH:mm");
	
	/** 공통으로 사용될 날짜 포맷. {@value} */
	private static final SimpleDateFormat HOURS_FORMAT = new SimpleDateFormat("yyyyMMddHH");
	
	/** 공통으로 사용될 날짜 포맷. HH:mm {@value} */
	private static final SimpleDateFormat SIMPLE_HOURS_FORMAT = new SimpleDateFormat("HH:mm");
	
	private static final SimpleDateFormat SIMPLE_HOURS_AM_FORMAT = new SimpleDateFormat("HH:mm aa");
	
	/** 현재 날짜 출력용 포멧. {@value} */
	private static final SimpleDateFormat TODAY_FORMAT = new SimpleDateFormat("yyyy.MM.dd");
	
	/** SMS 변환용 날짜 포맷. {@value} */
	private static final SimpleDateFormat SMS_DATE_FORMAT = new SimpleDateFormat("yyyy.MM.dd HH:mm");
	
	/** 풀 날짜+시간 형식 포멧. {@value} */
	private static final SimpleDateFormat FULL_DATE_FORMAT = new SimpleDateFormat("yyyyMMddHHmmss");
	
	/** Birth Parse용 포멧. {@value} */
	private static final SimpleDateFormat BIRTH_PARSE = new SimpleDateFormat("yyyyMMdd");
	
	/** Birth Parse용 포멧. {@value} */
	private static final SimpleDateFormat BIRTH_FORMAT = new SimpleDateFormat("yyyy.MM.dd");
	
	/** Birth Parse용 포멧. {@value} */
	private static final SimpleDateFormat BIRTH_FORMATS = new SimpleDateFormat("yyyy년 MM월 dd일");
	
	/** 게시판 풀 날짜 표시용 포멧. {@value} */
	private static final SimpleDateFormat FULL_FORMAT = new SimpleDateFormat("yyyy년 MM월 dd일 E요일");
	
	/** 캡처 상세보기 포멧. {@value} */
	private static final SimpleDateFormat CAPTURE_DETAIL_FORMAT = new SimpleDateFormat("yyyy/MM/dd ahh:mm");
	
	/** 날짜 표시용 포멧. {@value} */
	private static final SimpleDateFormat FULL_TIME_FORMAT = new SimpleDateFormat("MM월 dd일 (E) ahh:mm");
	
	/** Time 데이터 참조용 포맷. {@value} */
	private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm");
	
	/** 채팅방용 시간 포맷. {@value} 채팅방 */
	private static final SimpleDateFormat CHAT_ROOM_DATE_FORMAT = new SimpleDateFormat("yyyy/MM/dd");
	
	/** 채팅방용 시간 포맷. {@value} 채팅방 */
	private static final SimpleDateFormat CHAT_ROOM_TIME_FORMAT = new SimpleDateFormat("aa h:mm");
	
	private static final SimpleDateFormat CHAT_ROOM_END_TIME_FORMAT = new SimpleDateFormat("h:mm");
	
	private static final SimpleDateFormat MILLI_TIME_FORMAT = new SimpleDateFormat("HHmmssSSS");
	
	public static String yyyyMMddHHmmToTime(final String pYyyyMMddHHmm)
	{
		return "";
	}
	 
	public static String yyyyMMddHHmmToTimeWithA(final String pYyyyMMddHHmm)
	{
		try
		{
			TIME_FORMAT.parse(pYyyyMMddHHmm);
		}
		catch (ParseException e)
		{
		}
	
		return "";
	}
	
	/**
	 * Only hour and minute are read, and the other fields take the formatter's defaults. Compare
	 * the result only against values parsed the same way. Returns null when the text does not
	 * start with an "HH:mm" time.
	 */
	public static Date getTimeDate(final String pTimeString)
	{
		Date oDate;
		try
		{
			oDate = TIME_FORMAT.parse(pTimeString);
			return oDate;
		}
		catch (ParseException e)
		{
			return null;
		}
	}
	
	public static String getTimeFormat(final Date pDate)
	{
		return TIME_FORMAT.format(pDate);
	}
	
	/**
	 * Infotime.
	 *
	 * @param pDate the date
	 * @return the string
	 */
	public static String getInfoTime(final String pDate)
	{
		try
		{
			// Turns "HH:mm" into the marker-first 12-hour form, e.g. "14:05" becomes the PM marker
			// followed by "2:05". Unparsable input is returned unchanged.
			final Date oCurrDate = TIME_FORMAT.parse(pDate);
			return CHAT_ROOM_TIME_FORMAT.format(oCurrDate);
		}
		catch (final ParseException ex)
		{
		}
		return pDate;
	}

	/**
	 * Infotime.
	 *
	 * @param pDate the date
	 * @return the string
	 */
	public static String getInfoEndTime(final String pDate)
	{
		try
		{
			// Same as getInfoTime but without the AM/PM marker, so "14:05" and "02:05" both print
			// "2:05".
			final Date oCurrDate = TIME_FORMAT.parse(pDate);
			return CHAT_ROOM_END_TIME_FORMAT.format(oCurrDate);
		}
		catch (final ParseException ex)
		{
		}
		return pDate;
	}
	
	/**
	 * Birth Date parse.
	 * 
	 * @param pDate
	 *		String   Date, Format : yyyyMMdd
	 * @return Date
	 */
	public static Date yyyymmddToDate(final String pDate)
	{
		try
		{
			return BIRTH_PARSE.parse(pDate);
		}
		catch (final ParseException ex)
		{
		}
		return null;
	}
	
	/**
	 * 한국형식 MM월 dd일 (요일) 오전/오후 hh:mm 형식
	 * 
	 * @param pDate
	 * @return
	 */
	public static String getFullTimeDate(final String pDate)
	{
		try
		{
			// Input is yyyyMMddHHmm and the output is the 12-hour Korean form with the weekday. On
			// a parse failure the original string is returned.
			final Date oCurrDate = DEFAULT_CURR_DATETIME.parse(pDate);
			return FULL_TIME_FORMAT.format(oCurrDate);
		}
		catch (final ParseException ex)
		{
		}
		return pDate;
	}
	
	/**
	 * YYYYMMDDHHMISS 형식의 {@link String} 형태의 날짜를  {@link Date} 형식으로 변환.
	 * 
	 * @param pDate
	 * 		String   Date, Format : yyyyMMddHHmmss
	 * @return Date
	 */
	public static Date getFullToDate(final String pDate)
	{
		try
		{
			return FULL_DATE_FORMAT.parse(pDate);
		}
		catch (final ParseException ex)
		{
		}
		return null;
	}
	
	public static String getBirthFormat(final String pDate)
	{
		try
		{
			final Date oBirth = BIRTH_PARSE.parse(pDate);
			return BIRTH_FORMAT.format(oBirth);
		}
		catch (final ParseException ex)
		{
		}
		return pDate;
	}

	public static String getBirthFormats(final String pDate)
	{
		try
		{
			final Date oBirth = BIRTH_PARSE.parse(pDate);
			return BIRTH_FORMATS.format(oBirth);
		}
		catch (final ParseException ex)
		{
		}
		return pDate;
	}

	public static Date getBirthDate(final String pDate)
	{
		try
		{
			return BIRTH_FORMAT.parse(pDate);
		}
		catch (final ParseException ex)
		{
		}

		return null;
	}

	public static Date getBirthDates(final String pDate)
	{
		try
		{
			return BIRTH_FORMATS.parse(pDate);
		}
		catch (final ParseException ex)
		{
		}

		return null;
	}

	public static String getFormatLongTime(final long pDate)
	{
		return FULL_DATE_FORMAT.format(new Date(pDate));
	}
	
	public static String getBirthFormat(final Date pDate)
	{
		return BIRTH_FORMAT.format(pDate);
	}

	public static String getBirthFormats(final Date pDate)
	{
		return BIRTH_FORMATS.format(pDate);
	}

	public static String getBirthParamFormat(final String pDate)
	{
		try
		{
			// Reverse of getBirthFormat: "yyyy.MM.dd" text goes back to the compact yyyyMMdd form.
			// Unparsable input passes through unchanged.
			final Date oBirth = BIRTH_FORMAT.parse(pDate);
			return BIRTH_PARSE.format(oBirth);
		}
		catch (final ParseException ex)
		{
		}
		return pDate;
	}

	public static String getBirthParamFormats(final String pDate)
	{
		try
		{
			final Date oBirth = BIRTH_FORMATS.parse(pDate);
			return BIRTH_PARSE.format(oBirth);
		}
		catch (final ParseException ex)
		{
		}
		return pDate;
	}

	public static String getSimpleToday()
	{
		return BIRTH_PARSE.format(new Date());
	}

	public static final String getTodayStr(final Locale pLocale)
	{
		SimpleDateFormat oSdf  = null;
		
		try
		{
			// A null locale falls back to the default-locale formatter. Any failure returns an
			// empty string instead of throwing.
			if(pLocale != null)
			{
				oSdf = new SimpleDateFormat("yyyyMMdd", pLocale);
			}
			else
			{
				oSdf = new SimpleDateFormat("yyyyMMdd");
			}
			
			return oSdf.format(new Date(System.currentTimeMillis()));
		}
		catch(Exception e)
		{
			return "";
		}
	}
	
	public static String getYearMonthDay()
	{
		return TODAY_FORMAT.format(new Date());
	}
	
	public static String getBoardFullParse(final String pDate)
	{
		try
		{
			final Date oCurrDate = FULL_DATE_FORMAT.parse(pDate);
			return FULL_FORMAT.format(oCurrDate);
		}
		catch (final ParseException ex)
		{
		}
		return pDate;
	}
	
	public static String getCaptureDetailParse(final String pDate)
	{
		try
		{
			final Date oCurrDate = FULL_DATE_FORMAT.parse(pDate);
			return CAPTURE_DETAIL_FORMAT.format(oCurrDate);
		}
		catch (final ParseException ex)
		{
		}

		return pDate;
	}
	
	public static String getBoardFullFormat(final String pDate)
	{
		try
		{
			final Date oCurrDate = FULL_DATE_FORMAT.parse(pDate);
			// Keeps only hour and minute of a yyyyMMddHHmmss string; the date part is dropped.
			return TIME_FORMAT.format(oCurrDate);
		}
		catch (final ParseException ex)
		{
		}

		return pDate;
	}
	
	public static String toSmsDateFormat(final long pCurrentTimeMillis)
	{
		return SMS_DATE_FORMAT.format(new Date(pCurrentTimeMillis));
	}
	
	public static String getCurrentDatetime()
	{
		return DEFAULT_CURR_DATETIME.format(new Date());
	}

	/**
	 * 현재 시분.
	 *
	 * @return the current time
	 */
	public static String getCurrentTime()
	{
		return DEFAULT_CURR_TIME.format(new Date());
	}
	
	/**
	 * To simple hours.
	 * 
	 * @param pDate
	 * 		Date
	 * 
	 * @return String   Date Format. HH:mm
	 */
	public static String toSimpleHours(final Date pDate)
	{
		return SIMPLE_HOURS_FORMAT.format(pDate);
	}
	
	public static String getSimpleHoursAmDate(final long pDate)
	{
		// DateFormat.format(Object) takes a Number as epoch milliseconds, so the long needs no
		// Date wrapper. The hour is 24-hour (HH) even though a marker follows, so 2 PM prints
		// "14:05" plus the marker.
		return SIMPLE_HOURS_AM_FORMAT.format(pDate);
	}
	
	/**
	 * Current date.
	 * 
	 * @return String   Date Format. yyyyMMddHHmm
	 */
	public static String getToday()
	{
		return DEFAULT.format(new Date());
	}
	
	/**
	 * Current date.
	 * 
	 * @return String   Date Format. yyyyMMddHHmmss
	 */
	public static String getFullToday()
	{
		return FULL_DATE_FORMAT.format(new Date());
	}
	
	/**
	 * Current date.
	 * 
	 * @return String   Date Format. yyyyMMddHHmmss
	 */
	public static String getFullToday(final long pCurrentTimeMillis)
	{
		return FULL_DATE_FORMAT.format(new Date(pCurrentTimeMillis));
	}
	
	public static String getCharRoomFullFormat(final Date pDate)
	{
		return FULL_FORMAT.format(pDate);
	}
	
	/**
	 * Chat room date format.
	 *
	 * @param pDate the date
	 * @return the string
	 */
	public static String getChatRoomDateFormat(final Date pDate)
	{
		return CHAT_ROOM_DATE_FORMAT.format(pDate);
	}
	
	/**
	 * Chat room time format.
	 *
	 * @param pDate the date
	 * @return the string
	 */
	public static String getChatRoomTimeFormat(final Date pDate)
	{
		return CHAT_ROOM_TIME_FORMAT.format(pDate);
	}
	
	/**
	 * Date to string.
	 * 
	 * @return String   Date Format. yyyyMMddHHmm
	 */
	public static String convert(final Date date)
	{
		return DEFAULT.format(date);
	}
	
	public static String getCharRoomFormat(final String pDate)
	{
		try
		{
			final Date oCurrDate = DEFAULT_CURR_DATETIME.parse(pDate);
			return DEFAULT_CURR_TIME.format(oCurrDate);
		}
		catch (final ParseException ex)
		{
		}
		return pDate;
	}
	
	/**
	 * Current time.
	 * 
	 * @return String   Date Format. HHmmssSSS
	 */
	public static String getMilliTime()
	{
		return MILLI_TIME_FORMAT.format(new Date());
	}
	
	/**
	 * YYYYMMDDHHMI 형식의 {@link String} 형태의 날짜를  {@link Date} 형식으로 변환.
	 * 
	 * @param pDate
	 * 		String   Date, Format : yyyyMMddHHmm
	 * @return Date
	 */
	public static Date toFullDate(final String pDate)
	{
		try
		{
			return DEFAULT.parse(pDate);
		}
		catch (final ParseException ex)
		{
		}

		return null;
	}
	
	/**
	 * HatHour string to date.
	 * 
	 * @param pDate
	 * 		String
	 * @return Date
	 */
	public static Date toDate(final String pDate)
	{
		try
		{
			return DateUtils.DEFAULT_CURR_DATETIME.parse(pDate);
		}
		catch (final ParseException ex)
		{
		}

		return null;
	}
	
	/**
	 * 두날짜간의 차이 분.
	 *
	 * @param pDate1 the date1
	 * @param pDate2 the date2
	 * @return the int
	 */
	public static int findDifference(final String pDate1, final String pDate2)
	{
		// A string toDate cannot parse gives null, and the Date overload then throws
		// NullPointerException. Both arguments must be valid yyyyMMddHHmm strings.
		return findDifference(toDate(pDate1), toDate(pDate2));
	}
	
	/**                                                                                                                             
	* Returns an Date object with the specified hours added.                                                                        
	*                                                                                                                               
	* @param pDate                                                                                                             
	*        a Date to augment.                                                                                                     
	* @param pHours                                                                                                                    
	* 		int the hours to add.                                                                                                     
	* 
	* @return a new Date with the augmented hours.                                                                                  
	*/
	public static Date addHours(final Date pDate, final int pHours)                                                                                                                         
	{  
		// A negative pHours moves the date back.
		return add(pDate, Calendar.HOUR_OF_DAY, pHours);                                                                                                           
	}
	
	public static int findDifference(final Date pDatelhs, final Date pDateRhs)                                                                                                                       
	{        
		// The gap is absolute and truncated to whole minutes, e.g. 150 seconds apart gives 2. The
		// order of the arguments does not matter.
		return (int) (Math.abs(pDateRhs.getTime() - pDatelhs.getTime()) / 1000 / 60);                                                                                                                                                   
	}

	/**                                                                                                                             
	* Returns an Date object with the specified time unit added.                                                                        
	*                                                                                                                               
	* @param pDate        a Date to augment.                                                                                                     
	*                                                                                                                            
	* @param pTimeUnit    the time unit to add.                                                                                                     
	*                                                                                                                             
	* @param pAmount    the amount of time to be added.                                                                                                     
	*                                                                                                                               
	* @return a new Date with the augmented Time Unit.                                                                                  
	*/                                                                                                                             
	public static Date add(final Date pDate, final int pTimeUnit, final int pAmount)                                                                                                                      
	{
		if (null == pDate) 
		{
			throw new IllegalArgumentException("The date must not be null");
		}		
	
		// A new Calendar in the default time zone does the arithmetic, so pDate is not modified
		// and a new Date is returned. Overflow carries into larger fields, e.g. 23:00 plus 2 hours
		// is 01:00 on the next day.
		final Calendar oCal = Calendar.getInstance();
		oCal.setTime(pDate);
	
		oCal.add(pTimeUnit, pAmount);	
	
		return oCal.getTime();
	}
	
	public static String toHoursFormat(final Date pDate)
	{
		return HOURS_FORMAT.format(pDate);
	}
	
	/**
	 * 날짜 변환하기
	 * 
	 * @param pValue
	 * 		String. 변환 대상 날짜
	 * @param pInputPattern
	 * 		String. 변환 대상 날짜 포멧
	 * @param pOutputPattern
	 * 		String. 변환 후 날짜 포멧
	 * @param pLocale
	 * 		{@link Locale}. 대상 날짜의 {@link Locale} 정보
	 * @return
	 */
	public static final String convertDateFormat(String pValue, String pInputPattern, String pOutputPattern, Locale pLocale)
	{
		// A null value or output pattern yields an empty string. Only ParseException is caught
		// below, so a null or malformed pattern throws out of this method.
		if(pValue == null || pOutputPattern == null)
		{
			return "";
		}
		
		try
		{
			Date oDate = null;
			SimpleDateFormat oSdf = null;
			
			if(pLocale != null)
			{
				oSdf = new SimpleDateFormat(pInputPattern, pLocale);
			}
			else
			{
				oSdf = new SimpleDateFormat(pInputPattern);
			}
			
			oDate = oSdf.parse(pValue);
			
			if(pLocale != null)
			{
				oSdf = new SimpleDateFormat(pOutputPattern, pLocale);
			}
			else
			{
				oSdf = new SimpleDateFormat(pOutputPattern);
			}
			
			return oSdf.format(oDate);
		}
		catch(ParseException e)
		{
			LogUtils.LOGE(DateUtils.class.getSimpleName(), "convertDateFormat() occurred Exception!", e);
			return "";
		}
	}
	
	/**
	 * 날짜 비교
	 * 
	 * @param pDateStr1
	 * 		String. 대상날짜 1
	 * @param pDateStr2
	 * 		String. 대상날짜 2
	 * @param pDateFormat
	 * 		String. 날짜 포멧
	 * @param pLocale
	 * 		{@link Locale}
	 * @return
	 * 		int... <br>
	 * 		0 : 두 날짜가 같음<br>
	 * 		양수 : 1 < 2<br>
	 * 		음수 : 1 > 2<br>
	 * 		{@link Integer#MIN_VALUE} : 에러<br>
	 */
	public static final int compareDate(String pDateStr1, String pDateStr2, String pDateFormat, Locale pLocale)
	{
		try
		{
			SimpleDateFormat oSdf = null;
			
			if(pLocale != null)
			{
				oSdf = new SimpleDateFormat(pDateFormat, pLocale);
			}
			else
			{
				oSdf = new SimpleDateFormat(pDateFormat);
			}
			
			Date oDate1 = null;
			Date oDate2 = null;
			oDate1 = oSdf.parse(pDateStr1);
			oDate2 = oSdf.parse(pDateStr2);
			
			if(oDate1 == null || oDate2 == null)
			{
				return Integer.MIN_VALUE;
			}
			
			// Mind the sign: 1 means pDateStr1 is earlier and -1 means it is later, which is the
			// reverse of Comparable ordering.
			if(oDate1.before(oDate2))
			{
				return 1;
			}
			else if(oDate1.after(oDate2))
			{
				return -1;
			}
			else
			{
				return 0;
			}
		}
		catch(ParseException e)
		{
			LogUtils.LOGE(DateUtils.class.getSimpleName(), "compareDate() occurred Exception!", e);
			// Integer.MIN_VALUE marks a parse failure, so test for it before treating the result
			// as an ordering.
			return Integer.MIN_VALUE;
		}
	}
	
	/**
	 * milliseconds to date string
	 * 
	 * @param pTimeInMilis
	 * 		long. ms 변환 시간
	 * @param pFormat
	 * 		String. 날짜 포멧
	 * @return
	 */
	public static final String getDate(long pTimeInMilis, String pFormat)
	{
		try
		{
			// A malformed pattern throws IllegalArgumentException, which the catch below turns
			// into an empty string.
			SimpleDateFormat oDateFormat = new SimpleDateFormat(pFormat);
		    Calendar oCal = Calendar.getInstance();
		    oCal.setTimeInMillis(pTimeInMilis);
		    
		    return (oDateFormat.format(oCal.getTime()));
		}
		catch(Exception e)
		{
			return "";
		}
	}
	
	/**
	 * Seconds to string of hh:mm:ss
	 * 
	 * @param pSec
	 * 		long. 시간(초단위)
	 * @return
	 * 		String. 시:분:초 형식으로 표시된 시간
	 */
	public static String convertSecondsToHMmSs(long pSec)
	{
	    try
		{
	    	// Hours wrap at 24, so 90061 seconds (1 day, 1 h, 1 min, 1 s) prints "01:01:01".
	    	long oSec = pSec % 60;
	    	long oMin = (pSec / 60) % 60;
	    	long oHour = (pSec / 3600) % 24;

			return String.format(SDMB_RECORD_VIDEO_SORT_PLAYING_TIME_FORMAT, oHour, oMin, oSec);
		}
	    catch(Exception e)
	    {
	    	return "";
	    }
	}
	
	@SuppressLint("DefaultLocale")
	public static final String formatDuration(final long milliseconds)
	{
		String seconds = "00";
		String minutes = "00";
		String hours	= "00";
		
		long lSeconds = ((milliseconds / 1000) % 60);
		long lMinutes = ((milliseconds / (1000 * 60)) % 60);
		// Hours are not wrapped and can exceed two digits: 3661000 ms gives "01:01:01" and
		// 360000000 ms gives "100:00:00".
		long lHours = ((milliseconds / (1000 * 60 * 60)));
		
		if(lSeconds != 0)
		{
			if(lSeconds < 10)
			{
				seconds = "0" + String.valueOf(lSeconds);
			}
			else
			{
				seconds = String.valueOf(lSeconds);
			}
		}
		
		if(lMinutes != 0)
		{
			if(lMinutes < 10)
			{
				minutes = "0" + String.valueOf(lMinutes);
			}
			else
			{
				minutes = String.valueOf(lMinutes);
			}
		}

		if(lHours != 0)
		{
			if(lHours < 10)
			{
				hours = "0" + String.valueOf(lHours);
			}
			else
			{
				hours = String.valueOf(lHours);
			}
		}
		
		return hours + ":" + minutes + ":" + seconds;
	}
	
	public static final int getDiffDayWithToday(String pDate, Locale pLocale)
	{
		try
		{
			SimpleDateFormat oSdf = null;
			
			if(pLocale != null)
			{
				oSdf = new SimpleDateFormat("yyyyMMdd", pLocale);
			}
			else
			{
				oSdf = new SimpleDateFormat("yyyyMMdd");
			}
			
			// Today is formatted and re-parsed with the same pattern, so both dates sit at
			// midnight and the time of day does not affect the count.
			String oToDayStr = oSdf.format(new Date(System.currentTimeMillis()));
			LogUtils.LOGD(DateUtils.class.getSimpleName(), "getDiffDayWithToday() :: toDayDateStr - " + oToDayStr);
			Date oReqDate = oSdf.parse(pDate);
			Date oToDayDate = oSdf.parse(oToDayStr);
			// Positive when pDate is in the past: yesterday gives 1 and tomorrow gives -1. Partial
			// days truncate toward zero.
			long oDiffDays = ((oToDayDate.getTime() - oReqDate.getTime())/(1000*60*60*24));
			
			LogUtils.LOGD(DateUtils.class.getSimpleName(), "getDiffDayWithToday() :: diffDays - " + (int)oDiffDays);
			
			return (int)oDiffDays;
		}
		catch(Exception e)
		{
			LogUtils.LOGD(DateUtils.class.getSimpleName(), "getDiffDayWithToday() occurred Exception!", e);
			// Any failure, including an unparsable pDate, returns 0, which looks the same as
			// today.
			return 0;
		}
	}
	
	/**
	 * {@link Context}로부터 현재 {@link Locale} 정보를 구합니다.
	 * 
	 * @param pContext
	 * 		{@link Context}
	 * @return
	 * 		{@link Locale}
	 */
	public static final Locale getCurrentLocale(Context pContext)
	{
		try
		{
			// Configuration.locale is the app's current UI locale. A null context lands in the
			// catch and falls back to the JVM default.
			return pContext.getApplicationContext().getResources().getConfiguration().locale;
		}
		catch(Exception e)
		{
			try
			{
				return Locale.getDefault();
			}
			catch(Throwable oThrowable)
			{
				LogUtils.LOGE(DateUtils.class.getSimpleName(), "getCurrentLocale() occurred Error!", e);
			}
			
			// Null only when both lookups failed.
			return null;
		}
	}
}
