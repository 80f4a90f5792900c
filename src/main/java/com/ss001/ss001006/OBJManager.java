/*
 * Keeps a fixed pool of maxn OBJDATA slots for one manager kind and offsets their bitmap ids by
 * bid. makeMTNindex claims the first free slot (f at or below CD.OBJSTS_NULL), clears it, marks it
 * CD.OBJSTS_EXIST and raises count. moveMTM and its variants pass each slot above CD.OBJSTS_WAIT
 * to MotionManager.actionMotion and release it when that returns -1. The makeSprite methods turn
 * slots at or above CD.OBJSTS_DRAW into SpriteManager calls, converting 1024-based fixed-point
 * values to floats. objFree must come last, because it nulls the slot array.
 */
package com.ss001.ss001006;

public class OBJManager {
    /**
     * Fixed-point scale: 1024 stored units equal 1.0 in the floats passed to SpriteManager. For
     * rotation, 256 * MPOINT stored units make one full turn.
     */
    private final int MPOINT = 1024;
    public int maxn;            /* キャラクターの最大数    */
    private int mkind;                    /* マネージャの種類        */
    public int count;          /* 使用中のキャラクタ数    */

    private int rangeX, rangeY;
    public int bid;              /* ビットマップの最初の番号   */

    /**
     * One OBJDATA per slot, created in the constructor and reused; a slot counts as free while its
     * f is at or below CD.OBJSTS_NULL.
     */
    public OBJDATA[] obj;

    public OBJManager(int max, int kind, int a) {
        maxn = max;

        //obj[]の各要素を生成する
        obj = new OBJDATA[maxn];
        // Every slot gets its own OBJDATA up front, because later methods dereference obj[i]
        // without null checks.
        for (int i = 0; i < maxn; i++) {
            obj[i] = new OBJDATA();
        }


        mkind = kind;
        // a is kept as bid and added to each slot's bmpid whenever a sprite is made.
        bid = a;
        // Must run last: it needs the filled array and the mkind just assigned, which it copies
        // into every slot.
        allClear();          /* すべてクリアする        */

    }

    /**
     * Each OBJDATA is emptied with mFree before its slot is dropped. Afterwards obj is null, so no
     * other method may be called on this manager.
     */
    public void objFree() {
        int i;

        if (obj != null) {

            //各要素を解放
            for (i = 0; i < maxn; i++) {
                OBJDATA o = obj[i];
                if (o != null) {
                    o.mFree();
                    obj[i] = null;
                }
            }


            obj = null;
        }

    }

    /**********************************
     * オブジェクトを初期化します
     *********************************/
    /*************** すべてを消す ********************/
    public void allClear() {
        int i;

        // count goes to zero together with every slot being marked free, so makeMTNindex can hand
        // out any index again.
        count = 0;        /* キャラクターの数をゼロにする       */
        for (i = 0; i < maxn; i++) {
            clearObj(obj[i]);        /* 各データ値をクリアする       */
            // Set after clearObj, because clearObj leaves f and mkind alone.
            obj[i].f = CD.OBJSTS_NULL;
            obj[i].mkind = mkind;
        }
    }


    /********************************************
     * メイン実行（オブジェクトの値からスプライトの値を算出し、スプライトデータを更新します）
     *******************************************/
    /********* 全キャラクターのスプライトを登録する **************/
    public void makeSpriteSMobj(SpriteManager spt) {
        int i;
        float sx, sy;
        float z, y, x;
        float expz;
        int sindex;

        for (i = 0; i < maxn; i++) {

            // Only slots at or above CD.OBJSTS_DRAW are drawn; slots that exist in a lower state
            // are skipped.
            if (obj[i].f >= CD.OBJSTS_DRAW) {

                // A full turn is stored as 256 * MPOINT. For example, r.z = 65536 gives 65536 /
                // 1024 / 256 * 2 * 3.141592 ≈ 1.571 radians, and the z value is negated.
                z = -((float) obj[i].r.z / MPOINT) / 256 * 2 * 3.141592f;
                y = ((float) obj[i].r.y / MPOINT / 256) * 2 * 3.141592f;
                x = ((float) obj[i].r.x / MPOINT / 256) * 2 * 3.141592f;
                // Only exp.x is used as the uniform scale: exp.x = 1024 gives 1.0 and 2048 gives
                // 2.0.
                expz = ((float) obj[i].exp.x / MPOINT);
                // The drawn position is the stored position plus the scroll offset. For example,
                // p.x = 320 * 1024 and scr.x = -16 * 1024 give 304.0.
                sx = ((float) (obj[i].p.x + obj[i].scr.x) / MPOINT);
                sy = ((float) (obj[i].p.y + obj[i].scr.y) / MPOINT);
                // The manager's bid is added to the object's own id: bid 40 and bmpid 3 give
                // sprite index 43.
                sindex = obj[i].bmpid + bid;

                spt.PutSpriteBuf(sindex, sx, sy, z, y, x, expz);
            }
        }
    }

