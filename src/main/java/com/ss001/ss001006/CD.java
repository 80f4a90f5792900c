/*
 * Holds the program's shared compile-time constants in one class, CD, which has no methods and no
 * mutable state. The groups cover debug switches, server and file names, screen geometry, and
 * sound, sprite and texture ids. They also cover menu, screen and progress states, replay and
 * save-data slot indices, HTTP request steps and purchase codes. Each value is a static final
 * primitive or String with a constant initializer, so javac copies it into every class that uses
 * it; changing one means recompiling those classes too. Many groups reuse the same numbers, so a
 * value only has meaning next to the group it came from.
 */
package com.ss001.ss001006;

public class CD
{
    /**
     * All six debug switches are compile-time constant false, so javac leaves out any code guarded
     * by if (CD.DEBUG_...). Turning one on takes a rebuild of every class that tests it.
     */
    public static final boolean DEBUG_HTTP = false;
    public static final boolean DEBUG_HTTPSHOWHIDE = false;
    public static final boolean DEBUG_PURCH = false;
    public static final boolean DEBUG_FORCEINIT = false;
    public static final boolean DEBUG_PICT = false;
    public static final boolean DEBUG_LISTDELETE = false;

    /**
     * Unlike the debug switches this one is true, so code guarded by it is compiled in.
     */
    public static final boolean AUTOSETZ = true;

    /**
     * URLBASE does not end in a slash, and none of the CGI_ script names further down starts with
     * one, so any code that joins them has to add the separator itself.
     */
    public static final String URLBASE = "https://secure.studio.example/ss001/ss001006/cgi-bin";
    public static final String HP_JP = "https://secure.studio.example/ss001/ss001006/jp/index.htm";
    public static final String HP_EN = "https://secure.studio.example/ss001/ss001006/en/index.htm";
    public static final String PPHP_JP = "https://secure.studio.example/ss001/ss001006/privacy_policy/privacy_policy_ss001006_jp.htm";
    public static final String PPHP_EN = "https://secure.studio.example/ss001/ss001006/privacy_policy/privacy_policy_ss001006_en.htm";
    /**
     * The two policy version values are 1 and 0.
     */
    public static final int PPVERSIONCODE = 1;
    public static final int PPVERSIONCODEOFF = 0;
    
    //main側定義
    public static final int HTTPSTATE_OFF = 0;
    public static final int HTTPSTATE_WAIT = 1;        //処理待ち
    public static final int HTTPSTATE_CNGMR = 2;
    public static final int HTTPSTATE_CNGMD = 3;
    public static final int HTTPSTATE_CNGMRRD = 4;
    public static final int HTTPSTATE_DLOAD = 5;
    public static final int HTTPSTATE_ULOAD = 6;        //リプレイ登録
    public static final int HTTPSTATE_DELETE = 7;        //リプレイ削除
    public static final int HTTPSTATE_RANDOMDLOAD = 8;
    public static final int HTTPSTATE_RANDOMDLOADMD = 9;
    public static final int HTTPSTATE_ALLDELETE = 10;
    public static final int HTTPSTATE_ERREND = 11;
    
    /**
     * WAIT is 0, so a freshly zeroed int field starts in that state.
     */
    public static final int HPCONTH_STATE_WAIT = 0;
    public static final int HPCONTH_STATE_SUCCES = 1;
    public static final int HPCONTH_STATE_ERROR = 2;
    
    /**
     * Each data file name is paired with a second name that differs only by the _bu suffix, so
     * renaming one of a pair means renaming its partner to match.
     */
    public static final String FN_PARAM = "ss001006_param.dat";
    public static final String FN_PARAM_BU = "ss001006_param_bu.dat";
    public static final String FN_UNAME = "ss001006_uname.dat";
    public static final String FN_UNAME_BU = "ss001006_uname_bu.dat";

    public static final int ADMOBDELAYCOUNT = 90;
    
    /**
     * MDRAW_NULL is 999, far from the two drawn values 0 and 1, so it cannot be mistaken for
     * either.
     */
    public static final int MDRAW_ITADAKI    = 0;            //いただき
    public static final int MDRAW_GOTISOU        = 1;        //ごちそう
    public static final int MDRAW_NULL = 999;
    
    public static final int OGCT_NORMAL1 = 0;
    public static final int OGCT_NORMAL2 = 1;
    public static final int OGCT_RANDOM = 2;
    public static final int OGCT_NOTCHANGE = 3;
    
    public static final int NOTOPERATION = -1;            //非操作値
    
    /**
     * 255 has all eight low bits set, so ANDing with it keeps a byte unchanged, while
     * FPDMASK_ALLNULL clears every bit.
     */
    public static final int FPDMASK_INPLAY = 255;                                //ALL_BIT
    public static final int FPDMASK_ALLNULL = 0;                                //NULL
    
