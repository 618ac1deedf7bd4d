/*
 * Serves two shapes of alarm data. As a favorite record it has program_seq, favorite_seq, type and
 * a list of EpgData giving an on/off state per broadcast, searched by EPG sequence. As a stored
 * alarm it has programSeq, epgSeq and alarmSeq. toContentValues writes these three under the keys
 * p_seq, e_seq and alarm_seq, and Reader reads them back from a Cursor under the same keys.
 */
package com.tordenix.android.dmb.core.model;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;

public class ProgramAlarm {

  public static final int TYPE_ALL = 2;

  public class EpgData {
    private String prog_dt;

    private String prog_nm;

    private String on_off;

    private int epg_seq;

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

    public String getOn_off() {
      return on_off;
    }

    public void setOn_off(String on_off) {
      this.on_off = on_off;
    }

    public int getEpg_seq() {
      return epg_seq;
    }

    public void setEpg_seq(int epg_seq) {
      this.epg_seq = epg_seq;
    }

    /**
     * Case-sensitive: only exactly "ON" counts, and a null state is off.
     */
    public boolean isOn() {
      return this.on_off != null && this.on_off.equals("ON");
    }

  }

  private int program_seq;

  private int alarmSeq;

  private int epgSeq;

  private int programSeq;

  private int favorite_seq;

  /**
   * Starts as an empty list; setEpg may replace it with null, which findEpgDataByEpgSeq tolerates.
   */
  private ArrayList<EpgData> epg = new ArrayList<ProgramAlarm.EpgData>();

  private int type;

  public boolean isAlarmAll() {
    return this.type == TYPE_ALL;
  }

  public int getProgram_seq() {
    return program_seq;
  }

  public void setProgram_seq(int program_seq) {
    this.program_seq = program_seq;
  }

  public int getType() {
    return type;
  }

  public void setType(int type) {
    this.type = type;
  }

  public int getFavorite_seq() {
    return favorite_seq;
  }

  public void setFavorite_seq(int favorite_seq) {
    this.favorite_seq = favorite_seq;
  }

  public ArrayList<EpgData> getEpg() {
    return epg;
  }

  public void setEpg(ArrayList<EpgData> epg) {
    this.epg = epg;
  }

  public int getProgramSeq() {
    return programSeq;
  }

  public void setProgramSeq(int programSeq) {
    this.programSeq = programSeq;
  }

  public int getEpgSeq() {
    return epgSeq;
  }

  public void setEpgSeq(int epgSeq) {
    this.epgSeq = epgSeq;
  }

  public int getAlarmSeq() {
    return alarmSeq;
  }

  public void setAlarmSeq(int alarmSeq) {
    this.alarmSeq = alarmSeq;
  }

  /**
   * False when no EpgData has this EPG sequence or when its state is not "ON".
   */
  public boolean isOn(int epg_seq) {
    EpgData data = findEpgDataByEpgSeq(epg_seq);
    return data != null && data.isOn();
  }

  /**
   * Returns the first match from a linear scan, or null if none matches or epg is null.
   */
  public EpgData findEpgDataByEpgSeq(int epg_seq) {
    if (epg != null) {
      for (EpgData e : epg) {
        if (e.getEpg_seq() == epg_seq) {
          return e;
        }
      }
    }

    return null;
  }

  /**
   * Only the three stored-alarm fields go in; program_seq, favorite_seq, type and epg are not
   * kept.
   */
  public ContentValues toContentValues() {
    ContentValues values = new ContentValues();
    values.put("p_seq", programSeq);
    values.put("e_seq", epgSeq);
    values.put("alarm_seq", alarmSeq);

    return values;
  }

  public static class Reader extends CursorReader {
    public Reader(Cursor cursor) {
      super(cursor);
    }

    /**
     * Builds one alarm from the current row when isNotNull() is true and calls close() before
     * returning it; otherwise returns null without calling close().
     */
    public ProgramAlarm read() {
      if (this.isNotNull()) {
        ProgramAlarm alarm = new ProgramAlarm();
        alarm.setProgramSeq(getInt("p_seq"));
        alarm.setEpgSeq(getInt("e_seq"));
        alarm.setAlarmSeq(getInt("alarm_seq"));

        this.close();

        return alarm;
      }

      return null;
    }
  }

 
}
