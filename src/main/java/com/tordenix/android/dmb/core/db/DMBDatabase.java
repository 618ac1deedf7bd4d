/*
 * Manages the app's local SQLite file through SQLiteOpenHelper. onCreate builds eight tables and
 * seeds default rows into app_version, member_profile and dmb_live. onUpgrade brings an older file
 * to version 46 by dropping and recreating most tables, but adds missing columns to dmb_channel in
 * place. hasColumns reads a table's column names so that the upgrade path adds only the columns
 * that are absent. isTableExists looks a table name up in sqlite_master.
 */
package com.tordenix.android.dmb.core.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tordenix.android.dmb.util.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class DMBDatabase extends SQLiteOpenHelper {

	private static final String TAG = "DMBDatabase";
	
	private static final String DATABASE_NAME = "sdmb.db";
	/**
	 * SQLiteOpenHelper compares this with the version stored in the file when it opens it, and
	 * calls onUpgrade with the stored value; the 43 and 45 thresholds in onUpgrade are measured
	 * against it.
	 */
	private static final int DATABASE_VERSION = 46;
	
	public DMBDatabase(Context context) {
		// A null factory selects the default cursor factory. The file is not opened here but on
		// the first getReadableDatabase or getWritableDatabase call, which then runs onCreate or
		// onUpgrade.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		LogUtils.LOGD(TAG, "DATABASE_NAME - " + DATABASE_NAME);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		LogUtils.LOGD(TAG, "onCreate()");
		// On a fresh install dmb_channel already has every column that updateDMBChannelTable would
		// add, so the create path needs no ALTER steps.
		createDMBChannelTableNInit(db);
		createWatchLiveChannelTable(db);
		createAppVersionTable(db);
		createMemberProfile(db);
		createAppCodeList(db);
		createProgramAlarmTable(db);
		createRecordVideoTable(db);
		createClipSearchTable(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		LogUtils.LOGD(TAG, "onUpgrade()");

		// 43 or older rebuilds four tables and extends dmb_channel, and 45 or older also rebuilds
		// dmb_record. Every upgrade then rebuilds clip_search.
		if (oldVersion != DATABASE_VERSION) {
			if( oldVersion <= 43) {
				// Dropping and recreating discards the stored rows. The create methods then reseed
				// app_version, member_profile and dmb_live with their default rows.
				db.execSQL("DROP TABLE IF EXISTS app_version");
				createAppVersionTable(db);
				
				db.execSQL("DROP TABLE IF EXISTS member_profile");
				createMemberProfile(db);
				
				db.execSQL("DROP TABLE IF EXISTS app_code_list");
				createAppCodeList(db);
				
				// dmb_channel is altered rather than dropped, so its stored channels survive the
				// upgrade, and existing rows read NULL in each newly added column.
				updateDMBChannelTable(db);
				
				db.execSQL("DROP TABLE IF EXISTS dmb_live");
				createWatchLiveChannelTable(db);
				
			}
			// This is not an else-if. A file at version 43 or older passes both tests and gets
			// both sets of rebuilds; a file at 44 or 45 gets only the dmb_record rebuild.
			if( oldVersion <= 45) {
				db.execSQL("DROP TABLE IF EXISTS dmb_record");
				createRecordVideoTable(db);
			}
				
			db.execSQL("DROP TABLE IF EXISTS clip_search");
			createClipSearchTable(db);
		}
	}
	
	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
		LogUtils.LOGD(TAG, "onOpen()");
	}
	
	private void updateAppVersionTable(SQLiteDatabase db){
		if(!hasColumns(db, "dmb_channel", "antenna_yn")){
			db.execSQL("ALTER TABLE app_version ADD COLUMN antenna_yn TEXT");
		}
	}
	
	/**
	 * Each ALTER runs only when hasColumns reports that column as absent. A table that already has
	 * some of these columns therefore gains only the rest, and running this again adds nothing.
	 */
	private void updateDMBChannelTable(SQLiteDatabase db){
		if(!hasColumns(db, "dmb_channel", "epg_yn")){
			db.execSQL("ALTER TABLE dmb_channel ADD COLUMN epg_yn TEXT");
		}
		if(!hasColumns(db, "dmb_channel", "channel_order")){
			db.execSQL("ALTER TABLE dmb_channel ADD COLUMN channel_order INTEGER");
		}
		if(!hasColumns(db, "dmb_channel", "cdn_url")){
			db.execSQL("ALTER TABLE dmb_channel ADD COLUMN cdn_url TEXT");
		}
		if(!hasColumns(db, "dmb_channel", "ensemble_id")){
			db.execSQL("ALTER TABLE dmb_channel ADD COLUMN ensemble_id TEXT");
		}
		if(!hasColumns(db, "dmb_channel", "service_id")){
			db.execSQL("ALTER TABLE dmb_channel ADD COLUMN service_id TEXT");
		}
		if(!hasColumns(db, "dmb_channel", "ecc")){
			db.execSQL("ALTER TABLE dmb_channel ADD COLUMN ecc TEXT");
		}
		if(!hasColumns(db, "dmb_channel", "scids")){
			db.execSQL("ALTER TABLE dmb_channel ADD COLUMN scids TEXT");
		}
	}
	private void createAppCodeList(SQLiteDatabase db) {

		String sql = "CREATE TABLE IF NOT EXISTS app_code_list (" 
				+ "group_code TEXT,"
				+ "group_name TEXT,"
				+ "group_value TEXT,"
				+ "code_index TEXT,"
				+ "code_code TEXT,"
				+ "code_value TEXT,"
				+ "code_name TEXT)";
		db.execSQL(sql);
	}
	
	private void createMemberProfile(SQLiteDatabase db) {

		String sql = "CREATE TABLE IF NOT EXISTS member_profile (" 
				+ "member_name TEXT,"
				+ "member_type TEXT,"
				+ "sex TEXT,"
				+ "birth TEXT,"
				+ "area1 TEXT,"
				+ "area2 TEXT,"
				+ "pic TEXT,"
				+ "temp_nickname TEXT,"
				+ "channel_info_open_yn TEXT"
				+ ")";
		db.execSQL(sql); 

		// Seeds exactly one row with only member_name set; every other column starts as NULL.
		db.execSQL("INSERT INTO member_profile (member_name) VALUES ('');");
	}
	
	private void createAppVersionTable(SQLiteDatabase db) {

		String sql = "CREATE TABLE IF NOT EXISTS app_version (" + "dmb_ver TEXT," + "epg_ver TEXT," + "chi_ver TEXT," + "program_banner_ver TEXT," + "app_code_ver TEXT,"
				+ "main_event_ver TEXT," + "resolution TEXT," + "title TEXT," + "desc TEXT," + "required TEXT," + "info_site_name TEXT," + "info_down_url TEXT,"
				+ "noti_ver TEXT," + "noti_sdate TEXT," + "noti_edate TEXT," + "auth_cancel_yn TEXT," + "auth_cancel_msg TEXT," + "member_seq TEXT," + "auth_token TEXT,"
				+ "new_noti_count INTEGER," + "email_auth_wait_yn TEXT," + "antenna_yn TEXT," + "zad_ver TEXT)";

		db.execSQL(sql);

		// Inserts by position, so the 23 values must line up with the 23 columns declared above.
		// For example, new_noti_count gets 0, email_auth_wait_yn gets Y, antenna_yn gets N and
		// zad_ver gets 0. A column added to the table without a matching value here makes this
		// insert fail.
		db.execSQL("INSERT INTO app_version VALUES ('0', '0', '0', '0', '0', '0', '0', '', '', '', '', '', '', '', '', '', '', '', '', '0', 'Y', 'N', '0');");
	}
	
	private void createWatchLiveChannelTable(SQLiteDatabase db){
		String sql = "CREATE TABLE IF NOT EXISTS dmb_live ("
				+ "channel_name TEXT  NOT NULL,"
				+ "watch_start NUMERIC NOT NULL"
				+ ")";
		db.execSQL(sql);
		
		// Seeds one row for channel CH01 with watch_start 0, which satisfies both NOT NULL
		// constraints.
		db.execSQL(" INSERT INTO dmb_live VALUES ('CH01',0);");
	}

	private void createDMBChannelTableNInit(SQLiteDatabase db) {

		String sql = "CREATE TABLE IF NOT EXISTS dmb_channel ("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "channel_id INTEGER NOT NULL,"
				+ "channel_freq INTEGER NOT NULL,"
				+ "sub_channel_id INTEGER NOT NULL,"
				+ "channel_type INTEGER NOT NULL,"
				+ "channel_name TEXT NOT NULL,"
				+ "channel_svc_name TEXT NOT NULL,"
				+ "channel_svc_type INTEGER NOT NULL,"
				+ "sync_id TEXT," 
				+ "epg_yn TEXT,"
				+ "channel_order INTEGER ,"
				+ "cdn_url TEXT  ,"
				+ "ensemble_id TEXT  ,"
				+ "service_id TEXT  ,"
				+ "ecc TEXT  ,"
				+ "scids TEXT "
				+ ")";

		db.execSQL(sql);
	}
	
	private void createProgramAlarmTable(SQLiteDatabase db) {
		String sql = "CREATE TABLE IF NOT EXISTS program_alarm ("
				+ "p_seq INTEGER NOT NULL ,"
				+ "e_seq INTEGER NOT NULL ,"
				+ "alarm_seq INTEGER , "
				+ "PRIMARY KEY (p_seq,e_seq)"
				+ ")";

		db.execSQL(sql);
	}
	
	private void createRecordVideoTable(SQLiteDatabase db){
		String sql = "CREATE TABLE IF NOT EXISTS dmb_record ("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT ,"
				+ "rec_file_path TEXT,"
				+ "rec_file_name TEXT,"
				+ "rec_file_extension TEXT,"
				+ "rec_isHD TEXT,"
				+ "rec_channel_name TEXT,"
				+ "rec_program_name TEXT,"
				+ "rec_record_date_time TEXT,"
				+ "rec_playing_time TEXT,"
				+ "rec_image_url TEXT "
				+ ")";
		db.execSQL(sql);
	}
	
	private void createClipSearchTable(SQLiteDatabase db){
		String sql = "CREATE TABLE IF NOT EXISTS clip_search ("
				+ "clip_search_history TEXT,"
				+ "clip_search_time TEXT "
				+ ")";
		db.execSQL(sql);
	}
	
	/**
	 * Column names come from a one-row query, and SQLite reports them even when the table has no
	 * rows. The match ignores case, so EPG_YN matches epg_yn. Any exception, such as a missing
	 * table, is logged and the method returns false.
	 */
	public boolean hasColumns(SQLiteDatabase db, String table, String columnName) {
		Cursor cursor = null;
		ArrayList<String> columns = null;
		try {
			cursor = db.rawQuery("select * from " + table + " limit 1", null);
			if (cursor != null){
				columns = new ArrayList<String>(Arrays.asList(cursor.getColumnNames()));
			}
			
			for (String col : columns) {
				if (columnName.equalsIgnoreCase(col)){
					return true;
				}
			}
		} catch (Exception e) {
			LogUtils.LOGE(TAG, "", e);
		} finally {
			if (cursor != null){
				cursor.close();
			}
		}
		return false;
	}
	
	/**
	 * Returns false for a null name, a null or closed database, or a COUNT query that yields no
	 * row. Otherwise it returns true when sqlite_master lists a table with exactly that name,
	 * which is passed as a bound argument rather than joined into the SQL.
	 */
	public boolean isTableExists(SQLiteDatabase db, String tableName) {
	    if (tableName == null || db == null || !db.isOpen()) {
	        return false;
	    }
	    Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?", new String[] {"table", tableName});
	    if (!cursor.moveToFirst()) {
	        return false;
	    }
	    int count = cursor.getInt(0);
	    cursor.close();
	    return count > 0;
	}

}
