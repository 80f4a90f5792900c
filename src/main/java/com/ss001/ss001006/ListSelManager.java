/*
 * Draws and drives a scrollable ranking list. Rows are painted into a private 512×512 ARGB bitmap,
 * which getlsbmpbuf returns, and a backdrop, a selection cursor and image 311 are queued as
 * sprites. drawListSelinit must run first, because it sets the row height scr_dy, the scroll
 * limits and the touch rectangle scr_mp that every later call relies on. manageListsel turns touch
 * state into the scroll position scr_y[0], drag velocity, inertia and a chosen row.
 * drawListSel(BitmapBank, HpConnect) repaints the visible rows from that position.
 * drawListSel(SpriteManager, MenuTextManager) queues the sprites and sets a flag that
 * checkLSBufTrans reads once. Row data such as uid, name, score and stage bits comes from
 * HpConnect.
 */
package com.ss001.ss001006;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Xfermode;

import java.util.Locale;

public class ListSelManager{
    //リスト選択画面用クラス

    //データ構造
    //画面
    public static final int SCRSTAGETYPE=1;//ステージ種類　0 or 1
    private float scr_dx;
    private float scr_dy;
    private float scr_miny;
    private float scr_maxy;
    private float scr_top;//ウインドウ上端
    private float scr_bottom;//ウインドウ下端
    private float scr_high;//ウインドウ高さ
    private float view_dx;
    private float view_dy;
    private float view_high;
    public static final float SCRDX=26.0f;//テキストの幅(マイクロデータ)
    public static final float SCRPARTS=13.0f;//スクロールバーの間隔
    public static final float SCRSCLINE=10.0f;//スクロールバーの行数
    public static final float SCRVYMAX=40.0f;//最大速度(ドット)
    public static final float SCRVYDEC=0.90f;//スクロール減速率
    public static final float SCRSUBSCMAX=13.0f;//差分移動
    public static final float SCRWINUNITHIGH=9.5f;//一画面で表示するリスト個数
    public static final float SCRLISTUNIT=38.0f;//一リストの縦幅グラフィック長(マイクロデータ)
    public static final float SCRLISTUNITHALF=19.0f;//一リストの縦幅グラフィック幅の半分(マイクロデータ)
    public static final int SCRSUBSCLINEMAX=SCRSTAGETYPE;//差分移動用
        //画面全体のy座標は画面の中央座標の値で、座標変換はない
        float lswinyf;//ゲーム画面とレイアウト座標系のy方向倍率
        /**
         * Holds SCRSUBSCLINEMAX (1) entries, and only index 0, the scroll offset in screen units,
         * is read or written.
         */
        private float[] scr_y;//変動要求から導出
        private float scr_yorg;//変動要求から導出
        private float scr_msy;//変動要求から導出
        private float scr_vy;//変動要求から導出
        /**
         * Scroll value at the previous drag step. The difference from it gives the velocity that
         * carries on as inertia after release.
         */
        private float scr_yo;//前回ｙ値
        /**
         * Set by the sprite drawListSel and cleared by checkLSBufTrans, so each draw is reported
         * only once.
         */
        boolean transbmp_f;//バッファー転送フラグ
        /**
         * Touch and backdrop rectangle. Its top and bottom sit half a row above the window edges.
         */
        private F4D scr_mp;//画面表示幅

    //スクロールウインドウ上スクロールバーパラメータ
    public static final float SCRVLINE=11.0f;//スクロールバーの行数
    public static final float SCRVIEWSCLINE=SCRVLINE-2.0f;//表示スクロールバーの行数
    //スクロールウインドウ上表示行数算出
    public static final float AREAPX=125.0f;
    public static final float AREAWIDE=120.0f;//テキストの幅
    public static final float CURSOLBMPHIGH=45.0f;//選択カーソル画像高さ(縮小前)
    public static final float TEXTHIGH=25.0f;//文字の大きさ(縦)
    public static final float GAMESCRWIDELSM=640.0f;//
    public static final float GAMESCRHIGHLSM=1050.0f;//
    public static final float LSSCWIDE=640.0f;//リスト幅
    public static final float LISTSELBMPYOFFSET=18.0f;//リスト部分の描画幅
    public static final int BMPSPRITEMAX=128;
    private boolean scrkrt_f;//カーソル移動確認
    private int scr_krty;//カーソル位置

