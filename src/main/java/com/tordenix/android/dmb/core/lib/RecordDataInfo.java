/*
 * Holds a recording folder and a file extension, and builds full file and thumbnail paths from a
 * bare file name.
 */
package com.tordenix.android.dmb.core.lib;

public class RecordDataInfo {

    private String recordPath;
    private String recordExtension;

    public RecordDataInfo(String aRecordPath, String aRecordExtension) {
        this.recordPath = aRecordPath;
        this.recordExtension = aRecordExtension;
    }

    
    public String getRecordPath() {
        return recordPath;
    }

    public void setRecordPath(String recordPath) {
        this.recordPath = recordPath;
    }

    public String getRecordExtension() {
        return recordExtension;
    }

    public void setRecordExtension(String recordExtension) {
        this.recordExtension = recordExtension;
    }
    
    public String getFileFullPath(String aFileName) {
        if (this.recordPath != null && !this.recordPath.isEmpty()) {
            // Parts are joined with no separator, so the folder must end with one and the
            // extension must include its dot: "/rec/" + "a" + ".ts" gives "/rec/a.ts".
            return this.recordPath + aFileName + this.recordExtension;
        } else {
            return null;
        }
    }
    
    public String getFileFullThumbPath(String aFileName) {
        if (this.recordPath != null && !this.recordPath.isEmpty()) {
            // Thumbnails always use the fixed .thum suffix and ignore the stored extension; a null
            // or empty folder yields null, as above.
            return this.recordPath + aFileName + ".thum";
        } else {
            return null;
        }
    }

}
