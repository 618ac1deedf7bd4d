package com.tordenix.android.dmb.core.lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tordenix.android.dmb.core.lib.lg.LGChannelFrequencyDB;
import com.tordenix.android.dmb.core.lib.ss.SSChannelFrequencyDB;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * The scan tables: Samsung scans the 21 national T-DMB frequencies (7A..13C, Hz), LG the same 21
 * blocks by number; the metropolitan frequencies are among the national ones.
 */
public class ChannelFrequencyDBTest {

    private static int[] values(List<ChannelFrequency> list) {
        int[] out = new int[list.size()];
        for (int i = 0; i < out.length; i++) out[i] = list.get(i).getFrequency();
        return out;
    }

    @Test
    public void samsungTableListsTheNationalFrequencies() {
        ChannelFrequencyDB db = SSChannelFrequencyDB.newInstance();
        assertEquals(21, db.getFrequencies().length);
        assertEquals(175280000, db.getFrequencies()[0]);
        assertEquals(214736000, db.getFrequencies()[20]);
        assertArrayEquals(db.getFrequencies(), values(db.getChannelFrequencies()));

        List<Integer> national = new ArrayList<>();
        for (int f : db.getFrequencies()) national.add(f);
        for (ChannelFrequency f : SSChannelFrequencyDB.metropolitanFrequency) {
            assertTrue(national.contains(f.getFrequency()));
        }
        assertEquals(195008000, SSChannelFrequencyDB.getNBTfrequency().get(0).getFrequency());
    }

    @Test
    public void lgTableListsTheSameBlocksByNumber() {
        ChannelFrequencyDB db = LGChannelFrequencyDB.newInstance();
        assertEquals(21, db.getFrequencies().length);
        assertArrayEquals(db.getFrequencies(), values(db.getChannelFrequencies()));
        assertTrue(values(db.getChannelFrequencies())[0] == 133 && values(db.getChannelFrequencies())[20] == 71);
    }
}
