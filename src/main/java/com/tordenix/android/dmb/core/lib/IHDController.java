package com.tordenix.android.dmb.core.lib;

import android.content.Context;
import android.view.SurfaceView;

import com.tordenix.android.dmb.core.lib.exception.NotSupportedDeviceException;

/**
 * <ul>
 * <li>HD 채널 제어 인터페이스.</li>
 * <li>HD 채널을 지원하는 스펙의 폰이라면 이 인터페이스의 메서드들을 각 제품별로
 * 구현해야 한다.
 * 예외에 대한 처리는 모두 각 제품별 구현객체에서 수행해야 한다.</li>
 * </ul>
 */
public interface IHDController {

    /**
     * <ul>
     * <li>HD 채널을 지원하는 단말기 인지에 대한 플래그</li>
     * </ul>
     * 
     * @return ture, if HD 채널을 지원하는 스펙의 폰이라면 <br>
     *         false, otherwise <br>
     * 
     * @see DMBController#isHQDMBSupportDevice()
     */
    boolean isHQDMBSupportDevice();

    /**
     * <ul>
     * <li>현재 채널을 HD Stream을 수신하고 있는지에 대한 플래그
     * 즉, 현재 채널이 HD를 재생중인지 알 수 있다.
     * 현재 HD를 수신하고 있는 경우는 이 메서드의 리턴값은 true
     * 그 외 값을 리턴해야 한다.</li>
     * </ul>
     * 
     * @return ture, if 현재채널이 HD Stream을 재생하고 있다면 <br>
     *         false, otherwise HD가 아닌 다른 조건일 경우.
     * 
     * @throws NotSupportedDeviceException
     *             HD Not Support Device This exception can be thrown.
     */
    boolean isPlayingHD() throws NotSupportedDeviceException;

    /**
     * DMBController throws NotSupportedDeviceException from requestHD, isRequestHD and isPlayingHD
     * unless a subclass overrides them.
     */
    void requestHD(boolean aRequest) throws NotSupportedDeviceException;
    
    boolean isRequestHD() throws NotSupportedDeviceException;
    
    /**
     * DMBController returns the data given to setChannel(TDMBChannel, HDChannelData) without
     * throwing. It is null after the other setChannel variants or before any HD channel is set.
     */
    HDChannelData getCurrentHDChannelData() throws NotSupportedDeviceException;

    /**
     * <ul>
     * <li>HD L0 Library 에서 사용할 android.view.SurfaceView 객체를 전달하기 위한 인터페이스</li>
     * </ul>
     * 
     * @param context
     *            Application Context
     * 
     * @return android.view.SurfaceView 객체.
     * 
     * @see <a href=
     *      'http://developer.android.com/reference/android/view/SurfaceView.
     *      html'>http://developer.android.com/reference/android/view/SurfaceView.html</a>
     */
    public SurfaceView[] getSurfaceViews(Context context);
}
