package com.tordenix.android.dmb.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IOUtil {
    
    /**
     * Copies until end of stream; neither stream is flushed or closed here.
     */
    public static void copyStream(InputStream is, OutputStream os) throws IOException {
        byte[] buf = new byte[1024];
        int n;
        while ((n = is.read(buf)) != -1) {
            os.write(buf, 0, n);
        }
    }

    /**
     * String.split() 대신 사용하는 분리 함수.
     * 구분자를 정규식이 아닌 문자열 그대로 사용하며, 빈 문자열 토큰도 그대로 유지한다.
     * (예: ",,," 을 "," 로 분리하면 빈 문자열 4개)
     *
     * @return 분리된 문자열 배열, str 또는 delimiter가 null이거나 예외 발생 시 null
     */
    public static final String[] overrideSplit(String str, String delimiter) {
        LogUtils.LOGD("IOUtil","overrideSplit()");
        if (str == null || delimiter == null) {
            LogUtils.LOGE("IOUtil","overrideSplit() - str or delimiter is Null!");
            return null;
        }

        try {
            String[] rlt = null;
            // empty delimiter
            //
            if (delimiter == null || delimiter.length() == 0) {
                // An empty delimiter returns the whole string as the only token.
                rlt = new String[1];
                rlt[0] = str;
                return rlt;
            }
            
            // get count of delimeter
            //
            int tokenLen = delimiter.length();
            
            // The first pass counts non-overlapping delimiters to size the array, e.g. "a::b" with
            // "::" counts 1 and gives length 2.
            int cntToken = 0;
            int start = 0;
            int posToken = 0;
            while(true) {
                int pos = str.indexOf(delimiter, start);
                
                if (pos == -1) {
                    break;
                } else {
                    cntToken++;
                    // Skipping past the whole delimiter keeps matches from overlapping, so "aaa"
                    // split by "aa" counts one.
                    start = pos + tokenLen;
                }
            }
            
            rlt = new String[cntToken + 1]; // 구분자 개수 + 1 = 배열 크기
            start = 0;
            posToken = 0;
            
            while(true) {
                int pos = str.indexOf(delimiter, start);
                
                if (pos == -1) {
                    break;
                } else {
                    rlt[posToken] = str.substring(start, pos);
                    posToken++;
                    start = pos + tokenLen;
                }
            }
            
            int endToken = str.length();
            // The trailing token is always stored, so "a," gives {"a", ""}.
            rlt[posToken] = str.substring(start, endToken);

            return rlt;
        } catch (Exception e) {
            LogUtils.LOGE("IOUtil","overrideSplit() occurred Exception!", e);
            return null;
        }
    }
}
