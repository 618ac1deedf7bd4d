/*
 * Holds a versioned list of banners. Each Banner carries identifiers, image and link URLs, program
 * sequence and time strings, a tag and exposure rules given as hour and ten-minute-block arrays.
 * It also keeps a Bitmap and a request flag in memory on the object. isExposureTime tests the
 * device's current local hour and minute against those arrays.
 */
package com.tordenix.android.dmb.core.model;

import android.graphics.Bitmap;

import com.tordenix.android.dmb.util.LogUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@SuppressWarnings("serial")
public class ProgramBannerList extends DefaultObject {

    /**
     * Also used by the inner Banner class for its debug logs.
     */
    private static final String TAG = "ProgramBannerList";

    private String ver;

    /**
     * Starts empty; setBanner can swap in any list, including null.
     */
    private List<Banner> banner = new ArrayList<Banner>();

    public String getVer() {
        return ver;
    }

    public List<Banner> getBanner() {
        return banner;
    }

    public void setBanner(List<Banner> banner) {
        this.banner = banner;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public class Banner {
        private String Index;
        private String seq;
        private String channel_id;
        private String type;
        private String desc;
        private String img_url;
        private String link_url;
        private String program_seq;
        private String epg_seq;
        private String prog_from_dt;
        private String prog_end_dt;
        private String bnr_tag; // 배너태그(TNS-분석)
        /**
         * Compared with Calendar.HOUR_OF_DAY, so entries count as clock hours 0 to 23.
         */
        private int[] impr_hour; // 노출시간(시간)
        /**
         * Each entry n stands for minutes n*10 to n*10+9 of the hour, so entries 0 to 5 cover the
         * whole hour.
         */
        private int[] impr_min; // 노출시간(분)
        /**
         * Kept only in memory on the banner; nothing in this class loads or releases it.
         */
        private Bitmap mBitmap;
        private boolean isReq;

        /**
         * @return the mBitmap
         */
        public Bitmap getmBitmap() {
            return mBitmap;
        }

        /**
         * @param mBitmap the mBitmap to set
         */
        public void setmBitmap(Bitmap mBitmap) {
            this.mBitmap = mBitmap;
        }

        /**
         * @return the isReq
         */
        public boolean isReq() {
            return isReq;
        }

        /**
         * @param isReq the isReq to set
         */
        public void setReq(boolean isReq) {
            this.isReq = isReq;
        }

        /**
         * @return the seq
         */
        public String getSeq() {
            return seq;
        }

        /**
         * @param seq the seq to set
         */
        public void setSeq(String seq) {
            this.seq = seq;
        }

        /**
         * @return the channel_id
         */
        public String getChannel_id() {
            return channel_id;
        }

        /**
         * @param channel_id the channel_id to set
         */
        public void setChannel_id(String channel_id) {
            this.channel_id = channel_id;
        }

        public void setIndex(String index) {
            Index = index;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public void setLink_url(String link_url) {
            this.link_url = link_url;
        }

        public void setProgram_seq(String program_seq) {
            this.program_seq = program_seq;
        }

        public void setEpg_seq(String epg_seq) {
            this.epg_seq = epg_seq;
        }

        public void setProg_from_dt(String prog_from_dt) {
            this.prog_from_dt = prog_from_dt;
        }

        public void setProg_end_dt(String prog_end_dt) {
            this.prog_end_dt = prog_end_dt;
        }

        public String getIndex() {
            return Index;
        }

        public String getType() {
            return type;
        }

        public String getDesc() {
            return desc;
        }

        public String getImg_url() {
            return img_url;
        }

        public String getLink_url() {
            return link_url;
        }

        public String getProgram_seq() {
            return program_seq;
        }

        public String getEpg_seq() {
            return epg_seq;
        }

        public String getProg_from_dt() {
            return prog_from_dt;
        }

        public String getProg_end_dt() {
            return prog_end_dt;
        }

        public String getBnr_tag() {
            return bnr_tag;
        }

        public void setBnr_tag(String bnr_tag) {
            this.bnr_tag = bnr_tag;
        }

        public int[] getImpr_hour() {
            return impr_hour;
        }

        public void setImpr_hour(int[] impr_hour) {
            this.impr_hour = impr_hour;
        }

        public int[] getImpr_min() {
            return impr_min;
        }

        public void setImpr_min(int[] impr_min) {
            this.impr_min = impr_min;
        }

        /**
         * TNS 배너 노출 시간 확인한다.
         */
        public boolean isExposureTime() {

            // Works in two stages. The current hour must appear in impr_hour, otherwise the result
            // is false, including when impr_hour is null or empty. Then, if impr_min is non-null,
            // the current minute must fall in one of its ten-minute blocks. With impr_hour {14}
            // and impr_min {0, 3}: 14:35 passes both checks, 14:25 fails the minute check and
            // 15:35 fails the hour check. A null impr_min lets any minute of a matching hour pass,
            // while an empty array fails.
            boolean result = false;
            LogUtils.LOGD(TAG, "isExposureTime() seq :" + seq);
            // 현재시간을 획득한다.
            Calendar calendar = Calendar.getInstance();
           
            // Calendar.getInstance() uses the default time zone and locale, so these are local
            // clock values.
            int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
            int currentMin = calendar.get(Calendar.MINUTE);
    
            LogUtils.LOGD(TAG, "currentHour:"+currentHour +",currentMin :" +currentMin);
            // 시간 체크
            
            if (impr_hour != null){
            	for (int imprHour : impr_hour) {
            		if (currentHour == imprHour) {
            			LogUtils.LOGD(TAG, "currentHour:"+currentHour +",imprHour :" +imprHour);
            			result = true;
            			break;
            		}
            	}
            }

    
            if (result) {
            	LogUtils.LOGD(TAG, "result :" +result+",impr_min :" + impr_min);
            	// 분 체크
            	if (impr_min != null){

            		// Reset so the hour match alone no longer decides; a minute block must now
            		// match.
            		result = false;
            		for (int imprMin : impr_min) {
            			// Block start: entry 3 gives 30, and the inner loop accepts minutes 30
            			// through 39.
            			int minsRange = imprMin * 10;
            			for (int i = 0; i < 10; i++) {
            				if (currentMin == (minsRange + i)) {
            					LogUtils.LOGD(TAG, "currentMin:"+currentMin +",imprMin :" +minsRange);
            					result = true;
            					// Leaves only the inner loop; later blocks are still scanned, but
            					// result stays true.
            					break;
            				}
            			}
            		}
            	}
            }
            LogUtils.LOGD(TAG,"result:"+result);
            

            return result;
        }
    }
}
