/*
 * Static helpers for splitting text on a literal delimiter, picking a random integer in an
 * inclusive range and formatting phone numbers; the constructor throws, so the class is used only
 * through its static methods.
 */
package com.tordenix.android.dmb.videoad.utils;

import android.os.Build;
import android.telephony.PhoneNumberUtils;

public final class Utils {
	private static final String TAG = "Utils";
	
	private Utils() {
		throw new UnsupportedOperationException("Should not create instance of Util class. Please use as static..");
	}
	
	/**
	 * Splits in two passes: the first counts non-overlapping delimiter matches to size the array
	 * at count + 1, and the second copies the text between them. No regex is used and trailing
	 * empties stay, so "a,,b," on "," gives "a", "", "b", "". An empty delimiter returns the input
	 * alone, and null or any exception returns null.
	 */
	public static final String[] overrideSplit(final String pOriginal, final String pDelimiter) {
		TL.D(TAG, "overrideSplit()");
		if (pOriginal == null || pDelimiter == null) {
			TL.E(TAG, "overrideSplit() - str or delimiter is Null!");
			return null;
		}
		
		try {
			final String[] TokenArray;
			int nTokenCnt;
			final int nOriginalLength;
			final int nDelimiterLength;
			
			nOriginalLength = pOriginal.length();
			if (pDelimiter != null && (nDelimiterLength = pDelimiter.length()) != 0) {
				nTokenCnt = 0;
				
				int nDelimiterPOS = 0;
				while ((nDelimiterPOS = pOriginal.indexOf(pDelimiter, nDelimiterPOS)) != -1) {
					nDelimiterPOS += nDelimiterLength;
					
					nTokenCnt++;
				}
				TokenArray = new String[nTokenCnt + 1];
				
				int nIndex = 0;
				int n = 0;
				int j = 0;
				while ((j = pOriginal.indexOf(pDelimiter, n)) != -1) {
					TokenArray[nIndex] = pOriginal.substring(n, j);
					nIndex++;
					
					n = j + nDelimiterLength;
				}
				
				TokenArray[nIndex] = pOriginal.substring(n, nOriginalLength);
				
			} else {
				TokenArray = new String[1];
				TokenArray[0] = pOriginal;
			}
			
			return TokenArray;
		} catch (Exception e) {
			TL.E(TAG, "overrideSplit() occurred Exception!", e);
			
			return null;
		}
	}

	public static final int randomRange(final int n1, final int n2) {
		TL.D(TAG, "randomRange() :: n1 - " + n1 + ", n2 - " + n2);
		
		// Scales [0, 1) by the span size and truncates, so n1 = 3, n2 = 5 gives 3, 4 or 5, with n2
		// included.
		final int nRandomInt = (int) (Math.random() * (n2 - n1 + 1)) + n1;
		
		TL.D(TAG, "randomRange() :: nRandomInt - " + nRandomInt);
		
		return nRandomInt;
	}
	
	public static final String getFormattedPhoneNumber(final String pNumber) {
		String sFormatted = pNumber;
		
		try {
			TL.D(TAG, "getFormattedPhoneNumber() :: pNumber - " + pNumber);
			
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				// Formats by Korean numbering rules; a null result means the number could not be
				// formatted, so the raw input is kept, as it is on any exception.
				sFormatted = PhoneNumberUtils.formatNumber(pNumber, "KR");
				if (sFormatted == null) {
					sFormatted = pNumber;
				}
			} else {
				sFormatted = PhoneNumberUtils.formatNumber(pNumber);
			}
		} catch (Exception e) {
			TL.E(TAG, "getFormattedPhoneNumber() occurred Exception!", e);
		}
		
		return sFormatted;
	}
}
