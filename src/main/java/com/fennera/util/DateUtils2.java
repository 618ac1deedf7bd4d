package com.fennera.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Dates as the SDK stores them. */
public class DateUtils2 {

    /** today as yyyyMMdd */
    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyyMMdd", Locale.KOREA).format(new Date());
    }
}