    public static final int FLUSH_COUNT = 255;
    
    //表示X系
    public static final float SCRXOFFSET = 0.0f;
    public static final float SCRYOFFSET = 0.0f;
    public static final float SCRHIGH40 = 568.0f;
    public static final float SCRWIDE40 = 320.0f;
    public static final float SCRXWIDE_GAME = 640.0f;
    public static final float SCRYHIGH_GAME = 1050.0f;
    public static final float SCRXWIDE_PARAM = 640.0f;
    public static final float SCRYHIGH_PARAM = 1050.0f;
    
    /**
     * PXCENTER is half of SCRXWIDE_GAME: 640 / 2 = 320.
     */
    public static final float PXCENTER = 320.0f;
    
    /**
     * Read as left, right, top and bottom bounds, the pause area spans 480 to 640 across and 0 to
     * 40 down. That is a 160 by 40 strip at the right edge of the 640-wide game area.
     */
    public static final float LEFTPAUSE = 480.0f;
    public static final float RIGHTPAUSE = 640.0f;
    public static final float TOPPAUSE = 0.0f;
    public static final float BOTTOMPAUSE = 40.0f;
    
    public static final float PXREPLAY = 565.0f;
    public static final float PYREPLAY = 100.0f;

    /**
     * The three icon x positions are 60 apart, and the middle one equals PXCENTER, so the row 260,
     * 320, 380 is centred.
     */
    public static final float PXSYOKUICON1 = 260.0f;
    public static final float PXSYOKUICON2 = 320.0f;
    public static final float PXSYOKUICON3 = 380.0f;

    public static final float PZBMVM = -1024.0f;
    
    public static final float PZDEFAULT = 0.2f;
    public static final float VANGLE =    60.0f;
    public static final float NEARLIM =   1.0f;
    public static final float FARLIM =    2048.0f;
    
    public static final float INITVOLUME = 0.5f;                //初期音量
    
    //各種共通
    public static final int NUMBERKETAMAX = 9;
    /**
     * COM_NUMBER is 256 * 256 = 65536, and COM_NUMBER2 below doubles it to 512 * 256 = 131072.
     * Both products are evaluated at compile time in int and fit well inside its range.
     */
    public static final int COM_NUMBER = 256 * 256;
    
    public static final int COM_NUMBER2 = 512 * 256;
    
    public static final int TFDATAMAX = 2048;
    
    public static final int LISTMAX = 48;
    public static final float LISTSELNAMERIGHTMARGIN = 110.0f;
    public static final float REPLAYNAMERIGHTMARGIN = 160.0f;
    
    /**
     * BUFSENDNAMEMAXLENGTH (89) is one more than SENDNAMEMAXLENGTH (88), which is declared further
     * down.
     */
    public static final int BUFSENDNAMEMAXLENGTH = 89;
    public static final int BYTEBUFFERLENGTH = 64;
    public static final int UIDMAXLENGTH = 16;
    public static final int ITEMMAXL = 30;
    public static final int SCRDATAMAX = 200;
    
    /**
     * SIZEOFCHAR is 1 although a Java char occupies 2 bytes, so it does not equal Character.BYTES.
     * SIZEOFSHORT, SIZEOFINT and SIZEOFFLOAT do match Short.BYTES, Integer.BYTES and Float.BYTES.
     */
    public static final int SIZEOFCHAR = 1;
    public static final int SIZEOFSHORT = 2;
    public static final int SIZEOFINT = 4;
    public static final int SIZEOFFLOAT = 4;
    
    /**
     * MTXSETMAX is 2, the count of the two indices MTXSET (0) and MTXPRIM (1).
     */
    public static final int MTXSET = 0;
    public static final int MTXPRIM = 1;
    public static final int MTXSETMAX = 2;
    
    /**
     * Effect ids run 0 to 7 with no gaps. SEID_MBGMBASE continues at 8, so the music ids follow
     * straight after them, and sound ids span 0 to 10.
     */
    public static final int SEID_PAKU =0;                //パク
    public static final int SEID_MOGU =1;                //モグ
    public static final int SEID_CHU =2;                //チュウ
    public static final int SEID_JUU =3;                //ジュウ
    public static final int SEID_BTMON = 4;                //ボタン音On
    public static final int SEID_BTMOFF = 5;            //ボタン音Off
    public static final int SEID_DON= 6;                //ドン!!
    public static final int SEID_KACHI = 7;            //カチッ
    
    public static final int SEID_MBGMBASE = 8;
    public static final int SEID_MBGM1 = SEID_MBGMBASE;
    public static final int SEID_MBGM2 = SEID_MBGMBASE + 1;
    public static final int SEID_MBGM3 = SEID_MBGMBASE + 2;
    /**
     * SEID_MBGMMAX counts the music ids: (8 + 2) - 8 + 1 = 3. A fourth music id only raises this
     * count if the formula is rewritten to end at the new last id.
     */
    public static final int SEID_MBGMMAX = SEID_MBGM3 - SEID_MBGMBASE + 1;

