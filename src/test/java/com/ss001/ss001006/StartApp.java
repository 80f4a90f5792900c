/*
 * Replays a scripted session frame by frame and prints a line only when something changes: the
 * menu or play state with the score, a new sound play, or a newly shown dialog. Touches are keyed
 * by frame number and are sent before that frame runs. Sound plays are found by comparing the play
 * count of each R.raw resource with the count from the previous frame.
 */
package com.ss001.ss001006;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): runs the app in its host for -Dframes frames with the touches
 * of -Dtouches ("frame:x,y,down" or "frame:x,y,up", screen coordinates, ';' between them), prints
 * the dialogs and sounds a player would notice, then leaves the app.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void run() throws Exception {
        // An empty property splits to one empty entry, which is skipped. A repeated frame number
        // keeps only its last touch.
        Map<Integer, String> touches = new HashMap<>();
        for (String t : System.getProperty("touches", "").split(";")) {
            if (!t.isEmpty()) touches.put(Integer.parseInt(t.split(":")[0]), t.substring(t.indexOf(':') + 1));
        }
        int frames = Integer.parseInt(System.getProperty("frames", "600"));
        GameHost host = new GameHost();
        Map<Integer, Integer> played = new HashMap<>();
        Set<Dialog> showing = new HashSet<>();
        // The start value differs from any menu id the host is likely to report, so the first
        // frame prints its state.
        int menu = Integer.MIN_VALUE;
        for (int f = 0; f < frames; f++) {
            String t = touches.get(f);
            if (t != null) {
                String[] p = t.split(",");
                host.touchScreen(Float.parseFloat(p[0]), Float.parseFloat(p[1]),
                        p[2].equals("down") ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP);
            }
            host.frames(1);
            if (host.menu() != menu) {
                menu = host.menu();
                // A negative menu id is printed as playing.
                System.out.println("[" + f + "] " + (menu < 0 ? "playing" : "menu " + menu)
                        + ", score " + host.renderer.getScore());
            }
            for (Field r : R.raw.class.getFields()) {
                // Before the SoundPool exists its count is taken as 0.
                int id = r.getInt(null), n = host.soundPool() == null ? 0 : shadowOf(host.soundPool()).getResourcePlaybacks(id).size();
                // Several plays of one sound within a frame print a single line.
                if (n > played.getOrDefault(id, 0)) System.out.println("[" + f + "] sound " + r.getName());
                played.put(id, n);
            }
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                // add is false for a dialog already printed. A dialog that closes is removed, so
                // it is printed again if shown again.
                if (d.isShowing() && showing.add(d)) {
                    System.out.println("[" + f + "] dialog: " + (d instanceof AlertDialog
                            ? shadowOf((AlertDialog) d).getTitle() + ": " + shadowOf((AlertDialog) d).getMessage()
                            : shadowOf((android.app.ProgressDialog) d).getMessage()));
                } else if (!d.isShowing()) {
                    showing.remove(d);
                }
            }
        }
        System.out.println("leaving the app: score " + host.renderer.getScore() + ", best " + host.activity.Nview.hpc.getHSData()[0]);
        // Pausing the activity through its controller stands for leaving the app.
        host.controller.pause();
    }
}
