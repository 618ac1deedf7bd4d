/*
 * Exercises DMBProvider through the ContentResolver and the DMBTables helpers: channel insert,
 * query, update and delete; tables that hold one row; paging and the alarm, record and search
 * tables; a database left at schema version 43; and uris the provider does not know. Each test
 * starts on Robolectric's fresh application data, so the database starts out empty unless a test
 * writes one first.
 */
package com.tordenix.android.dmb.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.tordenix.android.dmb.core.db.DMBTables;
import com.tordenix.android.dmb.core.model.AppCode;
import com.tordenix.android.dmb.core.model.AppVersion;
import com.tordenix.android.dmb.core.model.ClipSearchHistory;
import com.tordenix.android.dmb.core.model.RecordVideoFileData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** DMBProvider's paths through the app's own DMBTables queries. */
@RunWith(RobolectricTestRunner.class)
public class DMBProviderTest {

    /**
     * The provider's authority, used for the tables that have no CONTENT_URI of their own in these
     * tests.
     */
    private static final Uri BASE = Uri.parse("content://com.tordenix.android.smartdmb");
    private ContentResolver cr;

    @Before
    public void resolver() {
        cr = RuntimeEnvironment.getApplication().getContentResolver();
    }

    @Test
    public void channelsAreInsertedQueriedUpdatedAndDeleted() {
        // Every NOT NULL column of dmb_channel is filled, as the schema at the version 43 test
        // shows them.
        ContentValues v = new ContentValues();
        v.put("channel_id", 12);
        v.put("channel_freq", 183008);
        v.put("sub_channel_id", 1);
        v.put("channel_type", 1);
        v.put("channel_name", "KBS1");
        v.put("channel_svc_name", "KBS1 TV");
        v.put("channel_svc_type", 1);
        v.put("sync_id", "KBS1");
        Uri uri = cr.insert(DMBTables.DMBChannelQuery.CONTENT_URI, v);

        // The returned uri ends in 12, the channel_id given, and not the _id an autoincrement key
        // would give the first row of an empty table, which is 1.
        assertEquals(Uri.withAppendedPath(DMBTables.DMBChannelQuery.CONTENT_URI, "12"), uri);
        // A uri with an id appended is typed as a single item.
        assertEquals("vnd.android.cursor.item/vnd.smartdmb.channel", cr.getType(uri));
        assertEquals("KBS1", DMBTables.DMBChannelQuery.getChannelBySyncID(cr, "KBS1").getChannelName());

        ContentValues order = new ContentValues();
        order.put("channel_order", 7);
        // The update reaches exactly the one row with that sync_id; the query then finds it by its
        // new order.
        assertEquals(1, cr.update(DMBTables.DMBChannelQuery.CONTENT_URI, order, "sync_id=?", new String[] { "KBS1" }));
        Cursor c = cr.query(DMBTables.DMBChannelQuery.CONTENT_URI, null, "channel_order=?", new String[] { "7" }, null);
        assertEquals(1, c.getCount());
        c.close();

        // After the delete, the lookup by sync_id returns null instead of a channel.
        assertEquals(1, cr.delete(DMBTables.DMBChannelQuery.CONTENT_URI, "sync_id=?", new String[] { "KBS1" }));
        assertNull(DMBTables.DMBChannelQuery.getChannelBySyncID(cr, "KBS1"));
    }

    @Test
    public void appVersionMemberProfileAndLiveChannelKeepTheirSingleRow() {
        ContentValues v = new ContentValues();
        v.put("epg_ver", "7");
        v.put("member_seq", "A0000001");
        // The same row holds both the EPG version and the member sequence, so selectAppVersion and
        // selectMemberSeq read what this one insert wrote.
        new DMBTables.AppVersionQuery().insertAppVersion(cr, v);
        AppVersion version = new DMBTables.AppVersionQuery().selectAppVersion(cr);
        assertEquals("7", version.getEpg_ver());
        assertEquals("A0000001", new DMBTables.AppVersionQuery().selectMemberSeq(cr));

        // The profile name is updated without any insert first, and the select then finds it, so
        // the profile row must already exist.
        new DMBTables.MemberProfileQuery().updateMemberProfileName(cr, "홍길동");
        assertEquals("홍길동", new DMBTables.MemberProfileQuery().selectMemberProfile(cr).getMember_name());

        ContentValues live = new ContentValues();
        live.put("channel_name", "MBC");
        // An update with no selection changes exactly one row, and the query below counts one, so
        // the live channel table holds a single row from the start.
        assertEquals(1, cr.update(DMBTables.WatchLiveChannelQuery.CONTENT_URI, live, null, null));
        Cursor c = cr.query(DMBTables.WatchLiveChannelQuery.CONTENT_URI, null, null, null, null);
        assertTrue(c.moveToFirst());
        assertEquals("MBC", c.getString(c.getColumnIndexOrThrow("channel_name")));
        assertEquals(1, c.getCount());
        c.close();
    }

