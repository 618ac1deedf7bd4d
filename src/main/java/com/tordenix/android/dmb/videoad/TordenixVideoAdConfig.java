/*
 * Holds one video ad's settings as an immutable object that can travel between Android components
 * as a Parcelable. Values are gathered in the nested ConfigBuilder, whose defaults are empty
 * strings, false flags, zero delays, a 5000 countdown limit and a 15000 ms timeout. build() copies
 * them into the final fields. writeToParcel flattens the fields in a fixed order, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order. Booleans cross the
 * Parcel as the ints 1 and 0.
 */
package com.tordenix.android.dmb.videoad;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * TordenixVideoAdConfig 생성, Builder pattern으로 생성
 */
public final class TordenixVideoAdConfig implements Parcelable {

  private final String mMemberSeq;                                        // 광고정보 : 회원 일련번호
  private final String mDeviceId;                                         // 광고정보 : 디바이스 아이디
  private final String mAppVersion;                                       // 광고정보 : 플레이어 버전
  private final String mAdAcntSeq;                                        // 광고정보 : 광고 일련번호
  private final String mAdThumbnailImgUrl;                                // 이미지 썸네일
  private final String mAdVideoUrl;                                       // 광고 비디오 URL
  private final String mAdTitle;                                          // 광고 제목
  private final String mAdContent;                                        // 광고 내용
  private final String mAdLinkType;                                       // 자동호출앱실행 여부
  private final String mAdLink;                                           // 자동호출앱링크
  private final String mAdPayType;                                        // 무료/유료 광고 구분
  private final boolean mIsShowingBtnMute;                                // Mute 버튼 보이기/숨기기 설정
  private final boolean mIsShowingBtnClose;                               // Close 버튼 보이기/숨기기 설정
  private final boolean mIsShowingBtnAction;                              // Action 버튼 보이기/숨기기 설정
  private final boolean mIsShowingBtnSkip;                                // Skip 버튼 보이기/숨기기 설정
  private final boolean mIsEnableClickBackground;                         // 광고배경영역 클릭시 광고실행여부
  private final int mDelayShowBtnMute;                                  // Mute 버튼 나타나는시
  private final int mDelayShowBtnClose;                                 // Close 버튼 나타나는시
  private final int mDelayShowBtnAction;                                // Action 버튼 나타나는시
  private final int mDelayShowBtnSkip;                                  // Skip 버튼 나타나는시
  private final int mCountdownLimit;                                    // Skip 버튼 나타나는 카운트다운
  private final int mTimeoutMs;                                         // 광고 비디오 Timeout/Mills

  /**
   * Copies every builder field once. Only Strings and primitives are copied, so later setter calls
   * on the same builder leave an already built config unchanged.
   */
  public TordenixVideoAdConfig(ConfigBuilder pConfigBuilder) {
    mMemberSeq = pConfigBuilder.memberSeq;
    mDeviceId = pConfigBuilder.deviceId;
    mAppVersion = pConfigBuilder.appVersion;
    mAdAcntSeq = pConfigBuilder.adAcntSeq;
    mAdThumbnailImgUrl = pConfigBuilder.adThumbnailImgUrl;
    mAdVideoUrl = pConfigBuilder.adVideoUrl;
    mAdTitle = pConfigBuilder.adTitle;
    mAdContent = pConfigBuilder.adContent;
    mAdLinkType = pConfigBuilder.adLinkType;
    mAdLink = pConfigBuilder.adLink;
    mAdPayType = pConfigBuilder.adPayType;
    mIsShowingBtnMute = pConfigBuilder.isShowingBtnMute;
    mIsShowingBtnClose = pConfigBuilder.isShowingBtnClose;
    mIsShowingBtnAction = pConfigBuilder.isShowingBtnAction;
    mIsShowingBtnSkip = pConfigBuilder.isShowingBtnSkip;
    mIsEnableClickBackground = pConfigBuilder.isEnableClickBackground;
    mDelayShowBtnMute = pConfigBuilder.delayShowBtnMute;
    mDelayShowBtnClose = pConfigBuilder.delayShowBtnClose;
    mDelayShowBtnAction = pConfigBuilder.delayShowBtnAction;
    mDelayShowBtnSkip = pConfigBuilder.delayShowBtnSkip;
    mCountdownLimit = pConfigBuilder.countdownLimit;
    mTimeoutMs = pConfigBuilder.timeoutMs;
  }

