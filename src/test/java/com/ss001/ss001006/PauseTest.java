/*
 * Pauses a game with the Back key and with the pause zone, and checks that RESUME returns to the
 * same play while MENU leaves for the main menu (0). kelpLevel reads the first kelp dish's level
 * from OkazuManager by reflection, so one bite taken before the pause shows whether play went on
 * or started over.
 */
package com.ss001.ss001006;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PauseTest {
    @Test
    public void backKeyOrPauseZonePausesPlayResumeReturnsMenuLeaves() {
        GameHost host = new GameHost();
        host.frames(30);
        host.start();
        host.tap(143, 150);                       // kelp, one bite
        host.tap(GameHost.EATX, GameHost.EATY);
        // One EAT press on the selected kelp leaves it at level 3.
        assertEquals(3, kelpLevel(host));
        // Both the down and the up event are sent, as a real key press does; menu 4 is the pause
        // menu.
        host.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        host.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        host.frames(20);
        assertEquals(4, host.menu());
        host.tap(320, 435);                       // RESUME
        assertTrue(host.frameUntilMenu(-1, 40));
        host.frames(10);
        assertEquals(3, kelpLevel(host));         // the same play goes on

        host.tap(560, 20);                        // the pause zone at the top right
        assertTrue(host.frameUntilMenu(4, 40));
        host.tap(320, 915);                       // MENU
        assertTrue(host.frameUntilMenu(0, 40));
    }

    static int kelpLevel(GameHost host) {
        OkazuManager okazu = GameHost.field(host.renderer, "okazu");
        Object[] kinds = GameHost.field(okazu, "okazu");
        return ((OkazuManager.OKAZUWORK) kinds[OkazuManager.OKID_KONBU]).okdata[0][0].level;
    }
}
