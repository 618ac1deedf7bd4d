/*
 * Wraps a Cursor for subclasses, giving lookups by column name on the current row plus a null-safe
 * close. Callers must move to a row first, for example through isNotNull, before reading values.
 */
package com.tordenix.android.dmb.core.model;

import android.database.Cursor;
import android.text.TextUtils;

public class CursorReader {

    private Cursor mCursor;

    public CursorReader(Cursor cursor) {
        mCursor = cursor;
    }

    protected String getString(String column) {
        int columnIndex = mCursor.getColumnIndexOrThrow(column);
        String text = mCursor.getString(columnIndex);
        // Empty text becomes null, so callers only need to test for null.
        if (TextUtils.isEmpty(text)) {
            text = null;
        }
        return text;
    }

    protected Integer getInt(String column) {
        int columnIndex = mCursor.getColumnIndexOrThrow(column);
        return mCursor.getInt(columnIndex);
    }

    protected boolean isNotNull() {
        // Moves the cursor to its first row as a side effect; returns false for a null or empty
        // cursor.
        return mCursor != null && mCursor.moveToFirst();
    }

    protected Long getLong(String column) {
        int columnIndex = mCursor.getColumnIndexOrThrow(column);
        return mCursor.getLong(columnIndex);
    }

    protected void close() {
        if (null != mCursor) {
            mCursor.close();
        }
    }

}
