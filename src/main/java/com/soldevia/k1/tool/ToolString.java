/*
 * Provides one shared ToolString instance with two string helpers: getCheck substitutes a default
 * for a missing value, and getTime formats the current moment with a date pattern. Neither helper
 * reads or writes instance state.
 */
package com.soldevia.k1.tool;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ToolString {
    
    private static ToolString mObject = null;
    
    public static ToolString getObject () {
        
        // The instance is created on the first call and the same object is returned on every later
        // call.
        if (mObject == null) {
            mObject = new ToolString();
        }
        
        return mObject;
    }   
    
    /**
     * Returns pItem when aString is null or empty, otherwise aString unchanged; whitespace counts
     * as present, so getCheck(" ", "N") returns " ".
     */
    public String getCheck (String aString, String pItem) {
        String text = aString;
        
        if (text == null) {
            text = "";
        }   // if
        
        if (text.equals("")) {            
            text = pItem;
        }   // if 
        
        return text;
    }   // getCheck
    
    public String getTime (String dateType) {
        
        String today = null;
        SimpleDateFormat sdf = null;
        Date date = null;
        
        // An empty pattern falls back to a 14-digit year-to-second stamp; a null dateType throws
        // NullPointerException here.
        if (dateType.equals("")) {
            dateType = "yyyyMMddHHmmss";
        }   // if
        sdf = new SimpleDateFormat(dateType, Locale.KOREA);
        date = new Date();
        today = sdf.format(date);
        
        return today;
    }
}
