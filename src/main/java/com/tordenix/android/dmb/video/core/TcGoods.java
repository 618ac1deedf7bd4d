/*
 * Plain data holder for one goods item, filled through setters and read through getters with no
 * logic between them beyond two exceptions. The start and end time getters turn null or empty
 * values into "", while every other string getter returns whatever was set, null included. getType
 * ignores all fields and returns a fixed channel kind. Until their setters run, the string fields
 * are null and order and index are 0.
 */
package com.tordenix.android.dmb.video.core;

public class TcGoods {
	/**
	 * This is an instance field, but it is final and never set, so every TcGoods reports 4 from
	 * getType.
	 */
	private final int CHANNEL_TYPE_TCGOODS = 4; // 채널 구분
    private String title; //상품명
    private String detail; //제품설명
    /**
     * Prices and the card months are kept as text exactly as given; nothing here parses them as
     * numbers.
     */
    private String price; // 방송가
    private String dc_price; // 할인방송가
    private String card; // 신용카드 무이자할부 개월 수
    private String new_ic; // ARS+S, 스마트Only
    private String start_time; // 방송시간
    private String end_time; //방송시간
    private String goods_code; //상품코드
    private String cdnUrl; // 편집 VOD 파일 url
    private String liveUrl; // LIVE URL
	private String thumnailUrl; // 썸네일 이미지
    private String hmshp_ord_tel; // 주문전화번호
    private String chName; //채널이름
    private String hmshp_help_tel; // 고객상담 번호  
    /**
     * Nothing in this class compares by order; it is only stored for callers that sort.
     */
    private int order; // 소트를 판단하는 객체
    private int index; // 선택한 인덱스 객체
    private String syncID; //동기화ID
    
    /**
     * 생성자
     */
    public TcGoods() {
        
    }

    public String getCdnUrl() {
		return cdnUrl;
	}

	public void setCdnUrl(String cdnUrl) {
		this.cdnUrl = cdnUrl;
	}
    
    /**
     * 상품코드
     */
    public String getGoods_code() {
		return goods_code;
	}

	public void setGoods_code(String goods_code) {
		this.goods_code = goods_code;
	}
    
    /**
     * 썸네일 이미지
     */
	public String getThumnailUrl() {
		return thumnailUrl;
	}

	public void setThumnailUrl(String thumnailUrl) {
		this.thumnailUrl = thumnailUrl;
	}
    
    /**
     * 방송시간
     */
    public String getEnd_time() {
    	// A null and an empty end time both come back as "", so callers can concatenate or display
    	// the value without a null check.
    	if (end_time == null || end_time.isEmpty()) {
    		return "";
    	}
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }
    
    /**
     * 선택한 상품 인덱스
     */
    public int getIndex() {
    	return index;
    }
    
    public void setIndex(int index) {
    	this.index = index;
    }
    
    /**
     * 상품명
     */
    public String getTitle() {
    	return title;
    }
    
    public void setTitle(String title) {
    	this.title = title;
    }

	/**
	 * 주문전화번호
	 */
	public String getHmshp_ord_tel() {
	    return hmshp_ord_tel;
	}

	public void setHmshp_ord_tel(String hmshp_ord_tel) {
	    this.hmshp_ord_tel = hmshp_ord_tel;
	}
    
	/**
     * 동기화 ID
     */
    public String getSyncID() {
		return syncID;
	}

	public void setSyncID(String syncID) {
		this.syncID = syncID;
	}
	
	/**
     * 방송시간
     */
    public String getStart_time() {
    	// Normalizes null to "" in the same way as getEnd_time.
    	if (start_time == null || start_time.isEmpty()) {
    		return "";
    	}
        return start_time;
    }

	public void setStart_time(String start_time) {
        this.start_time = start_time;
    }
    
    /**
     * 할인방송가
     */
    public String getDc_price() {
        return dc_price;
    }
    
    public void setDc_price(String dc_price) {
        this.dc_price = dc_price;
    }
    
    /**
     * 고객상담 번호
     */
    public String getHmshp_help_tel() {
        return hmshp_help_tel;
    }

    public void setHmshp_help_tel(String hmshp_help_tel) {
        this.hmshp_help_tel = hmshp_help_tel;
    }
    
    /**
     * 방송가
     */
    public String getPrice() {
    	return price;
    }
    
    public void setPrice(String price) {
    	this.price = price;
    }
    
	/**
	 * 라이브 url
	 */
	public String getLiveUrl() {
		return liveUrl;
	}

	public void setLiveUrl(String liveUrl) {
		this.liveUrl = liveUrl;
	}
    
    /**
     * 제품설명
     */
    public String getDetail() {
    	return detail;
    }
    
    public void setDetail(String detail) {
    	this.detail = detail;
    }
    
    /**
     * 채널명
     */
    public String getChName() {
        return this.chName;
    }

    public void setChName(String chName) {
        this.chName = chName;
    }

    /**
     * 신용카드 무이자할부 개월 수
     */
    public String getCard() {
    	return card;
    }
    
    public void setCard(String card) {
    	this.card = card;
    }
    
    /**
     * 소트순서
     */
    public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}
    
	/**
     * ars+s,스마트only
     */
	public String getNew_ic() {
		return new_ic;
	}

	public void setNew_ic(String new_ic) {
		this.new_ic = new_ic;
	}
	
	/**
     * 채널 타입
     */
	public int getType() {
		// Does not depend on any set field, so it cannot be changed per item.
		return CHANNEL_TYPE_TCGOODS;
	}
}
