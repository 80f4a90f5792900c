/*
 * Tests how ListSelManager draws the ranking list and handles touches on it, and HpConnect's name
 * for an unknown player. Native graphics mode gives the list bitmap real pixels, so drawn rows can
 * be told from empty ones by their alpha. Touches go through manageListsel with y measured from
 * the list's on-screen top, each row being 38 high.
 */
package com.ss001.ss001006;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ListSelManagerTest {
    @Test
    public void drawsFilledRowsAndSelectsOnlyThem() {
        AXTRANS axt = new AXTRANS(640, 1050, 160);
        HpConnect hpc = new HpConnect(RuntimeEnvironment.getApplication(), null, axt);
        for (int i = 0; i < 3; i++) {
            hpc.getRankData()[i].uid = "a00000000" + i;
            hpc.getRankData()[i].uname = "EATER" + i;
            hpc.getRankData()[i].point = 1000 - i;
        }
        ListSelManager ls = new ListSelManager(RuntimeEnvironment.getApplication(), axt);
        // A window of 361 high, so a row is 38 high, as laid out.
        ls.drawListSelinit(hpc, 0, 0, 200, 561);
        ls.drawListSel(new BitmapBank(RuntimeEnvironment.getApplication(), 34, axt), hpc);
        Bitmap b = ls.getlsbmpbuf();
        // Row 2 is drawn (its band at y 76..114), row 3 is empty.
        assertNotEquals(0, Color.alpha(b.getPixel(5, 95)));
        assertEquals(0, Color.alpha(b.getPixel(5, 133)));

        float x = 600, rowTop = ls.getScrmp().top;
        // A press 5 below the top of row 2, a filled row, is reported as FIXED.
        assertEquals(ListSelManager.RLSMANRES_FIXED, ls.manageListsel(x, rowTop + 38 * 2 + 5, 1, false, hpc));
        int[] sel = {-1};
        // Releasing on row 5, past the three filled rows, selects nothing and leaves sel at -1.
        assertEquals(ListSelManager.RLSMANRES_NULL, ls.manageListsel(x, rowTop + 38 * 5 + 5, 0, true, hpc, sel));
        assertEquals(-1, sel[0]);
        // Releasing inside row 1 writes that row's index into sel.
        ls.manageListsel(x, rowTop + 38 + 5, 0, true, hpc, sel);
        assertEquals(1, sel[0]);
    }

    @Test
    public void aFlungListComesToRestAndReportsTheRow() {
        AXTRANS axt = new AXTRANS(640, 1050, 160);
        HpConnect hpc = new HpConnect(RuntimeEnvironment.getApplication(), null, axt);
        // Thirty filled rows give the list rows to scroll through.
        for (int i = 0; i < 30; i++) hpc.getRankData()[i].uid = "a00000000" + i;
        ListSelManager ls = new ListSelManager(RuntimeEnvironment.getApplication(), axt);
        ls.drawListSelinit(hpc, 0, 0, 200, 561);
        float x = 600, y = ls.getScrmp().top + 200;
        ls.manageListsel(x, y, 1, false, hpc);
        // Dragging 40 up while held moves the list instead of fixing a row.
        assertEquals(ListSelManager.RLSMANRES_MOVE, ls.manageListsel(x, y - 40, 1, true, hpc));
        int[] sel = {-1};
        int calls = 0;
        while (ls.manageListsel(x, y - 40, 0, true, hpc, sel) == ListSelManager.RLSMANRES_MOVE && calls < 500) calls++;
        assertTrue(calls < 500);
        assertNotEquals(-1, sel[0]);
    }

    @Test
    public void aShortIdGivesTheUnknownPlayerName() {
        HpConnect hpc = new HpConnect(RuntimeEnvironment.getApplication(), null, new AXTRANS(640, 1050, 160));
        hpc.mydata.uid = "a12345";
        hpc.mydata.uname = "";
        hpc.makeUname();
        // An id this short gives the fixed unknown-player name.
        assertEquals("PLAYER_unknown_", hpc.mydata.uname);
    }
}