    public static final int MAXSPEED = 16 * 8;                            //横移動最大速度
    /**
     * MPOINT is 32 * 32 = 1024. MPOINT256 equals 1024 * 256 = 262144, but it is written as a
     * literal, so it does not follow changes to MPOINT.
     */
    public static final int MPOINT = 32 * 32;
    public static final int MPOINT256 = 262144;
    public static final int R2MPOINT = 724;
    
    public static final int MPPI = 3217;

    public static final int MENUITEMLENGTH = 32;    

    //メニュー項目ＩＤ
    public static final int MENUM_INPLAY = -1;                //ゲームプレイ中
    /**
     * These and the other menu action ids down to MENUM_RREPD are all negative and all different
     * from one another. MENUM_WAIT (0) and MENUMAX (18) therefore never collide with an action id.
     * The -1 of MENUM_INPLAY is also used by MNID_INPLAY, NOTOPERATION and MENUTCHECKRESNOP.
     */
    public static final int MENUM_START = -2;
    public static final int MENUM_RETPLAY = -9;
    public static final int MENUM_RETMENU = -11;
    public static final int MENUM_RETMENU2 = -34;
    public static final int MENUM_RESUME = -12;
    
    public static final int MENUM_BGM = -4;
    public static final int MENUM_SE = -5;
    public static final int MENUM_HSCLS = -6;
    public static final int MENUM_FPS = -13;
    public static final int MENUM_FPSDISP = -15;
    public static final int MENUM_RETMENUFROMPAUSE = -16;
    public static final int MENUM_RNDREPLAYSTART = -60;
    public static final int MENUM_RNDREPLAY = -61;
    public static final int MENUM_RANK = -100;
    public static final int MENUM_RANKREC = -101;
    public static final int MENUM_HPDRAW = -400;
    
    public static final int MENUM_VOUP = -22;                //メニュー用ボリュームアップ
    public static final int MENUM_VODOWN = -23;            //メニュー用ボリュームダウン
    public static final int MENUM_DELDATA = -27;            //リプレイ削除
    public static final int MENUM_PPAGREE = -28;            //プライバシーポリシー同意
    public static final int MENUM_WAITPPAGREE = -29;        //プライバシーポリシー同意ボタン押下待ち
    public static final int MENUM_SPRES = -51;                //リストア
    public static final int MENUM_SPAOFFBUY = -50;            //通常購入
    public static final int MENUM_REPLAY = -10;
    public static final int MENUM_RREPMODE = -26;
    public static final int MENUM_UPLOAD = -14;
    public static final int MENUM_CHCKROWN = -52;            //課金状態確認
    public static final int MENUM_PREDELDATA = -70;

    public static final int MENUM_RREPD = -200;
    public static final int MENUM_WAIT = 0;
    /**
     * MENUMAX is 18, the same as the number of non-negative MNID values below, which fill 0
     * through 17 with no gaps.
     */
    public static final int MENUMAX = 18;
    
    //メニュー内項目位置
    public static final int MENUITEMPOS_CONFIG_FPSPARAM = 7;
    /**
     * Item positions are counted within one menu, so values repeat across menus. For example, 9 is
     * both the config FPS display item and the pause BGM item.
     */
    public static final int MENUITEMPOS_CONFIG_FPSDISPF = 9;
    public static final int MENUITEMPOS_MAIN_SHOP = 33;
    public static final int MENUITEMPOS_PAUSE_BGM = 9;
    public static final int MENUITEMPOS_PAUSE_SE = 11;
    public static final int MENUITEMPOS_PPAGREE_MODE = 32;
    public static final int MENUITEMPOS_REP_DELETE1 = 37;
    public static final int MENUITEMPOS_REP_DELETE2 = 38;
    public static final int MENUITEMPOS_REP_MYDATA = 5;
    public static final int MENUITEMPOS_REP_MYNAME = 8;
    public static final int MENUITEMPOS_RREP_MODE = 3;
    public static final int MENUITEMPOS_SCR2_DELETE1 = 22;
    public static final int MENUITEMPOS_SOUND_BGM = 3;
    public static final int MENUITEMPOS_SOUND_SE = 5;
    
    //--------------メニュータイプ------------------
    public static final int MNTYPE_BOTTOM = 0;
    /**
     * Menu type codes are distinct but not contiguous: 0, 1, 3, 4, 5, 7, 8, 14, 15 and 22 to 29. A
     * table indexed by them therefore needs at least 30 slots.
     */
    public static final int MNTYPE_RADIO = 1;
    public static final int MNTYPE_INPUT = 5;

    public static final int MNTYPE_RANKLIST = 4;

