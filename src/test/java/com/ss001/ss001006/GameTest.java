/*
 * Checks the meal count syoku that START spends, and what a finished game saves. START with no
 * meal left keeps the main menu (0) and shows the info dialog; with one meal it enters play (-1).
 * A whole game ends on the score board (2) with its score stored as the best.
 */
package com.ss001.ss001006;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
    @Test
    public void startNeedsAMealLeftElseInfoDialogShows() throws Exception {
        GameHost host = new GameHost();
        host.frames(30);
        assertEquals(3, (int) GameHost.field(host.renderer, "syoku"));
        // Setting syoku to 0 reaches the empty case directly.
        GameHost.setField(host.renderer, "syoku", 0);
        host.tap(320, 540);
        host.frames(30);
        assertEquals(0, host.menu());
        assertEquals(host.activity.getString(R.string.dlg_info_mess_yet_ayce), GameHost.shownMessage());

        GameHost.setField(host.renderer, "syoku", 1);
        host.tap(320, 540);
        host.frames(30);
        assertEquals(-1, host.menu());
    }

    @Test
    public void gamePlayedToItsEndReachesScoreBoardAndSavesNewBest() {
        GameHost host = new GameHost();
        host.frames(30);
        host.start();
        assertEquals(-1, host.menu());
        host.eatEverything();
        assertTrue(host.frameUntilMenu(2, 1500));
        int score = host.renderer.getScore();
        assertTrue(score > 0);
        assertEquals(score, host.activity.Nview.hpc.getHSData()[0]);
        // The one game played spends one of the three meals.
        assertEquals(2, (int) GameHost.field(host.renderer, "syoku"));
        // The best score must come through the save on pause and the load on resume.
        host.pauseAndResume();
        assertEquals(score, host.activity.Nview.hpc.getHSData()[0]);
    }
}
