package com.tordenix.android.dmb.videoad;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * 자사 광고 초기화 Config 클래스
 *
 * <pre>
 *    {@link Parcelable} 인터페이스 구현
 * </pre>
 */
public final class HouseVideoAdConfig implements Parcelable {

  /**
   * Required by Parcelable. Rebuilds through the Parcel constructor, so the field order there
   * decides correctness.
   */
  public static final Creator<HouseVideoAdConfig> CREATOR = new Parcelable.Creator<HouseVideoAdConfig>() {

    @Override
    public HouseVideoAdConfig createFromParcel(Parcel source) {
      return new HouseVideoAdConfig(source);
    }

    @Override
    public HouseVideoAdConfig[] newArray(int size) {
      return new HouseVideoAdConfig[size];
    }
  };
  /**
   * All fields are final; a config never changes after it is built or unparceled.
   */
  private final String mMemberSeq;                  // 멤버 seq
  private final String mDeviceId;                   // device id
  private final String mAppVersion;                 // app ver.
  private final String mAdAcntSeq;                  // 광고 계정 seq
  private final String mAdThumbnailImgUrl;          // 광고 썸네일 이미지 URL
  private final String mAdVideoUrl;                 // 비디오 광고 URL
  private final String mAdTitle;                    // 광고 Title
  private final String mAdContent;                  // 광고 내용
  private final String mAdLinkType;                 // 광고 링크 type
  private final String mAdLink;                     // 광고 링크
  private final String mAdPayType;                  // 광고 PAY 타입

  /* 광고 버튼 노출 여부 */
  private final boolean mIsShowingBtnMute;          // 음소거 버튼 노출
  private final boolean mIsShowingBtnClose;         // 종료 버튼 노출
  private final boolean mIsShowingBtnAction;        // 자세히보기 버튼 노출
  private final boolean mIsShowingBtnSkip;          // 건너뛰기 버튼 노출
  private final boolean mIsEnableClickBackground;   // 자사 광고 백그라운드 영역 클릭 가능 설정(TRUE/FALSE), 기본값 : FALSE (비활성),

  /* 광고 버튼 노출 지연 */
  private final int mDelayShowBtnMute;
  /**
   * Delays are stored as given, with no range check.
   */
  private final int mDelayShowBtnClose;
  private final int mDelayShowBtnAction;
  private final int mDelayShowBtnSkip;

  private final int mCountdownLimit;             // 광고 최소 서비스 시간 설정 기본값 5000

  private final int mTimeoutMs;                  // 광고 Timeout 설정, 기본값 15000 (15초)

  /**
   * Copies every builder field. Built this way no String field is null, since the builder starts
   * at "" and ignores null or empty input.
   */
  public HouseVideoAdConfig(final ConfigBuilder builder) {

    mMemberSeq = builder.memberSeq;
    mDeviceId = builder.deviceId;
    mAppVersion = builder.appVersion;

    mAdAcntSeq = builder.adAcntSeq;
    mAdThumbnailImgUrl = builder.adThumbnailImgUrl;
    mAdVideoUrl = builder.adVideoUrl;
    mAdTitle = builder.adTitle;
    mAdContent = builder.adContent;
    mAdLinkType = builder.adLinkType;
    mAdLink = builder.adLink;
    mAdPayType = builder.adPayType;

    mIsShowingBtnMute = builder.isShowingBtnMute;
    mIsShowingBtnClose = builder.isShowingBtnClose;
    mIsShowingBtnAction = builder.isShowingBtnAction;
    mIsShowingBtnSkip = builder.isShowingBtnSkip;

    mIsEnableClickBackground = builder.isEnableClickBackground;

    mDelayShowBtnMute = builder.delayShowBtnMute;
    mDelayShowBtnClose = builder.delayShowBtnClose;
    mDelayShowBtnAction = builder.delayShowBtnAction;
    mDelayShowBtnSkip = builder.delayShowBtnSkip;

    mCountdownLimit = builder.countdownLimit;
    mTimeoutMs = builder.timeoutMs;

  }

  /**
   * Reads must follow writeToParcel's order exactly: 11 Strings, 5 flags, 4 delays, then
   * countdownLimit and timeoutMs. A field added, removed or moved in one method must change the
   * same way in the other, or every later value shifts.
   */
  public HouseVideoAdConfig(Parcel src) {
    this.mMemberSeq = src.readString();
    this.mDeviceId = src.readString();
    this.mAppVersion = src.readString();

    this.mAdAcntSeq = src.readString();
    this.mAdThumbnailImgUrl = src.readString();
    this.mAdVideoUrl = src.readString();
    this.mAdTitle = src.readString();
    this.mAdContent = src.readString();
    this.mAdLinkType = src.readString();
    this.mAdLink = src.readString();
    this.mAdPayType = src.readString();

    // Any positive int reads as true; 0 or a negative value reads as false.
    this.mIsShowingBtnMute = (src.readInt() > 0) ? true : false;
    this.mIsShowingBtnClose = (src.readInt() > 0) ? true : false;
    this.mIsShowingBtnAction = (src.readInt() > 0) ? true : false;
    this.mIsShowingBtnSkip = (src.readInt() > 0) ? true : false;

    this.mIsEnableClickBackground = (src.readInt() > 0) ? true : false;

    this.mDelayShowBtnMute = src.readInt();
    this.mDelayShowBtnClose = src.readInt();
    this.mDelayShowBtnAction = src.readInt();
    this.mDelayShowBtnSkip = src.readInt();

    this.mCountdownLimit = src.readInt();
    this.mTimeoutMs = src.readInt();

  }

