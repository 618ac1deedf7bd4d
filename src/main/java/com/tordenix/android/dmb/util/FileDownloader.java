/*
 * Downloads a URL into a file in a given directory, streaming the body to disk while reporting
 * progress through an optional callback. The file name is either passed in or taken from the
 * response's Content-Disposition header, falling back to the last segment of the URL's file part.
 * The download needs a known content length up front and throws IOException if the number of bytes
 * read differs from it. The callback sees onDownloadReady once, then onProgress after each chunk,
 * then onDownloadFinished only on a complete transfer.
 */
package com.tordenix.android.dmb.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.StringTokenizer;

public class FileDownloader {

    private static final String TAG = LogUtils.makeLogTag(FileDownloader.class);

    static final int BUFFER_SIZE = 4096;

    /**
     * Prefers the Content-Disposition filename reduced to its last path element, so "../dir/a.ts"
     * becomes "a.ts"; without one it takes the last '/'-separated token of URL.getFile(), which
     * keeps any query, so ".../clip.mp4?x=1" yields "clip.mp4?x=1", and a file part of only "/"
     * leaves null.
     */
    public static final String getFileName(URLConnection _con) throws IOException {

        String filename = null;
        String disposition = _con.getHeaderField("content-disposition");

        if (disposition != null) {
            filename = extractFileNameFromContentDisposition(disposition);
            if (filename != null) {
                filename = new File(filename).getName();
            }
        }

        if (filename == null) {
            URL url = _con.getURL();
            StringTokenizer st = new StringTokenizer(url.getFile(), "/");
            while (st.hasMoreTokens())
                filename = st.nextToken();
        }

        return filename;

    }

    /**
     * Uses the first ';'-separated part whose lowercase form contains "filename", which also
     * matches "filename*". A quoted value is taken between the first and last double quote
     * (filename="a b.ts" gives "a b.ts"); otherwise everything after the first '=' is taken and
     * trimmed. The loop stops at that part even when it yields nothing, so the result is then
     * null.
     */
    private static final String extractFileNameFromContentDisposition(String _contentDisposition) {

        String filename = null;

        String[] contentDisposition = _contentDisposition.split(";");

        for (String str : contentDisposition) {

            if (str.toLowerCase().contains("filename")) {

                int index1 = str.indexOf('\"');

                int index2 = str.lastIndexOf('\"');

                if (index1 != -1 && index2 > index1) {
                    filename = str.substring(index1 + 1, index2);
                } else if (str.indexOf('=') != -1) {
                    filename = str.substring(str.indexOf('=') + 1).trim();
                }
                break;
            }
        }

        return filename;

    }

    public static void download(URL _url, File _targetDirectory, IFileDownloaderCallback _callback) throws Exception {
        download(_url, _targetDirectory, null, _callback);
    }

    public static void download(URL _url, File _targetDirectory, String filename, IFileDownloaderCallback _callback) throws Exception {
        LogUtils.LOGD(TAG, "download url " + _url.toString());

        InputStream in = null;
        BufferedInputStream bis = null;
        FileOutputStream fos = null;

        URLConnection c = _url.openConnection();

        int contentLength = c.getContentLength();

        // -1 means the server sent no length; failing here happens before any file is created, and
        // the completeness check after the read loop compares against this value.
        if (contentLength == -1) {

            throw new IOException("Can't get file header.");

        }

        if (filename == null) {
            // A second connection is opened here only to read the headers that name the file.
            filename = getFileName(_url.openConnection());
        }

        File file = new File(_targetDirectory, filename);

        // The target is created or truncated here; if a later step throws, whatever was written so
        // far stays on disk.
        fos = new FileOutputStream(file);
        try {

        if (_callback != null) {

            _callback.onDownloadReady(contentLength, System.currentTimeMillis(), filename);

        }

        in = c.getInputStream();
        bis = new BufferedInputStream(in, 8 * 1024); // 8k buffering

        int len;
        int readBytes = 0;
        byte[] buffer = new byte[BUFFER_SIZE];

        // Each onProgress call gets the running total, not the chunk size, e.g. 4096 then 8192 for
        // two full reads.
        while ((len = bis.read(buffer, 0, BUFFER_SIZE)) != -1) {

            fos.write(buffer, 0, len);
            readBytes += len;

            if (_callback != null) {
                _callback.onProgress(readBytes, System.currentTimeMillis());
            }

        }

        bis.close();

        // For example, with 10000 bytes expected and 8192 read, this throws and onDownloadFinished
        // is never called.
        if (readBytes != contentLength) {

            throw new IOException("Only read " + readBytes + " bytes; Expected " + contentLength + " bytes");

        }

        fos.flush();

        fos.close();

        if (_callback != null) {

            _callback.onDownloadFinished();

        }

        } finally {
            // Close failures are ignored so they cannot replace an exception already thrown from
            // the try block; the buffered stream is closed in preference to the raw one because
            // closing it also closes the raw stream.
            try {
                if (bis != null) {
                    bis.close();
                } else if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
            }
            try {
                fos.close();
            } catch (IOException e) {
            }
        }

    }

    /**
     * Callback contract for download; both timestamps are System.currentTimeMillis() values taken
     * at the moment of the call.
     */
    public interface IFileDownloaderCallback {

        void onDownloadReady(long contentSize, long timestamp, String fileName);

        void onProgress(long readBytes, long timestamp);

        void onDownloadFinished();

    }

}