    //描画バッファ
    public static final int LISTSELBMPWIDE=512;
    public static final int LISTSELBMPHIGH=512;
    private Bitmap rlsbmp;
    private Canvas rlscnvs;
    private Paint rlspnt;
    public int getLSBufWide(){return LISTSELBMPWIDE;}
    public int getLSBufHigh(){return LISTSELBMPHIGH;}
    private Rect rlscv1;//描画エリア(バンド)
    private Rect rlscv2;//描画エリア(カーソル)

    //遅い処理でクリア
    private Paint rlsclear;//クリア処理
    private Xfermode xmode;
    private Paint rlsband1;//矩形
    private Paint rlsband2;//矩形

    //選択結果を返す

    public static final int RLSMANRES_NULL=0;//null
    public static final int RLSMANRES_MOVE=1;//移動
    public static final int RLSMANRES_FIXED=2;//確定

    //レイアウトxワイドはGAMESCRWIDELSM=640
    public static final float STARNPX=234.0f;
    public static final float STARPX=220.0f;
    public static final float UNAMEPX=110.0f;
    public static final float LOSTPPX=270.0f;
    //
    public static final float SCOREWIDE=194.0f;//スコア幅
    public static final float SCOREPX=258.0f;//スコア表示x座標
    public static final float UNAMEWIDE=110.0f+150.0f;

    private float scwide;//スクロールウインドウ幅
    //コンストラクタ/////////////////////////////////////////////////////////////////////////////////////////////
    public ListSelManager(Context context, AXTRANS xt){
        // The scroll window width is taken from the transform once, at construction.
        axt=xt;
        scwide=axt.scrxwide_game;
        ctext=context;
        cbuf = new String();
        bcbuf =new byte[64];

        rlscv1=new Rect(0,0,0,0);
        rlscv2=new Rect(0,0,0,0);

        //画面描画演算用
        scr_y =new float[SCRSUBSCLINEMAX];
        for(int i=0;i<SCRSUBSCLINEMAX;i++)scr_y[i]=0;//スクロール値
        scr_mp=new F4D();

        //カーソル状態
        scrkrt_f=false;
        scr_krty=-1;

        //
        rlsbmp = Bitmap.createBitmap(LISTSELBMPWIDE, LISTSELBMPHIGH, Bitmap.Config.ARGB_8888);
        // The bitmap is fixed at 512×512 no matter how big the window is. Rows are laid out in it
        // at the unscaled 38-unit height.
        rlspnt = new Paint();
        rlscnvs = new Canvas(rlsbmp);
        rlspnt.setAntiAlias(true);
        rlspnt.setStyle(Paint.Style.FILL);

        // Asks for a font whose line height is 21 (TEXTHIGH minus 4). If the metrics give no
        // usable slope, size 5 is used.
        float fsz=calcFontsize(rlspnt,TEXTHIGH-4.0f,5.0f);
        rlspnt.setTextSize(fsz);

        rlspnt.setStrokeWidth(1.0f);

        rlsclear = new Paint();
        rlsclear.setColor(0x00000000);
        // CLEAR mode lets a rectangle drawn with this paint wipe pixels to full transparency
        // rather than paint over them.
        xmode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        rlsclear.setXfermode(xmode);

        rlsband1 = new Paint();
        rlsband2 = new Paint();
        rlsband1.setColor(CD.BANDBRITEWHITE);
        rlsband2.setColor(CD.BANDDARKWHITE);

        // Even and odd rows use different alpha (160 and 80) to get alternating bands.
        rlsband1.setAlpha(160);
        rlsband2.setAlpha(80);
}
    /**
     * Recycles the bitmap and nulls every buffer. After this, any draw or input method would
     * dereference null, so it must be the last call.
     */
    public void mFree(){
        if(cbuf!=null)cbuf=null;
        if(bcbuf!=null)bcbuf=null;
        if(rlscv1!=null)rlscv1=null;
        if(rlscv2!=null)rlscv2=null;
        if(scr_y!=null)scr_y=null;
        if(scr_mp!=null)scr_mp=null;
        if(rlsbmp!=null){rlsbmp.recycle();rlsbmp=null;}
        if(rlspnt!=null)rlspnt=null;
        if(rlscnvs!=null)rlscnvs=null;
        if(xmode!=null)xmode=null;
        if(rlsclear!=null)rlsclear=null;
        if(rlsband1!=null)rlsband1=null;
        if(rlsband2!=null)rlsband2=null;
    }
    //private メソッド/////////////////////////////////////////////////////////////////////////////////////////////
    //文字サイズと文字高さはリニアな関係と仮定
    private float calcFontsize(Paint gpnt, float width, float ostscale){
        // Assumes line height grows linearly with text size. It measures the height at sizes 2 and
        // 20 and interpolates to the requested height.
        float h1;
        float endsacle;
        float sacle_size;
        //まず、2サイズ
        gpnt.setTextSize(2.0f);
        Paint.FontMetrics fr = gpnt.getFontMetrics();
        h1=fr.bottom-fr.top;
        //次に、20サイズ
        gpnt.setTextSize(20.0f);
        Paint.FontMetrics frx = gpnt.getFontMetrics();
        // The height gained over 18 size steps. If it is zero, the fallback size is returned so
        // there is no division by zero.
        sacle_size=frx.bottom-frx.top-h1;
        //所望の高さから線形補間
        if(sacle_size!=0.0f){
            // For example, heights of 2.3 at size 2 and 23.3 at size 20 with a target of 21 give
            // (21−2.3)/21×18+2 ≈ 18.03. The paint is left at size 20, so callers set the size
            // afterwards.
            endsacle = ((width-h1)/sacle_size)*18.0f+2.0f;
        }else{
            endsacle=ostscale;
        }
        return endsacle;
    }

