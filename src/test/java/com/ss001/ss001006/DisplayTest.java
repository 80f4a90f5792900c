/*
 * Opens the DISPLAY menu (1) and checks that its frame-pacing row cycles the renderer's fpsparam
 * and its FPS-counter row toggles fpsdispf. The sprite vertex count after 20 settling frames is
 * the baseline that the counter's extra drawing is measured against.
 */
package com.ss001.ss001006;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DisplayTest {
    @Test
    public void framePacingAndFpsCounterRowsCycleAndTakeEffect() {
        GameHost host = new GameHost();
        host.frames(30);
        host.tap(320, 720);                       // DISPLAY
        assertTrue(host.frameUntilMenu(1, 40));
        host.frames(20);
        SpriteManager sprite = GameHost.field(host.renderer, "sprite");
        int plain = sprite.getVc();

        // Starting from 0, each tap moves fpsparam on: 1, then 2, then back to 0.
        int[] pacing = {1, 2, 0};
        for (int p : pacing) {
            host.tap(320, 615);                   // frames 60 -> 120 -> 30 -> 60
            assertEquals(p, host.renderer.fpsparam);
        }
        host.tap(320, 735);                       // FPS counter on
        host.frames(2);
        assertEquals(1, host.renderer.fpsdispf);
        // Drawing the counter adds vertices; turning it off brings back exactly the baseline
        // count.
        assertTrue(sprite.getVc() > plain);
        host.tap(320, 735);                       // and off
        host.frames(2);
        assertEquals(0, host.renderer.fpsdispf);
        assertEquals(plain, sprite.getVc());
    }
}
