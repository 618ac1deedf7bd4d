package com.tordenix.android.dmb.videoad.utils;

import android.text.TextUtils;

/**
 * All logging methods below have empty bodies, so every TL.D and TL.E call in the library does
 * nothing.
 */
public final class TL
{
    // 모듈별로 로그를 빨리 식별할 수 있도록 하기 위한 prefix tag명
    // 예를 들면 TordenixVideoAd_ContactsAdapter 라는 TAG 값이 필요할 때 다음과 같이 정의하면 됨..
    // private static final String TAG = TL.getPrefixTag(ContactsAdapter.class.getSimpleName());
    private static final String mDefaultTag = "TordenixVideoAd";

    // 디버깅을 하기 위한 flag
    private static final boolean mIsDebugMode = false;

    /** 인스턴스 생성 불가.
     * 사용하려면 무조건 'TL.D' 이렇게 활용 가능
     */
    private TL() {throw new UnsupportedOperationException("Should not create instance of TL class. Please use as static..");}

    /**
     * 모듈별로 로그를 빨리 식별할 수 있도록 하기 위한 태그명을 만들어준다.
     * @param pTagName 식별할 tag 이름
     * @return prefix tag명 (pTagName이 비어 있으면 기본 태그명)
     * 예를 들면 TordenixVideoAd_ContactsAdapter 라는 TAG 값이 필요할 때 다음과 같이 정의하면 된다.
     * private static final String TAG = TL.getPrefixTag(ContactsAdapter.class.getSimpleName());
     */
    public static final String getPrefixTag(String pTagName)
    {
        try
        {
            // This call never logs, because D is a no-op.
            TL.D(mDefaultTag, "getPrefixTag() :: pTagName - " + pTagName);

            if(TextUtils.isEmpty(pTagName))
            {
                return mDefaultTag;
            }
            else
            {
                // For example, "ContactsAdapter" gives "TordenixVideoAd_ContactsAdapter".
                StringBuffer vPrefixBuffer = new StringBuffer(mDefaultTag);
                vPrefixBuffer.append("_").append(pTagName);

                String prefixTagName = vPrefixBuffer.toString();
                TL.D(mDefaultTag, "getPrefixTag() :: prefixTagName - " + prefixTagName);

                return prefixTagName;
            }
        }
        catch(Exception e)
        {
            TL.E(mDefaultTag, "getPrefixTag() occurred Exception! - Return Default Tag Name!", e);
            return mDefaultTag;
        }
    }

    public static final boolean isDebugMode() { return mIsDebugMode; }

    /* 로그 출력 메서드 (빈 구현) */
    public static final void D(String pTag) {}
    public static final void D(String pTag, String pMsg) {}
    public static final void E(String pText) {}
    public static final void E(String pTag, String pMsg) {}
    public static final void E(String pTag, String pMsg, Throwable pThrowable) {}
    public static final void E(String pTag, Throwable pThrowable) {}
    public static final void showMemoryStatusLog() {}
}