    @Test
    public void appCodesAlarmsRecordsAndSearchesArePaged() {
        ContentValues code = new ContentValues();
        // The same ContentValues is reused; each put overwrites the previous value, giving three
        // rows, H01 to H03, with code_index 1 to 3.
        for (int i = 1; i <= 3; i++) {
            code.put("group_code", "HELP");
            code.put("group_value", "1");
            code.put("code_index", String.valueOf(i));
            code.put("code_code", "H0" + i);
            code.put("code_name", "도움말 " + i);
            cr.insert(DMBTables.AppCodeListQuery.CONTENT_URI, code);
        }
        List<AppCode> help = new DMBTables.AppCodeListQuery().selectAppCodeList(cr, "HELP");
        assertEquals(3, help.size());
        // Limit 2 with offset 2 over three rows sorted by code_index skips two rows and leaves
        // one, the third.
        Cursor page = cr.query(DMBTables.AppCodeListQuery.CONTENT_URI.buildUpon()
                .appendQueryParameter("limit", "2").appendQueryParameter("offset", "2").build(), null, null, null, "code_index");
        assertEquals(1, page.getCount());
        page.close();

        ContentValues alarm = new ContentValues();
        alarm.put("p_seq", 101);
        alarm.put("e_seq", 40320203);
        alarm.put("alarm_seq", 5);
        // program_alarm is reached by path under BASE; the delete by p_seq removes the one row
        // just inserted.
        cr.insert(Uri.withAppendedPath(BASE, "program_alarm"), alarm);
        assertEquals(1, cr.delete(Uri.withAppendedPath(BASE, "program_alarm"), "p_seq=?", new String[] { "101" }));

        RecordVideoFileData record = new RecordVideoFileData("/sdcard/SmartDMB/RECORD/a.ts", "a", "ts", false, true,
                "KBS1", "뉴스", "20240101", "0900", "00:10:00", "");
        DMBTables.RecordVideoQuery.insert(record, cr);
        RecordVideoFileData found = DMBTables.RecordVideoQuery.findByRecordVideoFilePath("/sdcard/SmartDMB/RECORD/a.ts", cr);
        assertEquals("KBS1", found.getChannelName());
        assertTrue(found.isHD());
        // The stored date 20240101 and time 0900 come back joined as 20240101_0900.
        assertEquals("20240101_0900", found.getRecordedVideoDateTime());
        // Removing the found record deletes one row and leaves the record list empty.
        assertEquals(1, DMBTables.RecordVideoQuery.remove(found, cr));
        assertTrue(DMBTables.RecordVideoQuery.getAllRecordVideoFileDataList(cr).isEmpty());

        DMBTables.ClipSearchQuery.insert("드라마", cr);
        DMBTables.ClipSearchQuery.insert("야구", cr);
        ArrayList<ClipSearchHistory> searches = DMBTables.ClipSearchQuery.getSearchList(cr);
        // The list is newest first: 야구, inserted last, is at index 0, so index 1 is 드라마, whose
        // time is used to remove it.
        assertEquals("야구", searches.get(0).getmSearchHistrory());
        DMBTables.ClipSearchQuery.remove(searches.get(1).getmSearchTime(), cr);
        assertEquals(1, DMBTables.ClipSearchQuery.getSearchList(cr).size());
    }

    @Test
    public void recordsAreStoredAfterAnUpdateFromVersion43() {
        // the database an install of version 43 left, without the record table
        File file = RuntimeEnvironment.getApplication().getDatabasePath("sdmb.db");
        // Fails if a database file is already there, since the old-schema file must be the one the
        // provider opens.
        assertFalse(file.exists());
        file.getParentFile().mkdirs();
        // Creates only dmb_channel and sets the schema version to 43, with no record table, then
        // closes the file so the provider opens it itself.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE dmb_channel (_id INTEGER PRIMARY KEY AUTOINCREMENT, channel_id INTEGER NOT NULL,"
                + " channel_freq INTEGER NOT NULL, sub_channel_id INTEGER NOT NULL, channel_type INTEGER NOT NULL,"
                + " channel_name TEXT NOT NULL, channel_svc_name TEXT NOT NULL, channel_svc_type INTEGER NOT NULL, sync_id TEXT)");
        old.setVersion(43);
        old.close();

        RecordVideoFileData record = new RecordVideoFileData("/sdcard/SmartDMB/RECORD/b.ts", "b", "ts", false, false,
                "MBC", "드라마", "20240102", "2100", "00:30:00", "");
        // The insert and lookup succeed only if opening the version 43 file through the provider
        // added the record table.
        DMBTables.RecordVideoQuery.insert(record, cr);
        assertEquals("MBC", DMBTables.RecordVideoQuery.findByRecordVideoFilePath("/sdcard/SmartDMB/RECORD/b.ts", cr).getChannelName());
    }

    @Test
    public void unknownUriIsRefused() {
        Uri unknown = Uri.withAppendedPath(BASE, "no_such_table");
        // A query on an unknown path throws IllegalStateException with the message Table not
        // specified.
        try {
            cr.query(unknown, null, null, null, null);
            fail();
        } catch (IllegalStateException expected) {
            assertEquals("Table not specified", expected.getMessage());
        }
        // Delete on an unknown path throws the same exception type; its message is not checked.
        try {
            cr.delete(unknown, null, null);
            fail();
        } catch (IllegalStateException expected) {
        }
        assertNull(cr.getType(unknown));
        // insert into an unknown path stores nothing and hands the uri back
        assertEquals(unknown, cr.insert(unknown, new ContentValues()));
        assertFalse(DMBTables.DMBChannelQuery.isExistsChannels(cr));
    }
}
