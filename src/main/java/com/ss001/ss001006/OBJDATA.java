/*
 * Holds the data for one pooled object in OBJManager. Position, velocity, acceleration, rotation,
 * scale and scroll are fixed-point vectors, scaled by 1024 in the drawing code. Alongside them sit
 * per-step deltas, motion type and index, bitmap id, alpha and scratch arrays. All fields are
 * public and are written directly by the manager and by the MotionManager calls it makes. Each
 * instance is created once per slot and reused until mFree drops its references.
 */
package com.ss001.ss001006;

public class OBJDATA {

    public int f;            /* マネージャの状態 */
    public int mkind;            /* モーションのグループ */

    public int mtype;        	  /* モーションのタイプ */
    public int mindex;        	/* インデックス */
    public int bmpid;  	      /* ビットマップファイルのID */

    public MFPLONG3D p = new MFPLONG3D();/* 座標 */

    public MFPLONG3D v = new MFPLONG3D();/* 速度 */

    public MFPLONG3D a = new MFPLONG3D();/* 加速度 */

    public MFPLONG3D r = new MFPLONG3D();/* 回転角度 */

    public MFPLONG3D exp = new MFPLONG3D();/* スケール */

    public MFPLONG3D dr = new MFPLONG3D();/* 回転角度の変化分 */

    public MFPLONG3D de = new MFPLONG3D();/* スケールの変化分 */

    public int dal;   /* 透過α値の変化分 */

    public int al;      /* 透過α値 */

    public boolean init_f;  /* モーションの初期化フラグ */

    public int val[] = new int[5];              /* 汎用変数 */

    /**
     * OBJManager.clearObj zeroes all nine entries whenever a slot is claimed.
     */
    public int[] prm = new int[9];

    public int vz2, vy2, vx2;
    public int pz2, py2, px2;
    public int az2, ay2, ax2;
    /**
     * OBJManager.clearObj zeroes all eight entries whenever a slot is claimed.
     */
    public int[] LMC = new int[8];

    public MFPLONG3D scr = new MFPLONG3D();/* スクロール */

    public OBJDATA() {
    }

    /**
     * メモリ解放処理
     *
     */
    public void mFree() {

        // Afterwards this object cannot be passed to OBJManager.clearObj or drawn, since both read
        // these fields without null checks.
        if (p != null) {
            p = null;
        }
        if (v != null) {
            v = null;
        }
        if (a != null) {
            a = null;
        }
        if (r != null) {
            r = null;
        }
        if (exp != null) {
            exp = null;
        }

        if (dr != null) {
            dr = null;
        }
        if (de != null) {
            de = null;
        }

        if (scr != null) {
            scr = null;
        }

        if (prm != null) {
            prm = null;
        }
        if (LMC != null) {
            LMC = null;
        }

        if (val != null) {
            val = null;
        }

    }
}