    public static final int MNTYPE_DIMAGE0 = 3;        //イメージ表示用ダミー

    public static final int MNTYPE_DIMAGETITLE = 7;
    public static final int MNTYPE_DIMAGEKUMAZASA = 8;
    public static final int MNTYPE_DVOLUME = 14;
    public static final int MNTYPE_DHTP = 15;
    
    public static final int MNTYPE_PPHTP = 27;            //プライバシーポリシー用
    public static final int MNTYPE_MINIBOTTOM = 28;
    public static final int MNTYPE_MINIRADIO = 29;
    
    //スコア＆リプレイ関連
    public static final int MNTYPE_SYOKUICONPOSY = 26;
    public static final int MNTYPE_PRNSCORE = 22;
    public static final int MNTYPE_PRNSCORE2 = 24;
    public static final int MNTYPE_PRNHISCORE = 23;
    public static final int MNTYPE_PRNHISCORE2 = 25;

    //メニューＩＤ定義
    // 一時停止画面
    public static final int MNID_PAUSE = 4;
    /**
     * Across this group every menu id from 0 to 17 is used exactly once. The negative ids -1, -2
     * and -3 lie outside that range.
     */
    public static final int MNID_MAIN = 0;                    // メイン
    public static final int MNID_CONFIG = 1;                // 設定
    public static final int MNID_VOLUME = 8;                // ボリューム
    public static final int MNID_HOWTOPLAY = 9;            //あそびかた
    public static final int MNID_VERSION = 10;
    public static final int MNID_INPUTNAME = 6;            //ユーザー名入力
    public static final int MNID_STGRANKINGDUMY = 7;
    public static final int MNID_DELDATA = 16;
    public static final int MNID_INPLAY = -1;                //ゲームプレイ中
    public static final int MNID_PPOLICY = 15;
    public static final int MNID_WAITPPOLICY = 17;            //プライバシーポリシー同意待ち
    
    public static final int MNID_REPLAY = -2;
    public static final int MNID_RANDOMREPLAY = -3;
    public static final int MNID_HSC = 3;
    public static final int MNID_STGRANKING = 5;

    public static final int MNID_SOUND = 11;
    public static final int MNID_RREPMODE = 14;
    public static final int MNID_SCOREBOAD = 2;
    public static final int MNID_SCOREBOAD2 = 12;
    public static final int MNID_SHOP = 13;
    
    /**
     * Texture codes are whole numbers stored as floats, spaced 10 apart from 0 to 40, so ==
     * comparisons on them are exact.
     */
    public static final float TEXCODE_NORMAL = 0.0f;
    public static final float TEXCODE_GENEBMP = 10.0f;
    public static final float TEXCODE_LISTSEL = 20.0f;
    public static final float TEXCODE_LISTSELC = 30.0f;
    public static final float TEXCODE_MEMUTEXT = 40.0f;
    
    /**
     * BMPID values 0 to 5 are consecutive and BITMAPMAX (6) is their count, so an array of
     * BITMAPMAX slots holds one entry per id. SPBITMAPMAX is a separate, larger limit.
     */
    public static final int BMPID_NUMBER = 0;
    public static final int BMPID_PANEL = 1;
    public static final int BMPID_STAR = 2;
    public static final int BMPID_KERSOL = 3;
    public static final int BMPID_TITLE = 4;
    public static final int BMPID_KUMAZASA = 5;
    public static final int BITMAPMAX = 6;
    public static final int SPBITMAPMAX = 34;
    //スプライト
    public static final int MENUREWRITEOFF = 0;            //書き換えしない
    public static final int MENUREWRITEON = 1;                //書き換える
    public static final int MENUREWRITENEW = 2;            //書き換え新規登録

    /**
     * Both constants are 100, but they are separate names, so changing one leaves the other at
     * 100.
     */
    public static final int MCOSC1 = 100;
    public static final int MCOSC2 = 100;

    /**
     * MENUSPRITEMAX (256) is a quarter of SPRITEMAX (1024).
     */
    public static final int SPRITEMAX = 1024;
    public static final int MENUSPRITEMAX = 256;
    public static final int REPLACEDIS = 16;

    public static final int OKMODE_NORMAL = 0;
    public static final int OKMODE_MENUBACK = 1;

    public static final int WORDOBJPMAX = 32;

    public static final int REPDH_SSIZE = 124;
    
    //ヘッダ情報
    public static final int BUFNAMEMAXLENGTH = 16;
    public static final int SENDNAMEHEADERLENGTH = 8;
    public static final int SENDNAMEMAXLENGTH = 88;

    //ユーザー名文字数制限
    public static final int NAMEMAXLENGTH = 15;            //ユーザー名文字数１５
    /**
     * NAMEMAXBYTELENGTH is derived as 15 * 4 = 60. It tracks any change to NAMEMAXLENGTH and
     * allows up to four bytes per character.
     */
    public static final int NAMEMAXBYTELENGTH = NAMEMAXLENGTH * 4;            //ユーザー名最大６０バイト