    /********* 全キャラクターのスプライトを登録する 選択用（p.zが一致するもののみ）***********/
    public void makeSpriteSMobjExSel(SpriteManager spt, int selpos) {
        int i;
        float sx, sy;
        float z, y, x;
        float expz;
        int sindex;

        for (i = 0; i < maxn; i++) {
            // selpos is compared with the raw p.z, not divided by MPOINT, so it must match the sz
            // value stored through makeMTNindex.
            if (obj[i].f >= CD.OBJSTS_DRAW && selpos == obj[i].p.z) {
                z = -((float) obj[i].r.z / MPOINT) / 256 * 2 * 3.141592f;
                y = ((float) obj[i].r.y / MPOINT / 256) * 2 * 3.141592f;
                x = ((float) obj[i].r.x / MPOINT / 256) * 2 * 3.141592f;
                expz = ((float) obj[i].exp.x / MPOINT);
                sx = ((float) (obj[i].p.x + obj[i].scr.x) / MPOINT);
                sy = ((float) (obj[i].p.y + obj[i].scr.y) / MPOINT);
                sindex = obj[i].bmpid + bid;
                spt.PutSpriteBuf(sindex, sx, sy, z, y, x, expz);
            }
        }
    }


    /*********** 特定のキャラクターのスプライトを登録する **********/
    public void makeSpriteSMobj(SpriteManager spt, int i) {
        float sx, sy;
        float z, y, x;
        float expz;
        int sindex;

        // i is not range-checked here; it must be below maxn.
        if (obj[i].f >= CD.OBJSTS_DRAW) {
            z = -((float) obj[i].r.z / MPOINT) / 256 * 2 * 3.141592f;
            y = ((float) obj[i].r.y / MPOINT / 256) * 2 * 3.141592f;
            x = ((float) obj[i].r.x / MPOINT / 256) * 2 * 3.141592f;
            expz = ((float) obj[i].exp.x / MPOINT);
            sx = ((float) (obj[i].p.x + obj[i].scr.x) / MPOINT);
            sy = ((float) (obj[i].p.y + obj[i].scr.y) / MPOINT);
            sindex = obj[i].bmpid + bid;
            spt.PutSpriteBuf(sindex, sx, sy, z, y, x, expz);
        }
    }


    /*********** 特定のキャラクターのスプライトを登録する（α指定） **********/
    public void makeSpriteSMobjExAlfa(SpriteManager spt, int i, float alpha) {
        float sx, sy;
        float z, y, x;
        float expz;
        int sindex;

        if (obj[i].f >= CD.OBJSTS_DRAW) {
            z = -((float) obj[i].r.z / MPOINT) / 256 * 2 * 3.141592f;
            y = ((float) obj[i].r.y / MPOINT / 256) * 2 * 3.141592f;
            x = ((float) obj[i].r.x / MPOINT / 256) * 2 * 3.141592f;
            expz = ((float) obj[i].exp.x / MPOINT);
            sx = ((float) (obj[i].p.x + obj[i].scr.x) / MPOINT);
            sy = ((float) (obj[i].p.y + obj[i].scr.y) / MPOINT);
            sindex = obj[i].bmpid + bid;
            // Unlike makeSpriteSMobjExAlfaObj, the alpha comes from the caller rather than from
            // the object's al.
            spt.PutSpriteBufREBA(sindex, sx, sy, z, y, x, expz, 1.0f, alpha);
        }
    }


    /********* 全キャラクターのスプライトを登録する Alfaあり***********/
    public void makeSpriteSMobjExAlfaObj(SpriteManager spt) {
        int i;

        // Visits every slot; the per-slot overload skips those below CD.OBJSTS_DRAW.
        for (i = 0; i < maxn; i++) {
            makeSpriteSMobjExAlfaObj(spt, i);
        }
    }

