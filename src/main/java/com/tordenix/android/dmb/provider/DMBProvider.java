/*
 * Exposes the app's SQLite tables through content URIs: a static UriMatcher maps each path to an
 * integer code, and the query, insert, update and delete methods switch on that code to pick a
 * table, mostly by building a SelectionBuilder for it and adding the caller's selection. onCreate
 * must run first, because it creates the DMBDatabase helper that every data method gets its
 * database from. Delete and update notify observers of the request URI, while insert does so only
 * for the channel and code-list tables. applyBatch runs several operations inside one database
 * transaction.
 */
package com.tordenix.android.dmb.provider;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.tordenix.android.dmb.core.db.DMBDatabase;
import com.tordenix.android.dmb.core.db.DMBTables;
import com.tordenix.android.dmb.util.LogUtils;
import com.tordenix.android.dmb.util.SelectionBuilder;

import java.util.ArrayList;
import java.util.Arrays;

import static com.tordenix.android.dmb.util.LogUtils.LOGD;

public class DMBProvider extends ContentProvider {

    private static final String TAG = LogUtils.makeLogTag(DMBProvider.class);

    //< DMBProvider uri definition>--
    private static final int APP_VERSION = 103;
    private static final int APP_CODE_LIST = 105;
    private static final int PROGRAM_ALARM = 106;

    private static final int RECORD_VIDEO = 110;
    private static final int CLIP_SEARCH = 111;

    /**
     * Each code is distinct. UriMatcher.match returns one of them, or NO_MATCH (-1) for a path not
     * registered below, and that value falls to the default branches.
     */
    private static final int CHANNELS = 100;
    private static final int CHANNEL_ID = 101;
    private static final int WATCH_LIVE_CHANNEL = 102;

    private static final int MEMBER_PROFILE = 104;

    /**
     * These query-string keys are read by query, and paging applies only when both are present and
     * non-empty, as in channels?limit=20&offset=40.
     */
    public static final String QUERY_PARAMETER_LIMIT = "limit";
    public static final String QUERY_PARAMETER_OFFSET = "offset";

    /**
     * Build and return a {@link UriMatcher} that catches all {@link Uri}
     * variations supported by this {@link ContentProvider}.
     */
    private static UriMatcher buildUriMatcher() {
        // With NO_MATCH as the root code, any URI not added below matches -1, which no case
        // handles.
        final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        final String authority = "com.tordenix.android.smartdmb";

        matcher.addURI(authority, "channels", CHANNELS);
        // The * wildcard matches one path segment of any text, so channels/abc gives CHANNEL_ID.
        // Only getType handles this code; both selection builders return a builder with no table
        // for it.
        matcher.addURI(authority, "channels/*", CHANNEL_ID);
        // The dmb_live, app_version and member_profile paths are served only by query and update,
        // since insert and buildSimpleSelection have no case for them.
        matcher.addURI(authority, "dmb_live", WATCH_LIVE_CHANNEL);
        matcher.addURI(authority, "app_version", APP_VERSION);
        matcher.addURI(authority, "member_profile", MEMBER_PROFILE);
        matcher.addURI(authority, "app_code_list", APP_CODE_LIST);
        matcher.addURI(authority, "program_alarm", PROGRAM_ALARM);
        matcher.addURI(authority, "dmb_record", RECORD_VIDEO);
        matcher.addURI(authority, "clip_search", CLIP_SEARCH);

        return matcher;
    }

    /**
     * Built once when the class loads and shared by every instance; after this point the matcher
     * is only read.
     */
    private static final UriMatcher sUriMatcher = buildUriMatcher();

    /**
     * Created in onCreate and used by every data method to obtain a database; it is null until
     * onCreate has run.
     */
    private DMBDatabase mOpenHelper;

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        LOGD(TAG, "delete(uri=" + uri + ")");

