/*
 * Extends the tuner's TDMBChannel with app data: sync id, EPG flag, service type, order, CDN URL,
 * watch times and a cached logo bitmap. The nested Reader turns one database cursor row into a
 * DMBChannel, and toContentValues writes the same column names back, so the two must change
 * together. loadChannelLogo fills the bitmap lazily and reloads it after it has been recycled.
 * toChannel maps this tuned channel to the application's Channel entry by sync id.
 */
package com.tordenix.android.dmb.core.model;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.tordenix.android.dmb.core.ChannelImageManager;
import com.tordenix.android.dmb.core.ChannelImageManager2;
import com.tordenix.android.dmb.core.lib.TDMBChannel;
import com.tordenix.android.dmb.ui.SmartDMBApplication;

import java.io.FileNotFoundException;

/**
 * v-dmb 전파를 받는 데이터
 */
public class DMBChannel extends TDMBChannel {

    private static final String NO = "N";
    private static final String YES = "Y";
    /**
     * Holds the raw EPG code stored under epg_yn; isEpgSupport treats only "Y" as supported.
     */
    private String epg;
    private Bitmap bitmap;
    private boolean checked = false;
    private boolean watched;
    private String epg_seq;
    private String new_ic;
    private int channelServiceType;
    private long watchStartTime;
    private long watchEndTime;
    private String syncId;
    private String thumnailUrl;
    private String cdnUrl;
    private int orderIndex;
    private int type;

    private boolean isImageReq = false;

    public boolean isImageReq() {
        return isImageReq;
    }