    /*********** 特定のキャラクターのスプライトを登録する（オブジェクトのα値を使う） **********/
    public void makeSpriteSMobjExAlfaObj(SpriteManager spt, int i) {
        float sx, sy;
        float z, y, x;
        float expz;
        int sindex;
        float alfa;

        if (obj[i].f >= CD.OBJSTS_DRAW) {
            z = -((float) obj[i].r.z / MPOINT) / 256 * 2 * 3.141592f;
            y = ((float) obj[i].r.y / MPOINT / 256) * 2 * 3.141592f;
            x = ((float) obj[i].r.x / MPOINT / 256) * 2 * 3.141592f;
            expz = ((float) obj[i].exp.x / MPOINT);
            sx = ((float) (obj[i].p.x + obj[i].scr.x) / MPOINT);
            sy = ((float) (obj[i].p.y + obj[i].scr.y) / MPOINT);
            sindex = obj[i].bmpid + bid;
            // al is fixed-point over a 0–255 range: al = 255 * 1024 gives 1.0, and 128 * 1024
            // gives about 0.502. A freshly cleared slot has al 0, so it gets 0.0 here.
            alfa = ((float) obj[i].al / MPOINT / 255);
            spt.PutSpriteBufREBA(sindex, sx, sy, z, y, x, expz, 1.0f, alfa);
        }
    }


    /*********** 特定のキャラクターのスプライトを登録する（明るさ指定） **********/
    public void makeSpriteSMobjExBrite(SpriteManager spt, int i, float brite) {
        float sx, sy;
        float z, y, x;
        float expz;
        int sindex;

        if (obj[i].f >= CD.OBJSTS_DRAW) {
            z = -((float) obj[i].r.z / MPOINT) / 256 * 2 * 3.141592f;
            y = ((float) obj[i].r.y / MPOINT / 256) * 2 * 3.141592f;
            x = ((float) obj[i].r.x / MPOINT / 256) * 2 * 3.141592f;
            expz = ((float) obj[i].exp.x / MPOINT);
            sx = ((float) (obj[i].p.x + obj[i].scr.x) / MPOINT);
            sy = ((float) (obj[i].p.y + obj[i].scr.y) / MPOINT);
            sindex = obj[i].bmpid + bid;
            // Alpha is fixed at 1.0 here; only the brightness comes from the caller.
            spt.PutSpriteBuf(sindex, sx, sy, z, y, x, expz, brite, 1.0f);
        }
    }

    /*********** 特定のキャラクターのスプライトを登録する（明るさとα指定） **********/
    public void makeSpriteSMobjExBA(SpriteManager spt, int i, float brite, float alfa) {
        float sx, sy;
        float z, y, x;
        float expz;
        int sindex;

        if (obj[i].f >= CD.OBJSTS_DRAW) {
            z = -((float) obj[i].r.z / MPOINT) / 256 * 2 * 3.141592f;
            y = ((float) obj[i].r.y / MPOINT / 256) * 2 * 3.141592f;
            x = ((float) obj[i].r.x / MPOINT / 256) * 2 * 3.141592f;
            expz = ((float) obj[i].exp.x / MPOINT);
            sx = ((float) (obj[i].p.x + obj[i].scr.x) / MPOINT);
            sy = ((float) (obj[i].p.y + obj[i].scr.y) / MPOINT);
            sindex = obj[i].bmpid + bid;
            spt.PutSpriteBuf(sindex, sx, sy, z, y, x, expz, brite, alfa);
        }
    }


    /*********** 特定のキャラクターのスプライトを登録する（倍率指定） **********/
    public void makeSpriteSMobj(SpriteManager spt, int i, int reverse, float exp) {
        float sx, sy;
        float z, y, x;
        float expz;
        int sindex;

        if (obj[i].f >= CD.OBJSTS_DRAW) {
            z = -((float) obj[i].r.z / MPOINT) / 256 * 2 * 3.141592f;
            y = ((float) obj[i].r.y / MPOINT / 256) * 2 * 3.141592f;
            x = ((float) obj[i].r.x / MPOINT / 256) * 2 * 3.141592f;
            // The caller's factor multiplies the stored scale before the fixed-point division:
            // exp.x = 1024 and exp = 1.5 give 1.5.
            expz = (obj[i].exp.x * exp) / MPOINT;
            sx = ((float) (obj[i].p.x + obj[i].scr.x) / MPOINT);
            sy = ((float) (obj[i].p.y + obj[i].scr.y) / MPOINT);
            sindex = obj[i].bmpid + bid;
            spt.PutSpriteBuf(sindex, sx, sy, z, y, x, expz, reverse);
        }
    }