    /**
     * This is the same limit as NAMEMAXLENGTH (15), but it is defined separately, so a change to
     * one does not carry over to the other.
     */
    public static final int TEMPNAMEMAXLENGTH = 15;

    public static final int SDSTAGEMAX = 10;

    //表示ＩＤ
    
    public static final int TIDHAKOKADO = 0;
    public static final int TIDHAKOKABE = 4;
    public static final int TIDHAKOSOKO = 8;
    public static final int TIDHAKOSIKIRI = 9;
    public static final int TIDTEXT1 = 101;
    public static final int TIDTEXT2 = 107;
    public static final int TIDCOLOR = 111;
    /**
     * TIDCOLOR and TIDCOLOR_WHITE share 111. The colour ids run 111 to 122, skip 123, and go on at
     * 124, 127 and 130.
     */
    public static final int TIDCOLOR_WHITE = 111;
    public static final int TIDCOLOR_GRAY1 = 112;
    public static final int TIDCOLOR_GRAY2 = 113;
    public static final int TIDCOLOR_GRAY3 = 114;
    public static final int TIDCOLOR_GRAY4 = 115;
    public static final int TIDCOLOR_BLACK = 116;
    public static final int TIDCOLOR_RED = 117;
    public static final int TIDCOLOR_YELLOW = 118;
    public static final int TIDCOLOR_GREEN = 119;
    public static final int TIDCOLOR_CYAN = 120;
    public static final int TIDCOLOR_BLUE = 121;
    public static final int TIDCOLOR_MAZENTA = 122;
    public static final int TIDCOLOR_SKIN = 124;
    public static final int TIDCOLOR_PBLACK = 130;
    public static final int TIDCOLOR_BARAN = 127;
    public static final int TIDBARAN = 99;
    
    public static final int TIDLCHAR = 131;
    public static final int TIDLNUM = 183;

    public static final int TIDSYOKUICON = 310;
    public static final int TIDLISTSEL = 311;
    public static final int TIDPLAYERNAME = 312;
    public static final int TIDMAINTITLE = 314;
    
    public static final int TIDPAUSEMARK = 233;
    public static final int TIDREPLAYMARK = 231;
    
    public static final int TIDKUMAZASA = 315;
    public static final int TIDPOPWORD = 306;
    
    public static final int MAXA = 32;
    
    public static final int WDCOUNT = 1843200;
    

    public static final float EXPMIN = 0.1f;
    public static final float EXPMAX = 50.0f;
    public static final float EXPANDEREA = 64.0f;
    
    //ＳＳ(Screen Status)定義
    public static final int SS_START = 10;                        //ゲーム全体開始
    /**
     * The numbers do not follow the order the comments describe: start is 10, entry 3, game start
     * 2, game over 4, in play 13 and post wait 14. Ordering comparisons between them would not
     * reflect that sequence.
     */
    public static final int SS_GAMEENTER = 3;                    //ゲーム突入
    public static final int SS_GAMESTART = 2;                    //ゲーム開始
    public static final int SS_GAMEOVER = 4;                    //ゲーム終了
    public static final int SS_INPLAY = 13;                    //ゲーム中
    public static final int SS_POSTWAIT = 14;                    //得点表示

    // フェードイン・アウトの変化量（１５ステップ）
    public static final float FINS = 0.06666667f;
    public static final float FOUTS = -0.06666667f;

    //ボタン入力関連
    public static final int INPUTSTATUS_WAIT = 0;
    public static final int INPUTSTATUS_DONE = 1;
    public static final int INPUTSTATUS_CANCEL = 2;
    
    //オブジェクト状態
    public static final int OBJSTS_NULL = 0;                                //空き
    /**
     * Object states 0, 1, 5 and 100 are not contiguous, so they act as tags, not indices. The
     * empty state is 0, which is what a zeroed int field holds.
     */
    public static final int OBJSTS_WAIT = 1;
    public static final int OBJSTS_DRAW = 5;
    public static final int OBJSTS_EXIST=100;

    public static final int MR_MCONT = 0;
    /**
     * MR_REPEAT shares 0 with MR_MCONT, so a value of 0 cannot tell the two apart. MR_MEND is -1
     * and MR_THRUGH is 1.
     */
    public static final int MR_REPEAT = 0;
    public static final int MR_MEND = -1;
    public static final int MR_THRUGH = 1;

    /**
     * MOTIONCMAX (64) is half of MOTIONMAX (128).
     */
    public static final int MOTIONMAX = 128;    
    public static final int MOTIONCMAX = 64;
    
    public static final int VC_DIRECTION  =0;
    public static final int VC_FIXED= 1;
    public static final int VC_POINT= 2;
    public static final int VC_ANTPOINT = 3;
    public static final int VC_UNTOUCH = 4;

