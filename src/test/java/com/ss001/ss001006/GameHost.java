package com.ss001.ss001006;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.media.SoundPool;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;


import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * Plays the host's part around Activity_ss001006 under Robolectric: a device that reports GL ES
 * 2.0, the GL thread (surface created, changed, then a frame every 16 ms of the main looper) and
 * the touch screen.
 */
class GameHost {
    final ActivityController<Activity_ss001006> controller;
    final Activity_ss001006 activity;
    SsRenderer renderer;

    GameHost() {
        Context app = RuntimeEnvironment.getApplication();
        ConfigurationInfo gles2 = new ConfigurationInfo();
        gles2.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles2);
        controller = Robolectric.buildActivity(Activity_ss001006.class).setup();
        activity = controller.get();
        surface();
    }

    /** What the GL thread does when its surface is (re)made. */
    void surface() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        renderer = ((GLSfv_ss001006) content.getChildAt(0)).ssren;
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, content.getWidth(), content.getHeight());
    }

    void frames(int n) {
        for (int i = 0; i < n; i++) {
            renderer.onDrawFrame(null);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /** A touch at screen coordinates, as the touch screen hands it to the activity. */
    void touchScreen(float x, float y, int action) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        activity.dispatchTouchEvent(e);
        e.recycle();
    }

    /** A touch at game coordinates (640 x 1050), turned into screen coordinates. */
    void touch(float gx, float gy, int action) {
        AXTRANS ax = field(activity, "axt");
        touchScreen(ax.transx_gth(gx), ax.transy_gth(gy), action);
    }

    /** Presses and lets go at game coordinates, a few frames each. */
    void tap(float gx, float gy) {
        touch(gx, gy, MotionEvent.ACTION_DOWN);
        frames(3);
        touch(gx, gy, MotionEvent.ACTION_UP);
        frames(3);
    }

    /** Spots just off the centre of every dish group (game coordinates; a centre lies on the hit
     * triangles' shared edge) and how many EAT presses empty it. */
    static final int[][] DISHES = {
            {143, 150, 4}, {73, 170, 4}, {523, 110, 20}, {453, 205, 2}, {403, 190, 2}, {333, 190, 2},
            {248, 190, 2}, {258, 300, 2}, {548, 370, 2}, {421, 360, 2}, {283, 370, 2}, {148, 368, 2},
            {151, 242, 2}, {323, 652, 2}, {113, 577, 4}, {253, 577, 4}, {393, 577, 4}, {533, 577, 4},
            {113, 771, 4}, {253, 771, 4}, {393, 771, 4}, {533, 771, 4}};
    static final float EATX = 463, EATY = 931;

    /** Presses START on the main menu and waits for play. */
    void start() {
        tap(320, 540);
        frameUntilMenu(-1, 60);
        frames(10);
    }

    /** Selects each dish in the box and eats it with the EAT command until the box is empty. */
    void eatEverything() {
        for (int[] d : DISHES) {
            tap(d[0], d[1]);
            for (int i = 0; i < d[2]; i++) tap(EATX, EATY);
        }
    }

    /** From the main menu, plays a whole game: START, every dish eaten, then the score board. */
    boolean playGame() {
        frames(30);
        start();
        eatEverything();
        return frameUntilMenu(2, 1500);
    }

    /** Leaves the app and comes back, as a user switching away would. */
    void pauseAndResume() {
        controller.pause();
        controller.resume();
        surface();
    }

    int menu() {
        MenuManager m = field(renderer, "menu");
        return m.getMenui();
    }

    /** Runs frames until the menu reaches the given index, at most n frames. */
    boolean frameUntilMenu(int menu, int n) {
        for (int i = 0; i < n && menu() != menu; i++) frames(1);
        return menu() == menu;
    }

    BGMManager bgm() {
        return field(activity, "bgm");
    }

    SoundPool soundPool() {
        return field(bgm(), "sndp");
    }

    /** The message of the dialog shown last, or null when none shows. */
    static String shownMessage() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) return null;
        if (d instanceof android.app.AlertDialog) return String.valueOf(shadowOf((android.app.AlertDialog) d).getMessage());
        return String.valueOf(shadowOf((android.app.ProgressDialog) d).getMessage());
    }

    static void setField(Object o, String name, Object value) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            f.set(o, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object o, String name) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