    /*********** 特定のキャラクターのスプライトを登録する（X/Y倍率指定） **********/
    public void makeSpriteSMobj(SpriteManager spt, int i, int reverse, float expX, float expY) {
        float sx, sy;
        float z, y, x;
        float expz;
        int sindex;

        if (obj[i].f >= CD.OBJSTS_DRAW) {
            z = -((float) obj[i].r.z / MPOINT) / 256 * 2 * 3.141592f;
            y = ((float) obj[i].r.y / MPOINT / 256) * 2 * 3.141592f;
            x = ((float) obj[i].r.x / MPOINT / 256) * 2 * 3.141592f;
            expz = ((float) obj[i].exp.x / MPOINT);
            sx = ((float) (obj[i].p.x + obj[i].scr.x) / MPOINT);
            sy = ((float) (obj[i].p.y + obj[i].scr.y) / MPOINT);
            sindex = obj[i].bmpid + bid;
            // The X and Y scales are the caller's factors times the stored exp.x. For example,
            // exp.x = 2048, expX = 0.5 and expY = 1 give 1.0 and 2.0. exp.y is not read.
            spt.PutSpriteBuf(sindex, sx, sy, z, y, x, expX * expz, expY * expz, reverse);
        }
    }


    /************ 特定のキャラクターのスプライトを登録する（左右表示位置指定） *******/
    public void makeSpriteSMobjSide(SpriteManager spt, int i, int reverse, float disp) {
        float sx, sy;
        float z, y, x;
        float expz;
        int sindex;

        if (obj[i].f >= CD.OBJSTS_DRAW) {
            z = -((float) obj[i].r.z / MPOINT) / 256 * 2 * 3.141592f;
            y = ((float) obj[i].r.y / MPOINT / 256) * 2 * 3.141592f;
            x = ((float) obj[i].r.x / MPOINT / 256) * 2 * 3.141592f;
            expz = ((float) obj[i].exp.x / MPOINT);
            sx = ((float) (obj[i].p.x + obj[i].scr.x) / MPOINT);
            sy = ((float) (obj[i].p.y + obj[i].scr.y) / MPOINT);
            sindex = obj[i].bmpid + bid;
            // The stored scale is used for both axes, and disp is passed through together with
            // reverse.
            spt.PutSpriteBuf(sindex, sx, sy, z, y, x, expz, expz, reverse, disp);
        }
    }


    /*********************************************
     * 指定変数を初期化します
     ******************************************/
    /*********** オブジェクトデータをクリアする **********/
    public void clearObj(OBJDATA o) {
        int i;

        // Resets the slot's data to defaults without touching f or mkind; callers set those
        // afterwards.
        o.p.x = o.p.y = o.p.z = 0;
        o.v.x = o.v.y = o.v.z = 0;
        o.a.x = o.a.y = o.a.z = 0;
        o.r.x = o.r.y = o.r.z = 0;
        // Scale resets to MPOINT, that is 1.0, not to 0. A freshly claimed object therefore draws
        // at natural size unless a makeMTNindex overload sets exp.
        o.exp.x = o.exp.y = o.exp.z = 1 * MPOINT;
        o.dr.x = o.dr.y = o.dr.z = 0;
        o.de.x = o.de.y = o.de.z = 0;
        o.mtype = o.mindex = 0;
        o.mindex = 0;
        o.init_f = false;

        for (i = 0; i < 9; i++) {
            o.prm[i] = 0;
        }
        o.az2 = o.ay2 = o.ax2 = 0;
        o.vz2 = o.vy2 = o.vx2 = 0;
        o.pz2 = o.py2 = o.px2 = 0;

        //LMC配列をクリア
        for (i = 0; i < 8; i++) {
            o.LMC[i] = 0;
        }

        o.bmpid = 0;
        // Scroll offset, alpha and its delta are reset too, so a reused slot starts unscrolled.
        o.scr.x = o.scr.y = o.scr.z = 0;
        o.dal = 0;
        o.al = 0;
    }
    /******************************************
     * キャラクターの番号を取得し、初期化を行います
     */
    /******************空いている番号を求める ******/