  /**
   * Must read in exactly the order writeToParcel writes: eleven strings, five flag ints, then six
   * ints. Adding or reordering a field in only one of the two methods shifts every later value.
   * For example, the mute flag would be read from the close flag's slot.
   */
  public TordenixVideoAdConfig(Parcel pParcel) {
    mMemberSeq = pParcel.readString();
    mDeviceId = pParcel.readString();
    mAppVersion = pParcel.readString();
    mAdAcntSeq = pParcel.readString();
    mAdThumbnailImgUrl = pParcel.readString();
    mAdVideoUrl = pParcel.readString();
    mAdTitle = pParcel.readString();
    mAdContent = pParcel.readString();
    mAdLinkType = pParcel.readString();
    mAdLink = pParcel.readString();
    mAdPayType = pParcel.readString();
    // The flags are decoded as readInt() > 0, so the 1 written for true gives true and the 0
    // written for false gives false.
    mIsShowingBtnMute = pParcel.readInt() > 0;
    mIsShowingBtnClose = pParcel.readInt() > 0;
    mIsShowingBtnAction = pParcel.readInt() > 0;
    mIsShowingBtnSkip = pParcel.readInt() > 0;
    mIsEnableClickBackground = pParcel.readInt() > 0;
    mDelayShowBtnMute = pParcel.readInt();
    mDelayShowBtnClose = pParcel.readInt();
    mDelayShowBtnAction = pParcel.readInt();
    mDelayShowBtnSkip = pParcel.readInt();
    mCountdownLimit = pParcel.readInt();
    mTimeoutMs = pParcel.readInt();
  }

