/*
 * Models a list of favorited programs. The outer object holds Favorites entries, and each
 * Favorites entry holds identifying strings for a program and its schedule plus its own list of
 * Epg schedule entries. Favorites and Epg are non-static inner classes, so creating one with new
 * needs an enclosing instance, as in outer.new Favorites(). No method here computes anything:
 * every getter returns the stored reference and every setter replaces it.
 */
package com.tordenix.android.dmb.core.model;

import java.util.ArrayList;
import java.util.List;

public class ProgramFavoriteList extends DefaultObject {

	/**
	 * Starts as an empty list, so getFavorites returns an empty list rather than null until
	 * setFavorites is called; passing null to setFavorites makes the getter return null.
	 */
	private List<Favorites> favorites = new ArrayList<Favorites>();

	/**
	 * Stores the caller's list itself, not a copy, so later changes to that list show up here.
	 */
	public void setFavorites(List<Favorites> favorites) {
		this.favorites = favorites;
	}

	public List<Favorites> getFavorites() {
		return favorites;
	}

	public class Favorites {
		public List<ProgramFavoriteList.Favorites.Epg> getEpg() {
			return epg;
		}

		public void setEpg(List<ProgramFavoriteList.Favorites.Epg> epg) {
			this.epg = epg;
		}

		/**
		 * These three flags are not derived from any other field in this class; they keep whatever
		 * a caller last set and default to false.
		 */
		private boolean isOpen;
		private boolean isNotifyOnOff;
		private boolean isDelete;

		public String getChannel_id() {
			return channel_id;
		}

		public void setChannel_id(String channel_id) {
			this.channel_id = channel_id;
		}

		private String channel_id;
		
		public boolean isOpen() {
			return isOpen;
		}

		public void setOpen(boolean isOpen) {
			this.isOpen = isOpen;
		}

		public boolean isNotifyOnOff() {
			return isNotifyOnOff;
		}

		public void setNotifyOnOff(boolean isNotifyOnOff) {
			this.isNotifyOnOff = isNotifyOnOff;
		}

		public boolean isDelete() {
			return isDelete;
		}

		public void setDelete(boolean isDelete) {
			this.isDelete = isDelete;
		}

		/**
		 * Empty by default, like the outer list; setEpg replaces it with the given reference.
		 */
		private List<Epg> epg = new ArrayList<Epg>();

		public void setFavorite_seq(String favorite_seq) {
			this.favorite_seq = favorite_seq;
		}

		public void setType(String type) {
			this.type = type;
		}

		public void setProgram_seq(String program_seq) {
			this.program_seq = program_seq;
		}

		public void setEpg_seq(String epg_seq) {
			this.epg_seq = epg_seq;
		}

		public void setProgram_name(String program_name) {
			this.program_name = program_name;
		}

		public void setCategory_code(String category_code) {
			this.category_code = category_code;
		}

		public String getFavorite_seq() {
			return favorite_seq;
		}

		public String getType() {
			return type;
		}

		public String getProgram_seq() {
			return program_seq;
		}

		public String getEpg_seq() {
			return epg_seq;
		}

		public String getProgram_name() {
			return program_name;
		}

		public String getCategory_code() {
			return category_code;
		}

		private String favorite_seq;

		/** 찜한 프로그램 타입 */
		private String type;

		/** 프로그램 시퀀스 */
		private String program_seq;

		/** 편성표 시퀀스 */
		private String epg_seq;

		/** 프로그램 이름 */
		private String program_name;

		/** 카테고리 코드 */
		private String category_code;

		/**
		 * Each Epg keeps its own favorite_seq and epg_seq, separate from those of the enclosing
		 * Favorites; nothing here keeps the two in step.
		 */
		public class Epg {
			private String epg_seq;
			private String prog_dt;
			private String prog_nm;
			private String from_hhmm;
			private String end_hhmm;
			private String times;
			private String rebrdcst_yn;
			public String getEpg_seq() {
				return epg_seq;
			}
			public void setEpg_seq(String epg_seq) {
				this.epg_seq = epg_seq;
			}
			public String getProg_dt() {
				return prog_dt;
			}
			public void setProg_dt(String prog_dt) {
				this.prog_dt = prog_dt;
			}
			public String getProg_nm() {
				return prog_nm;
			}
			public void setProg_nm(String prog_nm) {
				this.prog_nm = prog_nm;
			}
			public String getFrom_hhmm() {
				return from_hhmm;
			}
			public void setFrom_hhmm(String from_hhmm) {
				this.from_hhmm = from_hhmm;
			}
			public String getEnd_hhmm() {
				return end_hhmm;
			}
			public void setEnd_hhmm(String end_hhmm) {
				this.end_hhmm = end_hhmm;
			}
			public String getTimes() {
				return times;
			}
			public void setTimes(String times) {
				this.times = times;
			}
			public String getRebrdcst_yn() {
				return rebrdcst_yn;
			}
			public void setRebrdcst_yn(String rebrdcst_yn) {
				this.rebrdcst_yn = rebrdcst_yn;
			}
			public String getOn_off() {
				return on_off;
			}
			public void setOn_off(String on_off) {
				this.on_off = on_off;
			}
			public String getFavorite_seq() {
				return favorite_seq;
			}
			public void setFavorite_seq(String favorite_seq) {
				this.favorite_seq = favorite_seq;
			}
			private String on_off;
			private String favorite_seq;
		}
	}
}