    //オーバーロード
    public int makeMTNindex(int mtype, int sx, int sy, int mbid, float exp) {
        int i;

        // When count already equals maxn, -1 is returned without scanning. Otherwise the first
        // slot with f at or below CD.OBJSTS_NULL is taken, so lower indices are reused first.
        if (count < maxn) {
            for (i = 0; i < maxn; i++) {
                if (obj[i].f <= CD.OBJSTS_NULL) {
                    // Cleared before the new values are written, so nothing from the slot's
                    // previous occupant survives.
                    clearObj(obj[i]);   //モーションデータの初期化
                    obj[i].f = CD.OBJSTS_EXIST;
                    obj[i].bmpid = mbid;
                    obj[i].mkind = mkind;
                    obj[i].mtype = mtype;
                    obj[i].mindex = 0;
                    // init_f is raised together with mindex 0, as setMtID also does when the
                    // motion type changes.
                    obj[i].init_f = true;
                    // sx and sy are stored as given, so they must already be fixed-point: to draw
                    // at 100.0, pass 100 * MPOINT.
                    obj[i].p.x = sx;
                    obj[i].p.y = sy;
                    // The float factor is scaled by MPOINT and truncated: 1.5 gives 1536, and
                    // 0.0005 gives 0.
                    obj[i].exp.x = obj[i].exp.y = (int) (MPOINT * exp);
                    count++;
                    // The returned index is the i or n taken by the other methods of this manager.
                    return i;
                }
            }
        }

        // Reached when count equals maxn or when the scan found no free slot.
        return -1;
    }

    //オーバーロード
    public int makeMTNindex(int mtype, int sx, int sy, int mbid, float expX, float expY) {
        int i;

        if (count < maxn) {
            for (i = 0; i < maxn; i++) {
                if (obj[i].f <= CD.OBJSTS_NULL) {
                    clearObj(obj[i]);   //モーションデータの初期化
                    obj[i].f = CD.OBJSTS_EXIST;
                    obj[i].bmpid = mbid;
                    obj[i].mkind = mkind;
                    obj[i].mtype = mtype;
                    obj[i].mindex = 0;
                    obj[i].init_f = true;
                    obj[i].p.x = sx;
                    obj[i].p.y = sy;
                    // X and Y scales are set separately, but the makeSprite methods read only
                    // exp.x.
                    obj[i].exp.x = (int) (MPOINT * expX);
                    obj[i].exp.y = (int) (MPOINT * expY);
                    count++;
                    return i;
                }
            }
        }

        return -1;
    }

    //オーバーロード
    public int makeMTNindex(int mtype, int sx, int sy, int ry, int yw, int mbid, float exp) {
        int i;

        if (count < maxn) {
            for (i = 0; i < maxn; i++) {
                if (obj[i].f <= CD.OBJSTS_NULL) {
                    clearObj(obj[i]);   //モーションデータの初期化
                    obj[i].f = CD.OBJSTS_EXIST;
                    obj[i].bmpid = mbid;
                    obj[i].mkind = mkind;
                    obj[i].mtype = mtype;
                    obj[i].mindex = 0;
                    obj[i].init_f = true;
                    obj[i].p.x = sx;
                    obj[i].p.y = sy;
                    // ry and yw are stored unscaled, unlike setRtnID and setTwtID, which multiply
                    // by MPOINT. Pass 64 * 1024 here for a quarter turn.
                    obj[i].r.z = ry;
                    obj[i].r.y = yw;
                    obj[i].exp.x = obj[i].exp.y = (int) (MPOINT * exp);
                    count++;
                    return i;
                }
            }
        }

        return -1;
    }


    //オーバーロード
    public int makeMTNindex(int mtype, int sx, int sy, int sz, int mbid, float exp) {
        int i;

        if (count < maxn) {
            for (i = 0; i < maxn; i++) {
                if (obj[i].f <= CD.OBJSTS_NULL) {
                    clearObj(obj[i]);   //モーションデータの初期化
                    obj[i].f = CD.OBJSTS_EXIST;
                    obj[i].bmpid = mbid;
                    obj[i].mkind = mkind;
                    obj[i].mtype = mtype;
                    obj[i].mindex = 0;
                    obj[i].init_f = true;
                    obj[i].p.x = sx;
                    obj[i].p.y = sy;
                    // sz sets p.z, which makeSpriteSMobjExSel compares with selpos.
                    obj[i].p.z = sz;
                    obj[i].exp.x = obj[i].exp.y = (int) (MPOINT * exp);
                    count++;
                    return i;
                }
            }
        }

        return -1;
    }

