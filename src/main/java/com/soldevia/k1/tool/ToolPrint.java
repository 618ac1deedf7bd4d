package com.soldevia.k1.tool;

import android.util.Log;

/**
 * Every call does nothing unless ToolDicary.PRINT_LOG is set; the one-argument forms log under
 * ToolDicary.DEFAULT_LOG_TAG.
 */
public class ToolPrint {
	/**
	 * TIP Print verbose log
	 */
	public final static void verbose( String msg ) {
		if( ToolDicary.PRINT_LOG )	{		
			// The message is prefixed with the caller's location, e.g.
			// "ToolJson::getJsonStringFromVo (98) Input obj is null".
			print( mVerbose , getLog() + ") " + msg );
		}
	}
	
	/**
	 * TIP Print verbose log
	 */
	public final static void verbose( String logTag , String msg ) {
		if( ToolDicary.PRINT_LOG )	{		
			printLog( logTag , mVerbose , getLog() + ") " + msg );
		}
	}
	
	/**
	 * TIP Print debug log
	 */
	public final static void debug( String msg ) {
		if( ToolDicary.PRINT_LOG )	{
			print( mDebug , getLog() + ") " + msg );
		}
	}
	
	/**
	 * TIP Print debug log
	 */
	public final static void debug( String logTag , String msg ) {
		if( ToolDicary.PRINT_LOG ) {
			printLog( logTag , mDebug , getLog() + ") " + msg );
		}
	}
	
	/**
	 * TIP Print Information log
	 */
	public final static void information( String msg ) {
		if( ToolDicary.PRINT_LOG ) {
			print( mInformation , getLog() + ") " + msg );
		}
	}
	
	/**
	 * TIP Print Information log
	 */
	public final static void information( String logTag , String msg ) {
		if( ToolDicary.PRINT_LOG ) {
			printLog( logTag , mInformation , getLog() + ") " + msg );
		}
	}
	
	/**
	 * TIP Print Warning log
	 */
	public final static void warning( String msg ) {
		if( ToolDicary.PRINT_LOG ) {
			print( mWarning , getLog() + ") " + msg );
		}
	}
	
	/**
	 * TIP Print Warning log
	 */
	public final static void warning( String logTag , String msg ) {
		if( ToolDicary.PRINT_LOG ) {
			printLog( logTag , mWarning , getLog() + ") " + msg );
		}
	}
	
	/**
	 * TIP Print Error log
	 */
	public final static void error( String msg ) {
		if( ToolDicary.PRINT_LOG ) {
			print( mError , getLog() + ") " + msg );
		}
	}
	
	/**
	 * TIP Print Error log
	 */
	public final static void error( String logTag , String msg ) {
		if( ToolDicary.PRINT_LOG ) {
			printLog( logTag , mError , getLog() + ") " + msg );
		}
	}
	
	/**
	 * TIP Print log
	 */
	private static void print( int level  , String msg ) {
		// A level outside the five constants logs nothing.
		switch( level ) {
			case mVerbose :
				Log.v( ToolDicary.DEFAULT_LOG_TAG , msg );
				break;
				
			case mDebug :
				Log.d( ToolDicary.DEFAULT_LOG_TAG , msg );
				break;
				
			case mInformation :
				Log.i( ToolDicary.DEFAULT_LOG_TAG , msg );
				break;
				
			case mWarning :
				Log.w( ToolDicary.DEFAULT_LOG_TAG , msg );
				break;
				
			case mError :
				Log.e( ToolDicary.DEFAULT_LOG_TAG , msg );
				break;
		}
	}
	
	/**
	 * TIP Print log
	 */
	private static void printLog( String logTag , int level , String msg ) {
		switch( level ) {
			case mVerbose :
				Log.v( logTag , msg );
				break;
				
			case mDebug :
				Log.d( logTag , msg );
				break;
				
			case mInformation :
				Log.i( logTag , msg );
				break;
				
			case mWarning :
				Log.w( logTag , msg );
				break;
				
			case mError :
				Log.e( logTag , msg );
				break;
		}
	}
	
	/**
	 * TIP Get class name and method name
	 */
	private final static String getLog() {
		// The closing parenthesis of the line number is added by each public log method.
		return	( getClassName() + "::" + getMethodName() + " (" + getLineNumber() );
    }
    
	/**
	 * TIP Get class name
	 */
	private final static String getClassName() {
		String			result;
		try {
			// The frame index assumes the exact chain caller, public log method, getLog, this
			// method; adding or removing a wrapper level makes it read the wrong frame.
			StackTraceElement   stack		= Thread.currentThread().getStackTrace()[ mValue ];
			String              fullFilePath= stack.getClassName();
			// Keeps the text after the last dot, e.g. com.soldevia.k1.tool.ToolJson becomes ToolJson.
			String              fileName	= fullFilePath.substring( fullFilePath.lastIndexOf( "." ) + 1 , fullFilePath.length() );
			result                			= fileName;    
		} catch( Exception e ) {
			result			= "Check class name";
			e.printStackTrace();
		}
    	
		return	result;
	}
	
	/**
	 * TIP Get method name
	 */
	private final static String getMethodName() {
		String			result;
		try {
			StackTraceElement stack			= Thread.currentThread().getStackTrace()[ mValue ];
			result			= stack.getMethodName();
		} catch (Exception e) {
			result			= "Check method name";
			e.printStackTrace();
		}
	
		return	result;
	}
	
	/**
	 * TIP Get line number
	 */
	private final static String getLineNumber() {
		String			result;
		try {
			StackTraceElement stack			= Thread.currentThread().getStackTrace()[ mValue ];
			result			= stack.getLineNumber() + "";
		} catch (Exception e) {
			result = "Check line number";
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * TIP Log level
	 */
	public static final int mVerbose			= 1;
	/**
	 * These levels are switch case labels, so they must stay distinct compile-time constants.
	 */
	public static final int mDebug			= 2;
	public static final int mInformation	= 3;
	public static final int mWarning		= 4;
	public static final int mError			= 5;
	/**
	 * TIP Stack depth of the logging caller
	 */
	private static final int mValue			= 5;	
}