    public boolean checkScr(float px, float py){
        return checkScr(px,py,0,0);
    }
    public boolean checkScr(float px, float py, float dt){
        return checkScr(px,py,dt,0);
    }
    /**
     * Tests whether a point lies in scr_mp, widened by dt left and right and by dt2 above and
     * below. Both edges count as inside.
     */
    private boolean checkScr(float px,float py, float dt, float dt2){
        //アクションが判定範囲内で可
        boolean mesbrg_f=false;
        if( scr_mp.top-dt2<=py && py<=scr_mp.bottom+dt2){
            if( scr_mp.left-dt <=px && px <=scr_mp.right +dt)mesbrg_f =true;
        }
        return mesbrg_f;
    }
    public void drawListSelinit(HpConnect hpc, float Xcp_pf, float Ycp_pf, float winTop, float winBottom){
        view_dx=26.0f;
        view_dy=38.0f;
        view_high=361.0f;
        scr_top = winTop;
        scr_bottom  = winBottom;
        scr_high=scr_bottom-scr_top;

        // Ratio of the real window height to the 361-unit design height. It scales the row height
        // and the vertical scale of image 311.
        lswinyf=scr_high/view_high;
        scr_dx=view_dx;
        scr_dy=view_dy*lswinyf;//高さも拡大
        scr_miny=0;
        // The row count from getNextFlug sets the scroll range. The saved row from getListPosY
        // sets the starting offset, and -1 keeps the current offset.
        int hightPla=hpc.getNextFlug();
        int sly=hpc.getListPosY();
        // Rows below 9 start at the top. Otherwise the row is placed half a row below the top
        // edge: with scr_dy=76 and row 20 the offset is 20×76−38=1482.
        if(sly!=-1){
            if(sly<9)sly=0;
            if(sly==0)
                scr_y[0]=0;
            else
                scr_y[0]=scr_dy*sly - scr_dy/2.0f;
        }


        // The largest offset leaves 9.5 rows visible. For 30 rows at scr_dy=76 it is
        // 2280−(684+38)=1558. Short lists clamp to 0, and the starting offset is clamped to this
        // range.
        scr_maxy=scr_dy*hightPla
                - (SCRVIEWSCLINE*scr_dy + scr_dy/2.0f);

        if(scr_maxy<scr_miny)scr_maxy=scr_miny;
        if(scr_y[0]>scr_maxy)scr_y[0]=scr_maxy;

        scr_vy=0;
        scr_yo=scr_y[0];
        // For example, winTop=100 and winBottom=822 give scr_high=722, lswinyf=2, scr_dy=76, and a
        // touch area from 62 to 784.
        scr_mp.top=scr_top-scr_dy/2.0f;
        scr_mp.bottom=scr_bottom-scr_dy/2.0f;;
        scr_mp.left=0.0f;
        scr_mp.right=GAMESCRWIDELSM;//レイアウト描画
        //描画エリア
        rlscv1.left=0;
        rlscv1.top=0;
        rlscv1.right=(int)scwide;
        rlscv1.bottom=399;

        rlscv2.left=0;
        rlscv2.top=0;
        rlscv2.right=(int)scwide-110;
        rlscv2.bottom=399;

    }
    /**
     * The first visible row index is floor(scr_y[0]/scr_dy). The fractional part is applied when
     * the sprite is placed, not here.
     */
    public void drawListSel(BitmapBank vmp, HpConnect hpc) {
        //背景2色
        int dtly = (int) (Math.floor((double) (scr_y[0]) / (double) (scr_dy)));
        // Clears the whole buffer to transparent so rows left over from an earlier scroll position
        // do not remain.
        rlscnvs.drawRect(0,0,LISTSELBMPWIDE-1,LISTSELBMPHIGH-1,rlsclear);
        int winpos = 0;
        // Draws 11 slots (winpos 0 to 10) at y=19, 57, and so on in buffer units. This covers the
        // 9.5 visible rows plus the partly shown ones at each edge.
        for(float vy= view_dy/2.0f;winpos<SCRWINUNITHIGH+1.0f;vy+= view_dy){
            if(0<=dtly && dtly < 200){
                // Only indexes 0 to 199 are read, and entries whose uid is "NULL" are skipped. A
                // row whose uid equals the player's own uid is drawn in the own-row style.
                boolean mefg_f = hpc.getRankData_uid(dtly).equals(hpc.getMyData_uid());
                if(!hpc.getRankData_uid(dtly).equals("NULL")) {
                    drawRank1line(vy, scr_dx, dtly, hpc, vmp, mefg_f ? 1 : 0);//自分は別色
                   }
            }
            winpos++;
            dtly++;
        }
    }
    public void drawListSel(SpriteManager spm,MenuTextManager mtxm){
        //------------------------------------------------
        //リスト座標(列数)を出す
        int dtly = (int) (Math.floor((double) (scr_y[0]) / (double) (scr_dy)));
        // Queues a translucent white rectangle over the touch area as the backdrop.
        spm.PutSpriteColors(CD.TIDCOLOR_WHITE, scr_mp.left
                , scr_mp.top, scr_mp.right, scr_mp.bottom, 0.0f, 0.3f);//
        //端数を描画位置で出す
        float dpline =  (scr_y[0]- dtly * scr_dy);
        // Moves the list up by the part of a row already scrolled past. With scr_y[0]=190 and
        // scr_dy=76, row 2 is first and the offset is 38, so y = scr_top − 38.
        float lspset_y=scr_top- dpline;
        //選択カーソル
        if(scrkrt_f && scr_krty>=0){
            float[] pvd=mtxm.getPvd();
            float dx = 320.0f;
            // The cursor is placed by its row relative to the first visible row and scaled to the
            // row height from the 45-unit cursor image.
            float dy = lspset_y + scr_krty * scr_dy;
            spm.PutSpriteBufMT(
                    pvd//頂点バッファー
                    , 218//イメージ番号
                    , dx//x位置
                    , dy//y位置
                    , 1.3333334f
                    , scr_dy/ CURSOLBMPHIGH
                        , 1.0f,1.0f, 30.0f);
        }
        // Image 311 is centred horizontally. Vertically it is placed half the window height plus a
        // quarter row below the shifted top, with a vertical scale of lswinyf.
        spm.PutSpriteBufEBA(
                311	//イメージ番号
                , GAMESCRWIDELSM/2f, (lspset_y+(scr_high+ (scr_dy/2.0f))/2.0f ) //x,y座標
                , 1.3333334f,lswinyf
                ,1.0f,1.0f, 20.0f);
        transbmp_f=true;
    }
    public void initscrw(){
        //カーソルoff
        scrkrt_f=false;
        scr_krty=-1;
    }