    //オーバーロード
    public int makeMTNindex(int mtype, int sx, int sy, int sz, int mbid, FLOAT2D exp) {
        int i;

        if (count < maxn) {
            for (i = 0; i < maxn; i++) {
                if (obj[i].f <= CD.OBJSTS_NULL) {
                    clearObj(obj[i]);               //モーションデータの初期化
                    obj[i].f = CD.OBJSTS_EXIST;
                    obj[i].bmpid = mbid;
                    obj[i].mkind = mkind;
                    obj[i].mtype = mtype;
                    obj[i].mindex = 0;
                    obj[i].init_f = true;
                    obj[i].p.x = sx;
                    obj[i].p.y = sy;
                    obj[i].p.z = sz;
                    // The two FLOAT2D components are each scaled by MPOINT and truncated.
                    obj[i].exp.x = (int) (MPOINT * exp.x);
                    obj[i].exp.y = (int) (MPOINT * exp.y);
                    count++;
                    return i;
                }
            }
        }

        return -1;
    }


    //オーバーロード
    public int makeMTNindex(int mtype, int sx, int sy, int ry, int yw, int mbid) {
        int i;

        if (count < maxn) {
            for (i = 0; i < maxn; i++) {
                if (obj[i].f <= CD.OBJSTS_NULL) {
                    clearObj(obj[i]);   //モーションデータの初期化
                    obj[i].f = CD.OBJSTS_EXIST;
                    obj[i].bmpid = mbid;
                    obj[i].mkind = mkind;
                    obj[i].mtype = mtype;
                    obj[i].mindex = 0;
                    obj[i].init_f = true;
                    obj[i].p.x = sx;
                    obj[i].p.y = sy;
                    obj[i].r.z = ry;
                    obj[i].r.y = yw;
                    // There is no exp argument, so the scale stays at the 1.0 set by clearObj.
                    count++;
                    return i;
                }
            }
        }

        return (-1);
    }

    /********* 全キャラクターを移動する **********/
    public void moveMTM(MotionManager mtn) {
        int i;

        for (i = 0; i < maxn; i++) {
            // Slots at or below CD.OBJSTS_WAIT, free ones included, are not moved.
            if (obj[i].f > CD.OBJSTS_WAIT) {
                if (!moveMTM(mtn, i)) {
                    // moveMTM(mtn, i) has already released the slot when it returns false, so this
                    // second delete finds it released and does not lower count again.
                    delCHRindex(i);
                }
            }
        }
    }

    /**************** moveMapv(int v)***************/
    /******** キャラをすべて移動し、上下にスクロールする ******/
    /****** v→移動量 ******/
    /**********************************************/
    public void moveMapv(int v, MotionManager mtn) {
        int i;

        for (i = 0; i < maxn; i++) {
            if (obj[i].f > CD.OBJSTS_WAIT) {
                if (!moveMTM(mtn, i)) {
                    delCHRindex(i);
                } else {
                    // Scroll is added only to objects that survived this step. It accumulates in
                    // scr.y and is added to p.y when drawn, so v = -2 * 1024 on each call shifts
                    // the drawn y by a further -2.0.
                    obj[i].scr.y += v;
                }
            }
        }
    }

    /********** 特定のキャラクターを移動する **********/
    public boolean moveMTM(MotionManager mtn, int i) {
        if (obj[i].f > CD.OBJSTS_WAIT) {

            // actionMotion returning -1 ends the object; any other value keeps it.
            if (-1 == mtn.actionMotion(obj[i])) {
                delCHRindex(i);
                return false;
            }
            return true;
        }

        return false;
    }

    /********** 特定のキャラクターを移動する state版 **********/
    public boolean moveMTM(MotionManager mtn, int i, int fstate) {
        // Same as moveMTM(mtn, i), except that an ended slot gets fstate instead of
        // CD.OBJSTS_NULL.
        if (obj[i].f > CD.OBJSTS_WAIT) {
            if (-1 == mtn.actionMotion(obj[i])) {
                // With a positive fstate the slot stays in use and count is unchanged. It is moved
                // again later only if fstate is above 1.
                delCHRindex(i, fstate);
                return false;
            }
            return true;
        }
        return false;
    }

    /********** 特定のキャラクターを移動する(x1,y1) **********/
    public boolean moveMTMT(MotionManager mtn, int i, int x1, int y1) {
        if (obj[i].f > CD.OBJSTS_WAIT) {
            // x1 and y1 fill the first coordinate pair of actionMotion and zeros fill the second,
            // with no BGMManager.
            if (-1 == mtn.actionMotion(obj[i], x1, y1, 0, 0, null)) {
                delCHRindex(i);
                return false;
            }
            return true;
        }
        return false;
    }

