package com.tordenix.android.dmb.core.lib;

import android.media.AudioManager;
import android.view.SurfaceHolder;

import com.tordenix.android.dmb.core.lib.exception.NotSupportedMethodException;

import java.util.ArrayList;

/**
 * <ul>
 * <li>실질적으로 DMB L0, L1 라이브러리와 통합하는 Controller
 * 설계 인터페이스</li>
 * <li>각별한 경우가 아니면 상속구현체인 DMBController(abstract class) 를
 * 상속하여 컨트롤러를 작성하도록 한다.</li>
 * <li>경우에 따라서는 협력객체를 따로 두어 L0 객체를 제어하고 이인터페이스를 
 * 상속하여 모든 기능을 컨트롤러 객체에서 제공하는 것이다.(이 경우 거의 Facade 패턴이 된다)</li>
 * </ul>
 * 
 * @see DMBController
 */
public interface IDMBController extends IHDController {
    
    /**
     * @see #onActivityEvent(ActivityEvent)
     */
    enum ActivityEvent{
        /**
         * DMBController reacts only to ON_PAUSE and ON_RESUME.
         */
        ON_CREATED,	ON_START, ON_RESUME, ON_PAUSE, ON_STOP, ON_DESTROY, ON_RESTART, NONE
    }
  
    /**
     * 이벤트를 통지받을 리스너를 등록한다.
     * 
     * @param aListener {@link IDMBEventListener}
     * 
     * @see IDMBEventListener
     */
    void setIDMBEventListener(IDMBEventListener aListener);
    
    /**
     * Contoller Order Methods<br>
     * 액티비티에서 서비스객으로 전달해야 하는 명령.
     * @param aEvent 
     */
    void onActivityEvent(ActivityEvent aEvent);
    
    /**
     * DMBController tracks this pair so that isSurfaceDestroyed() is true between
     * surfaceDestroyed() and the next surfaceCreated().
     */
    void surfaceCreated();
    
    void surfaceDestroyed();
    
    /*******************************************************************************
    * SHUTDOWN , STARTUP
    *******************************************************************************/
    /**
     * 샷다운 처리. 샷다운 하기 전에 초기화해야 할 것들은 하위 컨트롤러
     * 객체가 정의한 이 메서드의 오버라이드 메서드에서
     * 실행된다. 예)DMBController.shutdown()
     */
    void shutdown();
    
    /**
     * L0 Initalize Process. 
     * @throws Exception 
     * 
     * @see <i>IDMBEventListener.Event.STARTUP</i>
     */
    void startup() throws Exception;
    
    /**
     * 현재 전원이 켜있는 상태인지에 대한 플래그.
     * powerOn() 한번만 호출하면 다음부터 모든 DMB L0 관련 인스턴스는 이 메서드가
     * true 값을 내보낸다.
     * @return true, if DMB L0가 초기화 되었다면.<br> 
     * false, 아직 한번도 초기화 되지 않았거나 L0가 실행되지 않았다는 의미.<br>
     * <i><b>DMBController.isPowerOn()</b></i> 의 추상사실.
     */
    boolean isPowerOn();
    
    /**
     * L0를 초기화 했는지에 대한 플래그.
     * startup() 한번만 호출하면 다음부터 모든 DMB L0 관련 인스턴스는 이 메서드가
     * true 값을 내보낸다.
     * @return true, if DMB L0가 초기화 되었다면.<br>
     * <i><b>DMBController.isStartUp()</b></i> 의 추상사실.
     */
    boolean isStartUp();

    /**
     * shutdown() also clears the power flag in DMBController.
     */
    void powerOff();

    void powerOn();

    boolean isDebugMode();

    void setDebugMode(boolean isDebug);

    /**
     * The DMBController default returns null, so callers must handle a null list.
     */
    ArrayList<TDMBChannel> loadChannelFromSystemDB();

    void setChannel(TDMBChannel aSMDMBChannelInfo);

    void setChannel(TDMBChannel aChannel, HDChannelData aHdChannelData);
    
    /**
     * The DMBController default only marks the channel as selected and leaves the stored HD data
     * unchanged.
     */
    void setChannel(TDMBChannel aChannel, boolean aIsHEVC);

    /* Scan */
    void scan();

    void scanCancel();

    /* Capture */
    void capture(boolean aSaveGallary);
    /**
     * DMBController implements both capture variants as no-ops; subclasses supply the capture.
     */
    void capture(boolean aSaveGallary, WaterMark aWaterMark);

    /* Mute */
    void mute(boolean aOnOff) throws NotSupportedMethodException;
    
    void setSoundPath(AudioManager aManager, int aAudioPathFromDatabase, boolean aIsBTHeadsetConnected, boolean aIsWiredHeadSetConnected) throws NotSupportedMethodException;

    /**
     * Audio path codes run from 1 to 3; no code is defined for zero.
     */
    int DMB_AUDIO_PATH_SPEAKER = 1;
    int DMB_AUDIO_PATH_EAR = 2;
    int DMB_AUDIO_PATH_BLUETOOTH = 3;
    
    int recordController(RecordEvent aEvent, String aPath, String aFileName, int aFileKind);
    
    boolean deleteRecoredFile(String aFileName);
    
    RecordDataInfo getRecordDataInfo(); 
    
    void setDisplay(SurfaceHolder aHolder, int top, int left);
    
    
    /**
     * Record Event 이넘 선언
     */
    public enum RecordEvent {
        RECORD_START,
        RECORD_START_SUCCESS,
        RECORD_STOP,
        RECORD_SIGNAL_STOP,
        RECORD_CANCEL,
        RECORD_FAILED,
        RECORD_LOCAL_DURATION,
        RECORD_LOCAL_CURRENT_TIME,
        RECORD_LOCAL_PLAYING,
        RECORD_LOCAL_OPEN,
        RECORD_LOCAL_START,
        RECORD_LOCAL_STOP,
        RECORD_LOCAL_INFO,
        RECORD_LOCAL_PAUSE,
        RECORD_LOCAL_RESUME,
        RECORD_LOCAL_SEEK,
    }
}
