/*
 * Holds the member's favorites as ProgramAlarm records and answers whether an alarm is on. A
 * Program's getP() serves as the program sequence and getG() as the EPG sequence. The first record
 * with that program sequence is found, and its per-broadcast on/off entries decide the answer. A
 * missing list or record reads as off.
 */
package com.tordenix.android.dmb.core.model;

import java.util.ArrayList;

public class Favorites extends HttpResponse {

    private ArrayList<ProgramAlarm> favorites;

    public ArrayList<ProgramAlarm> getFavorites() {
        return favorites;
    }

    public void setFavorites(ArrayList<ProgramAlarm> favorites) {
        this.favorites = favorites;
    }

    public boolean isOn(Program program) {
        return isOn(program.getP(), program.getG());
    }

    public boolean isOn(int program_seq, int epg_seq) {
        ProgramAlarm p = find(program_seq);
        if(p != null) return p.isOn(epg_seq);
        return false;
    }

    public ProgramAlarm find(int program_seq) {
        if(favorites != null) {
            for(ProgramAlarm p : favorites) {
                if(p.getProgram_seq() == program_seq) {
                    return p;
                }
            }
        }
        return null;
    }
}