  /**
   * Returns 0 because the Parcel holds only strings and ints, with no file descriptors.
   */
  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // A null destination makes the call write nothing and return without an exception.
    if (dest != null) {
      dest.writeString(mMemberSeq);
      dest.writeString(mDeviceId);
      dest.writeString(mAppVersion);
      dest.writeString(mAdAcntSeq);
      dest.writeString(mAdThumbnailImgUrl);
      dest.writeString(mAdVideoUrl);
      dest.writeString(mAdTitle);
      dest.writeString(mAdContent);
      dest.writeString(mAdLinkType);
      dest.writeString(mAdLink);
      dest.writeString(mAdPayType);
      // Flags are written as ints in the same order the Parcel constructor reads them. Mute shown
      // and close hidden write 1 and then 0 into the twelfth and thirteenth slots.
      dest.writeInt(mIsShowingBtnMute ? 1 : 0);
      dest.writeInt(mIsShowingBtnClose ? 1 : 0);
      dest.writeInt(mIsShowingBtnAction ? 1 : 0);
      dest.writeInt(mIsShowingBtnSkip ? 1 : 0);
      dest.writeInt(mIsEnableClickBackground ? 1 : 0);
      dest.writeInt(mDelayShowBtnMute);
      dest.writeInt(mDelayShowBtnClose);
      dest.writeInt(mDelayShowBtnAction);
      dest.writeInt(mDelayShowBtnSkip);
      dest.writeInt(mCountdownLimit);
      dest.writeInt(mTimeoutMs);
    }
  }

  /**
   * Android looks up this static CREATOR to rebuild instances from a Parcel. It delegates to the
   * Parcel constructor, so the field order lives in that constructor and in writeToParcel.
   */
  public static final Creator<TordenixVideoAdConfig> CREATOR = new Creator<TordenixVideoAdConfig>() {
    @Override
    public TordenixVideoAdConfig createFromParcel(Parcel pParcel) {
      return new TordenixVideoAdConfig(pParcel);
    }

    @Override
    public TordenixVideoAdConfig[] newArray(int pSize) {
      return new TordenixVideoAdConfig[pSize];
    }
  };

  /**
   * When the config comes from ConfigBuilder, each string getter returns a non-null value. The
   * defaults are empty strings and the setters skip null or empty input.
   */
  public String getMemberSeq() {
    return mMemberSeq;
  }

  public String getDeviceId() {
    return mDeviceId;
  }

  public String getAppVersion() {
    return mAppVersion;
  }

  public String getAdAcntSeq() {
    return mAdAcntSeq;
  }

  public String getAdThumbnailImgUrl() {
    return mAdThumbnailImgUrl;
  }

  public String getAdVideoUrl() {
    return mAdVideoUrl;
  }

  public String getAdTitle() {
    return mAdTitle;
  }

  public String getAdContent() {
    return mAdContent;
  }

  public String getAdLinkType() {
    return mAdLinkType;
  }

  public String getAdLink() {
    return mAdLink;
  }

  public String getAdPayType() {
    return mAdPayType;
  }

  public boolean isShowingBtnMute() {
    return mIsShowingBtnMute;
  }

  public boolean isShowingBtnClose() {
    return mIsShowingBtnClose;
  }

  public boolean isShowingBtnAction() {
    return mIsShowingBtnAction;
  }

  public boolean isShowingBtnSkip() {
    return mIsShowingBtnSkip;
  }

  public boolean isEnableClickBackground() {
    return mIsEnableClickBackground;
  }

  public int getDelayShowBtnMute() {
    return mDelayShowBtnMute;
  }

  public int getDelayShowBtnClose() {
    return mDelayShowBtnClose;
  }

  public int getDelayShowBtnAction() {
    return mDelayShowBtnAction;
  }

  public int getDelayShowBtnSkip() {
    return mDelayShowBtnSkip;
  }

  /**
   * The builder default is 5 * 1000, the five seconds noted on that field.
   */
  public int getCountdownLimit() {
    return mCountdownLimit;
  }

  /**
   * The builder default is 15 * 1000 milliseconds. No setter checks the range, so zero or negative
   * values pass through unchanged.
   */
  public int getTimeoutMs() {
    return mTimeoutMs;
  }

  /**
   * Mutable, chainable collector of config values: every setter returns this so calls can be
   * strung together before build().
   */
  public static final class ConfigBuilder {

    /**
     * Every string field starts from this empty value, so an unset string becomes an empty string
     * in the config rather than null.
     */
    private final static String DEFAULT_CONFIG_STR_VALUE = "";

    private String memberSeq = DEFAULT_CONFIG_STR_VALUE;
    private String deviceId = DEFAULT_CONFIG_STR_VALUE;
    private String appVersion = DEFAULT_CONFIG_STR_VALUE;
    private String adAcntSeq = DEFAULT_CONFIG_STR_VALUE;
    private String adThumbnailImgUrl = DEFAULT_CONFIG_STR_VALUE;
    private String adVideoUrl = DEFAULT_CONFIG_STR_VALUE;
    private String adTitle = DEFAULT_CONFIG_STR_VALUE;
    private String adContent = DEFAULT_CONFIG_STR_VALUE;
    private String adLinkType = DEFAULT_CONFIG_STR_VALUE;
    private String adLink = DEFAULT_CONFIG_STR_VALUE;
    private String adPayType = DEFAULT_CONFIG_STR_VALUE;

    private boolean isShowingBtnMute = false;
    private boolean isShowingBtnClose = false;
    private boolean isShowingBtnAction = false;
    private boolean isShowingBtnSkip = false;
    private boolean isEnableClickBackground = false;
    private int delayShowBtnMute = 0;
    private int delayShowBtnClose = 0;
    private int delayShowBtnAction = 0;
    private int delayShowBtnSkip = 0;
    /**
     * No setter clamps this value, so any int given to setCountdownLimit reaches the config as is.
     */
    private int countdownLimit = 5 * 1000;                            // 5 secs
    private int timeoutMs = 15 * 1000;                                // 15 secs

    /**
     * Each call creates a new independent config from the builder's current values, so one builder
     * can produce several configs.
     */
    public TordenixVideoAdConfig build() {
      return new TordenixVideoAdConfig(this);
    }

    /**
     * Null or empty input is ignored and the previous value kept. setMemberSeq("42") followed by
     * setMemberSeq("") leaves "42", and once set the value cannot be cleared back to empty.
     */
    public ConfigBuilder setMemberSeq(String pMemberSeq) {
      if (!TextUtils.isEmpty(pMemberSeq)) {
        memberSeq = pMemberSeq;
      }
      return this;
    }

    /**
     * Same rule as setMemberSeq: a null or empty id leaves the current value in place.
     */
    public ConfigBuilder setDeviceId(String pDeviceId) {
      if (!TextUtils.isEmpty(pDeviceId)) {
        deviceId = pDeviceId;
      }
      return this;
    }

    public ConfigBuilder setAppVersion(String pAppVersion) {
      if (!TextUtils.isEmpty(pAppVersion)) {
        appVersion = pAppVersion;
      }
      return this;
    }

    public ConfigBuilder setAdAcntSeq(String pAdAcntSeq) {
      if (!TextUtils.isEmpty(pAdAcntSeq)) {
        adAcntSeq = pAdAcntSeq;
      }
      return this;
    }

    public ConfigBuilder setAdThumbnailImgUrl(String pAdThumbnailImgUrl) {
      if (!TextUtils.isEmpty(pAdThumbnailImgUrl)) {
        adThumbnailImgUrl = pAdThumbnailImgUrl;
      }
      return this;
    }

    /**
     * An empty or null URL is skipped, so the config keeps the empty-string default unless a
     * non-empty URL is given.
     */
    public ConfigBuilder setAdVideoUrl(String pAdVideoUrl) {
      if (!TextUtils.isEmpty(pAdVideoUrl)) {
        adVideoUrl = pAdVideoUrl;
      }
      return this;
    }

    public ConfigBuilder setAdTitle(String pAdTitle) {
      if (!TextUtils.isEmpty(pAdTitle)) {
        adTitle = pAdTitle;
      }
      return this;
    }

    public ConfigBuilder setAdContent(String pAdContent) {
      if (!TextUtils.isEmpty(pAdContent)) {
        adContent = pAdContent;
      }
      return this;
    }

    public ConfigBuilder setAdLinkType(String pAdLinkType) {
      if (!TextUtils.isEmpty(pAdLinkType)) {
        adLinkType = pAdLinkType;
      }
      return this;
    }

    public ConfigBuilder setAdLink(String pAdLink) {
      if (!TextUtils.isEmpty(pAdLink)) {
        adLink = pAdLink;
      }
      return this;
    }

    /**
     * Like the other string setters, this keeps the earlier value when given null or an empty
     * string.
     */
    public ConfigBuilder setAdPayType(String pAdPayType) {
      if (!TextUtils.isEmpty(pAdPayType)) {
        adPayType = pAdPayType;
      }
      return this;
    }

    /**
     * Unlike the string setters, the boolean setters overwrite unconditionally, so false can undo
     * an earlier true.
     */
    public ConfigBuilder setIsShowingBtnMute(boolean pIsShowingBtnMute) {
      isShowingBtnMute = pIsShowingBtnMute;
      return this;
    }

    public ConfigBuilder setIsShowingBtnClose(boolean pIsShowingBtnClose) {
      isShowingBtnClose = pIsShowingBtnClose;
      return this;
    }

    public ConfigBuilder setIsShowingBtnAction(boolean pIsShowingBtnAction) {
      isShowingBtnAction = pIsShowingBtnAction;
      return this;
    }

    public ConfigBuilder setIsShowingBtnSkip(boolean pIsShowingBtnSkip) {
      isShowingBtnSkip = pIsShowingBtnSkip;
      return this;
    }

    public ConfigBuilder setEnableClickBackground(boolean pIsEnableClickBackground) {
      isEnableClickBackground = pIsEnableClickBackground;
      return this;
    }

    /**
     * The delay setters store any int with no range or sign check.
     */
    public ConfigBuilder setDelayShowBtnMute(int pDelayShowBtnMute) {
      delayShowBtnMute = pDelayShowBtnMute;
      return this;
    }

    public ConfigBuilder setDelayShowBtnClose(int pDelayShowBtnClose) {
      delayShowBtnClose = pDelayShowBtnClose;
      return this;
    }

    public ConfigBuilder setDelayShowBtnAction(int pDelayShowBtnAction) {
      delayShowBtnAction = pDelayShowBtnAction;
      return this;
    }

    public ConfigBuilder setDelayShowBtnSkip(int pDelayShowBtnSkip) {
      delayShowBtnSkip = pDelayShowBtnSkip;
      return this;
    }

    /**
     * Stored without validation; the 5000 default stays only if this setter is never called.
     */
    public ConfigBuilder setCountdownLimit(int pCountdownLimit) {
      countdownLimit = pCountdownLimit;
      return this;
    }

    /**
     * Overwrites the 15000 default with any int, including zero or negative values.
     */
    public ConfigBuilder setTimeoutMs(int pTimeoutMs) {
      timeoutMs = pTimeoutMs;
      return this;
    }
  }
}
