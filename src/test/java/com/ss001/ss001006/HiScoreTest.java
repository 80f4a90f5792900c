/*
 * Plays a game to get a best score, goes from the score board through the main menu (0) to the
 * hi-score menu (12), and checks that CLEAR HI-SCORE zeroes both the best and the current score. A
 * pause and resume then checks that the cleared values were saved as well as shown.
 */
package com.ss001.ss001006;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HiScoreTest {
    @Test
    public void clearHiScoreZeroesBestAndScoreAndStaysCleared() {
        GameHost host = new GameHost();
        assertTrue(host.playGame());
        assertTrue(host.activity.Nview.hpc.getHSData()[0] > 0);
        host.tap(320, 825);                       // MENU
        assertTrue(host.frameUntilMenu(0, 40));
        host.tap(320, 810);                       // HI-SCORE
        assertTrue(host.frameUntilMenu(12, 40));
        host.frames(20);
        host.tap(320, 925);                       // CLEAR HI-SCORE
        host.frames(20);
        assertEquals(0, host.activity.Nview.hpc.getHSData()[0]);
        assertEquals(0, host.renderer.getScore());
        host.pauseAndResume();
        assertEquals(0, host.activity.Nview.hpc.getHSData()[0]);
        assertEquals(0, host.renderer.getScore());
    }
}
