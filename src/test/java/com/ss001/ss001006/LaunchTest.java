/*
 * Checks the state of a first launch, that a held menu row loses its highlight when the menu index
 * is set, and that tearing the activity down leaves a queued tick harmless. 120 frames give
 * start-up time to reach the main menu. The sprite vertex count measures what is drawn: a
 * highlight adds vertices.
 */
package com.ss001.ss001006;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void firstLaunchResetsDataShowsMainMenuAndPlaysMenuMusic() {
        GameHost host = new GameHost();
        host.frames(120);
        assertEquals(0, host.menu());
        // With no saved data the best score starts at 0 and the volume at 5.
        assertEquals(0, host.activity.Nview.hpc.getHSData()[0]);
        assertEquals(5, host.bgm().getVolume());
        assertTrue(shadowOf(host.soundPool()).wasResourcePlayed(R.raw.ss001006_bgm05_ms));
    }

    @Test
    public void aMenuChangeClearsTheHighlightOfAHeldRow() {
        GameHost host = new GameHost();
        host.frames(120);
        SpriteManager sprite = GameHost.field(host.renderer, "sprite");
        int plain = sprite.getVc();
        host.touch(320, 630, MotionEvent.ACTION_DOWN);                  // SOUND, held
        host.frames(3);
        assertTrue(sprite.getVc() > plain);
        MenuManager menu = GameHost.field(host.renderer, "menu");
        // Setting the menu index, even to the one already shown, clears the held row's highlight.
        menu.setMenui(0);
        host.frames(3);
        assertEquals(plain, sprite.getVc());
    }

    @Test
    public void leavingTheAppEndsTheTickLoop() {
        GameHost host = new GameHost();
        host.frames(30);
        // The test passes when the tick still queued, run after destroy, throws nothing.
        host.controller.pause().stop().destroy();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));   // a tick queued before the pause
    }
}
