/*
 * Static frame-timing helpers. getFps averages over 30 calls. calcTinterval turns the time across
 * the last two calls into a speed factor relative to 60 fps. measWtime and waitTime pace a frame
 * by sleeping out the rest of its budget. All state is static and shared.
 */
package com.ss001.ss001006;

import android.os.SystemClock;

class MeasTime {

    static private final MeasTime ourInstance = new MeasTime();

    static long MEASCOUNT = 30;
    static long lasttime = 0 ;
    static long mcount = 0;
    static float mfps = 0 ;

    static float TINTERVALSTD = 1000f/60 ;
    static float TINTERVALMINF = (1000f/180)/TINTERVALSTD ;
    static float TINTERVALSTDF = 1.0f ;
    static float TINTERVALMAXF = (1000f/30)/TINTERVALSTD ;
    static long TINTERVALCOUNT = 2 ;
    static long ticount = 0 ;
    static float tiFact = 1.0f;
    static long pretime[] = new long[2] ;

    static MeasTime getInstance() {
        return ourInstance;
    }

    /**
     * Recomputes only on every 30th call, from the time since the previous measurement: 30 calls
     * in 500 ms give 60. Returns 0 until that first measurement.
     */
    public static float getFps() {
        mcount = (mcount+1) % MEASCOUNT ;
        if(mcount == 0) {
            long t = SystemClock.uptimeMillis() ;
            if(t - lasttime > 0) {
                lasttime = t - lasttime;
            } else {
                lasttime = 1;
            }
            mfps = MEASCOUNT * 1000f / lasttime;
            lasttime = t ;
        }
        return mfps;
    }
    static long interlasttime = 0 ;

    /**
     * pretime is a two-slot ring, so et spans two frames and is halved: 33 ms over two frames
     * gives about 1.0. The result is clamped between 1/3 (180 fps) and 2 (30 fps). The first calls
     * see a zero slot and clamp to 2.
     */
    public static void calcTinterval() {
        ticount = (ticount + 1) % TINTERVALCOUNT;
        long t = SystemClock.uptimeMillis() ;
        long et = t - pretime[(int)ticount] ;
        pretime[(int)ticount] = t ;
        float tif = ( (float)et / (float)TINTERVALCOUNT ) / TINTERVALSTD;

        if(tif < TINTERVALMINF) {
            tiFact = TINTERVALMINF ;
        } else if(TINTERVALMAXF < tif) {
            tiFact = TINTERVALMAXF;
        } else {
            tiFact = tif ;
        }
    }

    public static void waitTime(int fps) {
        // Sleeps 90% of the remaining frame budget since measWtime. A wait of 33 ms or more is cut
        // to 29 ms.
        long t = (long) (((1000f/fps) - (SystemClock.uptimeMillis()-interlasttime)) * 0.9f) ;
        // Example at 30 fps with 10 ms already used: (33.3-10)*0.9 gives a sleep of about 21 ms.
        if(t <= 0) {
            t = 0 ;
        } else if(33 <= t) {  //0.03秒=30FPS
            t = 30-1 ;
        }
        if(0 < t) {
            try {
                Thread.sleep(t);
            } catch (InterruptedException e) {}
        }
    }
    public static void measWtime() {
        interlasttime = SystemClock.uptimeMillis() ;
    }

    /**
     * Fixed point with 10 fractional bits: 1.0 becomes 1024 and 2.0 becomes 2048.
     */
    public static int getTimeTifactInt() {
        return (int)(tiFact*(1<<10)) ;
    }

    private MeasTime() {
    }
    public static void mFree() {

    }
}
