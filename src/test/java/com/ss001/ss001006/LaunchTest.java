package com.ss001.ss001006;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void firstLaunchResetsDataShowsMainMenuAndPlaysMenuMusic() {
        GameHost host = new GameHost();
        host.frames(120);
        assertEquals(0, host.menu());
        assertEquals(0, host.activity.Nview.hpc.getHSData()[0]);
        assertEquals(5, host.bgm().getVolume());
        assertTrue(shadowOf(host.soundPool()).wasResourcePlayed(R.raw.ss001006_bgm05_ms));
    }
}