    public static final int TIMEDIST_HIGH = 12;
    /**
     * TIMEDIST_LOW (24) is twice TIMEDIST_HIGH (12).
     */
    public static final int TIMEDIST_LOW = 24;
    
    
    /**
     * -9999 lies far outside the sound id range 0 to 10, so it cannot collide with a real id.
     */
    public static final int SE_NULL = -9999;
    
    /**
     * Only 0 means success. Each of the other three statuses is a different negative number, so a
     * result < 0 test catches all of them.
     */
    public static final int RPDATA_SUCCESS = 0;
    public static final int RPDATA_WRITEEND = -1;
    public static final int RPDATA_READEND = -2;
    public static final int RPDATA_NOTEXIST = -3;
    
    /**
     * 11 equals the number of sound ids from SEID_PAKU (0) through SEID_MBGM3 (10).
     */
    public static final int BGMPIDMAX =11;
    /**
     * 64 * 256 * 20 = 327680 is computed in int and then widened to float. It is below 2^24, so
     * the float holds it exactly.
     */
    public static final float BGMPOSIINIT = 64 * 256 * 20;

    //ハイスコアデータセーブ用定義
    public static final int HSSAVEDATA_HISCORE = 0;
    public static final int HSSAVEDATA_SYOKU = 2;
    public static final int HSSAVEDATA_YEAR = 3;
    public static final int HSSAVEDATA_MONTH = 4;
    public static final int HSSAVEDATA_DAY = 5;
    
    public static final int HSSAVEDATA_AYCEF = 6;
    public static final int HSSAVEDATA_HSRSF = 7;
    public static final int HSSAVEDATA_RREPMODE = 8;
    public static final int HSSAVEDATA_REPDATAVER = 9;

    public static final int MTD_OKAZUSTOP = 0;
    
    //ワード表示用
    public static final int MTD_WORDSTOP = 0;
    /**
     * The word ids run from MTD_WORDSTOP (0) up to 4, and MTD_OKAZUSTOP above also uses 0.
     */
    public static final int MTD_WORDITADAKI = 1;
    public static final int MTD_WORDGOTISOU = 2;
    public static final int MTD_WORDOH = 3;
    public static final int MTD_WORDUMAI = 4;

    /**
     * UNITSPRITE (60) is twice UNITPOLIGON (30) and six times UNITPOINT (10).
     */
    public static final int UNITSPRITE = 60;

    public static final int UNITPOLIGON = 30;
    public static final int UNITPOINT = 10;
    
    public static final int DEFAULTINTERVAL = 1024;

    
    /**
     * CLEAR, CREATE, SHOW and HIDE are 0, 1, 2 and 4, not a run. The values 1, 2 and 4 also appear
     * among the HTTP and dialog ids below, so a value alone does not say which set it came from.
     */
    public static final int NVDRAWID_CLEAR = 0;
    public static final int NVDRAWID_CREATE = 1;

    public static final int NVDRAWID_SHOW = 2;
    public static final int NVDRAWID_HIDE = 4;

    public static final int NVDRAWID_HTTPGETID = 1;
    public static final int NVDRAWID_HTTPUL = 2;
    public static final int NVDRAWID_HTTPDEL = 3;
    public static final int NVDRAWID_HTTPGD = 4;
    public static final int NVDRAWID_HTTPGRPD = 5;
    public static final int NVDRAWID_HTTPCANCEL = 6;
    
    public static final int NVDRAWID_HP = 7;
    public static final int NVDRAWID_DLGPROG = 8;
    public static final int NVDRAWID_DLGERROR = 9;
    public static final int NVDRAWID_PURCH = 13;
    
    public static final int NVDRAWID_DLGINPUT = 10;
    public static final int NVDRAWID_DLGINFO = 11;
    
    public static final int NVDRAWID_DLGCHECK = 12;
    
    /**
     * NVDRAWID_MAX is 14, one more than the largest id, NVDRAWID_PURCH (13). Outside the CLEAR to
     * HIDE set, each id from 1 to 13 is used exactly once.
     */
    public static final int NVDRAWID_MAX = 14;
    
    /**
     * These are script names only, with no base path and no leading slash.
     */
    public static final String CGI_GETID = "ss001006_getid.cgi";
    public static final String CGI_UPLOAD = "ss001006_reg.cgi";
    public static final String CGI_GETRPD = "ss001006_getrpd.cgi";
    public static final String CGI_GETDATA = "ss001006_getdata.cgi";

    // ＨＴＴＰリクエスト時のＧＶＩＤ
    public static final String GVIDCODE = "ss001006";
    public static final String PCHITEMID = "ss001006.productid.ayce";

