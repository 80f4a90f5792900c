/*
 * Checks the REPLAY menu (5): with no recorded game its PLAY REPLAY row does nothing, and after a
 * played game the replay runs (menu -2) and returns there. The replay must reach the recorded best
 * score again, leave the stored best as it was and spend no meal, so syoku stays at the 2 left by
 * the one real game.
 */
package com.ss001.ss001006;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReplayTest {
    private static void openReplayMenu(GameHost host) {
        host.tap(320, 900);                       // REPLAY
        assertTrue(host.frameUntilMenu(5, 40));
        host.frames(20);
    }

    @Test
    public void replayRowIsNotSelectableWithoutARecording() {
        GameHost host = new GameHost();
        host.frames(30);
        openReplayMenu(host);
        host.tap(320, 495);                       // PLAY REPLAY
        host.frames(30);
        assertEquals(5, host.menu());
    }

    @Test
    public void bestGameReplaysToTheSameScoreWithoutSpendingAMeal() {
        GameHost host = new GameHost();
        assertTrue(host.playGame());
        int best = host.renderer.getScore();
        host.tap(320, 825);                       // MENU
        assertTrue(host.frameUntilMenu(0, 40));
        openReplayMenu(host);
        host.tap(320, 495);                       // PLAY REPLAY
        assertTrue(host.frameUntilMenu(-2, 40));
        // A replay plays the whole game back, so up to 3000 frames are allowed.
        assertTrue(host.frameUntilMenu(5, 3000));
        assertEquals(best, host.renderer.getScore());
        assertEquals(best, host.activity.Nview.hpc.getHSData()[0]);
        assertEquals(2, (int) GameHost.field(host.renderer, "syoku"));
    }
}