  /**
   * No file descriptors are written, so 0.
   */
  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(final Parcel dest, final int flags) {
    // A null destination is skipped and nothing is written.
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

      // Flags go out as 1 or 0 to match the "> 0" test on read.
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


  /// Getter

  public String getMemberSeq() {
    // Getters only; there are no setters, so a change needs a new builder.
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

  public int getCountdownLimit() {
    return mCountdownLimit;
  }

  public int getTimeoutMs() {
    return mTimeoutMs;
  }

  /// Inner Class

  /**
   * 자사 광고 서비스를 위한 config 빌더 클래스
   *
   * <pre>
   *   문자열 설정값은 비어 있으면 무시되고 기본값("")이 유지된다.
   * </pre>
   */
  public static final class ConfigBuilder {
    /**
     * Defaults: "" for Strings, false for every flag, 0 for every delay, 5000 for countdownLimit
     * and 15000 for timeoutMs.
     */
    private static final String DEFAULT_CONFIG_STR_VALUE = "";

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

    /* 광고 버튼 노출 여부 */
    private boolean isShowingBtnMute = false;
    private boolean isShowingBtnClose = false;
    private boolean isShowingBtnAction = false;
    private boolean isShowingBtnSkip = false;

    private boolean isEnableClickBackground = false;

    /* 광고 버튼 노출 지연 */
    private int delayShowBtnMute = 0;
    private int delayShowBtnClose = 0;
    private int delayShowBtnAction = 0;
    private int delayShowBtnSkip = 0;

    /**
     * These apply whenever the setter is not called. The setters accept any int, including 0 and
     * negatives.
     */
    private int countdownLimit = 5000;
    private int timeoutMs = 15000;

    /**
     * 자사 광고 Config 생성
     *
     * @return HouseVideoAdConfig
     */
    public HouseVideoAdConfig build() {
      // Each call makes a new config from the current values, so the builder can be reused. Later
      // setter calls do not affect configs already built.
      return new HouseVideoAdConfig(this);
    }

    /// Setter (chaining Method)

    /**
     * 사용자 member seq 설정
     *
     * @param memberSeq
     * @return ConfigBuilder
     */
    public ConfigBuilder setMemberSeq(final String memberSeq) {
      // A null or empty value is ignored, not stored: setMemberSeq("42") then setMemberSeq("")
      // leaves "42". A String field cannot be reset to "" once set.
      if (!TextUtils.isEmpty(memberSeq)) {
        this.memberSeq = memberSeq;
      }
      return this;
    }

    /**
     * Device 고유 Id 설정
     *
     * @param deviceId
     * @return ConfigBuilder
     */
    public ConfigBuilder setDeviceId(final String deviceId) {
      // Like setMemberSeq, null or empty input keeps the current value.
      if (!TextUtils.isEmpty(deviceId)) {
        this.deviceId = deviceId;
      }
      return this;
    }

    /**
     * App Version 설정
     *
     * @param appVersion
     * @return ConfigBuilder
     */
    public ConfigBuilder setAppVersion(final String appVersion) {
      if (!TextUtils.isEmpty(appVersion)) {
        this.appVersion = appVersion;
      }
      return this;
    }

    /**
     * 광고 계정 seq 설정
     *
     * @param adAcntSeq
     * @return ConfigBuilder
     */
    public ConfigBuilder setAdAcntSeq(final String adAcntSeq) {
      if (!TextUtils.isEmpty(adAcntSeq)) {
        this.adAcntSeq = adAcntSeq;
      }
      return this;
    }

    /**
     * 자사 광고 썸네일 URL 설정
     *
     * @param adThumbnailImgUrl
     * @return ConfigBuilder
     */
    public ConfigBuilder setAdThumbnailImgUrl(final String adThumbnailImgUrl) {
      if (!TextUtils.isEmpty(adThumbnailImgUrl)) {
        this.adThumbnailImgUrl = adThumbnailImgUrl;
      }
      return this;
    }

    /**
     * 비디오 광고 url 설정
     *
     * @param adVideoUrl
     * @return ConfigBuilder
     */
    public ConfigBuilder setAdVideoUrl(final String adVideoUrl) {
      if (!TextUtils.isEmpty(adVideoUrl)) {
        this.adVideoUrl = adVideoUrl;
      }
      return this;
    }

    /**
     * 광고 타이틀 설정
     *
     * @param adTitle
     * @return ConfigBuilder
     */
    public ConfigBuilder setAdTitle(final String adTitle) {
      if (!TextUtils.isEmpty(adTitle)) {
        this.adTitle = adTitle;
      }
      return this;
    }

    /**
     * 광고 내용 설정
     *
     * @param adContent
     * @return ConfigBuilder
     */
    public ConfigBuilder setAdContent(final String adContent) {
      if (!TextUtils.isEmpty(adContent)) {
        this.adContent = adContent;
      }
      return this;
    }

    /**
     * 광고 링크 타입 설정
     *
     * @param adLinkType
     * @return ConfigBuilder
     */
    public ConfigBuilder setAdLinkType(final String adLinkType) {
      if (!TextUtils.isEmpty(adLinkType)) {
        this.adLinkType = adLinkType;
      }
      return this;
    }

    /**
     * 광고 링크 설정
     *
     * @param adLink
     * @return ConfigBuilder
     */
    public ConfigBuilder setAdLink(final String adLink) {
      if (!TextUtils.isEmpty(adLink)) {
        this.adLink = adLink;
      }
      return this;
    }

    /**
     * 광고 페이타입 설정
     *
     * @param adPayType
     * @return ConfigBuilder
     */
    public ConfigBuilder setAdPayType(final String adPayType) {
      if (!TextUtils.isEmpty(adPayType)) {
        this.adPayType = adPayType;
      }
      return this;
    }

    /**
     * 음소거 버튼 노출 설정
     *
     * @param isShowingBtnMute
     * @return ConfigBuilder
     */
    public ConfigBuilder setIsShowingBtnMute(final boolean isShowingBtnMute) {
      this.isShowingBtnMute = isShowingBtnMute;
      return this;
    }

    /**
     * 광고 종료버튼 노출 설정
     *
     * @param isShowingBtnClose
     * @return ConfigBuilder
     */
    public ConfigBuilder setIsShowingBtnClose(final boolean isShowingBtnClose) {
      this.isShowingBtnClose = isShowingBtnClose;
      return this;
    }

    /**
     * 광고 자세히보기 버튼 노출 설정
     *
     * @param isShowingBtnAction
     * @return ConfigBuilder
     */
    public ConfigBuilder setIsShowingBtnAction(final boolean isShowingBtnAction) {
      this.isShowingBtnAction = isShowingBtnAction;
      return this;
    }

    /**
     * 광고 건너뛰기 버튼 노출 설정
     *
     * @param isShowingBtnSkip
     * @return ConfigBuilder
     */
    public ConfigBuilder setIsShowingBtnSkip(final boolean isShowingBtnSkip) {
      this.isShowingBtnSkip = isShowingBtnSkip;
      return this;
    }

    /**
     * 광고 백그라운드 클릭 유무 FALSE(비활성)/TRUE(활성) 설정. (해당 값 생략시 default - FALSE(비활성))
     *
     * @param isEnableClickBackground
     * @return ConfigBuilder
     */
    public ConfigBuilder setEnableClickBackground(final boolean isEnableClickBackground) {
      this.isEnableClickBackground = isEnableClickBackground;
      return this;
    }

    /**
     * 음소거 버튼 노출 지연 시간 설정
     *
     * @param delayShowBtnMute
     * @return ConfigBuilder
     */
    public ConfigBuilder setDelayShowBtnMute(final int delayShowBtnMute) {
      // Stored unchanged; negative values are not rejected.
      this.delayShowBtnMute = delayShowBtnMute;
      return this;
    }

    /**
     * 종료 버튼 노출 지연 시간 설정
     *
     * @param delayShowBtnClose
     * @return ConfigBuilder
     */
    public ConfigBuilder setDelayShowBtnClose(final int delayShowBtnClose) {
      this.delayShowBtnClose = delayShowBtnClose;
      return this;
    }

    /**
     * 자세히보기 버튼 노출 지연 시간 설정
     *
     * @param delayShowBtnAction
     * @return ConfigBuilder
     */
    public ConfigBuilder setDelayShowBtnAction(final int delayShowBtnAction) {
      this.delayShowBtnAction = delayShowBtnAction;
      return this;
    }

    /**
     * 건너뛰기 버튼 노출 지연 시간 설정
     *
     * @param delayShowBtnSkip
     * @return ConfigBuilder
     */
    public ConfigBuilder setDelayShowBtnSkip(final int delayShowBtnSkip) {
      this.delayShowBtnSkip = delayShowBtnSkip;
      return this;
    }

    /// Timer Aid

    /**
     * 광고 최소 서비스 시간 설정 기본값 5000
     *
     * @param countdownLimit
     * @return ConfigBuilder
     */
    public ConfigBuilder setCountdownLimit(final int countdownLimit) {
      // No lower bound; the value reaches the config unchanged.
      this.countdownLimit = countdownLimit;
      return this;
    }

    /**
     * 자사 광고 타임아웃 설정 기본값 15000 (15초)
     *
     * @param timeoutMs
     * @return ConfigBuilder
     */
    public ConfigBuilder setTimeoutMs(final int timeoutMs) {
      // Same for the timeout: 0 or negative values are stored as given.
      this.timeoutMs = timeoutMs;
      return this;
    }

  }
}
