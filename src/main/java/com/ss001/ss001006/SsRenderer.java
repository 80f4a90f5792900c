/*
 * Runs the game's render loop on a GLSurfaceView. When the surface is created it builds a menu and
 * a game shader program, uploads four textures and sets up one vertex buffer with an interleaved
 * layout. Each frame it turns the latest raw touch into fixed-point game coordinates, advances the
 * frame timer, runs updateGame (menu handling or gameplay, replay recording, scoring and the daily
 * meal count), rebuilds the sprite list in makePoligon, then uploads and draws it with the program
 * that fits the current menu id and waits to hold the chosen frame rate. Touch input comes in
 * through the public txorg/tyorg/tonorg fields. Saved state moves through the shared hsdata array
 * via getsavedata and setsavedata.
 */
package com.ss001.ss001006;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Calendar;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * onSurfaceCreated must run before any onDrawFrame, because the programs, textures and vertex
 * buffer that each frame binds and fills are all created in initOpenGL.
 */
public class SsRenderer implements GLSurfaceView.Renderer {
    public static int DEBUG_BillresultCode = 999;
    public static int DEBUG_SkuresultCode = 999;
    static final int FPSNUMPX = 610;        // FPS表示X座標
    static final int FPSNUMPY = 60;         // FPS表示Y座標
    public ReplayManager repd;              // リプレイデータ管理
    /**
     * Each *_o field holds the last raw value that onDrawFrame consumed. A new raw value is
     * converted into tx/ty/ton only when it differs from that copy, so a repeated value costs no
     * conversion.
     */
    public float txorg_o;                   // 指定したX/Y座標(原点)前回入力値を退避
    public float txorg;                     // 指定したX/Y座標(原点)
    public float tyorg_o;                   // 指定したX/Y座標(原点)前回入力値を退避
    public float tyorg;                     // 指定したX/Y座標(原点)
    public int tonorg_o;                    // 指定したON/OFF情報(原点)前回入力値を退避
    public int tonorg;                      // 指定したON/OFF情報(原点)
    public int update_count;
    public int update_dist;
    public boolean reserch_f;
    /**
     * Fixed-point scale. tx and ty hold game pixels times 1024, fc holds its counter in 1/1024
     * steps, and the base model matrix is translated to z = -1024.
     */
    private final int MPOINT=1024;
    /**
     * Title label bytes for the small score and high-score rows. The constructor chooses the _JP
     * or _EN pair by axTrans.japanese_f.
     */
    private final byte[] WORD_SSTITLE_JP = {
        (byte)0x69
    };
    private final byte[] WORD_SSTITLE_EN = {
        (byte)'S',(byte)'C',(byte)'O',(byte)'R',(byte)'E'
    };
    private final byte[] WORD_SHSTITLE_JP = {
        (byte)0x6a
    };
    private final byte[] WORD_SHSTITLE_EN = {
        (byte)'H',(byte)'I',(byte)'-',(byte)'S',(byte)'C',(byte)'O',(byte)'R',(byte)'E'
    };
    /* Uniform index. */
    private final int UNIFORM_MODELVIEWPROJECTION_MATRIX = 0;
    private final int UNIFORM_LLIMY = 1;
    private final int UNIFORM_HLIMY = 2;
    private final int UNIFORM_TEX_NORMAL = 3;
    private final int UNIFORM_TEX_GENEBMP = 4;
    private final int UNIFORM_TEX_LISTSEL = 5;
    private final int UNIFORM_TEX_MENUTEX = 6;
    /**
     * Width of each uniforms row. makeGlProg fills all seven slots with -1 before the lookups, and
     * setGlParam skips any slot that is still negative.
     */
    private final int NUM_UNIFORMS = 7;
    /**
     * Index into ssprog and into the rows of uniforms. onDrawFrame picks GLPROG_GAME for the
     * in-play and replay menu ids and GLPROG_MENU for every other id.
     */
    private final int GLPROG_MENU = 0;
    private final int GLPROG_GAME = 1;
    private final int GLPROG_NUM = 2;
    /* Attribute index. */
    private final int GLKVertexAttribPosition = 0;
    /**
     * Attribute slots that makeGlProg binds to "position", "texcoord0" and "pcolor" before
     * linking. The glVertexAttribPointer calls in initOpenGL use the same slots.
     */
    private final int GLKVertexAttribTexCoord0 = 1;
    private final int GLKVertexAttribColor = 2;
    /**
     * Holds the single buffer name from glGenBuffers. initOpenGL leaves it bound to
     * GL_ARRAY_BUFFER, and onDrawFrame's glBufferSubData relies on that binding.
     */
    private int vertexBufferID[]={0};

    boolean floor_flush_f;
    private Context ctext;
    private V_ss001006 vssView;             // 描画実行クラス
    private BGMManager bgmPlayer;           // 音楽マネージャ
    private AXTRANS axTrans;                // 座標変換マネージャ
    /**
     * fpsparam selects the frame wait in onDrawFrame (1 gives 120, 0 gives 60, any other value
     * gives 30) and comes from the low two bits of the menu result. fpsdispf is the low bit and
     * turns the FPS number sprite on.
     */
    int fpsparam,fpsdispf;                  // FPS表示制御
    private SpriteManager sprite;           // スプライトマネージャ
    private OogiManager oogi;               // 大皿処理
    private OkazuManager okazu;             // おかず処理
    private MotionManager motion;           // 動作マネージャ
    private BitmapBank bmpb;                // ビットマップバンク
    private GeneBmpManager gnbmp;           // ジェネレートビットマップマネージャ
    private MenuTextManager mtext;          // メニュー用テキストデータ
    /**
     * score holds the last finished game's score for the menus. hscore shows the saved best from
     * hsdata[0]. sscore accumulates points during play, and shscore is the high score shown beside
     * it, which follows sscore once it is reached.
     */
    private NOBJManager score;
    private NOBJManager hscore;
    private NOBJManager sscore;
    private NOBJManager shscore;
    private WOBJManager sstitle;
    private WOBJManager shstitle;
    private WOBJManager centermes;
    private MenuManager menu;
    private NOBJManager fpsnobj;
    private NOBJManager debugn1;
    private NOBJManager debugn2;
    private NOBJManager debugn3;
    private NOBJManager debugn4;
    private NOBJManager debugn5;
    private NOBJManager debugn6;
    private NOBJManager debugn7;
    /**
     * Replay header scratch. It is filled with motion's two seeds and the shown high score before
     * repd.openREPD. In a replay its s1, s2 and hsc are then written back into motion and shscore.
     */
    private REPLAYDATAHEADER rpdh;          // リプレイデータヘッダ兼シード値
    private Calendar sscalendar;            // 現在時間取得
    /**
     * Counts down by one each updateGame call. Menu BGM is started only while it is zero or less.
     */
    private int addelay;                    // ディレイカウンタ
    private int adinterval;                 // 諸々Adインターバルカウンタ
    /**
     * Cyclic frame counter in 1/1024 units. It is advanced by eight times the time factor each
     * update and wrapped once it passes 255*1024, so fc/MPOINT stays in 0..255. Blinks compare
     * that value against 96 or mask it with 0x3f.
     */
    private int fc;                         // 汎用カウンタ
    /**
     * Set when the live score equals a nonzero high score during play. While fc/MPOINT is 96 or
     * less it turns the platter gold and hides the high-score pair, which makes a blink once per
     * counter cycle.
     */
    private boolean hs_f;
    /**
     * Date of the last meal refill. checkTime compares these three fields with today's date.
     */
    private int sday,smonth,syear;          // 開始時の日付
    private boolean rrepf;                  // リプレイ実行中フラグ
    private int rrepmode;                   // ランダムリプレイモード
    /**
     * Meals left. It is refilled to 3 on a new day while all-you-can-eat is off, and reduced by
     * one at the end of a non-replay game. MENUM_START requires it to be above zero unless
     * all-you-can-eat is on.
     */
    private int syoku;                      // 残り食べ放題回数
    /**
     * Persisted as hsdata[1] and passed to the menu through setPpagreeVC whenever a menu is drawn.
     */
    private int myppvc;                     // 保存データ(hsdata[1])
    private int tempppvc;
    /**
     * Holds only 0 or 1. setAllYouCanEatF changes it and pushes the value to the menu's shop
     * status in the same call.
     */
    private int ayce_f;                     // 食べ放題フラグ
    /**
     * Armed by checkSaveUidF when the UID check fails. execSaveUidF shows its dialog once, on the
     * first menu frame after the check passes.
     */
    private boolean saveuidf;               // UID保存実行フラグ


