/*
 * Checks that the sound menu and the pause menu switch music, sound effects and volume, reading
 * the sound object's state and Robolectric's record of SoundPool plays. Each test drives a fresh
 * GameHost with taps and frame steps, and reads private fields through GameHost.field.
 */
package com.ss001.ss001006;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class SoundTest {
    /**
     * Music counts as on when any of the first three entries of the private mplay_f array is true.
     */
    static boolean musicOn(GameHost host) {
        boolean[] playing = GameHost.field(host.bgm(), "mplay_f");
        return playing[0] || playing[1] || playing[2];
    }

    @Test
    public void soundMenuSwitchesMusicEffectsAndVolume() {
        GameHost host = new GameHost();
        // 120 frames give the music time to start before it is checked.
        host.frames(120);
        assertTrue(musicOn(host));
        host.tap(320, 630);                       // SOUND
        // Fails unless frameUntilMenu reports menu 11 within its 40-frame bound.
        assertTrue(host.frameUntilMenu(11, 40));
        host.frames(20);

        // The same row is tapped twice. The first tap must clear the enable flag and stop
        // playback, and the second must start music again.
        host.tap(320, 315);                       // BGM ON -> OFF
        host.frames(5);
        assertFalse(host.bgm().getEnableF());
        assertFalse(musicOn(host));
        host.tap(320, 315);                       // BGM OFF -> ON
        host.frames(5);
        assertTrue(musicOn(host));

        // This is checked before effects are turned off, so the two BGM row taps must already have
        // played the click.
        assertTrue(shadowOf(host.soundPool()).wasResourcePlayed(R.raw.se_btmon));   // row presses click
        host.tap(320, 435);                       // SE ON -> OFF
        host.frames(5);
        assertFalse(host.bgm().getSEEnableF());
        // Clearing the play record means the check below sees only plays made after effects were
        // switched off.
        shadowOf(host.soundPool()).clearPlayed();
        // Seven steps from 5 would reach 12, so the assert below expects the volume to stop at 10.
        for (int i = 0; i < 7; i++) host.tap(320, 675);       // VOLUME UP from 5
        host.frames(5);
        assertEquals(10, host.bgm().getVolume());
        assertFalse(shadowOf(host.soundPool()).wasResourcePlayed(R.raw.se_btmon));
        // Two more frames let the menu rewrite its row text before itembuf is read.
        host.frames(2);
        MenuManager menu = GameHost.field(host.renderer, "menu");
        byte[] row = GameHost.field(menu, "itembuf");
        assertEquals("* VOLUME 10 *", new String(row, 0, 13, StandardCharsets.US_ASCII));
        // Twelve steps down from 10 would reach -2, and the assert expects 0. No frames pass
        // between the taps, so each tap must change the volume at once.
        for (int i = 0; i < 12; i++) host.tap(320, 795);      // VOLUME DOWN
        assertEquals(0, host.bgm().getVolume());
    }

    @Test
    public void pauseMenuRowsShowAndChangeTheSameSettings() {
        GameHost host = new GameHost();
        host.frames(30);
        host.start();
        // The Back key is sent after start() so that the taps below hit the pause menu's rows.
        host.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        host.frames(20);
        host.tap(320, 675);                       // BGM row 9
        host.tap(320, 795);                       // SE row 11
        host.frames(5);
        assertFalse(host.bgm().getEnableF());
        assertFalse(host.bgm().getSEEnableF());
        MenuManager menu = GameHost.field(host.renderer, "menu");
        MenuManager.MENUDATA[] menus = GameHost.field(menu, "menus");
        // The sound menu's own BGM and SE items must show state 1 after the change made in the
        // pause menu.
        assertEquals(1, menus[CD.MNID_SOUND].list[CD.MENUITEMPOS_SOUND_BGM].state);
        assertEquals(1, menus[CD.MNID_SOUND].list[CD.MENUITEMPOS_SOUND_SE].state);
    }
}
