/*
 * Pairs a recording event with a string payload, both settable after construction; toString puts
 * the class name first for log output.
 */
package com.tordenix.android.dmb.core.lib;

import com.tordenix.android.dmb.core.lib.IDMBController.RecordEvent;

/**
 * Record 이벤트와 부가 데이터를 담는 데이터 빈.
 */
public class RecordControllInfo {
    private static final String TAG = RecordControllInfo.class.getSimpleName();
    
    private RecordEvent event;
    private String data;
    
    public RecordControllInfo(){ }
    
    /**
     * Neither argument is checked, so either may be null.
     */
    public RecordControllInfo(RecordEvent aEvent, String aData){
        this.event = aEvent;
        this.data = aData;
    }
    
    public RecordEvent getEvent() {
        return event;
    }
    public void setEvent(RecordEvent event) {
        this.event = event;
    }
    public String getData() {
        return data;
    }
    public void setData(String data) {
        this.data = data;
    }
    
    @Override 
    public String toString(){
        return TAG + " event: " + this.event+",data :"+this.data;
    }
    
}