        final SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        // buildSimpleSelection knows only the five tables that insert writes to, so for any other
        // code the builder has no table set.
        final SelectionBuilder builder = buildSimpleSelection(uri);
        int retVal = builder.where(selection, selectionArgs).delete(db);
        // Observers of the exact request URI are notified even when no row was deleted.
        getContext().getContentResolver().notifyChange(uri, null);
        return retVal;
    }

    @Override
    public String getType(Uri uri) {
        // Only the two channel codes have MIME types; every other URI yields null, including
        // matched ones such as dmb_record.
        final int match = sUriMatcher.match(uri);
        switch (match) {
            case CHANNELS:
                return "vnd.android.cursor.dir/vnd.smartdmb.channel";
            case CHANNEL_ID:
                return "vnd.android.cursor.item/vnd.smartdmb.channel";
            default:
                return null;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        LOGD(TAG, "insert(uri=" + uri + ", values=" + values.toString() + ")");
        final SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        final int match = sUriMatcher.match(uri);
        // Each case uses insertOrThrow, so a constraint violation reaches the caller as an
        // SQLException instead of a -1 row id.
        switch (match) {

            case CHANNELS: {
                db.insertOrThrow("dmb_channel", null, values);
                getContext().getContentResolver().notifyChange(uri, null);
                // The returned URI is built from the channel_id value, not from the new row id; if
                // values lacks that key, null is passed.
                return DMBTables.DMBChannelQuery
                        .buildChannelUri(values.getAsString("channel_id"));
            }

            case APP_CODE_LIST: {
                db.insertOrThrow("app_code_list", null, values);
                getContext().getContentResolver().notifyChange(uri, null);
                return DMBTables.AppCodeListQuery
                        .buildChannelUri(values.getAsString("code_code"));
            }

            // Alarm, record and clip inserts notify no observers and return the request URI
            // unchanged.
            case PROGRAM_ALARM: {
                db.insertOrThrow("program_alarm", null, values);
                return uri;
            }

            case RECORD_VIDEO: {
                db.insertOrThrow("dmb_record", null, values);
                moveDBToSD();
                return uri;
            }

            case CLIP_SEARCH: {
                db.insertOrThrow("clip_search", null, values);
                return uri;
            }

            // Unmatched codes, including CHANNEL_ID and dmb_live, insert nothing and return the
            // URI as given.
            default: {
                return uri;
            }
        }
    }

    @Override
    public boolean onCreate() {
        final Context context = getContext();
        // Only constructs the helper; each data method gets its database from it when called.
        mOpenHelper = new DMBDatabase(context);
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        LOGD(TAG, "query(uri=" + uri + ", selection=" + selection + ") args[]=" +
                Arrays.toString(selectionArgs));
        final SQLiteDatabase db = mOpenHelper.getReadableDatabase();

        final int match = sUriMatcher.match(uri);

        // Paging values come from the URI's query string, not from the selection arguments.
        String paramLimit = (uri != null) ? uri.getQueryParameter(QUERY_PARAMETER_LIMIT) : null;
        String paramOffset = (uri != null) ? uri.getQueryParameter(QUERY_PARAMETER_OFFSET) : null;
        // Paging applies only when both parameters are non-empty; a limit without an offset, or
        // the reverse, is ignored and the whole result is returned.
        if ((paramLimit != null && paramOffset != null) && (!TextUtils.isEmpty(paramLimit) && !TextUtils.isEmpty(paramOffset))) {
            SelectionBuilder selectionBuilder = buildExpandedSelection(uri, match);
            // SQLite reads a LIMIT of the form offset,count, so limit=20 and offset=40 give
            // "40,20", which is rows 41 through 60.
            String limit = paramOffset + "," + paramLimit;
            return selectionBuilder
                    .where(selection, selectionArgs)
                    .query(db, projection, null, null, sortOrder, limit);
        } else {
            SelectionBuilder selectionBuilder = buildExpandedSelection(uri, match);
            return selectionBuilder
                    .where(selection, selectionArgs)
                    .query(db, projection, sortOrder);
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        LOGD(TAG, "Update (uri=" + uri + ", values=" + values.toString() + ", selection=" + selection + ")");
        final SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        int retVal = 0;
        final int match = sUriMatcher.match(uri);
        // The builder is chosen from match before the switch, so every case, including the default
        // for unknown codes, uses the same table choice.
        SelectionBuilder builder = buildExpandedSelection(uri, match);

        switch (match) {
            case CHANNELS: {
                retVal = builder.where(selection, selectionArgs).update(db, values);
                getContext().getContentResolver().notifyChange(uri, null);
            }
            break;

            case RECORD_VIDEO: {
                retVal = builder.where(selection, selectionArgs).update(db, values);
                getContext().getContentResolver().notifyChange(uri, null);
                // dmb_record updates notify observers before moveDBToSD is called.
                moveDBToSD();
                return retVal;
            }

            // The update runs twice with the same builder and values, observers are notified after
            // each run, and the count returned is the one from the second run.
            case WATCH_LIVE_CHANNEL: {
                builder.where(selection, selectionArgs).update(db, values);
                getContext().getContentResolver().notifyChange(uri, null);
                retVal = builder.where(selection, selectionArgs).update(db, values);
                getContext().getContentResolver().notifyChange(uri, null);
                moveDBToSD();
                return retVal;
            }
            // Other codes, including unmatched ones, update through whatever builder
            // buildExpandedSelection returned.
            default: {
                retVal = builder.where(selection, selectionArgs).update(db, values);
                getContext().getContentResolver().notifyChange(uri, null);
                return retVal;
            }
        }

        // Reached by CHANNELS only. The count returned is the CHANNELS count
        // computed above.
        builder.update(db, values);
        return retVal;
    }

    /**
     * Apply the given set of {@link ContentProviderOperation}, executing inside
     * a {@link SQLiteDatabase} transaction. All changes will be rolled back if
     * any single one fails.
     */
    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        // Each operation calls back into this provider's insert, update or delete, and those
        // methods get their database from the same helper.
        final SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            final int numOperations = operations.size();
            final ContentProviderResult[] results = new ContentProviderResult[numOperations];
            for (int i = 0; i < numOperations; i++) {
                // Passing results and i lets an operation use back-references to values produced
                // by earlier operations in the same batch.
                results[i] = operations.get(i).apply(this, results, i);
            }
            // If any apply throws, this line is skipped and endTransaction in the finally block
            // discards the whole batch.
            db.setTransactionSuccessful();
            return results;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Build a simple {@link com.tordenix.android.dmb.util.SelectionBuilder} to match
     * the requested {@link Uri}. Used by {@link #delete}.
     */
    private SelectionBuilder buildSimpleSelection(Uri uri) {
        final SelectionBuilder builder = new SelectionBuilder();
        // Matches the URI itself instead of taking a code, and covers only the five tables that
        // insert writes to.
        final int match = sUriMatcher.match(uri);
        switch (match) {
            case CHANNELS: {
                return builder.table("dmb_channel");
            }

            case APP_CODE_LIST: {
                return builder.table("app_code_list");
            }

            case PROGRAM_ALARM: {
                return builder.table("program_alarm");
            }

            case RECORD_VIDEO: {
                return builder.table("dmb_record");
            }

            case CLIP_SEARCH: {
                return builder.table("clip_search");
            }
        }
        // Unmatched codes leave the switch with no table set on the builder.
        return builder;
    }

    /**
     * Build a {@link com.tordenix.android.dmb.util.SelectionBuilder} on the table
     * matching the requested {@link Uri}. Used by {@link #query} and {@link #update}.
     */
    private SelectionBuilder buildExpandedSelection(Uri uri, int match) {
        // Unlike buildSimpleSelection, this also covers the dmb_live, app_version and
        // member_profile tables.
        final SelectionBuilder builder = new SelectionBuilder();
        switch (match) {
            case CHANNELS: {
                return builder.table("dmb_channel");
            }

            case WATCH_LIVE_CHANNEL: {
                return builder.table("dmb_live");
            }

            case APP_VERSION: {
                return builder.table("app_version");
            }

            case MEMBER_PROFILE: {
                return builder.table("member_profile");
            }

            case APP_CODE_LIST: {
                return builder.table("app_code_list");
            }

            case PROGRAM_ALARM: {
                return builder.table("program_alarm");
            }

            case RECORD_VIDEO: {
                return builder.table("dmb_record");
            }


            case CLIP_SEARCH: {
                return builder.table("clip_search");
            }
            default: {
                // Return base builder for unknown Uris.
                return builder;
            }
        }
    }

    private void moveDBToSD() {
    }
}
