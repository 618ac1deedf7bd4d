/*
 * Measures wall-clock time between setStartTime and setEndTime in milliseconds or seconds, and
 * isRecordingCheckTime reports whether that span exceeded five seconds. Both ends must be set
 * first, since unset fields count as zero.
 */
package com.tordenix.android.dmb.util;

public class TimeChecker {
	private final long CheckTime = 5*1000;
	private long startTime;
	private long endTime;
	private long term;
	
	public void setStartTime(){
		startTime = System.currentTimeMillis();
	}
	
	public void setEndTime(){
		endTime = System.currentTimeMillis();
	}
	
	public long calcExecuteTime(){
		term = endTime - startTime;
		return term;
	}
	
	public double calcExecuteSec(){
		term = endTime - startTime;
		// e.g. a 1500 ms span returns 1.5.
		return term/1000.0;
	}
	
	public void resetValues(){
		startTime = 0;
		endTime = 0;
		term = 0;
	}
	
	public boolean isRecordingCheckTime(){
		// The comparison is strict: 5000 ms returns false and 5001 ms returns true.
		if(calcExecuteTime() > CheckTime){
			return true; 
		}
		
		return false;
		
	}
	
	
	
}