    private int[] ssprog;                   // OpenGL ES2 用プログラム
    private int[][] uniforms;               // OpenGL ES2 用ユニフォーム
    private int[] exttexture;               // OpenGL ES2 用外部テクスチャユニフォーム
    private Mtxman modelViewProjectionMatrix;   // ModelViewProjection Matrix
    private Mtxman projectionMatrix;        // ProjectionMatrix
    float[] FLOORFLUSHF;                    // フロア稼働値

    private Bitmap texbmp;                  // テクスチャビットマップ
    private Bitmap mtbmp;                   // メニュー系フォントビットマップ
    /**
     * transTx and transTy store the touch position relative to the screen centre in lpos, with y
     * flipped so that up is positive.
     */
    private FLOAT2D pnposi,lpos;            // フリックののPushポイント/スライドポインタ
    private int status[];                   // シェーダーコンパイル結果ステータス
    /**
     * One-element arrays, so repd.accesREPD and the other callees receive them by reference.
     * Values are game pixels times MPOINT.
     */
    private int tx[],ty[],ton[];            // 現在の座標と押下情報 ポインタ
    private String strfshader;             // フラグメントシェーダー
    private String strvshader;             // 頂点シェーダー
    /**
     * Out-parameter filled by menu.manageMenu. The FPS, FPS-display, SE and BGM cases read the
     * option value from it.
     */
    private int[] mresult= new int[1];      // メニューからの返り値
    /**
     * Shared scratch buffer passed to every number object's makeNumber and setPoint call.
     */
    private byte[] nbuf;

    /**
     * Becomes true once okazu.makeOkazu has built the dishes for the menu background. Start and
     * replay clear it, so the next visit to a menu builds them again.
     */
    private boolean makeOK_f;

    /**
     * ret_menuid and ret_menusel are where game over and PROGRST_RETMENU return to: 2 and 0 after
     * a normal start, or the calling menu after a replay. ret_pause is the in-play or replay id
     * that is restored on resume.
     */
    private int ret_menuid,ret_menusel,ret_menuid2,ret_menusel2,ret_pause;  // メニュー復帰用
    /**
     * Set by a touch in the pause area. While it is set, gameplay stops and each update waits for
     * menu.fadeout() to finish before PauseGame switches to the pause menu.
     */
    private   boolean pauseenter_f;

    // ==========================================================
    // コンストラクタ
    // ==========================================================
    public SsRenderer(Context c,V_ss001006 gV,AXTRANS axt,BGMManager b) {
        ctext=c;                                                // コンテキスト保存
        vssView=gV;                                             // 描画クラス保存
        bgmPlayer =b;                                           // バックグランドミュージック
        axTrans =axt;                                           // 座標変換マネージャ設定
        // getTime reads this calendar. checkTime replaces it with a fresh instance on every call,
        // so a getTime that follows checkTime records the current date.
        sscalendar = Calendar.getInstance();
        // OpenGL ES2.0用 プログラム
        ssprog=new int[GLPROG_NUM];
        // ユニフォーム位置保持領域
        uniforms = new int[GLPROG_NUM][NUM_UNIFORMS];
        // Three texture names from glGenTextures, bound in initOpenGL to texture units 1, 2 and 3.
        exttexture = new int[3];
        modelViewProjectionMatrix= new Mtxman(4);

        // ミニマムマネージャ構築
        pnposi=new FLOAT2D();
        lpos=new FLOAT2D();
        status= new int[1];
        tx=new int[1];ty=new int[1];ton=new int[1];
        nbuf=new byte[64];

        projectionMatrix=new Mtxman(4);                         // ProjectionMatrix決め打ち
        // Near plane 1 and far plane 2048 bracket the z = -MPOINT (-1024) translation applied
        // below. The aspect ratio is taken from axTrans once and never updated.
        projectionMatrix.makeMtx4Parallel(60.0f ,axTrans.asp, 1f, 2048f);   // 射影行列作成
        bmpb=new BitmapBank(c,34,axTrans);                      // ビットマップデータバンク構築
        gnbmp=new GeneBmpManager(c,bmpb);                       // ジェネレートビットマップマネージャ構築
        mtext=new MenuTextManager(c);                           // メニュー用テキストバンク構築
        rpdh=new REPLAYDATAHEADER();
        // スプライトマネージャ構築
        sprite=new SpriteManager(ctext,axTrans.scrxwide_game,axTrans.scryhigh_game,axTrans);
        oogi=new OogiManager(axTrans);                          // 大皿処理
        okazu=new OkazuManager(c,gV,axTrans,bgmPlayer);         // おかず処理
        // Motion limits run from -64 to screen height + 64 and from -64 to screen width + 64, 64
        // pixels past each edge of the game screen.
        motion=new MotionManager(c,-64.0f,axTrans.scryhigh_game+64.0f,-64.0f,axTrans.scrxwide_game+64.0f);             // 動作設定
        repd=new ReplayManager(2);
        // 数値ボード生成
        score=new NOBJManager(6,6);
        score.makeNumber(nbuf,0,0,0.0f,0.0f, 0,1f);
        hscore=new NOBJManager(6,6);
        hscore.makeNumber(nbuf,0,0,0.0f,0.0f, 0,1f);
        // sscore and shscore share rows y 961 and y 990 with the sstitle and shstitle labels added
        // below. The numbers sit at x 576, to the right of the labels at x 516 and x 501.
        sscore=new NOBJManager(5,5);
        sscore.makeNumber(nbuf,0,0,576f,961f, 0,0.5f);
        shscore=new NOBJManager(5, 5);
        shscore.makeNumber(nbuf,0,0,576f,990f,0,0.5f);

        // 文字オブジェクト準備
        sstitle=new WOBJManager(1,6);
        shstitle=new WOBJManager(1,9);
        // The English labels use an addWord overload with three extra colour arguments (0.4, 0.5,
        // 0.9). The Japanese labels use the shorter form.
        if(axTrans.japanese_f){
            sstitle.addWord(0,WORD_SSTITLE_JP,WORD_SSTITLE_JP.length,516f,961f, 0,0.5f);
            shstitle.addWord(0,WORD_SHSTITLE_JP,WORD_SHSTITLE_JP.length,501f,990f, 0,0.5f);
        }else{
            sstitle.addWord(0,WORD_SSTITLE_EN,WORD_SSTITLE_EN.length,516f,961f, 0,0.4f,0.5f,0.9f);
            shstitle.addWord(0,WORD_SHSTITLE_EN,WORD_SHSTITLE_EN.length,501f,990f, 0,0.4f,0.5f,0.9f);
        }
        menu=new MenuManager(ctext,640f,1050f,vssView,axTrans);                   // メニュー処理
        centermes=new WOBJManager(1,16);
        fpsnobj= new NOBJManager(3,3);
        // The FPS counter uses its own three-digit number object at (610, 60). It is drawn only
        // when fpsdispf is set.
        fpsnobj.makeNumber(nbuf,0,0,610f,60f, 1,0.5f);
        mresult[0]=0;                                           // メニューからの返り値ゼロクリア

        addelay=0;adinterval=0;hs_f=false;
        fc=0;                                                   // 汎用カウンタゼロクリア
        update_count=1;                                         // 更新/描画 比率
        update_dist=12;                                         // 更新分
        reserch_f=true;
        txorg_o=0.0f;txorg=0.0f;tyorg_o=0.0f;tyorg=0.0f;tonorg_o=0;tonorg=0;

        // The model-view-projection matrix is built once here: a translation to z = -MPOINT
        // combined with sprite matrix 1, then combined with projectionMatrix through multiplyMtxL.
        // Nothing else in this class rebuilds it, so setGlParam uploads the same matrix every
        // frame.
        sprite.getMtx(0).makeMtx4Translation(0,0,-MPOINT);        //平行移動用マトリックスに-MPOINTの手前に設定
        modelViewProjectionMatrix.multiplyMtx(sprite.getMtx(0),sprite.getMtx(1)); //回転用マトリックスと平行移動用マトリックスを掛け合わせる
        modelViewProjectionMatrix.multiplyMtxL(projectionMatrix); //射影マトリックスとの積算処理

        makeOK_f=false;                                         //大皿作成フラグリセット
        pauseenter_f=false;
        // hsdata[0] holds the saved best score, and hscore shows it from the start.
        hscore.setPoint(nbuf,0,gV.hpc.getHSData()[0]);                //ハイスコアー表示を更新
    }