    public void setImageReq(boolean isImageReq) {
        this.isImageReq = isImageReq;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getEpg() {
        return epg;
    }

    public void setEpg(String epg) {
        this.epg = epg;
    }

    public void setEpgSupport(boolean isSupported) {
        // Maps the boolean to "Y" or "N", so the code reads back through isEpgSupport as the same
        // value.
        if (isSupported) {
            setEpg(YES);
        } else {
            setEpg(NO);
        }
    }

    public boolean isNew_ic() {
        // True only when the code is exactly "Y"; null, empty and any other text give false.
        return new_ic != null && !new_ic.isEmpty() && TextUtils.equals(this.new_ic, YES);
    }

    public void setNew_ic(String new_ic) {
        this.new_ic = new_ic;
    }

    public boolean isEpgSupport() {
        return epg != null && epg.equals(YES);
    }

    public DMBChannel() {
        super();
    }

    public DMBChannel(TDMBChannel tDMBChannel) {
        super();
        // Copies the tuner fields inherited from TDMBChannel; sync id, EPG flag, service type,
        // order and CDN URL stay at their defaults until set.
        this.channelId = tDMBChannel.getChannelId();
        this.channelName = tDMBChannel.getChannelName();
        this.channelType = tDMBChannel.getChannelType();
        this.frequency = tDMBChannel.getFrequency();
        this.subChannelId = tDMBChannel.getSubChannelId();
        this.companyName = tDMBChannel.getCompanyName();
        this.channelIndex = tDMBChannel.getChannelIndex();
        this.ensembleId = tDMBChannel.getEnsembleId();
        this.serviceId = tDMBChannel.getServiceId();
        this.ecc = tDMBChannel.getEcc();
        this.scIDs = tDMBChannel.getScIDs();
    }

    public boolean isWatched() {
        return watched;
    }

    public void setWatched(boolean watched) {
        this.watched = watched;
    }

    public long getWatchStartTime() {
        return watchStartTime;
    }

    public void setWatchStartTime(long watchStartTime) {
        this.watchStartTime = watchStartTime;
    }

    public long getWatchEndTime() {
        return watchEndTime;
    }

    public void setWatchEndTime(long watchEndTime) {
        this.watchEndTime = watchEndTime;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getEpg_seq() {
        return epg_seq;
    }

    public void setEpg_seq(String epg_seq) {
        this.epg_seq = epg_seq;
    }

    public void loadChannelLogo(Context context, boolean isSelected) {
        // 이미지 자동 로딩.
        if (null == bitmap || bitmap.isRecycled()) {
            try {
                bitmap = ChannelImageManager.getChannelImageBitmap(context, syncId, isSelected);
            } catch (FileNotFoundException e) {
                // When the image lookup throws FileNotFoundException, the bundled selected or
                // unselected resource for this sync id is decoded instead.
                bitmap = BitmapFactory.decodeResource(context.getResources(), isSelected ?
                        ChannelImageManager.getChannelSelectedResource(context, syncId) : ChannelImageManager.getChannelUnSelectedResource(context, syncId));
            }
        }
    }

    public void loadChannelLogo(ChannelImageManager2 cim2, Context context, boolean isSelected) {
        // 이미지 자동 로딩.
        if (null == bitmap || (null != bitmap && bitmap.isRecycled())) {
            // Delegates to the given ChannelImageManager2 with no fallback, so whatever it
            // returns, including null, becomes the cached bitmap.
            bitmap = cim2.getChannelImageBitmap(context, syncId, isSelected);
        }
    }

    public void requestChannelImage(Context context) {
    }

    public void read(Cursor cursor) {
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getChannelServiceType() {
        return channelServiceType;
    }

    public void setChannelServiceType(int channelServiceType) {
        this.channelServiceType = channelServiceType;
    }

    public String getSyncId() {
        return syncId;
    }

    public void setSyncId(String syncId) {
        this.syncId = syncId;
    }

    @Override
    public boolean isRadio() {
        // Service types 0x01 and 0x03 count as radio; every other value, including the default 0,
        // does not.
        return (channelServiceType == 0x01 || channelServiceType == 0x03);
    }

    public int getOrderIndex() {
        return orderIndex;
    }

    public void setOrderIndex(int orderIndex) {
        this.orderIndex = orderIndex;
    }

    /**
     * Maps the cursor's current row without moving the cursor, so the caller positions it and
     * iterates.
     */
    public static class Reader {

        private Cursor mCursor;
        private ContentResolver mContentResolver;

        public Reader(Cursor cursor) {
            this.mCursor = cursor;
        }

        public Reader(ContentResolver resolver, Cursor cursor) {
            this.mContentResolver = resolver;
            this.mCursor = cursor;
        }

        public DMBChannel read() {
            DMBChannel dmbChannel = new DMBChannel();
            // _id goes into channelId while channel_id goes into channelIndex; toContentValues
            // writes channel_id from the index and leaves out _id.
            dmbChannel.setChannelId(getInt("_id"));
            dmbChannel.setChannelIndex(getInt("channel_id"));
            dmbChannel.setFrequency(getInt("channel_freq"));
            dmbChannel.setSubChannelId(getInt("sub_channel_id"));
            dmbChannel.setChannelName(getString("channel_name"));
            dmbChannel.setChannelType(getInt("channel_type"));
            dmbChannel.setChannelServiceType(getInt("channel_svc_type"));
            dmbChannel.setSyncId(getString("sync_id"));
            dmbChannel.setEpg(getString("epg_yn"));
            dmbChannel.setOrderIndex(getInt("channel_order"));
            dmbChannel.setEnsembleId(getString("ensemble_id"));
            dmbChannel.setServiceId(getString("service_id"));
            dmbChannel.setEcc(getString("ecc"));
            dmbChannel.setScIDs(getString("scids"));
            dmbChannel.setCdnUrl(getString("cdn_url"));
            return dmbChannel;
        }

        private String getString(String column) {
            int columnIndex = mCursor.getColumnIndexOrThrow(column);
            String text = mCursor.getString(columnIndex);
            // Empty strings become null, so an empty sync_id or cdn_url reads back the same as a
            // missing value.
            if (TextUtils.isEmpty(text)) {
                text = null;
            }
            return text;
        }

        private Long getLong(String column) {
            int columnIndex = mCursor.getColumnIndexOrThrow(column);
            return mCursor.getLong(columnIndex);
        }

        private Integer getInt(String column) {
            int columnIndex = mCursor.getColumnIndexOrThrow(column);
            // getColumnIndexOrThrow throws IllegalArgumentException when a column is absent, so a
            // schema lacking any one of these columns fails the whole read.
            return mCursor.getInt(columnIndex);
        }

    }

    public ContentValues toContentValues() {
        // Writes the columns Reader reads, plus channel_svc_name from the company name; the
        // bitmap, watch times, thumbnail and checked flag are not persisted.
        ContentValues contentValues = new ContentValues();
        contentValues.put("channel_id", getChannelIndex());
        contentValues.put("channel_freq", getFrequency());
        contentValues.put("sub_channel_id", getSubChannelId());
        contentValues.put("channel_type", getChannelType());
        contentValues.put("channel_name", getChannelName());
        contentValues.put("channel_svc_name", getCompanyName());
        contentValues.put("sync_id", getSyncId());
        contentValues.put("channel_svc_type", getChannelServiceType());
        contentValues.put("channel_order", getOrderIndex());
        contentValues.put("epg_yn", getEpg());
        contentValues.put("ensemble_id", getEnsembleId());
        contentValues.put("service_id", getServiceId());
        contentValues.put("ecc", getEcc());
        contentValues.put("scids", getScIDs());
        contentValues.put("cdn_url", getCdnUrl());
        return contentValues;
    }

    public boolean isEndedChannel() {
        return true;
    }

    public Channel toChannel(Context mContext) {
        Channel mChannel = new Channel(this);
        // Assumes the application context is SmartDMBApplication; any other application class
        // causes a ClassCastException.
        Channels channels = ((SmartDMBApplication) mContext.getApplicationContext()).getChannels();
        if (channels != null) {
            // When the application has a Channels list, its lookup result replaces the fallback
            // built from this object, whatever that lookup returns.
            mChannel = channels.findBySyncID(this.syncId);
        }
        return mChannel;
    }


    @Override
    public String toString() {
        // Every value is wrapped in quotes, numbers included, and null fields print as "null".
        return "{"
                + "\"channelId\":\"" + channelId + "\""
                + ",\"frequency\":\"" + frequency + "\""
                + ",\"channelName\":\"" + channelName + "\""
                + ",\"channelType\":\"" + channelType + "\""
                + ",\"subChannelId\":\"" + subChannelId + "\""
                + ",\"companyName\":\"" + companyName + "\""
                + ",\"channelIndex\":\"" + channelIndex + "\""
                + ",\"ensembleId\":\"" + ensembleId + "\""
                + ",\"serviceId\":\"" + serviceId + "\""
                + ",\"ecc\":\"" + ecc + "\""
                + ",\"scIDs\":\"" + scIDs + "\""
                + ",\"syncId\":\"" + syncId + "\""
                + ",\"cdnUrl\":\"" + cdnUrl + "\""
                + "}";
    }

    public String getThumnailUrl() {
        return thumnailUrl;
    }

    public void setThumnailUrl(String thumnailUrl) {
        this.thumnailUrl = thumnailUrl;
    }

    public String getCdnUrl() {
        // Unlike Channel.getCdnUrl, this returns the raw value, which may be null.
        return cdnUrl;
    }

    public void setCdnUrl(String cdnUrl) {
        this.cdnUrl = cdnUrl;
    }

}