    //課金処理
    public static final int PURCHTYPE_BUY = 0;
    public static final int PURCHTYPE_RES = 1;
    public static final int PURCHTYPE_CANCEL = 2;
    public static final int PURCHTYPE_HMC = 3;
    public static final int PURCHTYPE_SAVE = 4;
    public static final int PURCHTYPE_CHCKROWN = 5;

    /**
     * PURCHRESULT_NC is 0, so a zeroed result field reads as that outcome.
     */
    public static final int PURCHRESULT_NC = 0;
    public static final int PURCHRESULT_AYCEOFF = 1;
    public static final int PURCHRESULT_AYCEON = 2;

    public static final int CP20TO10 = 32;
    
    /**
     * REPDATAVER is the version value 0. It is unrelated to HSSAVEDATA_REPDATAVER above, which is
     * the slot index 9.
     */
    public static final int REPDATAVER = 0;
    public static final int RPDM_READ = 0;         //読み込み
    public static final int RPDM_WRITE = 1;        //書込み
    
    //サウンドストリーミング用
    public static final int CHANNEL_L = 0;
    public static final int CHANNEL_R = 1;
    public static final int MAXSNDSTREAM = 16;

    /**
     * TEMPPLAYERNAMEHEADER is a prefix of TEMPPNUNKNOWN, so a startsWith test for the header also
     * matches the unknown-name form.
     */
    public static final String TEMPPLAYERNAMEHEADER = "PLAYER";
    public static final String TEMPPNUNKNOWN = "PLAYER_unknown_";
    
    /**
     * STAGEMAX is 1, while SDSTAGEMAX above is 10; they are separate limits.
     */
    public static final int STAGEMAX = 1;
    
    public static final int HTIMER_NORMAL = 26;    
    
    //Replay用
    public static final float REPNAMEPX = 20.0f;
    public static final float REPNAMEPY = 100.0f;
    
    public static final int HSSAVEDATA_PPVC = 1;
    public static final int RLSMANRES_FIXED = 2;
    
        //リプレイ動作用
    public static final int PROGRST_REPDSET = 2;
    
    public static final int CHARSTOPSTDWN = 40;
    public static final int CHARSPOTSTUP = 41;
    
    /**
     * RD_KMARK is 4096 * 3 = 12288, which is RD_KBASE times RD_KMARK_M. RD_SMARKMASK (1023) keeps
     * the low ten bits. Since 4096 is a multiple of 1024, adding any multiple of RD_KBASE leaves
     * the masked value unchanged: 5000 & 1023 = 904 = 5000 - 4096.
     */
    public static final int RD_KMARK = 4096 * 3;
    public static final int RD_KBASE = 4096;
    public static final int RD_SMARKMASK = 1023;
    public static final int RD_KMARK_I = 0;
    public static final int RD_KMARK_A = 1;
    public static final int RD_KMARK_W = 2;
    public static final int RD_KMARK_M = 3;
    
    public static final int RNDREPLAYCOUNT = 8;
    
//--------------BGM用系定義-----------------
    public static final int BGMDATAMAX = 1000;
    /**
     * BGMIDMAX (3) counts BGMID_1 to BGMID_3 (0 to 2) and equals SEID_MBGMMAX, but each is defined
     * on its own.
     */
    public static final int BGMIDMAX = 3;
    
    public static final int BGMDELAYCOUNT = 60;
    public static final int BGMBFMAX = 16;    
    

    //------------------ＢＧＭＩＤ-----------------------
    public static final int BGMID_1 = 0;
    public static final int BGMID_2 = 1;
    public static final int BGMID_3 = 2;
    
    //色系・文字とパネル
    public static final int BRITEWHITE = 0xffffc8c8;
    public static final int DARKWHITE = 0xffff9696;
    public static final int BANDBRITEWHITE = 0xff969696;
    public static final int BANDDARKWHITE = 0xff191919;
    
    //表示ＩＤ
    
    public static final int TIDKOUME = 41;
    public static final int TIDKOUMETANE = 240;
    
    public static final int TIDITADAKIGOTISOU = 241;
    public static final int TIDWORD = 245;
    
    
    //単語色定義
    public static final int WORDCOLOR_NORMAL = 0;        //通常
    public static final int WORDCOLOR_DARK = 1;
    public static final int WORDCOLOR_HIDE = 2;
    public static final int WORDCOLORMAX = 3;    
    
    public static final int MCOLOR_SHINE = 0;
    public static final int MCOLOR_DARK = 1;
    public static final int MCOLOR_HIDE = 2;
    
    public static final int RPDATB_STGDATA = 0;
    public static final int RPDATB_TEMP = 1;
    /**
     * RPDMAX (2) counts the two RPDATB indices 0 and 1.
     */
    public static final int RPDMAX = 2;
    
    //文字画像
    public static final float LWORDLETTERWIDE = 26.0f;
    
    public static final int SEIDBASE = 0;
    