    public F4D getScrmp(){return scr_mp;}


    /**
     * One-shot read: it returns true once after each sprite draw, then false until the next one.
     */
    public boolean checkLSBufTrans(){
        boolean rtbf;
        rtbf=transbmp_f;
        transbmp_f=false;
        return rtbf;
    }

    public float getLSWintop(){return scr_mp.top;}
    public float getLSWinbottom(){return scr_mp.bottom;}
    public Bitmap getlsbmpbuf() {return rlsbmp;}

    //バッファ関係
    private String cbuf;
    private byte[] bcbuf;
    private Context ctext;
    private AXTRANS axt;
    //
    private void drawinitrl(int rptr){
    }
    /**
     * Returns the number of decimal digits minus one, so 123 gives 2. Zero and negative values
     * give 0.
     */
    private int getLog10(int val){
        if(val<=0) return 0;
        int buf;
        int mr;
        mr=0;
        buf=val;
        while(buf>0){
            buf/=10;
            mr++;
        }
        return mr-1;
    }
    /**
     * Returns 10 to the power val by repeated multiplication, and 1 for val ≤ 0.
     */
    private int getPow10(int val){
        if(val<=0) return 1;
        int buf;
        int mr;
        mr=1;
        for(buf=0;buf<val;buf++){
            mr*=10;
        }
        return mr;
    }
    /**
     * Maps an ASCII digit byte to 0–9 and anything else to −1, so non-digits are skipped when
     * drawn.
     */
    private int BMPnumCode(byte bc){
        if('0'<=bc && bc<='9'){
            return bc-'0';
        }else return -1;
    }
    /**
     * Writes num into opl as ASCII digits starting at ofs and returns the index after the last
     * digit. It uses getLog10 to find the width and getPow10 for the leading divisor.
     */
    private int numbertostr(byte[] opl,int ofs, int numset,int num){
        int mz=getLog10(num)+1;//0以下は1桁
        int mzb;
        int mr,mrs;
        // A fixed width pads with zeros and keeps only the low digits: numset=3 turns 7 into "007"
        // and 1234 into "234".
        if(numset>0){
            mz=numset;
            mzb=mz-1;
            int npb=getPow10(mzb);
            int nad=npb*10;
            num%=nad;
            mrs=0;
            for(mr=0;mr<mz;mr++){
                opl[ofs+mrs]=(byte)((char)('0')+num/npb);
                num%=npb;
                npb/=10;
                mrs++;
            }
        }else{
            mzb=mz-1;
            int npb=getPow10(mzb);
            mrs=0;
            for(mr=0;mr<mz;mr++){
                opl[ofs+mrs]=(byte)((char)('0')+num/npb);
                num%=npb;
                npb/=10;
                mrs++;
            }
        }
        ofs+=mrs;
        return ofs;
    }
    /**
     * dxp is used as the vertical centre of the row in the buffer, and p is both the ranking index
     * and the displayed rank minus one.
     */
    public void drawRank1line(float dxp, float dxs, int p, HpConnect hpc, BitmapBank vmp, int mefg_f){
        RANKDATA rd = hpc.getRankData()[p];
        //背景バンド
        if((p&1)==0){
            // Row parity picks the band paint, so consecutive rows alternate in brightness.
            rlscnvs.drawRect(rlscv1.left,(int)( dxp - view_dy/2.0f),rlscv1.right,(int)( dxp + view_dy/2.0f),rlsband1);
        }else{
            rlscnvs.drawRect(rlscv1.left,(int)( dxp - view_dy/2.0f),rlscv1.right,(int)( dxp + view_dy/2.0f),rlsband2);
        }
        vmp.drawBmp(rlscnvs,1,50.0f,dxp);
        vmp.drawBmp(rlscnvs,1
                ,430.0f,dxp,1,0);
        // ランク画像を描画
        if((rd.stage & 0x3000)
                == 0){
            // The two bits masked by 0x3000 in rd.stage pick one of four drawBmp argument pairs
            // for the rank image.
            vmp.drawBmp(rlscnvs,2,
                    470.0f,dxp+8,1,0);
        }else if((rd.stage & 0x3000)
                == 0x1000) {
            vmp.drawBmp(rlscnvs,2,
                    470.0f,dxp+8,1,1);
        }else if((rd.stage & 0x3000)
                == 0x2000) {
            vmp.drawBmp(rlscnvs,2,
                    470.0f,dxp+8,1,2);
        }else if((rd.stage & 0x3000)
                == 0x3000) {
            vmp.drawBmp(rlscnvs,2,
                    470.0f,dxp+8,0,2);
        }
        // 順位を3桁で描画
        float dxfig=50.0f-dxs;
        int inpc,ym;
        // The displayed rank is p+1 in three zero-padded digits, so index 4 shows "005". Each
        // digit is drawn as an image, dxs apart.
        numbertostr(bcbuf,0,3,p+1);
        for(ym=0;ym<3;ym++){
            inpc=BMPnumCode(bcbuf[ym]);
            if(inpc>=0)
                vmp.drawBmp(rlscnvs,0,dxfig,dxp,inpc,0);
            dxfig+=dxs;
        }
        //-----------------------------------------------------------------------
        // スコア数値描画
        rlspnt.setColor(CD.BRITEWHITE);
        // The score is zero-padded to at least seven digits after the localized label.
        cbuf = String.format(Locale.JAPANESE,"%s %07d",ctext.getString(R.string.draw_listsel_score),rd.point);
        rlscnvs.drawText(cbuf,SCOREPX,dxp+view_dy/2.0f+ -3.0f,rlspnt);
        //-----------------------------------------------------------------------
        // ユーザ名描画
        if(mefg_f==1){
            // The player's own row uses the darker white.
            rlspnt.setColor(CD.DARKWHITE);
        }else{
            rlspnt.setColor(CD.BRITEWHITE);
        }
        if(mefg_f==1) {
            // If the player's own name has the temporary-name length and begins with the temporary
            // header, the localized "you" text is shown instead.
            if(hpc.getRankData_uname(p).length() == CD.TEMPNAMEMAXLENGTH &&
                    hpc.getRankData_uname(p).substring(0,6).equals(CD.TEMPPLAYERNAMEHEADER)) {
                rlscnvs.drawText(ctext.getString(R.string.draw_listsel_you), UNAMEPX, dxp - 0.0f + -3.0f, rlspnt);
            }else{
                rlscnvs.drawText(hpc.getRankData_uname(p), UNAMEPX, dxp - 0.0f + -3.0f, rlspnt);
            }
        }else{
            rlscnvs.drawText(hpc.getRankData_uname(p), UNAMEPX, dxp - 0.0f + -3.0f, rlspnt);
        }
    }
    /**
     * An index of −1 keeps the cursor sprite from being drawn, whatever the flag is.
     */
    public void lskrtOff(){
        //とりあえずカーソルオフ。一回再描画しないとね
        scr_krty=-1;
        scrkrt_f=true;
    }
    public int manageListsel(float messtx, float messty, int state, boolean fxset_f, HpConnect hpc){
        return manageListsel(messtx, messty, state, fxset_f, hpc, null);
    }
    /**
     * state>0 means the finger is down, and fxset_f separates the first contact from later drag
     * steps. state==0 means release, and negative states return NULL. scrsel_i is written only
     * when a release selects a row.
     */
    public int manageListsel(float messtx, float messty, int state, boolean fxset_f, HpConnect hpc, int[] scrsel_i){
        // FIXED is returned as-is only when a release in the right-hand column hits a filled row.
        int rtcd=RLSMANRES_FIXED;
        int mr;
        if(state>0){
            //down
            if(!fxset_f){
                // Records the touch y and the current offset as the start of a drag.
                scr_msy=messty;
                scr_yorg=scr_y[0];
                //座標から選択
                if(  scwide-133.33333f <= messtx && messtx <= scwide){
                    // Finds the list row under the finger. With scr_y[0]=152, scr_dy=76 and
                    // top=62, a touch at y=300 gives floor(390/76)=5, and the cursor sits at 5−2=3
                    // rows below the first visible row.
                    mr=(int)(Math.floor(
                            (scr_y[0]+(messty-scr_mp.top))/scr_dy));
                    if(!hpc.getRankData_uid(mr).equals("NULL")) {
                        scr_krty = mr - (int)Math.floor(scr_y[0]/scr_dy);
                        scrkrt_f = true;
                        return RLSMANRES_FIXED;
                    }
                }
            }else{
                //ドラッグでスクロール
                scr_y[0]=scr_yorg-(messty-scr_msy);
                // Dragging down lowers the offset. The result is clamped to the scroll range
                // before the velocity is measured.
                if(scr_y[0]<scr_miny)scr_y[0]=scr_miny;
                if(scr_y[0]>scr_maxy)scr_y[0]=scr_maxy;
                scr_vy=scr_y[0]-scr_yo;
                // Only positive velocity is capped, at 40.
                if(scr_vy>SCRVYMAX)scr_vy=SCRVYMAX;
                scr_yo=scr_y[0];
                //座標から選択
                if(  scwide-133.33333f <= messtx && messtx <= scwide){
                    mr=(int)(Math.floor(
                            (scr_y[0]+(messty-scr_mp.top))/scr_dy));
                    if(!hpc.getRankData_uid(mr).equals("NULL")) {
                        scr_krty = mr - (int)Math.floor(scr_y[0]/scr_dy);
                        scrkrt_f = true;
                    }
                }else{
                    // A drag outside the right-hand column hides the cursor.
                    scr_krty=-1;
                    scrkrt_f=true;
                }
                // A drag step that moved the list returns MOVE. A step that did not move it falls
                // through to NULL.
                if(scr_vy!=0.0f)return RLSMANRES_MOVE;
            }
        }else if(state==0){
            if(fxset_f){
                // On release, a hit in the right-hand column on a filled row stores that row in
                // scrsel_i[0]. An empty row gives NULL, and a release outside the column gives
                // MOVE.
                if(  scwide-133.33333f <= messtx && messtx <= scwide){
                    mr=(int)(Math.floor(
                            (scr_y[0]+(messty-scr_mp.top))/scr_dy));
                    if(!hpc.getRankData_uid(mr).equals("NULL")) {
                        //カーソルを選択とする
                        scrsel_i[0]=mr;
                    }else{
                        rtcd=RLSMANRES_NULL;
                    }
                }else{
                    //スクロールウインドウ外
                    rtcd=RLSMANRES_MOVE;
                }
            }else{
                //アップのみはなにもしない
                rtcd=RLSMANRES_NULL;
            }
            //スクロール処理(慣性)
            scr_y[0]+=scr_vy;
            // Inertia: each release-state call adds the velocity and then scales it by 0.9, so 40
            // becomes 36 and then 32.4. Below one dot it stops, and MOVE is returned until then.
            if(scr_y[0]<scr_miny)scr_y[0]=scr_miny;
            if(scr_y[0]>scr_maxy)scr_y[0]=scr_maxy;
            scr_vy*=SCRVYDEC;
            // Velocity below one unit is set to zero, so the inertia ends after a limited number
            // of calls.
            if(Math.abs(scr_vy)<1.0f)scr_vy=0.0f;
            if(scr_vy!=0.0f){
                return RLSMANRES_MOVE;
            }
            return rtcd;
        }
        return RLSMANRES_NULL;
    }
}
