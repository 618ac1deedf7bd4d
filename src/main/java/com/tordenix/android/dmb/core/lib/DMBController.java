/*
 * Gives device-specific DMB controllers a shared base that tracks startup, power, pause, surface
 * and scan state and forwards events to one registered listener. Subclasses report progress
 * through fireEvent, which updates the scan and channel-selection flags before notifying the
 * listener, so those flags stay consistent only if events go through it. The setChannel overloads
 * mark a channel as selected, and the next PLAYING event consumes that mark. HD, mute, capture and
 * sound-path methods are defaults for a subclass to override; isPlayingHD, requestHD and
 * isRequestHD throw NotSupportedDeviceException until then.
 */
package com.tordenix.android.dmb.core.lib;

import static com.tordenix.android.dmb.util.LogUtils.LOGD;
import static com.tordenix.android.dmb.util.LogUtils.LOGE;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.view.SurfaceView;

import com.tordenix.android.dmb.core.lib.IDMBEventListener.Event;
import com.tordenix.android.dmb.core.lib.exception.NotSupportedDeviceException;
import com.tordenix.android.dmb.core.lib.exception.NotSupportedMethodException;

import java.util.ArrayList;

/**
 * <ul>
 * <li>제품별 Controller 최상위 추상 클래스</li>
 * <li>이 객체를 상속하면 컨트롤러 객체를 손쉽게 작성하도록 설계되었다.</li>
 * </ul>
 * <ul>
 * <li>fireEvent(Event aEvent, Object aData)</li>
 * </ul>
 * 
 */
public abstract class DMBController implements IDMBController {
    
    private static final String TAG = DMBController.class.getSimpleName();
    /**
     * A single listener; setting a new one replaces the old, and with null no events are delivered
     * while the state flags keep changing.
     */
    private IDMBEventListener mDMBEventListener;
    
    private boolean isStartUp = false;
    private boolean isPowerOn = false;
    private boolean isPause = false;    //Activity Event
    private boolean isSurfaceDestroyed = false;
    
    /**
     * Scan 동작중 여부.
     */ 
    private boolean isScanChannel = false;      
    
    /**
     * setChannel() 이후 PLAYING 이벤트에 전달되는 채널 선택 여부.
     */
    private boolean isChannelSelected = false;  

    /**
     * setChannel(TDMBChannel, HDChannelData) 로 전달된 HD 채널 데이터.
     */
    private HDChannelData mHDChannelData;

    @Override
    public void setIDMBEventListener(IDMBEventListener listener) {
        mDMBEventListener = listener;
    }

    /*******************************************************************************
    *  fireEvent(Event)
    *  fireEvent(Event, Object)
    *******************************************************************************/
    
    protected void fireEvent(Event aEvent) {
        fireEvent(aEvent, null);
    }

    /**
     * Event Handling Methods
     * 
     * @param aEvent {@link IDMBEventListener.Event}
     * @param aData
     * 
     * @see IDMBEventListener
     */
    protected void fireEvent(Event aEvent, Object aData) {
        LOGD(TAG, "fireEvent");
        LOGD(TAG, "event : " + aEvent + ", data : " + aData);
        // Only SCAN_DONE, PLAYING and SET_CHANNEL change state here; every other event goes
        // straight to the listener with its data.
        switch (aEvent) {
            case SCAN_DONE:
                isScanChannel = false;
                break;
            case PLAYING:
                // PLAYING replaces the caller's data with the selection flag, so the listener gets
                // true only for the first PLAYING after a setChannel call or a SET_CHANNEL event,
                // and false for later ones.
                if (mDMBEventListener != null) {
                    mDMBEventListener.onEvent(Event.PLAYING, isChannelSelected);
                }
                isChannelSelected = false;
                // Returning here keeps PLAYING from being delivered a second time by the generic
                // dispatch below.
                return;
            case SET_CHANNEL :
                isChannelSelected = true;
                break;
        }
        LOGD(TAG, "fireEvent mDMBEventListener:" + mDMBEventListener);
        if (mDMBEventListener != null) {
            mDMBEventListener.onEvent(aEvent, aData);
        }
    }
    
    /*******************************************************************************
    * SHUTDOWN , STARTUP
    *******************************************************************************/
    /**
     * 샷다운 처리. 샷다운 하기 전에 초기화해야 할 것들은
     * 이 추상클래스에서 실행된다. 아니면 하위단말기 종속객체에서 코딩하든가.
     * <li>단말기 종속적인 구현은 반드시 상위클래스 shutdown()을 수행해야한다.
     * <li>isPowerOn, isStartUp = false
     */
    @Override
    public void shutdown() {
        // A scan in progress is cancelled through scanCancel, which a subclass may override, and
        // then SCAN_CANCEL is fired; the flag is cleared again afterwards in case the override
        // does not call up. No SHUTDOWN event is fired here.
        if (isScanChannel) {
            scanCancel();
            /* Scan 도중 종료하면 Scan을 중단하고 Scan 취소 메세지를 fire 함. */
            fireEvent(Event.SCAN_CANCEL);
            isScanChannel = false;
        }
        // Both flags are cleared together, so after shutdown isPowerOn reports false even if
        // powerOff was never called.
        this.isStartUp = false;
        this.isPowerOn = false;
    }

    @Override
    public void startup() throws Exception{
        this.isStartUp = true;
    }

    /*******************************************************************************
    * POWER ON , POWER OFF
    *******************************************************************************/
    @Override
    public boolean isStartUp() {
        LOGD(TAG, "isStartUp>>>"+isStartUp);
        return isStartUp;
    }