    /********** 特定のキャラクターを移動する(sx,sy,ex,ey) **********/
    public boolean moveMTM(MotionManager mtn, int i, int sx, int sy, int ex, int ey) {
        if (obj[i].f > CD.OBJSTS_WAIT) {
            if (-1 == mtn.actionMotion(obj[i], sx, sy, ex, ey, null)) {
                delCHRindex(i);
                return false;
            }
            return true;
        }
        return false;
    }

    //オーバーロード（BGMManager指定版）
    public boolean moveMTM(MotionManager mtn, int i, int sx, int sy, int ex, int ey, BGMManager sd) {
        if (obj[i].f > CD.OBJSTS_WAIT) {
            // sd is handed through to actionMotion; the other overloads pass null there.
            if (-1 == mtn.actionMotion(obj[i], sx, sy, ex, ey, sd)) {
                delCHRindex(i);
                return false;
            }
            return true;
        }
        return false;
    }

    //オーバーロード（BGMManager指定版）
    public boolean moveMTM(MotionManager mtn, int i, int x1, int y1, BGMManager sd) {
        if (obj[i].f > CD.OBJSTS_WAIT) {
            if (-1 == mtn.actionMotion(obj[i], x1, y1, 0, 0, sd)) {
                delCHRindex(i);
                return false;
            }
            return true;
        }
        return false;
    }

    /********** 特定のキャラクターを移動する(x1,y1) state版 **********/
    public boolean moveMTM(MotionManager mtn, int i, int x1, int y1, int fstate) {
        if (obj[i].f > CD.OBJSTS_WAIT) {
            if (-1 == mtn.actionMotion(obj[i], x1, y1, 0, 0, null)) {
                delCHRindex(i, fstate);
                return false;
            }
            return true;
        }
        return false;
    }

    /********** 特定のキャラクターを移動する(ex,ey) **********/
    public boolean moveMTMB(MotionManager mtn, int i, int sx, int sy) {
        if (obj[i].f > CD.OBJSTS_WAIT) {
            // Here the pair goes into the second coordinate arguments of actionMotion, with zeros
            // in the first, the reverse of moveMTMT.
            if (-1 == mtn.actionMotion(obj[i], 0, 0, sx, sy, null)) {
                delCHRindex(i);
                return false;
            }
            return true;
        }
        return false;
    }


    /*************************************
     * 指定のオブジェクトの状態を0にします
     *************************************/
    /**************************delCHRindex(int i)************/
    /*********** 特定のキャラクターを消す **********/
    /*********** i　　：　マネージャの位置      **********/
    public void delCHRindex(int i) {
        // Nothing changes when the slot is already at CD.OBJSTS_NULL or count is 0, so count never
        // drops below zero.
        if (obj[i].f != CD.OBJSTS_NULL)
            if (count > 0) {
                obj[i].f = CD.OBJSTS_NULL;
                count--;
            }
    }

    public void delCHRindex(int i, int fstate) {
        // fstate is written only for a slot not already at CD.OBJSTS_NULL, and only while count is
        // above 0.
        if (obj[i].f != CD.OBJSTS_NULL) {
            if (count > 0) {
                obj[i].f = fstate;
                // A positive fstate still occupies the slot, so count is lowered only when the slot
                // is freed (0 or below, which makeMTNindex reuses).
                if (fstate <= 0)
                    count--;
            }
        }
    }

    /*************************************
     * 関数
     ************************************/
    /************************* int getKind()***************************/
    /******** マネージャの種類を返す *******/
    public int getKind() {
        return (mkind);
    }

    /************************* int getMaxn()***************************/
    /******* キャラクターの最大数を返す ****/
    public int getMaxn() {
        return (maxn);
    }

    /************************* int getCount()************************/
    /******* 使用中のキャラクター数を返す ********************************/
    public int getCount() {
        // Counts the slots claimed by makeMTNindex and not yet released through delCHRindex.
        return (count);
    }

    /************************* int getFID(int index)************************/
    /******* キャラクターのfstateを取得する ********************************/
    public int getFID(int index) {
        return (obj[index].f);
    }

    /************************* int getBidID(int index)************************/
    /***** キャラクターのビットマップIDを取得する ************/
    public int getBidID(int index) {
        return obj[index].bmpid;
    }

    /************************* int getPxID(int index)************************/
    /********** キャラクターのX位置座標を取得する ******************************/
    public int getPxID(int index) {
        return (obj[index].p.x);
    }

    /************************* int getPyID(int index)************************/
    /********** キャラクターのY位置座標を取得する ****************************/
    public int getPyID(int index) {
        return (obj[index].p.y);
    }

