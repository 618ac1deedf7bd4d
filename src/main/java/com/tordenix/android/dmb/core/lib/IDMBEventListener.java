package com.tordenix.android.dmb.core.lib;

/**
 * <ul>
 * <li>DMB 이벤트통지를 위한 리스너 정의</li>
 * </ul>
 */
public interface IDMBEventListener {
    
    /**
     * Event Handling Methods
     * 
     * @param aEvent <i>IDMBEventListener.Event</i>
     * @param aData 부가 데이터. optional
     */
    void onEvent(Event aEvent, Object aData);
    
    
    /**
     * 컨트롤러가 리스너에게 통지하는 DMB 이벤트 종류.
     */
    public enum Event {
        POWER_ON, POWER_OFF, STARTUP, SHUTDOWN, RESET, FORCE_EXIT,        
        SCAN_PROGRESS, SCAN, SCAN_CHANNELS, SCAN_DONE, SCAN_CANCEL, SCAN_FAIL,        
        /**
         * DMBController sends PLAYING with a Boolean channel-selected flag as its data.
         * SET_CHANNEL sets that flag, and SCAN_DONE ends its scan state before forwarding.
         */
        SET_CHANNEL, PLAYING, CHANNEL_SELECTED,        
        CAPTURE, CAPTURE_DONE, CAPTURE_FAIL,        
        SIGNAL_LEVEL, SIGNAL_WEAK, SIGNAL_FAIL,
        SYNC_CHANNELS,
        DEBUG_DATA,
        LAYER_CHANGED,
        HD_NETWORK_ERROR,
        HD_EXCEPTION,
        LOCAL_CONTROLLER,
        CREATE_ERROR
    };
}