    // ==========================================================
    // デストラクタ
    // ==========================================================
    public void mFree(){
        // Every field is null-checked before release, so a second call to mFree does nothing.
        // Managers that have their own free method are freed before their reference is dropped.
        if(ctext!=null){
            ctext=null;
        }
        if(vssView!=null){
            vssView=null;
        }
        if(bgmPlayer!=null){bgmPlayer=null;}
        if(ssprog!=null){ssprog=null;}
        if(uniforms!=null){uniforms=null;}
        if(exttexture!=null){exttexture=null;}
        if(modelViewProjectionMatrix!=null){modelViewProjectionMatrix.mFree();modelViewProjectionMatrix=null;}
        if(pnposi!=null){pnposi=null;}
        if(lpos!=null){lpos=null;}
        if(status!=null){status=null;}
        if(FLOORFLUSHF!=null){FLOORFLUSHF=null;}
        if(nbuf!=null){nbuf=null;}
        if(projectionMatrix!=null){projectionMatrix.mFree();projectionMatrix=null;}
        if(tx!=null){tx=null;}
        if(ty!=null){ty=null;}
        if(ton!=null){ton=null;}
        if(mresult!=null){mresult=null;}
        if(bmpb!=null){  bmpb.mFree();bmpb=null;}
        if(gnbmp!=null){ gnbmp.mFree();gnbmp=null;}
        if(mtext!=null){ mtext.mFree();mtext=null;}
        if(sprite!=null){sprite.mFree();sprite=null;}
        if(oogi!=null){oogi.mFree();oogi=null;}
        if(okazu!=null){okazu.OkazuFree();okazu=null;}
        if(motion!=null){motion.mFree();motion=null;}
        if(rpdh!=null){    rpdh=null;}
        if(repd!=null){       repd.mFree();repd=null;}
        if(motion!=null){   motion.mFree();motion=null;}
        if(score!=null){      score.mNObjFree();score=null;}
        if(sscore!=null){     sscore.mNObjFree();sscore=null;}
        if(hscore!=null){     hscore.mNObjFree();hscore=null;}
        if(shscore!=null){    shscore.mNObjFree();shscore=null;}
        if(sstitle!=null){ sstitle.wobjFree();sstitle=null;}
        if(shstitle!=null){shstitle.wobjFree();shstitle=null;}
        if(menu!=null){ menu.mFree();menu=null;}
        if(centermes!=null){ centermes.wobjFree();centermes=null;}
        if(fpsnobj!=null){    fpsnobj.mNObjFree();fpsnobj=null;}
    }

// SurfaceMaker


    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // All GL setup runs here because the GL context is current on the renderer thread. If the
        // context is recreated, shaders, bitmaps and textures are all loaded again; allocData
        // decodes the bitmaps afresh because the previous ones were recycled.
        initOpenGL();

    }

    /**
     * The viewport and projection are not changed on resize. The projection keeps the aspect ratio
     * read from axTrans in the constructor.
     */
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
    }

    /**
     * Each frame: take in new touch values, measure the time step and hand it to the animated
     * managers, update game state, rebuild sprites, upload and draw, then wait to hold the frame
     * rate.
     */
    @Override
    public void onDrawFrame(GL10 gl) {
        // The raw touch is mapped into game pixels by axTrans and scaled by MPOINT. For example, a
        // game x of 500 gives tx[0] = 512000.
        if(txorg!=txorg_o){tx[0]= transTx(txorg)*MPOINT;txorg_o=txorg;} //X座標合わせ
        if(tyorg!=tyorg_o){ty[0]= transTy(tyorg)*MPOINT;tyorg_o=tyorg;} //Y座標合わせ
        if(tonorg!=tonorg_o){ton[0]=tonorg;tonorg_o=tonorg;}            //Push合わせ
        // Measures the frame interval. The same factor reaches oogi and menu as a float and motion
        // as an integer times 1024.
        MeasTime.measWtime();
        MeasTime.calcTinterval();

        float tiFact = MeasTime.tiFact;
        int tifact_x1024 = MeasTime.getTimeTifactInt();
        oogi.setInter(tiFact);
        motion.setInter(tifact_x1024);
        menu.setInter(tiFact);

        // The update must come before makePoligon, because the menu id, fc and the scores it
        // changes decide what gets drawn this frame.
        updateGame();                   //ゲーム関係更新処理
        makePoligon();          // 画面表示処理
        // When no triangles were queued, both the clear and the draw are skipped.
        if(sprite.getVc()>0){
            // Unit 1 still has exttexture[0] bound from initOpenGL, so the generated bitmap
            // replaces that texture whenever gnbmp reports a finished transfer.
            if(gnbmp.checkBufTrans()){  // CanvasからAndroidビットマップへ転送されていたら
                // TextureSetting
                GLES20.glActiveTexture(GLES20.GL_TEXTURE1);        // テクスチャ・ユニット1を有効化
                GLUtils.texImage2D(GLES20.GL_TEXTURE_2D,0,gnbmp.getbmpbuf(),0); // ビットマップ転送

            }
            int prog_no;

            int mfps=menu.getMenui();
            if(mfps==CD.MNID_INPLAY||mfps==CD.MNID_REPLAY){prog_no=GLPROG_GAME;} else{prog_no=GLPROG_MENU;}

            setGlParam(prog_no);

            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT| GLES20.GL_DEPTH_BUFFER_BIT);

            // getVc() counts triangles. Each triangle is 3 vertices of 10 floats, which is 120
            // bytes (6*4*5). For example, 2 triangles upload 240 bytes and draw 6 vertices.
            GLES20.glBufferSubData(GLES20.GL_ARRAY_BUFFER, 0 , sprite.getVc()*(6*4*5), sprite.getVbuf() );
            GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0,sprite.getVc()*3);
        }
        // fpsparam 1 waits with 120, fpsparam 0 with 60, and any other value with 30.
        switch(fpsparam){
            case 1:
                MeasTime.waitTime(120);
                break;
            case 0:
                MeasTime.waitTime(60);
                break;
            default:
                MeasTime.waitTime(30);
                break;
        }
    }

    /**
     * Activates one program and uploads its uniforms, skipping any location that is negative
     * because the shader lacks it. tex_normal samples unit 0 (the atlas uploaded first in
     * initOpenGL), tex_genebmp unit 1, tex_listsel unit 2 and tex_menutex unit 3. llimy is set to
     * 0 and hlimy to 1024.
     */
    private void setGlParam(int prog_no){
        GLES20.glUseProgram(ssprog[prog_no]);
        // ユニフォーム群設定
        if(uniforms[prog_no][UNIFORM_MODELVIEWPROJECTION_MATRIX]>=0){
            GLES20.glUniformMatrix4fv(   uniforms[prog_no][UNIFORM_MODELVIEWPROJECTION_MATRIX], 1, false, modelViewProjectionMatrix.pmtx, 0);
        }
        if(uniforms[prog_no][UNIFORM_LLIMY]>=0){
            GLES20.glUniform1f(uniforms[prog_no][UNIFORM_LLIMY],0f);
           }
        if(uniforms[prog_no][UNIFORM_HLIMY]>=0){
            GLES20.glUniform1f(uniforms[prog_no][UNIFORM_HLIMY],1024f);
           }
        if(uniforms[prog_no][UNIFORM_TEX_NORMAL]>=0){
            GLES20.glUniform1i(uniforms[prog_no][UNIFORM_TEX_NORMAL],0);
          }
        if(uniforms[prog_no][UNIFORM_TEX_GENEBMP]>=0){
            GLES20.glUniform1i(uniforms[prog_no][UNIFORM_TEX_GENEBMP],1);
           }
        if(uniforms[prog_no][UNIFORM_TEX_LISTSEL]>=0){
            GLES20.glUniform1i(uniforms[prog_no][UNIFORM_TEX_LISTSEL],2);
           }
        if(uniforms[prog_no][UNIFORM_TEX_MENUTEX]>=0){
            GLES20.glUniform1i(uniforms[prog_no][UNIFORM_TEX_MENUTEX],3);
        }
    }

    /**
     * inScaled = false keeps the pixel size stored in the resource instead of scaling it to screen
     * density, and both bitmaps decode as ARGB_8888. initOpenGL recycles them after upload, so
     * this must run again before every upload.
     */
    public void allocData(){
        Resources r= ctext.getResources();
        BitmapFactory.Options options=new BitmapFactory.Options();
        options.inScaled = false;
        options.inPreferredConfig=Bitmap.Config.ARGB_8888;
        texbmp=BitmapFactory.decodeResource(r, R.mipmap.tex_ss001006,options);
        mtbmp=BitmapFactory.decodeResource(r, R.mipmap.mtx_ss001006,options);
    }

    /**
     * Copies renderer state into the shared hsdata array: [1] myppvc, [2] meals left, [3..5]
     * refill date, [6] 0 when all-you-can-eat is on and 1 when off, [7] replay-send flag, [8]
     * rrepmode. [9] is written as 0.
     */
    public void getsavedata(){
        int[] hsdata=vssView.hpc.getHSData();
        hsdata[2]=syoku;
        hsdata[3]=syear;
        hsdata[4]=smonth;
        hsdata[5]=sday;
        if(checkAllYouCanEatF()){
            hsdata[6]=0;                        // 食べ放題有効
        }else{
            hsdata[6]=1;                        // 食べ放題無効
        }
        hsdata[7]=vssView.hpc.getRepsendF();
        hsdata[8]=rrepmode;
        hsdata[9]=0;
        hsdata[1]=myppvc;
    }

    /**
     * Reverses getsavedata. A nonzero hsdata[9] also clears the best score, personal data and
     * replays, and resets the shown score. setAllYouCanEatF redraws the menu, so the menu must
     * already exist when this runs.
     */
    public void setsavedata(){
        int[] hsdata=vssView.hpc.getHSData();
        syoku=hsdata[2];
        syear=hsdata[3];
        smonth=hsdata[4];
        sday=hsdata[5];
        if(hsdata[6]==0){                           // 食べ放題有効
            setAllYouCanEatF(true);
        }else{                                                  // 食べ放題無効
            setAllYouCanEatF(false);
        }
        vssView.hpc.setRepsendF(hsdata[7]);
        rrepmode=hsdata[8];
        myppvc=hsdata[1];
        if(hsdata[9]!=0){
            hsdata[0]=0;
            vssView.hpc.mydataClear();
            repd.clearAll();
            menu.setREPstateOff();
            score.setPoint(nbuf,0,0);
            vssView.hpc.setRepsendF(0);
        }
    }

    /**
     * Resets progress to defaults: no replays, score 0, meal count and date 0, all-you-can-eat
     * off, BGM and SE on, volume 5. With the date at 0, the next menu update refills the meals.
     */
    public void initData(){
        vssView.hpc.hsClear();
        vssView.hpc.mydataClear();
        repd.clearAll();
        menu.setREPstateOff();
        score.setPoint(nbuf,0,0);
        vssView.hpc.setRepsendF(0);
        syoku=0;sday=0;smonth=0;syear=0;ayce_f=0;rrepmode=0;myppvc=0;
        bgmPlayer.setEnableF(true);
        bgmPlayer.setSEEnableF(true);
        bgmPlayer.setVolume(5);
    }
    /**
     * score is the last finished game's score, not the live in-game sscore.
     */
    public int getScore(){return score.getPoint(0);}
    public void setScore(int s){score.setPoint(nbuf,0,s);}

    /**
     * Returns the game-pixel y for the raw value and stores in lpos.y its offset above the screen
     * centre. For a screen height of 1000, game y 200 gives lpos.y = 300.
     */
    private int transTy(float f){
        f=axTrans.transy_htg(f);
        lpos.y=-(f-axTrans.scryhigh_game/2f);
        return(int)f;
    }

    /**
     * Returns the game-pixel x and stores in lpos.x its offset from the screen centre. For a width
     * of 640, game x 400 gives lpos.x = 80.
     */
    private int transTx(float f){
        f=axTrans.transx_htg(f);
        lpos.x=f-axTrans.scrxwide_game/2f;
        return(int)f;
    }

    /**
     * Sets the number of updates to wait before menu BGM may start again.
     */
    public void setAddelaycount(int n){addelay=n;}

    // ==========================================================
    // 図形データ初期化処理
    // ==========================================================
    private void initDraw(){
        // Resets the sprite vertex list. makePoligon calls it first, so each frame's sprites are
        // built from scratch.
        sprite.setVbuffer(0,0.2f,0.01f);
    }

    // ==========================================================
    // ゲームPause設定
    // ==========================================================
    public boolean PauseGame(){
        // Works only in play or replay: it starts the menu fade-out, stores the current id in
        // ret_pause for resume and switches to the pause menu. In any other menu it changes
        // nothing and returns false.
        if(menu.getMenui()== CD.MNID_INPLAY ||
                menu.getMenui()== CD.MNID_REPLAY){
            menu.foutexe();
            ret_pause=menu.getMenui();
            menu.setMenui(CD.MNID_PAUSE);
            return true;
        }
        return false;
    }


    /**
     * Captures the seeds that will reproduce this run, together with the shown high score, for the
     * replay header.
     */
    private void getRPDH(){
        rpdh.s1=motion.GetSeed1();
        rpdh.s2=motion.GetSeed2();
        rpdh.hsc=shscore.getPoint(0);
    }

    /**
     * Puts recorded seeds back into motion, so a replay draws the same random sequence as the
     * recorded game.
     */
    private void setRPDH(){
        motion.SetSeed1(rpdh.s1);
        motion.SetSeed2(rpdh.s2);
        shscore.setPoint(nbuf,0,rpdh.hsc);
    }

    private void clearObject(){
        centermes.clearAllWObj();
    }

    /**
     * Called at start and at replay: removes centre messages and shows the saved best from
     * hsdata[0].
     */
    private void resetgame(){
        clearObject();
        hscore.setPoint(nbuf,0,vssView.hpc.getHSData()[0]);	//ハイスコアー表示を更新
    }

    /**
     * Applies one colour index to every word and number object and to okazu's text. PREGAME and
     * the exit from pause set it back to 0.
     */
    private void setWordColor(int p){
        sscore.setWordcolor(p);
        shscore.setWordcolor(p);
        sstitle.setWordcolor(p);
        shstitle.setWordcolor(p);
        centermes.setWordcolor(p);
        okazu.setWordColor(p);
    }

    // ==========================================================
    // ゲームコア処理
    // ==========================================================
    private void playbase(int tx,int ty, int ton){
        // Touch goes back to pixels by dividing by MPOINT, and touchOkazu returns the points
        // earned this update. In play, the high score follows once reached. For example, sscore
        // 1200 plus 50 against shscore 1230 gives 1250 for both.
        int score=okazu.touchOkazu(sprite,tx/MPOINT, ty/MPOINT, ton, bgmPlayer);
        if(score>0){
            score+=sscore.getPoint(0);
            sscore.setPoint(nbuf,0,score);
            if(menu.getMenui()==CD.MNID_INPLAY&&score>=shscore.getPoint(0)){
                shscore.setPoint(nbuf,0,score);
            }
        }
        // After a new high or a tie, the two scores are equal, which sets hs_f for the gold
        // platter and the high-score blink.
        if(menu.getMenui()==CD.MNID_INPLAY&&shscore.getPoint(0)>0&&
                sscore.getPoint(0)==shscore.getPoint(0)){
            hs_f=true;
        }
        // Moves the dishes and eating effects on the counter fc, builds any new centre message and
        // animates the messages.
        okazu.moveTaberu(fc,bgmPlayer,motion);
        okazu.makeMesSprite(centermes);
        centermes.moveWord(motion);
    }

    /**
     * Call before the UID flow. A failed check arms saveuidf so execSaveUidF can react once the
     * check later passes.
     */
    public void checkSaveUidF(){
        if(vssView.hpc.checkUid()==false){
            saveuidf=true;
        }else{
            saveuidf=false;
        }
    }

    // UID保存実行
    private void execSaveUidF(){
        // Fires only once: the flag is cleared as soon as the dialog is requested.
        if(saveuidf==true &&
                vssView.hpc.checkUid()==true){
            vssView.draw_menu(13,4);
            saveuidf=false;
        }
    }

    // 食べ放題有効チェック
    public boolean checkAllYouCanEatF(){
        return ayce_f!=0;
    }

    /**
     * Also updates and redraws the menu's shop status, so the menu must exist before this is
     * called.
     */
    public void setAllYouCanEatF(boolean f){
        if(f==true){ayce_f=1;}else{ayce_f=0;}
        menu.setShopStatus(ayce_f);
        menu.redraw();
    }

    /**
     * Calendar.MONTH counts from 0, hence the +1. Reads sscalendar as checkTime last refreshed it.
     */
    private void getTime(){
        syear=sscalendar.get(Calendar.YEAR);
        smonth=sscalendar.get(Calendar.MONTH)+1;
        sday=sscalendar.get(Calendar.DAY_OF_MONTH);

    }

    /**
     * True only when year, month and day all match the stored refill date. Any difference,
     * including the zeroed date after initData, returns false.
     */
    private boolean checkTime(){
        int y,m,d;
        sscalendar = Calendar.getInstance();
        y=sscalendar.get(Calendar.YEAR);
        m=sscalendar.get(Calendar.MONTH)+1;
        d=sscalendar.get(Calendar.DAY_OF_MONTH);
        if(syear!=y) return false;
        if(smonth!=m) return false;
        if(sday!=d) return false;
        return true;
    }

    /**
     * Sets the platter colour, then follows one of three paths: waiting out a pause fade; gameplay
     * (pause-area check, replay access, stage results); or menus (meal refill, BGM, input
     * dispatch, menu drawing). It then updates the FPS number, fc and addelay on every call.
     */
    private void updateGame(){
        int touch_x,touch_y;
        // 関連情報を更新する
        if(menu.getMenui()==CD.MNID_SCOREBOAD){                                 // リプレイ実行中
            // On the scoreboard, the colour is randomised when fc/MPOINT is 0, 64, 128 or 192 and
            // kept otherwise.
            if((((fc/MPOINT)&0x3f)==0)){
                oogi.setColorType(CD.OGCT_RANDOM);           //オレンジ
            }else{
                oogi.setColorType(CD.OGCT_NOTCHANGE);           //お皿
            }
        }else{                                  // ゲーム実行中
            // Gold shows only during the 0..96 part of each 0..255 counter cycle, so after a new
            // high the platter flashes once per cycle.
            if(hs_f&&fc/MPOINT<=96){
                oogi.setColorType(CD.OGCT_NORMAL2);           //ゴールド
            }else{
                oogi.setColorType(CD.OGCT_NORMAL1);
            }
        }
        oogi.moveOogi(motion);                                  // 大皿移動

        // ゲームメインロジック *************************************************
        if(pauseenter_f){                       //ポーズ処理中
            if(menu.fadeout()){
                PauseGame();
                pauseenter_f=false;
            }
        }else{
            if(menu.getMenui()== CD.MNID_INPLAY || menu.getMenui()== CD.MNID_REPLAY){  // ゲームパラメータ実行中(-2はリプレイ)
                // The pause area covers game x 480..640 and y 0..40, because 491520/1024 = 480,
                // 655360/1024 = 640 and 40960/1024 = 40.
                if(491520<=tx[0]&&tx[0]<=655360&&
                        0<=ty[0]&&ty[0]<=40960){            // ポーズタッチ領域
                    pauseenter_f=true;
                }else{                                      // 通常ゲーム
                    int rrr=repd.accesREPD(tx,ty, ton);
                    // Recording continues only while accesREPD returns SUCCESS or NOTEXIST. Any
                    // other result closes the replay.
                    if(rrr!=CD.RPDATA_NOTEXIST&&rrr!=CD.RPDATA_SUCCESS){
                        repd.closeREPD();
                    }
                    // Handles the result of advancing the stage. Results not listed fall to
                    // default and play one normal step.
                    switch(okazu.progStage(menu,bgmPlayer)){
                        case CD.PROGRST_NOTPLAY:
                            break;
                        case CD.PROGRST_RETMAIN:                             // メニューへ
                            menu.foutexe();
                            menu.setMenui(CD.MNID_MAIN);
                            menu.setMenuselect(0);
                            break;
                        case CD.PROGRST_PREGAME:                             // もう一度
                            // A retry starts from 0 against the saved best and clears the gold
                            // highlight.
                            setWordColor(0);
                            sscore.setPoint(nbuf,0,0);
                            shscore.setPoint(nbuf,0,vssView.hpc.getHSData()[0]);
                            hs_f=false;
                            break;
                        case CD.PROGRST_RETMENU:									// 終了メニューへ
                            menu.foutexe();
                            menu.setMenui(ret_menuid);
                            menu.setMenuselect(ret_menusel);
                            break;
                        case CD.PROGRST_REPDSET:									// スタートOK
                            // Order matters: dishes are set up, the current seeds are saved and
                            // recording is opened. In a replay the seeds are then swapped for the
                            // recorded ones before the first playbase uses motion.
                            okazu.initOkazu(sprite);
                            getRPDH();
                            repd.openREPD(rpdh);
                            if(rrepf){setRPDH();}               // リプレイは記録時のシードで
                            repd.accesREPD(tx, ty, ton);
                            playbase(tx[0],ty[0],ton[0]);
                            break;
                        case CD.PROGRST_GAMEOVER:            						// ゲーム終了
                            // The best is saved only outside a replay and only when the live score
                            // beats hsdata[0]. shscore, which has followed sscore once it passed
                            // the old best, is stored. Replay slot 0 is then copied to slot 1 and
                            // stamped with the new high score.
                            repd.closeREPD();
                            int[] hsdata=vssView.hpc.getHSData();
                            if(!rrepf&&hsdata[0]<sscore.getPoint(0)){    // 自己最大値更新
                                hsdata[0]=shscore.getPoint(0);
                                hscore.setPoint(nbuf,0,shscore.getPoint(0));
                                repd.copyData(0,1);             // 0のものを1へコピー
                                repd.getRepDataHead(0).hsc=shscore.getPoint(0);
                                repd.getRepDataHead(0).stage=0x1000;
                            }
                            // score keeps this game's result for the menus. The return goes to the
                            // menu stored at start or replay, and the replay flag clears for the
                            // next game.
                            score.setPoint(nbuf,0,sscore.getPoint(0));
                            menu.foutexe();
                            menu.setMenui(ret_menuid);
                            menu.setMenuselect(ret_menusel);
                            // A meal is used only when all-you-can-eat is off and this was not a
                            // replay, and syoku never goes below zero.
                            if(!rrepf&&!checkAllYouCanEatF()&&syoku>0){syoku-=1;}
                            rrepf=false;
                            break;
                        default:
                            playbase(tx[0],ty[0],ton[0]);
                            break;
                    }
                }
            }else{
                // Only meal-limited play checks the date. A different day refills 3 meals and
                // records today as the refill date.
                if(checkAllYouCanEatF()==false&&checkTime()==false){
                    syoku=3;                // 日付が変わったら3食に
                    getTime();
                }
                // Replays leave the music alone. Otherwise the scoreboard plays BGMID_3 and other
                // menus BGMID_1 once addelay has run out.
                if( rrepf==false&&addelay<=0){
                    if(menu.getMenui()==CD.MNID_SCOREBOAD){
                        bgmPlayer.playMBGM(CD.BGMID_3);
                    }else{
                        bgmPlayer.playMBGM(CD.BGMID_1);
                    }
                }
                // Outside pause, dishes are built once per menu visit, the shown best is refreshed
                // unless replaying, and both random generators are advanced each update.
                if(menu.getMenui()!=CD.MNID_PAUSE){
                    if(makeOK_f==false&&menu.getMenui()!=CD.MNID_SCOREBOAD){	// 大皿新調
                        okazu.makeOkazu(sprite);
                        makeOK_f=true;
                    }
                    if( rrepf==false){	hscore.setPoint(nbuf,0,vssView.hpc.getHSData()[0]);}
                    motion.lrand(1000);
                    motion.lrands(1000);
                }
                touch_x=tx[0];                          // メニュー表示
                touch_y=ty[0];
                // Menu input is processed only when hpc.manageHpc() returns 0.
                if(vssView.hpc.manageHpc()==0){
                    //================================================================
                    switch(menu.manageMenu(touch_x/(float)MPOINT, touch_y/(float)MPOINT, ton[0], mresult, vssView.hpc,bgmPlayer)){
                        case CD.MENUM_HPDRAW:
                            vssView.draw_menu(CD.NVDRAWID_HP,CD.NVDRAWID_SHOW);
                            break;
                        case CD.MENUM_RETMENU2:                          // 前のメニューへ戻る
                            menu.setMenui(ret_menuid2);
                            menu.setMenuselect(ret_menusel2);
                            break;
                        case CD.MENUM_VODOWN:
                            int vol;
                            // Volume stays within 0..10. For example, pressing down at 0 keeps 0,
                            // and pressing up at 10 keeps 10.
                            vol=bgmPlayer.getVolume()-1;
                            if(vol<0){vol=0;}
                            bgmPlayer.setVolume(vol);
                            menu.redraw();
                            break;
                        case CD.MENUM_VOUP:
                            vol=bgmPlayer.getVolume()+1;
                            if(vol>10){vol=10;}
                            bgmPlayer.setVolume(vol);
                            menu.redraw();
                            break;
                        case CD.MENUM_RETMENUFROMPAUSE:                           // メニューへ
                            menu.foutexe();
                            setWordColor(0);
                            hscore.setPoint(nbuf,0,vssView.hpc.getHSData()[0]);
                            // Leaving pause from a replay returns to the menu that started it and
                            // ends the replay. Leaving from normal play returns to the main menu
                            // at selection 0.
                            if(ret_pause==CD.MNID_REPLAY){
                                menu.setMenui(ret_menuid);
                                menu.setMenuselect(ret_menusel);
                                if( rrepf==true){   rrepf=false;}
                                ton[0]=0;							//ボタンクリア
                            }else{
                                menu.setMenui(CD.MNID_MAIN);   menu.setMenuselect(0);
                            }
                            break;
                        case CD.MENUM_FPSDISP:                           // FPS表示切り替え
                            fpsdispf=mresult[0]&0x01;
                            menu.redraw();
                            break;
                        case CD.MENUM_FPS:                           // FPS設定
                            fpsparam=mresult[0]&0x03;
                            menu.redraw();
                            break;
                        case CD.MENUM_RESUME:                           			// ポーズ解除
                            menu.setMenui(ret_pause);
                            // Resuming a replay also restores the player name display, and BGMID_2
                            // restarts. With ton[0] cleared, gameplay sees no press until tonorg
                            // changes again, because onDrawFrame copies only changes.
                            if(ret_pause==CD.MNID_REPLAY){ gnbmp.showplayername();}
                            bgmPlayer.playMBGM(CD.BGMID_2);
                            ton[0]=0;								//ボタンクリア
                            break;
                        case CD.MENUM_RETMENU:									// コンテニューへ
                            menu.setMenui(ret_menuid);
                            menu.setMenuselect(ret_menusel);
                            break;
                        case CD.MENUM_RETPLAY:                                    // ゲームへ
                            menu.setMenui(CD.MNID_INPLAY);
                            break;
                        case CD.MENUM_HSCLS:                                    // ハイスコアクリア
                            // Clears only the best score and the last score. Replays are kept, and
                            // the menu moves to the second scoreboard.
                            vssView.hpc.getHSData()[0]=0;
                            hscore.setPoint(nbuf,0,0);
                            score.setPoint(nbuf,0,0);
                            menu.setMenui(CD.MNID_SCOREBOAD2);
                            break;
                        case CD.MENUM_SE:                                    // SE切り替え
                            if(mresult[0]==0){
                                bgmPlayer.setSEEnableF(true);
                            }else{
                                bgmPlayer.setSEEnableF(false);
                            }
                            break;
                        case CD.MENUM_BGM:                                    // BGM切り替え
                            // mresult 0 turns BGM on and resumes it. Any other value stops it and
                            // then disables it, with BGM enabled during the bgmOff call.
                            if(mresult[0]==0){
                                bgmPlayer.setEnableF(true);
                                bgmPlayer.playMBGM();
                            }else{
                                bgmPlayer.setEnableF(true);
                                bgmPlayer.bgmOff();
                                bgmPlayer.setEnableF(false);
                            }
                            break;
                        case CD.MENUM_START:                                    // スタート
                            // 残り食べ放題回数が無い場合実行できないようにする
                            if(checkAllYouCanEatF()|| syoku>0){
                                ret_menuid=2;	ret_menusel=0;
                                resetgame();
                                okazu.setState(3);
                                menu.setMenui(-1);
                                repd.setMode(1);
                                repd.setIndex(1);
                                makeOK_f=false;
                                rrepf=false;
                            }else{
                                vssView.draw_menu(11,0,ctext.getString(R.string.dlg_info_mess_yet_ayce));
                            }
                            break;
                        case CD.MENUM_REPLAY:                                   // リプレイ
                            // A replay sets id -2, plays from slot 0 (mode 0), returns to the
                            // current menu, and sets rrepf, which suppresses score saving, meal
                            // use and menu BGM.
                            ret_menuid=menu.getMenui();	ret_menusel=0;
                            resetgame();
                            okazu.setState(3);
                            menu.setMenui(-2);
                            repd.setMode(0);
                            repd.setIndex(0);
                            makeOK_f=false;
                            rrepf=true;
                            break;
                        case -52:
                            vssView.draw_menu(13,5);
                            break;
                        case -51:
                            if(!checkAllYouCanEatF()){vssView.draw_menu(13,1);}
                            menu.setMenui(0);
                            menu.redraw();
                            break;
                        case -50:
                            if(!checkAllYouCanEatF()){vssView.draw_menu(13,0);}
                            menu.setMenui(0);
                            menu.redraw();
                            break;
                        default:break;
                    }
                }
                //================================================================
                if(menu.getMenui()>=0){  // メニュー中は新調しない
                    if(repd.getRepDataHead(0).count==0){
                        menu.setREPstateOff();
                    }else{
                        menu.setREPstateOn();
                    }
                    menu.setSoundF(bgmPlayer);
                    menu.setFpsState(fpsparam,fpsdispf);
                    menu.setRRplay(rrepmode);
                    menu.setShopStatus(ayce_f);
                    menu.setPpagreeVC(myppvc);
                    menu.drawMenu( vssView.hpc,repd,bmpb,mtext,bgmPlayer.getVolume(),score.getPoint(0),hscore.getPoint(0),(fc/MPOINT)/8);
                    hs_f=false;
                    execSaveUidF();
                    motion.lrandsMinMax(0,999);
                }
            }
        }
        //================================================================
        // 描画しなくても動作はする
        //================================================================
        fpsnobj.setPoint(nbuf,0, (int)MeasTime.getFps());
        // If getTimeTifactInt returns 1024, fc grows by 8192, so fc/MPOINT rises by 8 per update.
        // The value is wrapped back once it passes 261120 (255*1024).
        fc+=(MeasTime.getTimeTifactInt()*8);
        if(fc>MPOINT*255){fc-=MPOINT*255;}
        // addelay stops at zero.
        if(addelay>0){addelay-=1;}
    }

    /**
     * Rebuilds this frame's sprite list. Brightness comes from the menu, so fades dim every layer,
     * and each menu id sets its own dim factor for the platter and dishes.
     */
    private void makePoligon(){
        initDraw();                     // DrawValueReset
        sprite.setAlfa(1f);
        float bright=menu.getBriteness();
        int menui=menu.getMenui();
        switch( menui ){
            case CD.MNID_INPLAY:
            case CD.MNID_REPLAY:
            case CD.MNID_PAUSE:
                // In play, replay and pause the platter is drawn at 40% brightness. In pause, the
                // dishes freeze at counter 0 and 50%.
                sprite.setLight(bright*0.4f);
                oogi.makeOogiSprite(sprite);
                if( menui==CD.MNID_PAUSE){
                    sprite.setLight(bright*0.5f);
                    okazu.makeOKSprite(sprite,0,0,bright*0.5f,sscore,sstitle,shscore,shstitle,gnbmp);                  //ゲーム停止中
                }else{
                    sprite.setLight(bright);
                    if( menui==CD.MNID_REPLAY){
                        okazu.makeOKSprite(sprite,fc/MPOINT,0,bright,sscore,sstitle,shscore,shstitle,gnbmp);
                        // The replay cursor is drawn 30 pixels right of and 10 above the recorded
                        // touch, with the sprite chosen by press state. The replay label shows
                        // only while fc/MPOINT > 96, in the language chosen by axTrans.
                        if(ton[0]==0){
                            sprite.PutSpriteBuf(236,tx[0]/(float)MPOINT+30f,ty[0]/(float)MPOINT-10f,0f,0f,0f,1f);
                        }else{
                            sprite.PutSpriteBuf(237,tx[0]/(float)MPOINT+30f,ty[0]/(float)MPOINT-10f,0f,0f,0f,1f);
                        }
                        if(fc/MPOINT>96){
                            if(axTrans.japanese_f){
                                sprite.PutSpriteBuf(232,CD.PXREPLAY, CD.PYREPLAY,0f,0f,0f,1f);
                            }else{
                                sprite.PutSpriteBuf(231,CD.PXREPLAY, CD.PYREPLAY,0f,0f,0f,1f);
                            }

                        }

                        gnbmp.makeSpritePn(sprite);     //名前表示
                    }else{                                                          // 通常実行中
                        // In normal play the high-score pair is omitted while hs_f is set and
                        // fc/MPOINT <= 96, so it blinks after a new high.
                        if(hs_f==false||fc/MPOINT>96){
                            okazu.makeOKSprite(sprite,fc/MPOINT,0,bright,sscore,sstitle,shscore,shstitle,gnbmp);
                        }else{
                            okazu.makeOKSprite(sprite,fc/MPOINT,0,bright,sscore,sstitle,null,null,gnbmp);
                        }
                    }
                    centermes.makeWordSpriteSMobjEx(sprite);
                }
                gnbmp.makeSpriteON(sprite);
                break;
            // The scoreboard shows the last game's scores with the dishes at 60% brightness.
            case CD.MNID_SCOREBOAD:
                sprite.setLight(bright);
                oogi.makeOogiSprite(sprite);
                sprite.setLight(bright*0.6f);
                okazu.makeOKSprite(sprite,0,0,bright*0.6f,sscore,sstitle,shscore,shstitle,gnbmp);
                break;
            default:
                sprite.setLight(bright);
                oogi.makeOogiSprite(sprite);
                sprite.setLight(bright*0.7f);
                // Other menus use the overload that takes the generated bitmap first and a mode of
                // 1, at 70% brightness.
                okazu.makeOKSprite(sprite,gnbmp,fc/MPOINT,1,bright*0.7f);
                break;
        }
        // The menu layer is drawn over every screen except play and replay, so pause gets it too.
        if(menui!=CD.MNID_INPLAY&&menui!=CD.MNID_REPLAY){
            sprite.setLight(bright);
            menu.makeMenuSprite(sprite,gnbmp,mtext);                   //メニュー表示
        }
        if( menui==CD.MNID_MAIN ){
            float yy=menu.getSyokuiconPy();
            // With a meal limit, up to three icons are drawn at x 260, 320 and 380. With
            // all-you-can-eat, 21 icons are drawn: rows of 6 down to 1, each centred on x 320 with
            // 30 px spacing, all at height yy. For 6, the first x is 320 - 30*5/2 = 245.
            if(checkAllYouCanEatF()==false){
                if(syoku>0){
                    sprite.PutSpriteBufEBA(310,260f,yy,1.5f,1f,1f);
                }
                if(syoku>1){
                    sprite.PutSpriteBufEBA(310,320f,yy,1.5f,1f,1f);
                }
                if(syoku>2){
                    sprite.PutSpriteBufEBA(310,380f,yy,1.5f,1f,1f);
                }
            }else{
                for(int kk=6;kk>=1;kk--){
                    float py=320f-30f*(kk-1)/2f;
                    for(int kj=0;kj<kk;kj++){
                        sprite.PutSpriteBufEBA(310,py,yy,1.5f,1f,1f);
                        py+=30f;
                    }
                }
            }

        }
        // The FPS number is drawn last, at full menu brightness.
        if(fpsdispf>0){
            sprite.setLight(bright);
            fpsnobj.makeWordSpriteSMobjEx(sprite);
        }

    }

    /**
     * Compiles both shaders, setting a handle to 0 if its compile fails. Attributes are bound
     * before linking, because bindings take effect only at link time. A failed link deletes the
     * program and stores 0. Uniform locations are looked up only for a linked program.
     */
    private void makeGlProg(int[] prog_arr,int prog_no,String vsource,String fsource){
        // シェーダーコンパイル(vertex・fragment)
        int vShader = GLES20.glCreateShader(GLES20.GL_VERTEX_SHADER);
        if(vShader != 0) {
            // 頂点シェーダーのソースを登録
            GLES20.glShaderSource(vShader, vsource);
            // 登録したバーテックスシェーダーのコンパイル
            GLES20.glCompileShader(vShader);
            // コンパイルステータスの取得
            GLES20.glGetShaderiv(vShader, GLES20.GL_COMPILE_STATUS, status, 0);
            if (status[0] == 0) {
                // コンパイルに失敗
                GLES20.glDeleteShader(vShader);
                vShader = 0;
            }
        }
        int fShader = GLES20.glCreateShader(GLES20.GL_FRAGMENT_SHADER);
        if(fShader != 0) {
            // フラグメントシェーダーを登録
            GLES20.glShaderSource(fShader, fsource);
            // フラグメントシェーダーのコンパイル
            GLES20.glCompileShader(fShader);
            // コンパイルステータスの取得
            GLES20.glGetShaderiv(fShader, GLES20.GL_COMPILE_STATUS, status, 0);
            if (status[0] == 0) {
                // コンパイルに失敗
                GLES20.glDeleteShader(fShader);
                fShader = 0;
            }
        }

        // リンクとバインド
        prog_arr[prog_no] = GLES20.glCreateProgram();        // ProgArray生成
        if(prog_arr[prog_no] != 0) {
            // 作成した空のプログラムに、コンパイル済みのシェーダーを設定する
            GLES20.glAttachShader(prog_arr[prog_no], vShader);
            GLES20.glAttachShader(prog_arr[prog_no], fShader);

            // 設定済のシェーダーとの紐づけを登録
            GLES20.glBindAttribLocation(prog_arr[prog_no], GLKVertexAttribPosition,"position");
            GLES20.glBindAttribLocation(prog_arr[prog_no], GLKVertexAttribTexCoord0,"texcoord0");
            GLES20.glBindAttribLocation(prog_arr[prog_no], GLKVertexAttribColor,"pcolor");

            // リンク結果のステータスを受け取る
            GLES20.glLinkProgram(prog_arr[prog_no]);
            GLES20.glGetProgramiv(prog_arr[prog_no], GLES20.GL_LINK_STATUS, status, 0);
            if (status[0] == 0) {
                GLES20.glDeleteProgram(prog_arr[prog_no]);
                prog_arr[prog_no] = 0;
            }
        }
        if (prog_arr[prog_no] != 0) {
            // ユニフォーム位置を取得
            for(int i=0;i<NUM_UNIFORMS;i++){
                // Any name the shader lacks returns -1, so setGlParam skips that slot.
                uniforms[prog_no][i]=-1;
            }
            uniforms[prog_no][UNIFORM_MODELVIEWPROJECTION_MATRIX] = GLES20.glGetUniformLocation(prog_arr[prog_no], "modelViewProjectionMatrix");
            uniforms[prog_no][UNIFORM_LLIMY] = GLES20.glGetUniformLocation(prog_arr[prog_no], "llimy");
            uniforms[prog_no][UNIFORM_HLIMY] = GLES20.glGetUniformLocation(prog_arr[prog_no], "hlimy");
            uniforms[prog_no][UNIFORM_TEX_NORMAL] = GLES20.glGetUniformLocation(prog_arr[prog_no], "tex_normal");
            uniforms[prog_no][UNIFORM_TEX_GENEBMP] = GLES20.glGetUniformLocation(prog_arr[prog_no], "tex_genebmp");
            uniforms[prog_no][UNIFORM_TEX_LISTSEL] = GLES20.glGetUniformLocation(prog_arr[prog_no], "tex_listsel");
            uniforms[prog_no][UNIFORM_TEX_MENUTEX] = GLES20.glGetUniformLocation(prog_arr[prog_no], "tex_menutex");
        }
        // Release vertex and fragment shaders.
        if (vShader > 0) {
            GLES20.glDeleteShader( vShader);
        }
        if (fShader > 0) {
            GLES20.glDeleteShader(fShader);
        }
    }

    /**
     * Skips leading empty lines and lines starting with '/', then appends every later non-empty
     * line not starting with '/' with no separator. Shader assets must still parse with their
     * lines joined, and may hold comments only as whole lines. An IOException returns null; any
     * other Throwable is rethrown after closing.
     */
    private String loadShaderProg(Context c,String in_file,String def){
        String rbuf;
        String txt=null;
        BufferedReader br=null;
        AssetManager am = c.getResources().getAssets(); // assetsフォルダ内のファイルを読み込むAssetManagerを用意
        try {
            InputStream is = am.open(in_file);
            br = new BufferedReader(new InputStreamReader(is));
            // 空行と'/'で始まる行を読み飛ばす
            while((txt = br.readLine()) != null){
                if(txt.length()>0&&txt.charAt(0)!='/'){
                    break;
                }
            }
            if(txt != null){
                while ((rbuf = br.readLine()) != null){
                    if(rbuf.length()>0&&rbuf.charAt(0)!='/'){txt+=rbuf;}
                }
            }
        } catch (IOException e) {
            if(br!=null){
                try {
                    br.close();
                } catch (IOException e1) {
                }
            }
            return null;
        } catch (Throwable e) {
            if(br!=null){
                try {
                    br.close();
                } catch (IOException e1) {
                    return null;
                }
            }
            throw e;
        }
        try {
            br.close();
            return txt;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Order matters: programs first, then the bitmaps, textures on units 0 to 3, the sprite
     * buffers, the VBO (whose size depends on them), the attribute pointers into the bound VBO,
     * and finally the clear and blend settings.
     */
    private void initOpenGL(){
        // OpenGLコンポーネントの初期化
        // 特殊な場合を除き、以下の固定的なパラメータの定義は必須

        strvshader = loadShaderProg(ctext,"shader_v_menu.txt", strvshader);
        strfshader = loadShaderProg(ctext,"shader_f_menu.txt", strfshader);
        makeGlProg(ssprog,GLPROG_MENU, strvshader, strfshader);
        strvshader = loadShaderProg(ctext,"shader_v_game.txt", strvshader);
        strfshader = loadShaderProg(ctext,"shader_f_game.txt", strfshader);
        makeGlProg(ssprog,GLPROG_GAME, strvshader, strfshader);
        // テクスチャの生成
        allocData();    //テクスチャ展開ビットマップの生成
        GLES20.glEnable(GLES20.GL_TEXTURE_2D);                              //テクスチャー機能を有効に
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT,4);	 //バイト単位での詰め込み(4バイト境界で一杯になったら転送のイメージ)
        // No glActiveTexture or glBindTexture call comes before this, so the atlas goes to the
        // texture bound on unit 0, the unit that tex_normal samples.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, texbmp, 0); // ビットマップ転送
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);//縮小の際に最隣接法
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);//拡大の際に最隣接法
        // GL keeps its own copy of the pixels, so the bitmap can be recycled right after upload.
        texbmp.recycle(); 		//user Bitmap Close

        GLES20.glGenTextures(3, exttexture, 0);
        // TEXTURE1用領域確保
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);        // テクスチャ・ユニット1を有効化
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,exttexture[0]);
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT,4);	 //バイト単位での詰め込み(4バイト境界で一杯になったら転送のイメージ)
        // Set filtering
        GLES20.glEnable(GLES20.GL_TEXTURE_2D);
        // Storage for the generated bitmap is allocated empty at gnbmp's buffer size. onDrawFrame
        // fills it later through texImage2D on unit 1.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, gnbmp.getBufWide(), gnbmp.getBufHigh(), 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);//縮小の際に最隣接法
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);//拡大の際に最隣接法
        gnbmp.setransF();
        // TEXRUTRE2用領域確保
        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);        // テクスチャ・ユニット2を有効化
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,exttexture[1]);
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT,4);	 //バイト単位での詰め込み(4バイト境界で一杯になったら転送のイメージ)
        // Set filtering
        GLES20.glEnable(GLES20.GL_TEXTURE_2D);
        // Unit 2 gets an empty 8x8 texture for tex_listsel.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, 8, 8, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);//縮小の際に最隣接法
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);//拡大の際に最隣接法
        // TEXRUTRE3用領域確保
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);        // テクスチャ・ユニット3を有効化
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,exttexture[2]);
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT,4);	 //バイト単位での詰め込み(4バイト境界で一杯になったら転送のイメージ)
        // Unit 3 receives the menu font bitmap sampled as tex_menutex. The bitmap is recycled
        // after this call.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, mtbmp, 0); // ビットマップ転送
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);//縮小の際に最隣接法
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);//拡大の際に最隣接法
        mtbmp.recycle(); 		//user Bitmap Close

        // Must come before glBufferData, because the VBO size is taken from the capacity of
        // sprite's vertex buffer.
        sprite.allocData();     //図形バッファの生成

        // VBO生成
        GLES20.glGenBuffers(1,vertexBufferID, 0);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vertexBufferID[0]);
        // Capacity is counted in floats, so times 4 gives bytes. onDrawFrame fills only the used
        // part each frame.
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER,sprite.getVbuf().capacity()*4, null,GLES20.GL_STATIC_DRAW);

        //Position
        GLES20.glEnableVertexAttribArray(GLKVertexAttribPosition);
        // Each vertex is 40 bytes (10 floats): position is 4 floats at offset 0, texcoord 2 floats
        // at 16, and colour 4 floats at 24. The pointers refer to the VBO bound at this moment.
        GLES20.glVertexAttribPointer(GLKVertexAttribPosition, 4, GLES20.GL_FLOAT, false, 4*(4+2+4), 4*0);
        //TexC0
        GLES20.glEnableVertexAttribArray(GLKVertexAttribTexCoord0);
        GLES20.glVertexAttribPointer(GLKVertexAttribTexCoord0, 2, GLES20.GL_FLOAT, false, 4*(4+2+4),4*4);
        //Color
        GLES20.glEnableVertexAttribArray(GLKVertexAttribColor);
        GLES20.glVertexAttribPointer(GLKVertexAttribColor, 4, GLES20.GL_FLOAT, false, 4*(4+2+4),4*6);

        GLES20.glClearDepthf(1.0f);                     // Depth Buffer ﾉ ｾｯﾄ
        GLES20.glClearColor( 0f, 0f,  0f,  1f);  // Clear Color
        // アルファブレンド指定
        GLES20.glEnable(GLES20.GL_BLEND);
        // Standard source-alpha blending, so sprites with alpha below 1 blend over what was drawn
        // before them.
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA,GLES20.GL_ONE_MINUS_SRC_ALPHA);
    }
}