    /************************* int getRxID(int index)************************/
    /********** マネージャのＸ範囲値を取得する *********************/
    public int getRxID(int index) {
        // index is ignored; the manager-wide rangeX is returned.
        return rangeX;
    }

    /************************* int getRyID(int index)************************/
    /********** マネージャのＹ範囲値を取得する *********************/
    public int getRyID(int index) {
        return rangeY;
    }

    /************************* OBJDATA[] getObjdata()************************/
    /********** キャラクター構造体を取得する *********************/
    OBJDATA[] getObjdata() {
        // Returns the pool array itself, so writes through it change the slots directly.
        return obj;
    }

    /************************* void setBidID(int n,int s)************************/
    /************ キャラクターのビットマップIDを設定する *********************/
    public void setBidID(int n, int s) {
        // Only an in-use slot is changed, and n is checked against maxn only. The new id is still
        // offset by bid when drawn.
        if (n < maxn)
            if (obj[n].f > CD.OBJSTS_NULL)
                obj[n].bmpid = s;
    }

    /************************* void setFID(int n,int s)************************/
    /************ fstate変数を設定する *********************/
    public void setFID(int n, int s) {
        // Has no bounds or state check, and count is not adjusted; makeMTNindex and delCHRindex
        // are the methods that change count.
        obj[n].f = s;
    }

    /************************* void setPxID(int n,int s)************************/
    /************ キャラクター座標（Ｘ軸）を設定する *********************/
    public void setPxID(int n, int s) {
        // s is stored as is, so it must be fixed-point like the rest of p.
        if (n < maxn)
            if (obj[n].f > CD.OBJSTS_NULL)
                obj[n].p.x = s;                /* 座標設定             */
    }

    /************************* void setPyID(int n,int s)************************/
    /************ キャラクター座標（Ｙ軸）を設定する *********************/
    public void setPyID(int n, int s) {
        if (n < maxn)
            if (obj[n].f > CD.OBJSTS_NULL)
                obj[n].p.y = s;
    }

    /************************* void setPos(int n,int sx,int sy)****************/
    /************ キャラクター座標（Ｘ軸Ｙ軸）を設定する ********************/
    public void setPos(int n, int sx, int sy) {
        if (n < maxn)
            if (obj[n].f > CD.OBJSTS_NULL) {
                obj[n].p.x = sx;    /* 座標設定             */
                obj[n].p.y = sy;
            }
    }

    /************************* int getRtnID(int n)***************************/
    /****************** キャラクターの回転角度を取得する ********************/
    public int getRtnID(int n) {
        // Returns the raw fixed-point angle: after setRtnID(n, 64), this gives 65536.
        return obj[n].r.z;
    }

    /************************* int getTwtID(int n)***************************/
    /****************** キャラクターの回転角度を取得する ********************/
    public int getTwtID(int n) {
        return obj[n].r.y;
    }

    /************************ void setRtnID(int n,int ry)***************************/
    /****************** キャラクターの回転角度を設定する ********************/
    public void setRtnID(int n, int ry) {
        // ry is in whole 1/256-turn units: 64 becomes 65536, which the drawing code turns into a
        // quarter turn.
        obj[n].r.z = ry * MPOINT;    /* 回転角度設定     */
    }

    /************************ void setTwtID(int n,int ry)***************************/
    /****************** キャラクターの回転角度を設定する ********************/
    public void setTwtID(int n, int ry) {
        // Same scaling as setRtnID, for the angle stored in r.y.
        obj[n].r.y = ry * MPOINT;    /* 回転角度設定         */
    }

    /**********************  void  setValID(int i,int j,int k)*************/
    /****************** キャラクターのvalueを設定する ********************/
    public void setValID(int i, int j, int k) {
        // j indexes val directly and must be 0 to 4.
        if (i < maxn)
            if (obj[i].f > CD.OBJSTS_NULL)
                obj[i].val[j] = k;
    }

    /**********************  void  setMtID(int i,int j)*************/
    /****************** キャラクターのモーションタイプを設定する ********************/
    public void setMtID(int i, int j) {
        // Changing the motion type restarts it: mindex goes back to 0 and init_f is raised, as in
        // makeMTNindex.
        if (i < maxn)
            if (obj[i].f > CD.OBJSTS_NULL) {
                obj[i].mtype = j;
                obj[i].mindex = 0;
                obj[i].init_f = true;
            }
    }


}