    @Override
    public boolean isPowerOn() {
        LOGD(TAG, "isStartUp>>>"+isPowerOn);
        return isPowerOn;
    }
    
    @Override
    public void powerOff() {
        this.isPowerOn = false;
    }

    @Override
    public void powerOn() {
        this.isPowerOn = true;
    }

    /*******************************************************************************
    * @ACTIVITY EVENT
    *******************************************************************************/
    @Override
    public void onActivityEvent(ActivityEvent aEvent) {
        // Only pause and resume change state; this base class ignores the other lifecycle events.
        switch (aEvent) {
            case ON_PAUSE:
                isPause = true;                
                break;
            case ON_RESUME:
                isPause = false;
                break;                
            default:
                break;
        }
    }
    
    @Override
    public void surfaceCreated(){
        isSurfaceDestroyed = false;
    }
    
    @Override
    public void surfaceDestroyed(){
        isSurfaceDestroyed = true;
    }

    /*******************************************************************************
    * protected getter,setter
    *******************************************************************************/    
    /**
     * surface 가 destroy 되었는지에 대한 상태.
     * @return true, surfaceDestroyed() 이후 surfaceCreated() 가 아직 호출되지 않았다면.
     */
    protected boolean isSurfaceDestroyed(){
        return isSurfaceDestroyed;
    }
    
    /**
     * 현재 액티비티 상태값이 PAUSE 되었는지에 대한 상태.
     * @return true, ON_PAUSE 이후 ON_RESUME 이 아직 전달되지 않았다면.
     */
    protected boolean isPause(){
        return isPause;
    }
    
    /*******************************************************************************
    * Interface Override Methods
    * 각 서브시스템별 구현체에 따라 오버라이드 되어야할 메서드(IDMBController) 들
    * Scan(), setChannel() .....
    * 
    * @see IDMBController
    * @see IHDController
    *******************************************************************************/
    @Override
    public boolean isHQDMBSupportDevice() {
        return false;
    }

    @Override
    public boolean isDebugMode() {
        return false;
    }

    @Override
    public void setDebugMode(boolean mode) {}

    @Override
    public ArrayList<TDMBChannel> loadChannelFromSystemDB() {
        // The default returns null rather than an empty list, so callers must check for null when
        // a subclass does not override this.
        return null;
    }

    @Override
    public void setChannel(TDMBChannel aSMDMBChannelInfo) {
        LOGE(TAG,"setChannel :: "+aSMDMBChannelInfo+"::");
        // Clearing the HD data here means getCurrentHDChannelData returns null after a plain
        // channel change.
        mHDChannelData = null;
        isChannelSelected = true;
    }

    @Override
    public void setChannel(TDMBChannel aChannel, HDChannelData aHdChannelData) {
        LOGD(TAG,"setChannel :: "+aChannel+"{{"+aHdChannelData+"}}");
        mHDChannelData = aHdChannelData;
        isChannelSelected = true;
    }
    
    @Override
    public void setChannel(TDMBChannel aChannel, boolean aIsHEVC){
        LOGD(TAG,"setChannel :: "+aChannel+"{{isHEVC:"+aIsHEVC+"}}");
        // This overload leaves any HD data from an earlier call in place.
        isChannelSelected = true;
    }

    @Override
    public SurfaceView[] getSurfaceViews(Context context) {
        final SurfaceView lView = new SurfaceView(context);
        // The background is fully transparent (zero alpha), and each call builds a new one-element
        // array holding a fresh view.
        lView.setBackgroundColor(Color.parseColor("#00000000"));
        return new SurfaceView[] { lView };
    }

    @Override
    public boolean isPlayingHD() throws NotSupportedDeviceException {
        throw new NotSupportedDeviceException();
    }

    @Override
    public void requestHD(boolean aRequest) throws NotSupportedDeviceException {
        throw new NotSupportedDeviceException();
    }

    @Override
    public boolean isRequestHD() throws NotSupportedDeviceException {
        throw new NotSupportedDeviceException();
    }

    /*******************************************************************************
    * Channel Scan
    *******************************************************************************/  
    @Override
    public void scan() {
        LOGD(TAG, "scan()");
        // SCAN is fired before the flag is set, so during the listener callback the scan is not
        // yet marked active; a SCAN_DONE through fireEvent or a call to scanCancel clears it.
        fireEvent(Event.SCAN);
        isScanChannel = true;
    }

    @Override
    public void scanCancel() {
        LOGD(TAG, "scanCancel()");
        isScanChannel = false;
    }

    /*******************************************************************************
    * Stub
    *******************************************************************************/
    @Override
    public void capture(boolean aSaveGallary) {

    }

    /**
     * Both capture overloads do nothing here and fire no CAPTURE events, so a subclass must
     * override them to produce a capture.
     */
    @Override
    public void capture(boolean aSaveGallary, WaterMark aWaterMark) {}

    @Override
    public void mute(boolean aOnOff) throws NotSupportedMethodException {
        // Any controller that does not override mute reports it as unsupported.
        throw new NotSupportedMethodException("TEST IT");
    }

    @Override
    public HDChannelData getCurrentHDChannelData() throws NotSupportedDeviceException {
        // This default does not throw despite the declaration; it returns null until setChannel is
        // called with HD data.
        return this.mHDChannelData;
    }

    /**
     * The default ignores the audio path and headset state; a subclass routes audio where needed.
     */
    @Override
    public void setSoundPath(AudioManager aManager, int aAudioPathFromDatabase, boolean aIsBTHeadsetConnected, boolean aIsWiredHeadSetConnected) throws NotSupportedMethodException {
    }

}
