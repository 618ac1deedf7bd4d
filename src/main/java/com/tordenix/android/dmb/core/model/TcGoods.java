package com.tordenix.android.dmb.core.model;

/**
 * The Class TcGoods.
 */
public class TcGoods {

    /**
     * Prices, times and phone numbers are kept as raw strings. Nothing here parses or validates
     * them.
     */
    private String chName, detail;
    private String liveUrl,price;
    private String card;
    private int index;
    private String title;
    private String syncID;
    private String start_time;
    private String end_time;
    private String dc_price;
    private String hmshp_ord_tel;
    private String hmshp_help_tel;

    private String cdnUrl; // url
    private String thumnailUrl; // image
    private String goods_code; // ID
    private String new_ic;

    /**
     * Both order and index default to 0 until set, so an unset value looks like the first
     * position.
     */
    private int order;

    /**
     * Instantiates a new tc goods.
     */
    public TcGoods() {
    }

    public String getCdnUrl() {
        return cdnUrl;
    }

    public void setCdnUrl(String cdnUrl) {
        this.cdnUrl = cdnUrl;
    }

    public String getGoods_code() {
        return goods_code;
    }

    public void setGoods_code(String goods_code) {
        this.goods_code = goods_code;
    }

    public String getThumnailUrl() {
        return thumnailUrl;
    }

    public void setThumnailUrl(String thumnailUrl) {
        this.thumnailUrl = thumnailUrl;
    }

    /**
     * Never returns null: both null and "" come back as "". Most other getters here can return
     * null.
     */
    public String getEnd_time() {
        if (end_time == null || end_time.isEmpty()) {
            return "";
        }
        return this.end_time;

    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    /**
     * Gets the index.
     *
     * @return the index
     */
    public int getIndex() {
        return index;
    }

    /**
     * Sets the index.
     *
     */
    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Gets the title.
     *
     * @return the title
     */
    public String getTitle() {
        return title;
    }

    /**
     * Sets the title.
     *
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * @return the hmshp_ord_tel
     */
    public String getHmshp_ord_tel() {
        return hmshp_ord_tel;
    }

    /**
     * @param hmshp_ord_tel the hmshp_ord_tel to set
     */
    public void setHmshp_ord_tel(String hmshp_ord_tel) {
        this.hmshp_ord_tel = hmshp_ord_tel;
    }

    /**
     * @return the syncID
     */
    public String getSyncID() {
        return syncID;
    }

    /**
     * @param syncID the syncID to set
     */
    public void setSyncID(String syncID) {
        this.syncID = syncID;
    }

    /**
     * Same rule as getEnd_time: null and empty both become "".
     */
    public String getStart_time() {
        if (start_time == null || start_time.isEmpty()) {
            return "";
        }
        return this.start_time;

    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    /**
     * @return the dc_price
     */
    public String getDc_price() {
        return dc_price;
    }

    /**
     * @param dc_price the dc_price to set
     */
    public void setDc_price(String dc_price) {
        this.dc_price = dc_price;
    }

    public String getHmshp_help_tel() {
        return hmshp_help_tel;
    }

    public void setHmshp_help_tel(String hmshp_help_tel) {
        this.hmshp_help_tel = hmshp_help_tel;
    }

    /**
     * Stored as given; no numeric check, and dc_price is unrelated to it here.
     */
    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * Gets the liveUrl.
     *
     * @return the liveUrl
     */
    public String getLiveUrl() {
        return liveUrl;
    }

    /**
     * Sets the liveUrl.
     *
     * @param liveUrl the new liveUrl
     */
    public void setLiveUrl(String liveUrl) {
        this.liveUrl = liveUrl;
    }

    /**
     * Gets the detail.
     *
     * @return the detail
     */
    public String getDetail() {
        return detail;
    }

    /**
     * Sets the detail.
     *
     * @param detail the new detail
     */
    public void setDetail(String detail) {
        this.detail = detail;
    }

    /**
     * Gets the chName.
     *
     * @return the chName
     */
    public String getChName() {
        return chName;
    }

    /**
     * Sets the chName.
     *
     * @param chName the new chName
     */
    public void setChName(String chName) {
        this.chName = chName;
    }

    /**
     * Gets the card.
     *
     * @return the card
     */
    public String getCard() {
        return card;
    }

    /**
     * Sets the card.
     *
     * @param card the new card
     */
    public void setCard(String card) {
        this.card = card;
    }

    /**
     * Gets the order.
     *
     * @return the order
     */
    public int getOrder() {
        return order;
    }

    /**
     * Sets the order.
     *
     * @param order the new order
     */
    public void setOrder(int order) {
        this.order = order;
    }

    /**
     * Gets the item type.
     *
     * @return the item type of TC goods
     */
    public int getType() {
        // Fixed at 4 for every instance. No field or setter changes it.
        return 4;
    }

    public String getNew_ic() {
        return new_ic;
    }

    public void setNew_ic(String new_ic) {
        this.new_ic = new_ic;
    }

}
