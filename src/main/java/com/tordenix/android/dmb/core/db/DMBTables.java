/*
 * Defines the column names, table names and content URIs of the app's content provider under one
 * authority, along with static and instance helpers that read and write those tables through a
 * ContentResolver. Each nested *Columns interface names one table's columns. Each *Query class
 * builds its CONTENT_URI from BASE_CONTENT_URI and a PATH_ constant, then maps cursor rows to
 * model objects or writes ContentValues back. Channel lists merge provider rows, channels held by
 * the SmartDMBApplication and a preference-driven extra entry, and filter then sorts them by order
 * index. Some helpers run the resolver call on the util AsyncTask thread pool and report the
 * result through a listener interface.
 */
package com.tordenix.android.dmb.core.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.tordenix.android.dmb.core.model.AppCode;
import com.tordenix.android.dmb.core.model.AppCodeList;
import com.tordenix.android.dmb.core.model.AppVersion;
import com.tordenix.android.dmb.core.model.Channel;
import com.tordenix.android.dmb.core.model.Channels;
import com.tordenix.android.dmb.core.model.ClipSearchHistory;
import com.tordenix.android.dmb.core.model.DMBChannel;
import com.tordenix.android.dmb.core.model.Member;
import com.tordenix.android.dmb.core.model.RecordVideoFileData;
import com.tordenix.android.dmb.core.model.WatchLiveChannel;
import com.tordenix.android.dmb.core.shared.SharedPref;
import com.tordenix.android.dmb.ui.R;
import com.tordenix.android.dmb.ui.SmartDMBApplication;
import com.tordenix.android.dmb.util.AsyncTask;
import com.tordenix.android.dmb.util.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DMBTables {
	/**
	 * The authority for the DMB content provider.
	 */
	public static final String CONTENT_AUTHORITY = "com.tordenix.android.smartdmb";
	/**
	 * A content:// style uri to the authority for the DMB content provider.
	 */

	private static final Uri BASE_CONTENT_URI = Uri
			.parse("content://" + CONTENT_AUTHORITY);

	/**
	 * Path components for the provider's tables.
	 */
	public static final String PATH_CHANNEL = "channels";

	/**
	 * Each path segment below repeats the matching DBTables name; only PATH_CHANNEL ("channels")
	 * differs from its table name (dmb_channel).
	 */
	public static final String PATH_PROGRAM_ALARM = "program_alarm";

	public static final String PATH_CILP_SEARCH = "clip_search";

	public static final String PATH_RECORD_VIDEO = "dmb_record";

	public static final String PATH_APP_VERSION = "app_version";

	public static final String PATH_WATCH_LIVE_CHANNEL = "dmb_live";

	public static final String PATH_MEMBER_PROFILE = "member_profile";

	public static final String PATH_APP_CODE_LIST = "app_code_list";

	/**
	 * EPG by program Reservation(알람) Columns.
	 */
	public interface ProgramAlarmColumns {
		/* Event Seq */
		String EPG_SEQ = "e_seq";

		/* Program Seq */
		String PROGRAM_SEQ = "p_seq";

		/* Alarm Seq */
		String ALARM_SEQ = "alarm_seq";

	}

	/**
	 * complete motion video record columns.
	 */
	public interface RecordDmbVideoColumns {
		/** Video Image Url */
		String REC_VIDEO_IMAGE_URL = "rec_image_url";

		/** Video File Path */
		String REC_VIDEO_FILE_PATH = "rec_file_path";

		/** Video File name */
		String REC_VIDEO_FILE_NAME = "rec_file_name";

		/** Video File Extension */
		String REC_VIDEO_FILE_EXT = "rec_file_extension";

		/** Video Channel Name */
		String REC_VIDEO_CHANNEL_NAME = "rec_channel_name";
		
		/** Video Program Name */
		String REC_VIDEO_PROGRAM_NAME = "rec_program_name";

		/** Video is HD or SD */
		String REC_VIDEO_IS_HD = "rec_isHD";

		/** Video Playing Time */
		String REC_VIDEO_PLAYING_TIME = "rec_playing_time";

		/** Video Recording Start Date Time */
		String REC_VIDEO_DATE_TIME = "rec_record_date_time";

	}

	/**
	 * CLIP search columns.
	 */
	public interface ClipSearchColumns {
		/* clip search history */
		String CLIP_SEARCH_HISTORY = "clip_search_history";

		/* clip search time */
		String CLIP_SEARCH_TIME = "clip_search_time";

	}

	/**
	 * Watch Now Channel columns.
	 */
	public interface WatchLiveChannelColumns {

		/**
		 * Same column name string as DMBChannelColumns.CHANNEL_NAME, so both tables use
		 * channel_name.
		 */
		public String CHANNEL_NAME = "channel_name";

		/**
		 * getWatchLiveChannel reads this column with Cursor.getLong, so it holds a number.
		 */
		public String WATCH_START = "watch_start";

	}

	/**
	 * DMB Channel columns.
	 */
	public interface DMBChannelColumns {

		/** Inner Material ID */
		String SYNC_ID = "sync_id";

		/** Channel Id */
		public String CHANNEL_ID = "channel_id";

		/** Channel Frequency */
		public String CHANNEL_FREQ = "channel_freq";

		/** Sub Channel ID */
		public String SUB_CHANNEL_ID = "sub_channel_id";

		/** Channel Type */
		public String CHANNEL_TYPE = "channel_type";

		/** Channel Name */
		public String CHANNEL_NAME = "channel_name";

		/** Ensemble ID */
		public String ENSEMBLE_ID = "ensemble_id";

		/** Service Id */
		public String SERVICE_ID = "service_id";

		/** ECC */
		public String ECC = "ecc";

		/** SCIDS */
		public String SCIDS = "scids";

		/** Channel SERVICE Name */
		String CHANNEL_SERVICE_NAME = "channel_svc_name";

		/** Channel View Order */
		String ORDER = "channel_order";

		/**
		 * 채널 인덱스
		 */
		String CHANNEL_INDEX = "channel_index";

		/** Channel Service Type */
		String SERVICE_TYPE = "channel_svc_type";

		/**
		 * EPG data CDN URL
		 */
		String CDN_URL = "cdn_url";

		/**
		 * EPG 지원 여부. (isEpgSupport)
		 */
		String EPG_YN = "epg_yn";

	}

	/**
	 * Member Profile DB Columns.
	 */
	public interface MemberProfileColumns {
		/**
		 * 멤버 이름
		 */
		String MEMBER_NAME = "member_name";

		/**
		 * 성별
		 */
		String SEX = "sex";

		/**
		 * 생일
		 */
		String BIRTH = "birth";

		/**
		 * 지역 1
		 */
		String AREA1 = "area1";

		/**
		 * 지역 2
		 */
		String AREA2 = "area2";

		/**
		 * 프로필 이미지
		 */
		String PIC = "pic";

		/**
		 * 사용자 닉네임
		 */
		String TEMP_NICKNAME = "temp_nickname";

		/**
		 * 채널 정보 공개 여부
		 */
		String CHANNEL_INFO_OPEN_YN = "channel_info_open_yn";

		/**
		 * 소셜 로그인 타입
		 */
		String MEMBER_TYPE = "member_type";
	}

	/**
	 * App Code List DB Columns.
	 */
	public interface AppCodeListColumns {
		/**
		 * 그룹 코드
		 */
		String GROUP_CODE = "group_code";

		/**
		 * 그룹명
		 */
		String GROUP_NAME = "group_name";

		/**
		 * 그룹값
		 */
		String GROUP_VALUE = "group_value";

		/**
		 * 코드 인덱스
		 */
		String CODE_INDEX = "code_index";

		/**
		 * 코드
		 */
		String CODE_CODE = "code_code";

		/**
		 * 코드명
		 */
		String CODE_NAME = "code_name";

		/**
		 * 코드값
		 */
		String CODE_VALUE = "code_value";

	}

	/**
	 * DMB AppVersion DB Columns.
	 */
	public interface AppVersionColumns {
		/**
		 * DMB VERSION(단말 어플리케이션 버전)
		 */
		String DMB_VER = "dmb_ver";

		/**
		 * EPG VERSION(EPG 정보 버전)
		 */
		String EPG_VER = "epg_ver";

		/**
		 * CHI VERSION(채널 아이콘 버전)
		 */
		String CHI_VER = "chi_ver";

		/**
		 * PROGRAM BANNER 버전(QCF 배경이미지 버전)
		 */
		String PROGRAM_BANNER_VER = "program_banner_ver";

		/**
		 * 단말 해상도 정보
		 */
		String RESOlUTION = "resolution";

		/**
		 * 타이틀
		 */
		String TITLE = "title";

		/**
		 * 업데이트 내용
		 */
		String DESC = "desc";

		/**
		 * 필수 업데이트 여부
		 */
		String REQUIRED = "required";

		/**
		 * 스토어 이름
		 */
		String INFO_SITE_NAME = "info_site_name";

		/**
		 * 다운 받을 URL
		 */
		String INFO_DOWN_URL = "info_down_url";

		/**
		 * 공지 버전
		 */
		String NOTI_VER = "noti_ver";

		/**
		 * 공지 시작일 (YYYY-MM-DD)
		 */
		String NOTI_SDATE = "noti_sdate";

		/**
		 * 공지 종료일 (YYYY-MM-DD)
		 */
		String NOTI_EDATE = "noti_edate";

		/**
		 * 인증 만료 여부 (Y,N)
		 */
		String AUTH_CANCEL_YN = "auth_cancel_yn";

		/**
		 * 인증 만료 메시지
		 */
		String AUTH_CANCEL_MSG = "auth_cancel_msg";

		/**
		 * 일련번호
		 */
		String MEMBER_SEQ = "member_seq";

		/**
		 * 인증 토큰
		 */
		String AUTH_TOKEN = "auth_token";

		/**
		 * 이메일 인증 대기 여부(N,Y)
		 */
		String EMAIL_AUTH_WAIT_YN = "email_auth_wait_yn";

		/**
		 * 신규 알림
		 */
		String NEW_NOTI_COUNT = "new_noti_count";

		/**
		 * AppCode 버전
		 */
		String APP_CODE_VER = "app_code_ver";

		/**
		 * Zad 데이터 버전
		 */
		String ZAD_VER = "zad_ver";

		/**
		 * 설정창 안테나 감도 버튼 여부
		 */
		String ANTENNA_YN = "antenna_yn";

		/**
		 * 메인 이벤트 버전
		 */
		String MAIN_EVENT_VER = "main_event_ver";

	}

	/**
	 * DB Table names.
	 */
	public interface DBTables {

		String PROGRAM_ALARM = "program_alarm";

		String RECORD_VIDEO = "dmb_record";

		String CLIP_SEARCH = "clip_search";

		String APP_VERSION = "app_version";
		
		String APP_CODE_LIST = "app_code_list";

		String DMB_WATCH_LIVE_CHANNEL = "dmb_live";

		String MEMBER_PROFILE = "member_profile";

		String DMB_CHANNELS = "dmb_channel";

	}

	/**
	 * Callback for getChannelBySyncIDWithListner; it receives the channel read for the requested
	 * sync ID, or null when no row matched.
	 */
	public interface GetDMBChannelListener {

		public void OnDMBChannelLoad(DMBChannel channel);

	}

	/**
	 * Queries on the DMB channel table.
	 */
	public static class DMBChannelQuery implements BaseColumns,
			DMBChannelColumns {

		/**
		 * Directory URI of the channel table; every channel read and the update below use it with
		 * a selection rather than an item URI.
		 */
		public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
				.appendPath(PATH_CHANNEL).build();

		static public final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.smartdmb.channel";
		static public final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.smartdmb.channel";

		/**
		 * Lists _ID plus nine channel columns; it leaves out sync ID, service name, order, index,
		 * service type, CDN URL and EPG flag.
		 */
		public static String[] PROJECTION = new String[] { _ID, CHANNEL_ID,
				CHANNEL_FREQ, SUB_CHANNEL_ID, CHANNEL_TYPE, CHANNEL_NAME,
				ENSEMBLE_ID, SERVICE_ID, ECC, SCIDS };

		/**
		 * Item URI: the channel directory URI with channelId appended as its last path segment.
		 */
		public static Uri buildChannelUri(String channelId) {
			return CONTENT_URI.buildUpon().appendPath(channelId).build();
		}

		/**
		 * Writes only the CDN URL, order, EPG flag and service type into every row whose sync_id
		 * equals the channel's sync ID, and returns the number of rows changed; a null channel
		 * changes nothing and returns 0.
		 */
		public static int updateChannel(ContentResolver cr, Channel channel) {

			if (channel == null) {
				return 0;
			}

			ContentValues v = new ContentValues();

			v.put(CDN_URL, channel.getCdnUrl());
			v.put(ORDER, channel.getOrder());
			v.put(EPG_YN, channel.isEpgSupport());
			v.put(SERVICE_TYPE, channel.getType());

			return cr.update(CONTENT_URI, v, SYNC_ID + "=?",
					new String[] { channel.getSyncID() });
		}

		private static final String TAG = "DMBChannelQuery";

		/**
		 * Passes no real extras: the one-element array holding null is skipped by the null check
		 * in the varargs overload.
		 */
		public static ArrayList<DMBChannel> getTVChannels(Context context) {
			return getTVChannels(context, new DMBChannel[] { null });
		}

		/**
		 * Builds the TV channel list. Rows of service type 2 come from the provider ordered by
		 * channel_order, and each gets the thumbnail URL of the application channel with the same
		 * sync ID. The given extras, a disaster entry when the disasterUrl preference is set, and
		 * matching application channels are then appended. Only entries with order index 51 or
		 * more are kept, and filter sorts them by order index. The application context must be a
		 * SmartDMBApplication.
		 */
		public static ArrayList<DMBChannel> getTVChannels(Context context,
				DMBChannel... saledChannel) {

			ArrayList<DMBChannel> channels = readFromCursor(context
					.getContentResolver().query(CONTENT_URI, null,
							SERVICE_TYPE + "=?", new String[] { "2" },
							ORDER));

			if (channels != null && channels.size() > 0) {
				for (DMBChannel dmbChannel : channels) {

					// A null Channels result or a row without a sync ID leaves that row's
					// thumbnail unset.
					Channels appChannels = ((SmartDMBApplication) context.getApplicationContext()).getChannels();

					String syncId = dmbChannel.getSyncId();
					
					if (appChannels != null && syncId != null) {
						Channel channel = appChannels.findBySyncID(syncId);

						if (channel != null) {
							dmbChannel.setThumnailUrl(channel.getThumnailUrl());

						}

					}

				}
			}

			// Callers' extra channels go in after the provider rows, with nulls skipped; their
			// final position is set later by filter.
			if (saledChannel != null) {

				for (DMBChannel dmbChannel : saledChannel) {
					if (dmbChannel != null) {
						channels.add(dmbChannel);
					}

				}
			}

			// An exception from the preference read or the application channel list is logged, and
			// the list built up to that point is still filtered and returned.
			try {

				if (channels != null) {
					// The entry is added when the stored disasterUrl is neither null nor the
					// literal text "null".
					if (SharedPref.getString(context,
							"disasterUrl") != null
							&& !SharedPref.getString(context,
									"disasterUrl").equals("null")) {
						DMBChannel disasterChannel = new DMBChannel();
						disasterChannel.setChannelServiceType(2);
						disasterChannel.setSyncId("SAFE");

						String companyName = context.getString(R.string.safe_channel_name);
						String chName = context
								.getString(R.string.safe_channel_name);
						disasterChannel.setCompanyName(companyName);
						disasterChannel.setChannelName(chName);
						// Order index 56 passes the 51-or-more filter below, so once added this
						// entry reaches the result.
						disasterChannel.setOrderIndex(56);
						disasterChannel.setCdnUrl(null);
						// The EPG flag is set false, and that flag is what getEpgChannels filters
						// on.
						disasterChannel.setEpgSupport(false);

						channels.add(disasterChannel);
					}

					// add application channels indexed 51..99 (except order 79) as TV channels
					for (Channel channel : ((SmartDMBApplication) context
							.getApplicationContext()).loadChannels()
							.getChannels()) {

						// Example: index 60 with order 62 is added; order 79 is skipped whatever
						// its index; index 50 or 100 is skipped.
						if (channel != null && channel.getOrder() != 79
								&& (channel.getIndex() >= 51 && channel.getIndex() <= 99)) {
							DMBChannel dmbChannel = new DMBChannel();
							dmbChannel.setChannelServiceType(2);
							dmbChannel.setSyncId(channel.getSyncID());
							dmbChannel.setCompanyName(channel.getChName());
							// The application channel's order becomes the order index used by the
							// 51-or-more filter and by the sort in filter.
							dmbChannel.setOrderIndex(channel.getOrder());
							dmbChannel.setChannelName(channel.getChName());
							dmbChannel.setCdnUrl(null);
							dmbChannel.setEpgSupport(false);

							channels.add(dmbChannel);

						}

					}

				}
			} catch (Exception e) {
				LogUtils.LOGE(TAG, "", e);
			}

			// Drops every entry whose order index is below 51, whatever its source, including
			// provider rows of service type 2.
			ArrayList<DMBChannel> filteredChannel = new ArrayList<DMBChannel>();

			for (DMBChannel channel : channels) {

				if (channel.getOrderIndex() >= 51) {
					filteredChannel.add(channel);
				}

			}

			return filter(filteredChannel);

		}

		/**
		 * Reads the whole channel table with no extras; the null element is skipped.
		 */
		public static ArrayList<DMBChannel> getChannels(ContentResolver cr) {
			return getChannels(cr, new DMBChannel[] { null });
		}

		/**
		 * Reads every channel row ordered by channel_order, appends the non-null extras, and
		 * returns the result of filter, so the final order is by order index. Unlike
		 * getTVChannels, it neither filters by service type nor adds application or disaster
		 * entries.
		 */
		public static ArrayList<DMBChannel> getChannels(ContentResolver cr,
				DMBChannel... saledChannel) {

			ArrayList<DMBChannel> channels = readFromCursor(cr.query(
					CONTENT_URI, null, null, null, ORDER));

			if (saledChannel != null) {

				for (DMBChannel dmbChannel : saledChannel) {
					if (dmbChannel != null) {
						channels.add(dmbChannel);
					}
				}
			}

			return filter(channels);

		}

		/**
		 * Returns all the given channels grouped by sync ID and sorted by order index, removing
		 * none. Distinct sync IDs go into a HashSet, and for each ID every channel carrying it is
		 * appended, so duplicates stay. Example: A(sync x, order 3), B(sync y, order 1), C(sync x,
		 * order 3) gives [B, A, C] whichever way the set iterates. Ties between different sync IDs
		 * follow hash-set iteration, not input order.
		 */
		private static ArrayList<DMBChannel> filter(
				ArrayList<DMBChannel> channels) {

			if (channels == null) {
				return null;
			}

			// Anonymous subclass whose only change is printing elements joined by commas with no
			// spaces, e.g. [a,b], where ArrayList's default uses ", ".
			ArrayList<DMBChannel> orderSyncChannels = new ArrayList<DMBChannel>() {

				@Override
				public String toString() {
					StringBuilder s = new StringBuilder();
					s.append("[");

					final int size = this.size();
					for (int i = 0; i < size; i++) {
						s.append(this.get(i));
						if (i != (size - 1))
							s.append(",");
					}

					s.append("]");

					return s.toString();

				}

			};

			Set<String> areadyReadSyncId = new HashSet<String>();

			for (DMBChannel channel : channels) {
				areadyReadSyncId.add(channel.getSyncId());
			}

			// A null sync ID is matched against other nulls rather than through equals, so
			// channels without a sync ID form one group.
			for (String syncID : areadyReadSyncId) {
				for (DMBChannel channel : channels) {
					if (syncID == null ? channel.getSyncId() == null
							: syncID.equals(channel.getSyncId())) {
						orderSyncChannels.add(channel);
					}
				}
			}

			// Collections.sort is stable, so channels with equal order indexes keep the grouping
			// order built above.
			Collections.sort(orderSyncChannels,
					new Comparator<DMBChannel>() {

						@Override
						public int compare(DMBChannel lhs, DMBChannel rhs) {
							// Compares rather than subtracts, so the result stays correct for any
							// int order indexes.
							return (lhs.getOrderIndex() < rhs.getOrderIndex()) ? -1
									: (lhs.getOrderIndex() > rhs.getOrderIndex()) ? 1
											: 0;
						}
					});

			return orderSyncChannels;
		}

		/**
		 * Lists the channels whose EPG flag is set. Service type 2 draws from getTVChannels, and
		 * any other value draws from the full table through getChannels.
		 */
		public static ArrayList<DMBChannel> getEpgChannels(Context context,
				int serviceType) {

			List<DMBChannel> epgChannels = null;

			if (serviceType == 2) {
				epgChannels = getTVChannels(context);
			} else {
				epgChannels = getChannels(context.getContentResolver());
			}

			ArrayList<DMBChannel> filteredChannel = new ArrayList<DMBChannel>();

			for (DMBChannel channel : epgChannels) {

				if (channel.isEpgSupport()) {
					filteredChannel.add(channel);
				}

			}

			return filteredChannel;

		}

		/**
		 * True when the channel table returns at least one row; a null cursor counts as empty.
		 */
		public static boolean isExistsChannels(ContentResolver cr) {
			Cursor c = cr.query(CONTENT_URI, null, null, null, null);
			boolean isExistsChannels = false;
			try {
				if (c != null && c.moveToFirst()) {
					isExistsChannels = true;
				}
			} finally {
				if (c != null) {
					c.close();
					c = null;
				}
			}
			return isExistsChannels;

		}

		/**
		 * Reads every row with DMBChannel.Reader and closes the cursor; a null or empty cursor
		 * gives a new empty list, never null.
		 */
		private static ArrayList<DMBChannel> readFromCursor(Cursor c) {
			if (c != null && c.moveToFirst()) {
				ArrayList<DMBChannel> channels = new ArrayList<DMBChannel>();
				do {
					channels.add(new DMBChannel.Reader(c).read());
				} while (c.moveToNext());
				c.close();
				return channels;
			}

			if (c != null) {
				c.close();
				c = null;
			}

			return new ArrayList<DMBChannel>();

		}

		/**
		 * Returns the first row in the provider's default order, since no sort order is passed;
		 * null when there is no row or no cursor.
		 */
		public static DMBChannel getFirstChannel(ContentResolver cr) {

			Cursor c = cr.query(CONTENT_URI, null, null, null, null);
			if (c != null && c.moveToFirst()) {
				DMBChannel channel = new DMBChannel.Reader(c).read();
				c.close();
				return channel;
			}

			if (c != null) {
				c.close();
				c = null;
			}

			return null;

		}

		/**
		 * Runs getChannelBySyncID on AsyncTask.THREAD_POOL_EXECUTOR and passes its result,
		 * possibly null, to the listener in onPostExecute; with a null listener the result is
		 * dropped. This is an instance method, so callers need a DMBChannelQuery object.
		 */
		public void getChannelBySyncIDWithListner(
				final ContentResolver contentResolver, final String _syncId,
				final GetDMBChannelListener listener) {

			new AsyncTask<Void, Void, DMBChannel>() {

				@Override
				protected DMBChannel doInBackground(Void... params) {
					return getChannelBySyncID(contentResolver, _syncId);
				}

				@Override
				protected void onPostExecute(DMBChannel result) {
					super.onPostExecute(result);
					if (listener != null) {
						listener.OnDMBChannelLoad(result);
					}

				}

			}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					new Void[] { null });
		}

		/**
		 * Static synchronized, so calls through this method run one at a time across threads.
		 * Returns the first row whose sync_id equals syncId, or null; the finally block closes the
		 * cursor on the early return too.
		 */
		public static synchronized DMBChannel getChannelBySyncID(
				ContentResolver cr, String syncId) {

			Cursor c = cr.query(CONTENT_URI, null, SYNC_ID + "=?",
					new String[] { syncId }, null);

			try {
				if (c != null && c.moveToFirst()) {
					DMBChannel channel = new DMBChannel.Reader(c).read();
					return channel;
				}
			} finally {
				if (c != null) {
					c.close();
					c = null;
				}
			}

			return null;

		}

		/**
		 * Returns the first row whose service_id equals serviceId, or null when none matches.
		 */
		public static DMBChannel getChannelByServiceId(ContentResolver cr,
				String serviceId) {

			Cursor c = cr.query(CONTENT_URI, null, SERVICE_ID + "=?",
					new String[] { serviceId }, null);

			if (c != null && c.moveToFirst()) {
				DMBChannel channel = new DMBChannel.Reader(c).read();
				c.close();
				return channel;
			}

			if (c != null) {
				c.close();
				c = null;
			}

			return null;

		}

	}

	/**
	 * Callback for getWatchLiveChannelWithListener; it gets null when nothing is stored or the
	 * read failed.
	 */
	public interface WatchLiveChannelLoadListener {

		public void onWatchLiveChannelLoad(WatchLiveChannel watchLiveChannel);

	}

	/**
	 * Reads and writes the dmb_live table. getWatchLiveChannel uses only the first row, and update
	 * writes with no selection.
	 */
	public static class WatchLiveChannelQuery {

		public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
				.appendPath(PATH_WATCH_LIVE_CHANNEL).build();

		private static final String TAG = LogUtils.makeLogTag(WatchLiveChannelQuery.class);

		/**
		 * Maps the first row, returning null when there is none or the query throws. If a column
		 * lookup throws after the object is created, the exception is logged and the partly filled
		 * object is returned.
		 */
		public static WatchLiveChannel getWatchLiveChannel(ContentResolver cr) {

			WatchLiveChannel watchNow = null;

			Cursor c = null;

			try {
				c = cr.query(CONTENT_URI, null, null, null, null);
				if (c != null && c.moveToFirst()) {

					watchNow = new WatchLiveChannel();

					watchNow.setChannelName(c.getString(c
							.getColumnIndexOrThrow(DMBTables.WatchLiveChannelColumns.CHANNEL_NAME)));
					watchNow.setWatchStartTime (c.getLong(c
									.getColumnIndexOrThrow(DMBTables.WatchLiveChannelColumns.WATCH_START)));
				}
			} catch (Exception e) {
				LogUtils.LOGE(TAG, "", e);
			} finally {

				if (c != null) {
					c.close();
					c = null;
				}
			}

			return watchNow;
		}
		
		/**
		 * Runs getWatchLiveChannel on the thread pool and hands its result to the listener in
		 * onPostExecute, skipping a null listener.
		 */
		public static void getWatchLiveChannelWithListener(
				final ContentResolver cr,
				final WatchLiveChannelLoadListener watchLiveCHLoadListener) {

			new AsyncTask<Void, Void, WatchLiveChannel>() {

				@Override
				protected WatchLiveChannel doInBackground(Void... params) {
					return getWatchLiveChannel(cr);
				}

				@Override
				protected void onPostExecute(WatchLiveChannel result) {
					super.onPostExecute(result);
					if (watchLiveCHLoadListener != null) {
						watchLiveCHLoadListener.onWatchLiveChannelLoad(result);
					}

				}

			}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					new Void[] { null });

		}

		/**
		 * Uses the channel's sync ID; see the String overload.
		 */
		public static WatchLiveChannel update(ContentResolver cr, DMBChannel channel) {
			return update(cr, channel.getSyncId());
		}

		/**
		 * Builds the new value from syncId and returns it at once while the write runs on the
		 * thread pool. The update has no selection, so it applies to every row the provider
		 * matches, and the caller cannot tell when or whether the write finished.
		 */
		public static WatchLiveChannel update(final ContentResolver cr, String syncId) {

			final WatchLiveChannel watchNow = new WatchLiveChannel(syncId);

			new AsyncTask<Void, Void, Void>() {
				@Override
				protected Void doInBackground(Void... params) {
					cr.update(CONTENT_URI, watchNow.toContentvalues(), null,
							null);
					return null;
				}
			}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					new Void[] { null });

			return watchNow;
		}


	}

	/**
	 * Reads and writes the app_version table; every write here goes through update with no
	 * selection.
	 */
	public static class AppVersionQuery {
		public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
				.appendPath(PATH_APP_VERSION).build();

		private static final String TAG = LogUtils.makeLogTag(AppVersionQuery.class);

		/**
		 * Blanks member_seq in app_version and member_name in member_profile, as two separate
		 * updates.
		 */
		public void initAppVersion(ContentResolver cr) {

			ContentValues value = new ContentValues();

			value.put(AppVersionColumns.MEMBER_SEQ, "");
			cr.update(CONTENT_URI, value, null, null);

			MemberProfileQuery memberQuery = new MemberProfileQuery();
			memberQuery.updateMemberProfileName(cr, "");
		}

		/**
		 * Calls update, not insert, with no selection, so the values overwrite the columns they
		 * name in whichever rows the provider matches.
		 */
		public void insertAppVersion(ContentResolver cr, ContentValues values) {

			cr.update(CONTENT_URI, values, null, null);

		}

		/**
		 * Maps the first row into an AppVersion. The site name and download URL go into an Info,
		 * and the notice dates into a Noti; both are created as inner instances of appVer. Returns
		 * null when there is no row, and any Throwable is logged, leaving whatever was set so far.
		 */
		public AppVersion selectAppVersion(ContentResolver cr) {
			Cursor c = null;
			AppVersion appVer = null;
			try {
				c = cr.query(CONTENT_URI, null, null, null, null);

				if (c != null && c.moveToFirst()) {

					appVer = new AppVersion();

					appVer.setDmb_ver(c.getString(c
							.getColumnIndexOrThrow(AppVersionColumns.DMB_VER)));

					appVer.setEpg_ver(c.getString(c
							.getColumnIndexOrThrow(AppVersionColumns.EPG_VER)));

					appVer.setChi_ver(c.getString(c
							.getColumnIndexOrThrow(AppVersionColumns.CHI_VER)));

					appVer.setProgram_banner_ver(c.getString(c
							.getColumnIndexOrThrow(AppVersionColumns.PROGRAM_BANNER_VER)));

					appVer.setResolution(c.getString(c
							.getColumnIndexOrThrow(AppVersionColumns.RESOlUTION)));

					appVer.setTitle(c.getString(c
							.getColumnIndexOrThrow(AppVersionColumns.TITLE)));

					appVer.setDesc(c.getString(c
							.getColumnIndexOrThrow(AppVersionColumns.DESC)));

					appVer.setRequired(c.getString(c
							.getColumnIndexOrThrow(AppVersionColumns.REQUIRED)));

					AppVersion.Info info = appVer.new Info();

					info.setSite_name(c.getString(c
							.getColumnIndexOrThrow(AppVersionColumns.INFO_SITE_NAME)));

					info.setDown_url(c.getString(c
							.getColumnIndexOrThrow(AppVersionColumns.INFO_DOWN_URL)));

					appVer.setInfo(info);

					appVer.setNoti_ver(c.getString(c.getColumnIndexOrThrow(AppVersionColumns.NOTI_VER)));

					AppVersion.Noti noti = appVer.new Noti();

					noti.setSdate(c.getString(c.getColumnIndexOrThrow(AppVersionColumns.NOTI_SDATE)));

					noti.setEdate(c.getString(c.getColumnIndexOrThrow(AppVersionColumns.NOTI_EDATE)));

					appVer.setNoti(noti);

					appVer.setAuth_cancel_yn(c.getString(c.getColumnIndexOrThrow(AppVersionColumns.AUTH_CANCEL_YN)));

					appVer.setAuth_cancel_msg(c.getString(c.getColumnIndexOrThrow(AppVersionColumns.AUTH_CANCEL_MSG)));

					appVer.setMember_seq(c.getString(c.getColumnIndexOrThrow(AppVersionColumns.MEMBER_SEQ)));

					appVer.setAuth_token(c.getString(c.getColumnIndexOrThrow(AppVersionColumns.AUTH_TOKEN)));

					appVer.setEmail_auth_wait_yn(c.getString(c.getColumnIndexOrThrow(AppVersionColumns.EMAIL_AUTH_WAIT_YN)));

					// The only numeric read in this mapping; every other column is read as a
					// string.
					appVer.setNew_noti_count(c.getInt(c.getColumnIndexOrThrow(AppVersionColumns.NEW_NOTI_COUNT)));
					
					appVer.setApp_code_ver(c.getString(c.getColumnIndexOrThrow(AppVersionColumns.APP_CODE_VER)));
					
					appVer.setZad_ver(c.getString(c.getColumnIndexOrThrow(AppVersionColumns.ZAD_VER)));

					appVer.setAntenna_yn(c.getString(c.getColumnIndexOrThrow(AppVersionColumns.ANTENNA_YN)));
					
					appVer.setMain_event_ver(c.getString(c.getColumnIndexOrThrow(AppVersionColumns.MAIN_EVENT_VER)));

				}
			} catch (Exception e) {
				LogUtils.LOGE(TAG, e.getMessage(), e);
			} catch (Throwable e) {
				LogUtils.LOGE(TAG, e.getMessage(), e);
			} finally {
				if (c != null) {
					c.close();
					c = null;
				}
			}

			return appVer;
		}

		/**
		 * Queries only member_seq and returns it from the first row; null when there is no row or
		 * the read throws.
		 */
		public String selectMemberSeq(ContentResolver cr) {

			Cursor c = null;
			
			String member_seq = null;
			
			try {
				c = cr.query(CONTENT_URI, new String[] { AppVersionColumns.MEMBER_SEQ }, null, null,
						null);

				if (c != null && c.moveToFirst()) {

					member_seq = c.getString(c.getColumnIndexOrThrow(AppVersionColumns.MEMBER_SEQ));

				}
			} catch (Exception e) {
				LogUtils.LOGE(TAG, e.getMessage(), e);
			} catch (Throwable e) {
				LogUtils.LOGE(TAG, e.getMessage(), e);
			} finally {
				if (c != null) {
					c.close();
					c = null;
				}
			}

			return member_seq;
		}


	}

	/**
	 * Reads and writes member_profile; like app_version, it is written only through update with no
	 * selection.
	 */
	public static class MemberProfileQuery {
		public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
				.appendPath(PATH_MEMBER_PROFILE).build();

		private static final String TAG = LogUtils.makeLogTag(MemberProfileQuery.class);

		/**
		 * Despite its name this calls update, so the member's values replace the matching columns
		 * in the rows the provider matches.
		 */
		public void insertMemberProfile(ContentResolver cr, Member member) {

			cr.update(CONTENT_URI, member.getContentValues(), null, null);

		}

		/**
		 * Clears the profile by writing empty strings to all nine columns instead of deleting, so
		 * the row itself stays in place.
		 */
		public void deleteMemberProfile(ContentResolver cr) {

			ContentValues value = new ContentValues();

			value.put(MemberProfileColumns.MEMBER_NAME, "");
			value.put(MemberProfileColumns.MEMBER_TYPE, "");
			value.put(MemberProfileColumns.SEX, "");
			value.put(MemberProfileColumns.BIRTH, "");
			value.put(MemberProfileColumns.AREA1, "");
			value.put(MemberProfileColumns.AREA2, "");
			value.put(MemberProfileColumns.PIC, "");
			value.put(MemberProfileColumns.TEMP_NICKNAME, "");
			value.put(MemberProfileColumns.CHANNEL_INFO_OPEN_YN, "");

			cr.update(CONTENT_URI, value, null, null);
		}

		/**
		 * Sets only member_name; initAppVersion passes an empty string here.
		 */
		public void updateMemberProfileName(ContentResolver cr, String name) {

			ContentValues value = new ContentValues();

			value.put(MemberProfileColumns.MEMBER_NAME, name);

			cr.update(CONTENT_URI, value, null, null);
		}

		/**
		 * Maps the first row into a Member; returns null when there is no row, and any Throwable
		 * is logged.
		 */
		public Member selectMemberProfile(ContentResolver cr) {
			Cursor c = null;
			Member member = null;

			try {
				c = cr.query(CONTENT_URI, null, null, null, null);

				if (c != null && c.moveToFirst()) {

					member = new Member();

					member.setMember_name(c.getString(c.getColumnIndexOrThrow(MemberProfileColumns.MEMBER_NAME)));

					member.setSex(c.getString(c.getColumnIndexOrThrow(MemberProfileColumns.SEX)));

					member.setBirth(c.getString(c.getColumnIndexOrThrow(MemberProfileColumns.BIRTH)));

					member.setArea1(c.getString(c.getColumnIndexOrThrow(MemberProfileColumns.AREA1)));

					member.setArea2(c.getString(c.getColumnIndexOrThrow(MemberProfileColumns.AREA2)));

					member.setPic(c.getString(c.getColumnIndexOrThrow(MemberProfileColumns.PIC)));

					member.setTemp_nickname(c.getString(c.getColumnIndexOrThrow(MemberProfileColumns.TEMP_NICKNAME)));

					member.setChannel_info_open_yn(c.getString(c.getColumnIndexOrThrow(MemberProfileColumns.CHANNEL_INFO_OPEN_YN)));

					member.setMember_type(c.getString(c.getColumnIndexOrThrow(MemberProfileColumns.MEMBER_TYPE)));

				}
			} catch (Exception e) {
				LogUtils.LOGE(TAG, e.getMessage(), e);
			} catch (Throwable e) {
				LogUtils.LOGE(TAG, e.getMessage(), e);
			} finally {
				if (c != null) {
					c.close();
					c = null;
				}
			}

			return member;
		}

	}

	/**
	 * Reads and writes app_code_list, a flat table with one row per code that repeats its group's
	 * fields.
	 */
	public static class AppCodeListQuery {
		public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
				.appendPath(PATH_APP_CODE_LIST).build();

		/**
		 * Item URI: the app code list URI with the given ID appended.
		 */
		public static Uri buildChannelUri(String appCodeListId) {
			return CONTENT_URI.buildUpon().appendPath(appCodeListId).build();
		}

		/**
		 * Deletes every row, since no selection is given.
		 */
		public void deleteAppCodeList(ContentResolver cr) {

			cr.delete(CONTENT_URI, null, null);

		}

		/**
		 * Flattens groups into rows, with one insert per code carrying its group's code, name and
		 * value. Example: group G with codes c1 and c2 plus group H with c3 give three rows, two
		 * of them repeating G's fields. A group without codes adds no rows.
		 */
		public void insertAppCodeList(ContentResolver cr,
				AppCodeList appCodeList) {

			ArrayList<AppCodeList.Group> group = appCodeList.getGroup();

			for (int i = 0; i < group.size(); i++) {

				ArrayList<AppCodeList.Group.Code> code = group.get(i)
						.getCode();

				for (int j = 0; j < code.size(); j++) {

					ContentValues value = new ContentValues();

					value.put(AppCodeListColumns.GROUP_CODE, group.get(i)
							.getGroup_code());
					value.put(AppCodeListColumns.GROUP_NAME, group.get(i)
							.getGroup_name());
					value.put(AppCodeListColumns.GROUP_VALUE, group.get(i)
							.getValue());
					value.put(AppCodeListColumns.CODE_INDEX, code.get(j)
							.getIndex());
					value.put(AppCodeListColumns.CODE_CODE, code.get(j)
							.getCode());
					value.put(AppCodeListColumns.CODE_NAME, code.get(j)
							.getName());
					value.put(AppCodeListColumns.CODE_VALUE, code.get(j)
							.getValue());

					cr.insert(CONTENT_URI, value);
				}
			}

		}

		/**
		 * Maps every row to an AppCode in the provider's default order, giving an empty list when
		 * there are none. There is no catch here, so exceptions reach the caller after the cursor
		 * is closed.
		 */
		public List<AppCode> selectAllAppCodeList(ContentResolver cr) {
			Cursor c = null;
			List<AppCode> appCodeList = new ArrayList<AppCode>();
			try {
				c = cr.query(CONTENT_URI, null, null, null, null);

				if (c != null && c.moveToFirst()) {

					do {

						AppCode appCode = new AppCode();

						appCode.setGroup_code(c.getString(c.getColumnIndexOrThrow(AppCodeListColumns.GROUP_CODE)));

						appCode.setGroup_name(c.getString(c.getColumnIndexOrThrow(AppCodeListColumns.GROUP_NAME)));

						// group_value is read as text. A null or non-integer value, e.g. "" or
						// "x1", becomes 0, while "12" becomes 12.
						try {
							appCode.setGroup_value(
									Integer.parseInt(c.getString(c.getColumnIndexOrThrow(AppCodeListColumns.GROUP_VALUE))));
						} catch (Exception e) {
							appCode.setGroup_value(0);
						}

						appCode.setCode_index(c.getString(c.getColumnIndexOrThrow(AppCodeListColumns.CODE_INDEX)));

						appCode.setCode_name(c.getString(c.getColumnIndexOrThrow(AppCodeListColumns.CODE_NAME)));

						appCode.setCode_code(c.getString(c.getColumnIndexOrThrow(AppCodeListColumns.CODE_CODE)));

						appCode.setCode_value(c.getString(c.getColumnIndexOrThrow(AppCodeListColumns.CODE_VALUE)));

						appCodeList.add(appCode);

					} while (c.moveToNext());

				}

			} finally {
				if (c != null) {
					c.close();
					c = null;
				}
			}

			return appCodeList;
		}
		
		/**
		 * Passes null as the varargs array, which the null check below treats as no extra codes.
		 */
		public List<AppCode> selectAppCodeList(ContentResolver cr, String groupCode) {
			return selectAppCodeList(cr, groupCode, null);
		}

		/**
		 * Given extra codes come first, skipping nulls, followed by the rows whose group_code
		 * equals groupCode. String.valueOf turns a null groupCode into the text "null", so it
		 * matches only rows storing that literal.
		 */
		public List<AppCode> selectAppCodeList(ContentResolver cr,
				String groupCode, AppCode... saledAppCode) {

			Cursor c = null;

			List<AppCode> appCodeList = new ArrayList<AppCode>();

			if (saledAppCode != null && saledAppCode.length > 0) {
			
				for (AppCode appCode : saledAppCode) {
					if (appCode != null) {
						appCodeList.add(appCode);
					}
				}
			}

			try {
				c = cr.query(CONTENT_URI, null, AppCodeListColumns.GROUP_CODE + "=?",
						new String[] { String.valueOf(groupCode) }, null);

				if (c != null && c.moveToFirst()) {

					do {

						AppCode appCode = new AppCode();

						appCode.setGroup_code(c.getString(c.getColumnIndexOrThrow(AppCodeListColumns.GROUP_CODE)));
				
						appCode.setGroup_name(c.getString(c.getColumnIndexOrThrow(AppCodeListColumns.GROUP_NAME)));

						// Same parse fallback as selectAllAppCodeList: a null or unparsable value
						// becomes 0.
						try {
							appCode.setGroup_value(
									Integer.parseInt(c.getString(c.getColumnIndexOrThrow(AppCodeListColumns.GROUP_VALUE))));
						} catch (Exception e) {
							appCode.setGroup_value(0);
						}

						appCode.setCode_index(c.getString(c.getColumnIndexOrThrow(AppCodeListColumns.CODE_INDEX)));
						
						appCode.setCode_name(c.getString(c.getColumnIndexOrThrow(AppCodeListColumns.CODE_NAME)));
						
						appCode.setCode_code(c.getString(c.getColumnIndexOrThrow(AppCodeListColumns.CODE_CODE)));

						appCode.setCode_value(c.getString(c.getColumnIndexOrThrow(AppCodeListColumns.CODE_VALUE)));

						appCodeList.add(appCode);

					} while (c.moveToNext());

				}

			} finally {
				if (c != null) {
					c.close();
					c = null;
				}
			}


			return appCodeList;
		}

	}

	/**
	 * Recorded video files (dmb_record): the list FileSyncThread keeps in step with the files in
	 * the record folder.
	 */
	public static class RecordVideoQuery implements RecordDmbVideoColumns {
		/**
		 * Lookups and deletes use this directory URI with a rec_file_path selection.
		 */
		public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
				.appendPath(PATH_RECORD_VIDEO).build();

		private static final String TAG = LogUtils.makeLogTag(RecordVideoQuery.class);

		/**
		 * Every stored file, newest recording first. Empty when nothing is stored.
		 */
		public static List<RecordVideoFileData> getAllRecordVideoFileDataList(ContentResolver cr) {
			List<RecordVideoFileData> list = new ArrayList<RecordVideoFileData>();
			Cursor c = null;
			try {
				// Sorted descending on rec_record_date_time; any exception is logged and the rows
				// read so far are returned.
				c = cr.query(CONTENT_URI, null, null, null, REC_VIDEO_DATE_TIME + " DESC");
				if (c != null && c.moveToFirst()) {
					do {
						list.add(toRecordVideoFileData(c));
					} while (c.moveToNext());
				}
			} catch (Exception e) {
				LogUtils.LOGE(TAG, e.getMessage(), e);
			} finally {
				if (c != null) {
					c.close();
				}
			}
			return list;
		}

		/**
		 * The stored file with this path, or null.
		 */
		public static RecordVideoFileData findByRecordVideoFilePath(String filePath, ContentResolver cr) {
			RecordVideoFileData data = null;
			Cursor c = null;
			try {
				// Matches the stored path exactly; the first match wins.
				c = cr.query(CONTENT_URI, null, REC_VIDEO_FILE_PATH + "=?", new String[] { filePath }, null);
				if (c != null && c.moveToFirst()) {
					data = toRecordVideoFileData(c);
				}
			} catch (Exception e) {
				LogUtils.LOGE(TAG, e.getMessage(), e);
			} finally {
				if (c != null) {
					c.close();
				}
			}
			return data;
		}

		/**
		 * Nothing is written when the data yields no ContentValues.
		 */
		public static void insert(RecordVideoFileData data, ContentResolver cr) {
			ContentValues values = data.toContentValues();
			if (values != null) {
				cr.insert(CONTENT_URI, values);
			}
		}

		/**
		 * Deletes every row stored with this file path and returns how many were removed.
		 */
		public static int remove(RecordVideoFileData data, ContentResolver cr) {
			return cr.delete(CONTENT_URI, REC_VIDEO_FILE_PATH + "=?", new String[] { data.getFilePath() });
		}

		/**
		 * Builds the model from the current row without moving the cursor. The date-time text is
		 * split at its first underscore: "ab_cd_ef" gives date "ab" and time "cd_ef". Text without
		 * an underscore is all date with a null time, and a null value leaves both null. The HD
		 * flag is true only for "1" or "true" in any case, and the fourth constructor argument is
		 * always false.
		 */
		private static RecordVideoFileData toRecordVideoFileData(Cursor c) {
			String dateTime = c.getString(c.getColumnIndexOrThrow(REC_VIDEO_DATE_TIME));
			String date = null;
			String time = null;
			if (dateTime != null) {
				int split = dateTime.indexOf('_');
				date = split < 0 ? dateTime : dateTime.substring(0, split);
				time = split < 0 ? null : dateTime.substring(split + 1);
			}
			String isHD = c.getString(c.getColumnIndexOrThrow(REC_VIDEO_IS_HD));
			return new RecordVideoFileData(
					c.getString(c.getColumnIndexOrThrow(REC_VIDEO_FILE_PATH)),
					c.getString(c.getColumnIndexOrThrow(REC_VIDEO_FILE_NAME)),
					c.getString(c.getColumnIndexOrThrow(REC_VIDEO_FILE_EXT)),
					false,
					"1".equals(isHD) || "true".equalsIgnoreCase(isHD),
					c.getString(c.getColumnIndexOrThrow(REC_VIDEO_CHANNEL_NAME)),
					c.getString(c.getColumnIndexOrThrow(REC_VIDEO_PROGRAM_NAME)),
					date,
					time,
					c.getString(c.getColumnIndexOrThrow(REC_VIDEO_PLAYING_TIME)),
					c.getString(c.getColumnIndexOrThrow(REC_VIDEO_IMAGE_URL)));
		}
	}

	/**
	 * Clip search history (clip_search): the keywords the user searched, each with the time of the
	 * search, which also identifies the entry.
	 */
	public static class ClipSearchQuery implements ClipSearchColumns {
		public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
				.appendPath(PATH_CILP_SEARCH).build();

		private static final String TAG = LogUtils.makeLogTag(ClipSearchQuery.class);

		/**
		 * The stored searches, newest first.
		 */
		public static ArrayList<ClipSearchHistory> getSearchList(ContentResolver cr) {
			ArrayList<ClipSearchHistory> list = new ArrayList<ClipSearchHistory>();
			Cursor c = null;
			try {
				// Newest first; the zero padding in insert keeps this order right even when the
				// column compares as text. Any exception is logged and the entries read so far are
				// returned.
				c = cr.query(CONTENT_URI, null, null, null, CLIP_SEARCH_TIME + " DESC");
				if (c != null && c.moveToFirst()) {
					do {
						ClipSearchHistory history = new ClipSearchHistory();
						history.setmSearchHistrory(c.getString(c.getColumnIndexOrThrow(CLIP_SEARCH_HISTORY)));
						history.setmSearchTime(c.getString(c.getColumnIndexOrThrow(CLIP_SEARCH_TIME)));
						list.add(history);
					} while (c.moveToNext());
				}
			} catch (Exception e) {
				LogUtils.LOGE(TAG, e.getMessage(), e);
			} finally {
				if (c != null) {
					c.close();
				}
			}
			return list;
		}

		/**
		 * Last time handed out by insert in this process; it starts at 0, so after a restart the
		 * clock alone decides the first value.
		 */
		private static long sLastSearchTime;

		/**
		 * Stores the keyword with the time of the search in milliseconds, so newer sorts later; two
		 * searches in the same millisecond still get different times.
		 */
		public static void insert(String keyword, ContentResolver cr) {
			long time;
			synchronized (ClipSearchQuery.class) {
				// Under the class lock each call gets a value above the previous one. With
				// sLastSearchTime at 1000 and the clock at 1000, the time is 1001; a clock of 5000
				// gives 5000.
				time = Math.max(System.currentTimeMillis(), sLastSearchTime + 1);
				sLastSearchTime = time;
			}
			ContentValues values = new ContentValues();
			values.put(CLIP_SEARCH_HISTORY, keyword);
			// Zero-pads to 13 digits so every stored time has the same width, e.g. 999 becomes
			// 0000000000999; equal width makes text order match numeric order.
			values.put(CLIP_SEARCH_TIME, String.format("%013d", time));
			cr.insert(CONTENT_URI, values);
		}

		/**
		 * Removes the entry stored at the given search time.
		 */
		public static int remove(String searchTime, ContentResolver cr) {
			// Deletes the rows whose stored time text equals searchTime exactly, so the value must
			// be in the padded form getSearchList returns; returns the number deleted.
			return cr.delete(CONTENT_URI, CLIP_SEARCH_TIME + "=?", new String[] { searchTime });
		}
	}

}
