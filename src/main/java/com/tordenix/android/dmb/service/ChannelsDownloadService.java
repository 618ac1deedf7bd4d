/*
 * onHandleIntent compares the intent's server version with the chi_ver row and, when a fetch is
 * needed, hands over to downloadChannels. downloadChannels runs in a fixed order: fetch the list,
 * write the file, reload the app's channels, copy them into the channel rows, unpack the icons,
 * and store the version. Because the version is stored last, any failure before that leaves the
 * old chi_ver in place. A later intent with a differing SERVER_VER then fetches again.
 */
package com.tordenix.android.dmb.service;

import static com.tordenix.android.dmb.util.LogUtils.LOGD;
import static com.tordenix.android.dmb.util.LogUtils.LOGE;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Intent;
import android.text.TextUtils;

import com.tordenix.android.dmb.core.db.DMBTables;
import com.tordenix.android.dmb.core.lib.Build;
import com.tordenix.android.dmb.core.model.AppVersion;
import com.tordenix.android.dmb.core.model.Channel;
import com.tordenix.android.dmb.network.HttpRequestWorker;
import com.tordenix.android.dmb.network.model.ChannelListResponse;
import com.tordenix.android.dmb.network.model.enums.Results;
import com.tordenix.android.dmb.ui.SmartDMBApplication;
import com.tordenix.android.dmb.util.FileDownloader;
import com.tordenix.android.dmb.util.FileUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.util.ArrayList;

/**
 * IntentService that keeps channels.json (the channel_list of the server) current. The list is
 * fetched when the file is missing, when the caller forces it (DOWNLOAD_CHANNEL) or when the
 * server's channel version (SERVER_VER) differs from the stored chi_ver. On success the app's
 * channels are reloaded, the server's data of each channel goes into the scanned channels and the
 * package of channel icons at icon_url is unpacked into the files directory (the tiles' logos).
 */
public class ChannelsDownloadService extends IntentService {

    private static final String TAG = ChannelsDownloadService.class.getSimpleName();
    /**
     * When this extra is absent, only the force flag or a missing file can start a download.
     */
    public static final String EXTRA_SERVER_VER = "com.tordenix.android.dmb.extra.channels.SERVER_VER";
    public static final String EXTRA_DOWNLOAD_CHANNEL = "com.tordenix.android.dmb.extra.channels.DOWNLOAD_CHANNEL";

    public ChannelsDownloadService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        LOGD(TAG, "ChannelsDownloadService onHandleIntent " + intent);
        if (intent == null) return;

        String serverVer = intent.getStringExtra(EXTRA_SERVER_VER);
        boolean force = intent.getBooleanExtra(EXTRA_DOWNLOAD_CHANNEL, false);
        AppVersion appVersion = new DMBTables.AppVersionQuery().selectAppVersion(getContentResolver());
        // With no app-version row, the stored version counts as an empty string in the comparison
        // below.
        String appVer = appVersion != null ? appVersion.getChi_ver() : null;
        File file = new File(getFilesDir(), SmartDMBApplication.CHANNELS_FINENAME);

        // The versions are trimmed and compared ignoring case. For example, a server " 12 "
        // against a stored "12" skips the download, while a server "13" against no stored row
        // (compared as "") downloads.
        if (force || !file.exists()
                || (serverVer != null && !serverVer.trim().equalsIgnoreCase(appVer != null ? appVer.trim() : ""))) {
            downloadChannels(file, serverVer);
        }
    }

    private void downloadChannels(File file, String serverVer) {
        try {
            ChannelListResponse response = new HttpRequestWorker(getApplicationContext()).channel_list(Build.MODEL);
            // On a failed result the method returns before the file is opened, so the previous
            // channels.json is kept.
            if (!response.getResult_code().equalsIgnoreCase(Results.SUCCESS.getCode())) {
                LOGD(TAG, "channel_list failed " + response.getResult_msg());
                return;
            }

            // Opening the stream truncates any old file; the response is written back as its UTF-8
            // JSON text.
            BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), "UTF8"));
            try {
                bw.write(response.toString());
                bw.close();
            } catch (Exception e) {
                try {
                    bw.close();
                } catch (Exception ignored) {
                }
                // The partial file is deleted so that the next run finds no file and fetches the
                // list again.
                file.delete();
                throw e;
            }

            SmartDMBApplication app = (SmartDMBApplication) getApplicationContext();
            // The reload happens only after the new file is fully written and closed.
            app.loadChannels();
            ArrayList<Channel> channels = app.getChannelList();
            if (channels != null) {
                for (Channel channel : channels) {
                    // Each reloaded channel is written to its scanned-channel row through the
                    // content resolver.
                    DMBTables.DMBChannelQuery.updateChannel(getContentResolver(), channel);
                }
            }

            if (!TextUtils.isEmpty(response.getIcon_url())) {
                File zip = new File(getFilesDir(), "channel_icon.zip");
                // The package is saved as channel_icon.zip in the files directory, unpacked there,
                // and then deleted.
                FileDownloader.download(new URL(HttpRequestWorker.getImageUrl(response.getIcon_url())), getFilesDir(), zip.getName(), null);
                FileUtils.unzip2(zip, getFilesDir());
                zip.delete();
            }

            ContentValues v = new ContentValues();
            // The intent's version is preferred; the response's own ver is stored only when the
            // intent carried none.
            v.put("chi_ver", serverVer != null ? serverVer : response.getVer());
            new DMBTables.AppVersionQuery().insertAppVersion(getContentResolver(), v);
        } catch (Exception e) {
            // Failures are only logged; nothing here schedules a retry.
            LOGE(TAG, "Channels download failed.", e);
        }
    }
}