    /**
     * DLGSTATE_SHOW is 0, so a zeroed int field reads as shown.
     */
    public static final int DLGSTATE_SHOW = 0;
    public static final int DLGSTATE_HIDE = 1;
    public static final int DLGSTATE_REQ = 2;
    
    //リプレイデータ用定義
    public static final int REPSTEPMAX = 16000;


    //プログレス状態定義
    public static final int PROGRST_NORMAL = 0;
    public static final int PROGRST_GAMEOVER = 1;
    
    public static final int PROGRST_ENDSTAGE = 5;
    public static final int PROGRST_RETMENU = 6;
    public static final int PROGRST_PREGAME = 7;
    public static final int PROGRST_RETMAIN = 8;
    public static final int PROGRST_NOTPLAY = 9;
    
    public static final int KSSTATE = 1;

    public static final int OKAZUNAMEFONTSIZE = 40;
    
    public static final int OKAZUNAMECOLOR = 0xffffc8c8;
    public static final int OKAZUNAMEEDGECOLOR = 0xfff06464;

    //---------------メニュー制御----------------
    public static final int MENUTCHECKRESNOP = -1;        //メニュー動作なし
    /**
     * Menu-check results are all negative: -1, -2, -10 and -11, which keeps them apart from any
     * non-negative result.
     */
    public static final int MENUTCHECKRESNOTMENU = -2;        //非メニューボタン
    public static final int MENUTCHECKRESSPSTUP = -10;        //サウンドレベル上げ
    public static final int MENUTCHECKRESSPSTDWN = -11;    //サウンドレベル下げ

    public static final int WOSTS_NULL = 0;
    public static final int WOSTS_EXIST = 1;
    
    public static final int TIDGOHAN = 13;
    public static final int TIDTAKENOKO = 15;
    public static final int TIDANZU = 29;
    public static final int TIDKONBU = 33;
    public static final int TIDSYOUGA = 45;
    public static final int TIDKAMABOKO = 53;
    public static final int TIDKARAAGE = 57;
    public static final int TIDTAMAGO = 61;
    public static final int TIDMAGURO = 65;
    public static final int TIDSYUMAI = 69;
    public static final int TIDKARASI = 73;
    public static final int TIDKUTI = 75;
    public static final int TIDSYOUYU = 88;
    public static final int TIDKARASIP = 91;
    public static final int TIDMETER = 94;
    public static final int TIDKAKOMI = 96;
    public static final int TIDCIRCLE = 305;
    public static final int TIDRECPLATE = 235;
    public static final int TIDMINISYOUYU = 238;
    public static final int TIDMINIKARASI = 239;
    
    public static final int TIDOKAZUNAME = 313;
    
    public static final int TIDCIRSOLCCIRCLE = 236;
    
    
    public static final int GTINDEX_BK = 0;
    public static final int GTINDEX_CP = 1;
    public static final int GTINDEX_MS = 2;
    public static final int GTINDEX_PT = 3;
    public static final int GTINDEX_MI = 4;
    /**
     * GTINDEXMAX (5) counts GTINDEX_BK to GTINDEX_MI (0 to 4), so a five-slot array has one entry
     * per index.
     */
    public static final int GTINDEXMAX = 5;
    
    //------------------ＨＴＴＰリクエストコード------------
    public static final int HTTPPRC_UL = 0;
    /**
     * Request codes run 0 to 6 starting at HTTPPRC_UL. HTTPPRC_OFF (-1) and HTTPPRC_ERR (-2) are
     * negative, so they never match a request code.
     */
    public static final int HTTPPRC_DEL = 1;
    public static final int HTTPPRC_GR1 = 2;
    public static final int HTTPPRC_GR2 = 3;
    public static final int HTTPPRC_DL = 4;
    public static final int HTTPPRC_RANDOMREP = 5;
    public static final int HTTPPRC_ALLDEL= 6;
    
    public static final int HTTPPRC_OFF = -1;
    public static final int HTTPPRC_ERR = -2;
    
    //------------------ＨＴＴＰ２動作------------
    public static final int HTTPPRC2_START = 0;
    /**
     * The step values run 0 to 6, and the error values 7 to 10 follow directly. A new step
     * therefore has to take a number past 10, or else renumber the error values.
     */
    public static final int HTTPPRC2_START2 = 1;
    public static final int HTTPPRC2_STEP1 = 2;
    public static final int HTTPPRC2_STEP2 = 3;
    public static final int HTTPPRC2_STEP2S = 4;
    public static final int HTTPPRC2_STEP3 = 5;
    public static final int HTTPPRC2_STEP4 = 6;

    public static final int HTTPPRC2_COMERR = 7;
    public static final int HTTPPRC2_STRERR = 8;
    public static final int HTTPPRC2_RPDERR = 9;
    public static final int HTTPPRC2_SCRERR = 10;
}
