/*
 * Builds a fixed grid of box and partition sprites plus groups of touchable item sprites. A touch
 * selects or drags one group and can drop it on one of three command strips (karasi, syouyu,
 * taberu), and each taberu bite is folded into five ajiScores, averaged by bite size. initOkazu
 * must run before play: through makeOkazu it creates one OBJManager object per cell and records
 * that cell's hit triangles and home position in OKAZUWORK/OKAZUDATA. progStage advances the stage
 * states, touchOkazu handles input, moveTaberu drains kutiv, animates and slides moved items home,
 * and makeOKSprite draws. The selection, drag, kutiv, ajiScores and stfactor fields are the state
 * these methods share.
 */
package com.ss001.ss001006;

import android.content.Context;
import android.graphics.Color;

import java.lang.reflect.Array;

/**
 * Each OKAZUDATA cell in okazu[kind].okdata[group][cel] refers through objindex to an object slot
 * of this OBJManager. Positions in obj[].p are fixed point with MPOINT (1024) units per pixel, so
 * x 389 is stored as 398336.
 */
public class OkazuManager extends OBJManager {

	//Final修飾
	//画面関連パラメータ
	public static final float HAKOPX		= 32.0f;
	public static final float HAKOPY		= HAKOPX;
	public static final float HAKOSTARTPY	= HAKOPY + 16.0f;
	/**
	 * Lower bound of the item touch band: touchOkazu treats VENTOPY (48) <= y <= 879 as the item
	 * area, and the command strip begins at COMMANDSTARTPY 880, right below it.
	 */
	public static final float HAKOENDPY		= 879.0f;

	public static final float SYUMAIPX		= 320.0f;
	public static final float SYUMAIPY		= SYUMAIPX;
	public static final float TAKENOKOPX	= 550.0f;
	public static final float TAKENOKOPY	= 150.0f;
	public static final float GOHANPX		= 320.0f;
	public static final float GOHANPY		= 602.0f;
	public static final float KOUMEPX		= 320.0f;
	public static final float KOUMEPY		= 602.0f;
	public static final float SIKIRI1PX		= 32.0f;
	public static final float SIKIRI1PY		= 395.0f;
	public static final float SIKIRI2PX		= 130.0f;
	public static final float SIKIRI2PY		= 130.0f;
	public static final float SIKIRI2TH		= -44.0f;
	public static final float TAMAGOPX		= 330.0f;
	public static final float TAMAGOPY		= 140.0f;
	public static final float KARAAGEPX		= 245.0f;
	public static final float KARAAGEPY		= 140.0f;
	public static final float ANZUPX		= 255.0f;
	public static final float ANZUPY		= 250.0f;
	public static final float KAMABOKOPX	= 400.0f;
	public static final float KAMABOKOPY	= 140.0f;
	public static final float MAGUROPX		= 450.0f;
	public static final float MAGUROPY		= 155.0f;
	public static final float KONBUPX		= 140.0f;
	public static final float KONBUPY		= 100.0f;
	public static final float SYOUGAPX		= 70.0f;
	public static final float SYOUGAPY		= 120.0f;

	public static final float KUTIPCX		= 389.0f;
	public static final float KUTIPCY		= 931.0f;
	/**
	 * The two hoppe sprites sit 80 pixels either side of the kuti sprite, at x 309 and 469, on the
	 * same y of 931.
	 */
	public static final float HOPPELCX		= KUTIPCX - 80.0f;
	public static final float HOPPERCX		= KUTIPCX + 80.0f;
	public static final float HOPPECY		= KUTIPCY;
	public static final float MINIKARASIPX	= 50.0f;
	public static final float MINIKARASIPY	= 345.0f;
	public static final float MINIKARASIEXPX= 2.1f;
	public static final float MINIKARASIEXPY= 2.8f;
	public static final float MINISYOUYUPX	= 55.0f;
	public static final float MINISYOUYUPY	= 377.0f;
	public static final float MINISYOUYUEXP	= 1.7f;

	public static final float BARANPPX1		= 25.0f;
	public static final float BARANPPY1		= 4.0f;
	public static final float BARANPPX2		= 460.0f;
	public static final float BARANPPY2		= 44.0f;

	public static final float KARASIPPX1	= 9.0f;
	public static final float KARASIPPY1	= 888.0f;
	public static final float KARASIPPX2	= 123.0f;
	public static final float KARASIPPY2	= 974.0f;
	public static final float KARASIPCX		= 66.0f;
	public static final float KARASIPCY		= 931.0f;

	public static final float SYOUYUPPX1	= 135.0f;
	public static final float SYOUYUPPY1	= 888.0f;
	public static final float SYOUYUPPX2	= 283.0f;
	public static final float SYOUYUPPY2	= 974.0f;
	public static final float SYOUYUPCX		= 209.0f;
	public static final float SYOUYUPCY		= 931.0f;

	public static final float TABERUPPX1	= 295.0f;
	public static final float TABERUPPY1	= 888.0f;
	public static final float TABERUPPX2	= 631.0f;
	public static final float TABERUPPY2	= 974.0f;
	public static final float TABERUPCX		= 463.0f;
	public static final float TABERUPCY		= 931.0f;
	public static final float METERPCX		= 551.0f;
	public static final float METERPCY		= 925.0f;
	public static final float METERHARIPCX	= 551.0f;
	public static final float METERHARIPCY	= METERPCY + 14.0f;
	public static final float METERTEXT1PX	= 515.0f;
	public static final float METERTEXT1PY	= 912.0f;
	public static final float METERTEXT2PX	= 586.0f;
	public static final float METERTEXT2PY	= 912.0f;

	/**
	 * Command strip hit ranges used by touchOkazu, inclusive at both ends: karasi x 0..128, syouyu
	 * x 129..288 and taberu x 289..639, all within y 880..979.
	 */
	public static final float COMKARASISTARTPX	= 0.0f;
	public static final float COMKARASIENDPX	= 128.0f;
	public static final float COMSYOUYUSTARTPX	= COMKARASIENDPX + 1.0f;
	public static final float COMSYOUYUENDPX	= 288.0f;
	public static final float COMTABERUSTARTPX	= COMSYOUYUENDPX + 1.0f;
	public static final float COMTABERUENDPX	= 639.0f;
	public static final float COMMANDSTARTPY	= 880.0f;
	public static final float COMMANDENDPY		= 979.0f;
	public static final float COMMANDWAKUPY		= 931.0f;

	//その他定数
	public static final float MINIHISCORETITLEPX_JP		= 501.0f;
	public static final float MINIHISCORETITLEPY_JP		= 990.0f;
	public static final float MINIHISCORETITLEEXP_JP	= 0.5f;
	public static final float MINIHISCORECX_JP	= 576.0f;
	public static final float MINIHISCORECY_JP	= MINIHISCORETITLEPY_JP;
	public static final float MINIHISCOREEXP_JP	= 0.5f;
//	ランキング関連
	public static final float MINIHISCORETITLEPX_EN		= 501.0f;
	public static final float MINIHISCORETITLEPY_EN		= 990.0f;
	public static final float MINIHISCORETITLEEXP_EN	= 0.5f;
	public static final float MINIHISCORETITLEFWIDE_EN	= 0.4f;
	public static final float MINIHISCORETITLEDIST_EN	= 0.9f;
	public static final float MINIHISCORECX_EN		= 576.0f;
	public static final float MINIHISCORECY_EN		= MINIHISCORETITLEPY_EN;
	public static final float MINIHISCOREEXP_EN		= 0.5f;

	public static final float MINISCORETITLEPX_JP	= 516.0f;
	public static final float MINISCORETITLEPY_JP	= 961.0f;
	public static final float MINISCORETITLEEXP_JP	= 0.5f;
	public static final float MINISCORECX_JP	= 576.0f;
	public static final float MINISCORECY_JP	= MINISCORETITLEPY_JP;
	public static final float MINISCOREEXP_JP	= 0.5f;
// スコア関連
	public static final float MINISCORETITLEPX_EN	= 516.0f;
	public static final float MINISCORETITLEPY_EN	= 961.0f;
	public static final float MINISCORETITLEEXP_EN	= 0.5f;
	public static final float MINISCORETITLEFWIDE_EN	= 0.4f;
	public static final float MINISCORETITLEDIST_EN		= 0.9f;
	public static final float MINISCORECX_EN	= MINISCORETITLEPX_EN + 60.0f;
	public static final float MINISCORECY_EN	= MINISCORETITLEPY_EN;
	public static final float MINISCOREEXP_EN	= 0.5f;

	public static final float VENTOPY		= 48.0f;

	/**
	 * makeOkazu steps box and partition cells by these sizes, so 8 middle cells starting at x 96
	 * leave the right edge cell at x 608.
	 */
	public static final float HAKOCELLWIDE	= 64.0f;	//箱セルサイズ(Pixels)
	public static final float HAKOCELLHIGH	= 64.0f;
	public static final int		HAKOBWIDE		= 10;
	public static final int		HAKOBHIGH		= 13;
	public static final float BARANPCX		= 320.0f;
	public static final float BARANPCY		= 24.0f;

	/**
	 * Capacity handed to the superclass; it equals the sum of OKAZUGNUM[k] * OKAZUNUM[k] over all
	 * 14 kinds (130 + 10 + 10 single cells + 20 + 5 + 32 = 206), so every cell made by makeOkazu
	 * can own one object.
	 */
	public static final int OKAZUMAX	= 206;
	private static final float OKMAXS	= 128.0f;		//最大移動量
	private static final float OKMINS	= 1.0f;
	/**
	 * Fraction of the remaining distance that moveTaberu moves a displaced cell per call; the
	 * per-axis step is then clamped to a magnitude between 1 and 128 pixels, the same values as
	 * OKMINS and OKMAXS.
	 */
	private static final float OKSAMP	= 0.2f;
	/**
	 * akiFactor adds 0.025 per consecutive bite whose MATTARI minus SPICY keeps the same sign, and
	 * caps the total at 0.5, which it reaches after 20 such bites.
	 */
	private static final float AKIS		= 0.025f;
	private static final float AKIMAX	= 0.5f;

	/**
	 * Kind ids index every per-kind table below. Touch scans run from id 13 down to 0, so when hit
	 * areas overlap the higher id wins.
	 */
	public static final int OKID_HAKO			= 0;
	public static final int OKID_SIKIRI1		= 1;
	public static final int OKID_SIKIRI2		= 4;
	public static final int OKID_SYOUGA			= 3;
	public static final int OKID_TAKENOKO		= 5;
	public static final int OKID_KONBU			= 2;
	public static final int OKID_MAGURO			= 6;
	public static final int OKID_KAMABOKO		= 7;
	public static final int OKID_TAMAGO			= 8;
	public static final int OKID_KARAAGE		= 9;
	public static final int OKID_ANZU			= 10;
	public static final int OKID_SYUMAI			= 11;
	public static final int OKID_GOHAN			= 12;
	public static final int OKID_KOUME			= 13;

	/**
	 * Row count of every per-kind table and the size of the okazu array.
	 */
	public static final int OKID_MAX			= 14;

	/**
	 * Cells per group for each kind. The 130 box cells are 8 on the top edge, 11 rows of 10, 8 on
	 * the bottom edge and 4 corners; the 10 for SIKIRI1 are one left end, 8 middle cells and one
	 * right end.
	 */
	private static final int[] OKAZUNUM	={130,
													10,
													1,
													1,
													1,
													20,
													1,
													1,
													1,
													1,
													1,
													1,
													4,
													1,
													};

	/**
	 * Groups per kind. SYUMAI has 5 groups of 1 cell, GOHAN 8 groups of 4 cells; the other kinds
	 * use a single group 0.
	 */
	private static final int[] OKAZUGNUM	={	1,
												1,
												1,
												1,
												1,
												1,
												1,
												1,
												1,
												1,
												1,
												5,
												8,
												1,
												};

	//味識別
	private static final int AJIID_ENMIC		= 0;
	/**
	 * Column indices shared by ajiScores and each OKAZUAJI row. analAji compares AMAMI against
	 * ENMI and MATTARI against SPICY, and subtracts UMAMI.
	 */
	private static final int AJIID_AMAMIC	= 1;
	private static final int AJIID_SPICYC	= 2;
	private static final int AJIID_MATTARIC	= 3;
	private static final int AJIID_UMAMIC	= 4;	//うま味

	private static final int AJIMAX		= 5;
	private static final float CENTERMESSIZE	= 1.5f;

	/**
	 * Drawn by makeOKSprite once the KOUME cell reaches level 0.
	 */
	public static final float TANEPX		= 52.0f;
	public static final float TANEPY		= 417.0f;
	public static final float TANEEXP		= 1.5f;

	/**
	 * initOkazu sets karasi_cnt and syouyu_cnt to 8, and the panel sprites use count / 8 as alpha,
	 * so 6 left draws at 0.75.
	 */
	private static final int KARASIMAX		= 8;
	private static final int SYOUYUMAX		= 8;

	/**
	 * kutiv thresholds for the hoppe frame in moveTaberu: below 6.25 gives frame 0, below 12.5
	 * frame 1, below 18.75 frame 2, below 25 frame 3, else frame 4.
	 */
	private static final float KUTIVMAX		= 25.0f;

	private static final float KUTIVSTEP1	= KUTIVMAX / 4.0f;
	private static final float KUTIVSTEP2	= KUTIVMAX / 4.0f * 2.0f;
	private static final float KUTIVSTEP3	= KUTIVMAX / 4.0f * 3.0f;

	/**
	 * Lowest drain rate of kutiv per moveTaberu call; at this rate one unit of kutiv takes 96
	 * calls to clear.
	 */
	private static final float SOSYAKUV_LOW		= 0.010416667f;
	/**
	 * After each bite addOkazu sets sosyakudelay to this, and moveTaberu cannot set STS_KUTISTOP
	 * until it has counted down to 0 (150 calls).
	 */
	private static final int SOSYAKUDELAYC				= 150;

	/**
	 * Colour and alpha handed to drawSqures to grey out a command panel that cannot be used;
	 * TOUCHF values tint a usable panel while the finger is over it.
	 */
	private static final int UNSELECTMASKCOLOR	= 115;
	private static final float UNSELECTMASKALFA	= 0.5f;
	private static final int TOUCHFCOLOR		= 117;
	private static final float TOUCHFALFA		= 0.2f;

	private static final int STS_KUTISTOP	= 0;
	private static final int STS_KUTISOSYAKU	= 1;
	private static final int STS_KUTITABERU	= 2;

	/**
	 * Fixed-point scale shared by object positions and the sw_kuti frame accumulator.
	 */
	private static final int MPOINT				= 1024;

	/**
	 * Integer division gives 102 and 204. moveTaberu adds s_kuti to sw_kuti per call and advances
	 * one frame per 1024, so the kuti frame changes about every 11 calls at the low rate and about
	 * every 6 at the high rate.
	 */
	private static final int KUTI_S_LOW		= MPOINT / 10;
	private static final int KUTI_S_HIGH	= MPOINT / 5;

	private static final float PAUSEPX			= 560.0f;
	private static final float PAUSEPY			= 24.0f;

	/**
	 * analAji writes the two differences and the five raw ajiScores here, each offset by +100, and
	 * initOkazu zeroes them.
	 */
	public float	debugf1;
	public float	debugf2;
	public float	debugf3;
	public float	debugf4;
	public float	debugf5;
	public float	debugf6;
	public float	debugf7;

	//データテーブル(private)
	//種類 * 4 + レベル - 1 で参照
	private static final int[] OKAZUTID={
				0, 0, 0, 0,			//箱
				0, 0, 0, 0,			//しきり1
				39, 37, 35, 33,		//コンブ
				51, 49, 47, 45,		//ショウガ
				0, 0, 0, 0,			//しきり2
				15, 0, 0, 0,		//タケノコ
				67, 65, 0, 0,		//マグロ
				55, 53, 0, 0,		//カマボコ
				63, 61, 0, 0,		//タマゴ
				59, 57, 0, 0,		//カラアゲ
				31, 29, 0, 0,		//アンズ
				71, 69, 0, 0,		//シュウマイ
				13, 0, 0, 0,		//飯
				43, 41, 0, 0,		//コウメ
	};

	/**
	 * Base x, y pairs per kind for single-cell kinds; makeOkazu adds 48 to y, so MAGURO is placed
	 * at (450, 203). Zero pairs belong to kinds positioned by their own tables.
	 */
	private static final float[] OKAZUPOS={
				0.0f,			0.0f,			//箱
				0.0f,			0.0f,			//しきり1
				KONBUPX,		KONBUPY,		//コンブ
				SYOUGAPX,		SYOUGAPY,		//ショウガ
				0.0f,			0.0f,			//しきり2
				0.0f,			0.0f,			//タケノコ
				MAGUROPX,		MAGUROPY,		//マグロ
				KAMABOKOPX,		KAMABOKOPY,		//カマボコ
				TAMAGOPX,		TAMAGOPY,		//タマゴ
				KARAAGEPX,		KARAAGEPY,		//カラアゲ
				ANZUPX,			ANZUPY,			//アンズ
				0.0f,			0.0f,			//シュウマイ
				0.0f,			0.0f,			//飯
				KOUMEPX,		KOUMEPY,		//コウメ
	};

	/**
	 * Starting level per kind, which is also the number of taberu bites a cell takes; KONBU and
	 * SYOUGA shrink over 4 bites, MAGURO and others over 2, and level-1 kinds vanish on the first
	 * bite.
	 */
	private static final int[] OKAZULEVNUM={
				1,
				1,
				4,
				4,
				1,
				1,
				2,
				2,
				2,
				2,
				2,
				2,
				1,
				2,
	};

	/**
	 * Zero marks box and partition kinds, which touchOkazu skips when hit-testing, so they can
	 * never be selected or dragged.
	 */
	private static final int[] OKAZUTOUCHF={
				0,
				0,
				1,
				1,
				0,
				1,
				1,
				1,
				1,
				1,
				1,
				1,
				1,
				1,
	};

	/**
	 * Scale passed to makeMTNindex and used to scale hit triangles, karasi overlay offsets and the
	 * leftbase/upside shifts.
	 */
	private static final float[] OKAZUEXP={
				1.0f,	//箱
				1.0f,	//しきり1
				2.0f,	//コンブ
				2.0f,	//ショウガ
				1.0f,	//しきり2
				2.0f,	//タケノコ
				2.0f,	//マグロ
				2.0f,	//カマボコ
				2.0f,	//タマゴ
				2.0f,	//カラアゲ
				2.0f,	//アンズ
				2.0f,	//シュウマイ
				1.0f,	//飯
				2.0f,	//コウメ

	};

	//タケノコ配置(dx, dy, 角度, テクスチャID)
	private static final int[] TAKENOKOPARAM={
				-30, -90, 0, 15, -28, -80, 40, 17, -17, 50, 70, 19, -23, -60, 90, 21,
				-10, -50, 130, 23, -8, -35, 10, 25, -12, -25, 50, 27, -3, -30, 80, 15,
				2, -20, 100, 17, 0, -10, 140, 19, 5, -50, 170, 21, -15, 95, 20, 23,
				8, 20, 110, 25, 12, -70, 150, 27, 20, 110, 190, 15, 28, 120, 180, 17,
				32, 90, 30, 19, 22, 40, 60, 21, 25, -20, 120, 23, 30, -90, 160, 25,
	};

	//シュウマイ配置(dx, dy, 角度)
	private static final int[] SYUMAIPARAM={
				225, 0, 0, 98, -10, -75, -40, 0, 180, -175, -2, -160, -172, -128, 133,
	};

	//飯粒のグループ内配置
	private static final int[] GOHANPARAM={
				0, 66, 0, 22, 0, -22, 0, -66,
	};

	//飯グループの配置
	private static final int[] GGOHANPARAM={
				-210, -97, -70, -97, 70, -97, 210, -97, -210, 97, -70, 97, 70, 97, 210, 97,
	};

	/**
	 * Maps btmindex_kuti 0..7 to a sprite offset added to 75. STS_KUTISOSYAKU cycles indices 0..3
	 * (offsets 0, 1, 0, 2), while STS_KUTITABERU runs indices 4..7 (offsets 0, 3, 4, 0).
	 */
	private static final int[] KUTIMOTION={
				0, 1, 0, 2, 0, 3, 4, 0,
	};

	//からし表示位置(dx, dy, テクスチャID加算, 拡大率)
	private static final float[][][] KARASIDATA={
				{{0.0f, 0.0f, 0.0f, 0.0f}, {0.0f, 0.0f, 0.0f, 0.0f}, {0.0f, 0.0f, 0.0f, 0.0f}, {0.0f, 0.0f, 0.0f, 0.0f}},
				{{0.0f, 0.0f, 0.0f, 0.0f}, {0.0f, 0.0f, 0.0f, 0.0f}, {0.0f, 0.0f, 0.0f, 0.0f}, {0.0f, 0.0f, 0.0f, 0.0f}},
				{{-6.0f, -8.0f, 0.0f, 0.5f}, {-5.0f, -8.0f, 0.0f, 0.5f}, {-8.0f, -8.0f, 0.0f, 0.5f},
				{-14.5f, -14.5f, 0.0f, 0.5f}},
				{{-8.0f, -6.0f, 0.0f, 0.5f}, {-8.0f, -7.0f, 0.0f, 0.5f}, {-8.0f, -12.0f, 0.0f, 0.5f},
				{-8.0f, -3.0f, 0.0f, 0.5f}},
				{{0.0f, 0.0f, 0.0f, 0.0f}, {0.0f, 0.0f, 0.0f, 0.0f}, {0.0f, 0.0f, 0.0f, 0.0f}, {0.0f, 0.0f, 0.0f, 0.0f}},
				{{-3.0f, -3.0f, 0.0f, 0.5f}, {0.0f, 0.0f, 0.0f, 0.0f}, {0.0f, 0.0f, 0.0f, 0.0f}, {0.0f, 0.0f, 0.0f, 0.0f}},
				{{25.0f, 5.0f, 0.0f, 0.8f}, {26.0f, -20.0f, 0.0f, 0.8f}, {0.0f, 0.0f, 0.0f, 0.0f}, {0.0f, 0.0f, 0.0f, 0.0f}},
				{{14.0f, 4.0f, 0.0f, 0.8f}, {10.0f, -20.0f, 0.0f, 0.8f}, {0.0f, 0.0f, 0.0f, 0.0f}, {0.0f, 0.0f, 0.0f, 0.0f}},
				{{10.0f, 4.0f, 0.0f, 0.8f}, {16.0f, -33.0f, 0.0f, 0.8f}, {0.0f, 0.0f, 0.0f, 0.0f}, {0.0f, 0.0f, 0.0f, 0.0f}},
				{{0.0f, 0.0f, 0.0f, 0.8f}, {-9.0f, -25.0f, 0.0f, 0.8f}, {0.0f, 0.0f, 0.0f, 0.0f}, {0.0f, 0.0f, 0.0f, 0.0f}},
				{{-4.0f, -8.0f, 0.0f, 0.5f}, {-17.0f, -8.0f, 0.0f, 0.5f}, {0.0f, 0.0f, 0.0f, 0.0f},
				{0.0f, 0.0f, 0.0f, 0.0f}},
				{{-21.0f, -11.0f, 1.0f, 0.8f}, {-11.0f, -7.0f, 1.0f, 0.8f}, {0.0f, 0.0f, 0.0f, 0.0f},
				{0.0f, 0.0f, 0.0f, 0.0f}},
				{{-47.0f, -11.0f, 0.0f, 0.75f}, {0.0f, 0.0f, 0.0f, 0.0f}, {0.0f, 0.0f, 0.0f, 0.0f},
				{0.0f, 0.0f, 0.0f, 0.0f}},
				{{-4.0f, -8.0f, 0.0f, 0.4f}, {-8.0f, -8.0f, 0.0f, 0.4f}, {0.0f, 0.0f, 0.0f, 0.0f}, {0.0f, 0.0f, 0.0f, 0.0f}},
	};

	//一口の量
	private static final float[] OKAZUV={
				0.0f, 0.0f, 0.25f, 0.25f, 0.0f, 1.0f, 6.0f, 4.0f, 6.0f, 5.0f, 2.0f, 5.0f, 6.0f, 0.25f,
	};

	//おかずごとの味
	private static final float[][] OKAZUAJI={
				{0.0f, 0.0f, 0.0f, 0.0f, 0.0f}, {0.0f, 0.0f, 0.0f, 0.0f, 0.0f},
				{36.0f, 0.0f, 0.01f, 0.0f, 10.0f}, {12.0f, 0.0f, 8.0f, 0.0f, 2.0f}, {0.0f, 0.0f, 0.0f, 0.0f, 0.0f},
				{3.0f, 0.0f, 0.01f, 0.0f, 3.0f}, {1.0f, 0.0f, 0.01f, 0.0f, 1.5f}, {1.25f, 0.0f, 0.0f, 0.5f, 1.0f},
				{0.67f, 0.2f, 0.0f, 0.34f, 1.0f}, {0.6f, 0.0f, 0.0f, 0.4f, 1.5f}, {0.0f, 6.0f, 0.0f, 0.01f, 1.0f},
				{0.6f, 0.0f, 0.0f, 0.4f, 2.0f}, {0.0f, 1.0f, 0.0f, 0.01f, 0.5f}, {36.0f, 0.0f, 8.0f, 0.0f, 5.0f},
	};

	//プライベート(private)
	private int stagestate;

	private V_ss001006 vssView;

	private AXTRANS axTrans;		//タッチ座標->PIXEL座標変換モジュール

	private Context	ctext;

	private BGMManager bgmPlayer;			//効果音

	private int kindmax;
	private OKAZUWORK okazu[];
	/**
	 * True while a touch is held; set on every down call and cleared on up, so only the first down
	 * call selects and starts a drag.
	 */
	private boolean kon_f;
	private int		sts_kuti;	//0:口止め、1:モグモグ、2:食べる

	/**
	 * Index into KUTIMOTION, 0..7.
	 */
	private int btmindex_kuti;
	/**
	 * sw_kuti accumulates s_kuti per moveTaberu call and drops by MPOINT each time a frame
	 * advances; s_kuti is set by progStage, low before play and high once nothing is left.
	 */
	private int sw_kuti;
	private int s_kuti;

	/**
	 * 0 draws no hoppe sprites; 1..4 pick sprite pairs 80/81 up to 86/87. The constructor's -1
	 * also draws none until moveTaberu assigns a value.
	 */
	private int btmindex_hoppe;
	/**
	 * Amount currently held; addOkazu adds OKAZUV per bite and subOkazu removes v_sosyaku per
	 * call, clamping at 0.
	 */
	private float kutiv;
	/**
	 * Bite-weighted running averages of OKAZUAJI rows plus karasi/syouyu bonuses, reset to 0 when
	 * kutiv empties.
	 */
	private float[] ajiScores;
	private int syouyu_cnt;
	private int karasi_cnt;
	/**
	 * Set by touchOkazu while a down touch is over the matching command strip and cleared at the
	 * start of every touchOkazu call; the panels only tint when these are true.
	 */
	private boolean syouyu_tf;
	private boolean karasi_tf;
	private boolean taberu_tf;
	/**
	 * -1 means no selection. The _o pair holds the previous selection so touchOkazu can detect a
	 * change and refresh the label.
	 */
	private int selkind;
	private int selgroup;
	private int selkind_o;
	private int selgroup_o;
	/**
	 * 0 while the selecting touch is still down (red glow in makeOKSprite), 1 after release or
	 * after a tap selection (white glow).
	 */
	private int selstate;
	/**
	 * Group following the finger, or -1. makeOKSprite skips it in the normal passes and draws it
	 * last; moveTaberu does not pull it home.
	 */
	private int dragkind;
	private int draggroup;
	/**
	 * Counts down once per moveTaberu call; the kuti state can only stop once it is 0 and kutiv is
	 * empty.
	 */
	private int sosyakudelay;

	/**
	 * analAji result in 0..1, where 0.5 is used when kutiv is empty; stfactor_o keeps the previous
	 * value so addOkazu can detect a jump.
	 */
	private float stfactor_o;
	private float stfactor;
	/**
	 * Penalty added to the distance in analAji; see akiFactor.
	 */
	private float akif;
	private float mattari_o;
	/**
	 * Meter position eased toward stfactor by one tenth per moveTaberu call.
	 */
	private float meterp;
	/**
	 * Per-call drain of kutiv, chosen by progStage.
	 */
	private float v_sosyaku;
	/**
	 * Last kf passed to makeOKSprite; -1 makes the first call with any kf in 0..1 mark the label
	 * dirty.
	 */
	private float briteness;

	private int fontsize;
	/**
	 * When true, the next DrawType 0 pass of makeOKSprite rebuilds the label through
	 * setOkazuString and clears the flag.
	 */
	private boolean okazustr_f;
	private String okazustr;
	private int wordcolor;

	/**
	 * Byte sequences handed unchanged, with their lengths, to WOBJManager.addWord by
	 * makeMesSprite; the JP forms hold a single value each.
	 */
	private byte[] WORD_ITADAKI_EN = {76, 69, 84, 39, 83, 32, 69, 65, 84, 33};
	private byte[] WORD_ITADAKI_JP = {115};
	private byte[] WORD_GOTISOU_EN = {68, 69, 76, 73, 67, 73, 79, 85, 83, 33};
	private byte[] WORD_GOTISOU_JP = {121};

	private int mdrawitem;

	private OBJManager popmes;			//ポップアップメッセージ

	//Constructor
	public OkazuManager(Context context,
			V_ss001006 gv,
			AXTRANS axt,
			BGMManager bm)
				{
		// OKAZUMAX goes in as the first argument, matching the 206 cells makeOkazu can create.
		super(OKAZUMAX,	2, 0);

		ctext = context;
		vssView = gv;
		bgmPlayer = bm;
		axTrans = axt;

		kindmax = OKID_MAX;

		// One OKAZUWORK per kind, with a gnum x num grid taken from OKAZUGNUM and OKAZUNUM.
		okazu = new OKAZUWORK[kindmax];
		for(int kind = 0;kind < kindmax;kind++){
			okazu[kind] = new OKAZUWORK(OKAZUGNUM[kind], OKAZUNUM[kind]);
		}
		// Sends every cell through odClear and leaves the selection at -1.
		clearAllOKObj();

		kon_f = false;
		sts_kuti = STS_KUTISTOP;

		btmindex_kuti = 0;
		sw_kuti = 0;
		btmindex_hoppe = -1;

		stfactor_o = 0.5f;
		stfactor = 0.5f;

		// About 2.2 percent of the hardware screen height, truncated to an int.
		fontsize = (int)(axTrans.scryhigh_hard * 0.021929825f);
		okazustr_f = true;
		okazustr = new String();

		ajiScores = new float[AJIMAX];

		dragkind = -1;
		draggroup = -1;

		// Any kf differs from -1, so the first makeOKSprite call marks the label dirty.
		briteness = -1.0f;
		// MDRAW_NULL means no message is queued. makeMesSprite consumes MDRAW_ITADAKI (start) or
		// MDRAW_GOTISOU (end) once and resets the value.
		mdrawitem = CD.MDRAW_NULL;

		// Second object manager for the popups made in addOkazu, sized for 2 * 4 objects;
		// makeOKSprite draws it and moveTaberu advances it.
		popmes = new OBJManager(2 * 4, CD.GTINDEX_MS, 0);
	}

	/**
	 * Drops every reference and frees the OKAZUWORK tables, popmes and this manager's own objects;
	 * later calls that read okazu, axTrans or ctext would dereference null, so this must be the
	 * last call on the instance.
	 */
	public void OkazuFree()
				{

		if(axTrans != null){
			axTrans = null;
		}
		if(ctext != null){
			ctext = null;
		}
		if(vssView != null){
			vssView = null;
		}
		if(bgmPlayer != null){
			bgmPlayer = null;
		}
		if(okazustr != null){
			okazustr = null;
		}

		if(okazu != null){
			for(int kind = 0;kind < kindmax;kind++){
				if(okazu[kind] != null){
					okazu[kind].mFree();
					okazu[kind] = null;
				}
			}
			okazu = null;
		}

		if(ajiScores != null){
			ajiScores = null;
		}
		if(popmes != null){
			popmes.objFree();
			popmes = null;
		}

		objFree();

	}

/******************* おかず基本操作 start ******************/
	public void clearOKObj(int kind)
				{

		// Deletes the objects of every cell of this kind through owAllClear and drops both the
		// current and previous selection.
		okazu[kind].owAllClear();
		selkind = -1;
		selkind_o = -1;
		selgroup = -1;
		selgroup_o = -1;

	}

	public void clearAllOKObj()
				{


		for(int kind = 0;kind < kindmax; kind++){
			clearOKObj(kind);
		}
		// Resets the inherited count field once every kind has had its objects deleted.
		count = 0;

	}

	public void setWordColor(int color)
				{

		wordcolor = color;

	}

	/**
	 * makeOkazu comes first because it calls clearAllOKObj and rebuilds every cell; the rest
	 * resets stocks (8 each), kutiv, ajiScores, kuti animation, meter at 0.5, drag and the pending
	 * message.
	 */
	public void initOkazu(SpriteManager spriteMgr)
				{

		makeOkazu(spriteMgr);

		syouyu_cnt = 8;
		karasi_cnt = 8;
		selkind = -1;
		selgroup = -1;

		kutiv = 0.0f;
		for(int ac = 0; ac < AJIMAX; ac++){
			ajiScores[ac] = 0.0f;
		}

		sts_kuti = STS_KUTISTOP;
		btmindex_kuti = 0;
		btmindex_hoppe = 0;
		sosyakudelay = 0;

		akif = 0.0f;
		mattari_o = 0.0f;

		meterp = 0.5f;
		stfactor = 0.5f;
		stfactor_o = 0.5f;

		dragkind = -1;
		draggroup = -1;

		mdrawitem = CD.MDRAW_NULL;

		debugf7 = 0.0f;	debugf6 = 0.0f;	debugf5 = 0.0f;	debugf4 = 0.0f;	debugf3 = 0.0f;
		debugf2 = 0.0f;	debugf1 = 0.0f;
	}

	public void makeMesSprite(WOBJManager wordMgr)
				{

		// No default branch: MDRAW_NULL or any other value adds nothing and leaves mdrawitem
		// unchanged.
		switch(mdrawitem){
		case CD.MDRAW_ITADAKI:
			// Both words use id, position (320, -32), wordcolor and scale 1.5; only the byte
			// sequence changes with axTrans.japanese_f.
			if(axTrans.japanese_f){
				wordMgr.addWord(CD.MTD_WORDITADAKI, WORD_ITADAKI_JP, WORD_ITADAKI_JP.length,
						320.0f, -32.0f, wordcolor, 1.5f);
			}
			else{
				wordMgr.addWord(CD.MTD_WORDITADAKI, WORD_ITADAKI_EN, WORD_ITADAKI_EN.length,
						320.0f, -32.0f, wordcolor, 1.5f);
			}
			mdrawitem = CD.MDRAW_NULL;
			break;
		case CD.MDRAW_GOTISOU:
			if(axTrans.japanese_f){
				wordMgr.addWord(CD.MTD_WORDGOTISOU, WORD_GOTISOU_JP, WORD_GOTISOU_JP.length,
						320.0f, -32.0f, wordcolor, 1.5f);
			}
			else{
				wordMgr.addWord(CD.MTD_WORDGOTISOU, WORD_GOTISOU_EN, WORD_GOTISOU_EN.length,
						320.0f, -32.0f, wordcolor, 1.5f);
			}
			mdrawitem = CD.MDRAW_NULL;
			break;
		}

	}

/**
 * ステージ状態を進める
 *
 * @param menuMgr
 * @param bgmMgr
 * @return
 * 0:普通、1:フェードアウト完了、2、7:状態遷移
 */
	public int progStage(MenuManager menuMgr, BGMManager bgmMgr)
				{

		// Flow: GAMEENTER -> GAMESTART -> START -> INPLAY, then GAMEOVER once nothing edible is
		// left, POSTWAIT once the mouth is empty and stopped, and PROGRST_GAMEOVER is returned when
		// the fade-out ends.
		switch(stagestate){
		// Second call after entry: moves to SS_START and reports PROGRST_REPDSET; the next call
		// queues MDRAW_ITADAKI and starts BGMID_2.
		case CD.SS_GAMESTART:
			stagestate = CD.SS_START;
			menuMgr.fadein();
			return CD.PROGRST_REPDSET;
		// Entry sets the low kuti speed and drain rate, so bites during play drain slowly.
		case CD.SS_GAMEENTER:
			stagestate = CD.SS_GAMESTART;
			s_kuti = KUTI_S_LOW;
			v_sosyaku = SOSYAKUV_LOW;
			menuMgr.fadein();
			return CD.PROGRST_PREGAME;
		case CD.SS_GAMEOVER:
			// Waits until kutiv has fully drained and moveTaberu has set STS_KUTISTOP.
			if(kutiv == 0.0f && sts_kuti == STS_KUTISTOP){
				stagestate = CD.SS_POSTWAIT;
			}
			break;
		// Falls through to SS_INPLAY on purpose, so the first play frame already checks for an
		// empty box.
		case CD.SS_START:
			mdrawitem = CD.MDRAW_ITADAKI;
			bgmMgr.playMBGM(CD.BGMID_2);
			stagestate = CD.SS_INPLAY;
			//そのまま13の処理へ
		case CD.SS_INPLAY:
			// Once countOkazu finds no live edible cells, this sets the high kuti speed and a
			// drain that empties the current kutiv in about 120 calls. For example, kutiv 12 gives
			// 0.1 per call, while anything under 1.25 falls back to SOSYAKUV_LOW.
			if(countOkazu() == 0){
				s_kuti = KUTI_S_HIGH;
				v_sosyaku = kutiv / 60.0f / 2.0f;
				if(v_sosyaku < SOSYAKUV_LOW){
					v_sosyaku = SOSYAKUV_LOW;
				}
				mdrawitem = CD.MDRAW_GOTISOU;
				stagestate = CD.SS_GAMEOVER;
			}
			// fadein is requested on every play frame as well as on the start transitions.
			menuMgr.fadein();
			break;
		case CD.SS_POSTWAIT:
			// Stays in POSTWAIT, returning PROGRST_NORMAL, until fadeout reports completion.
			if(menuMgr.fadeout() ){
				return CD.PROGRST_GAMEOVER;
			}
			break;
		default:
			break;
		}

		return CD.PROGRST_NORMAL;
	}

	/**
	 * Overload chain: forms without a group use group 0, forms without tid look up the texture for
	 * the kind's starting level, and forms with roll route to the rotating variant; all end in one
	 * of two workers that create the object and fill the cell.
	 */
	public void makeOkazuMTN(SpriteManager spriteMgr, int kind, int cel, float px, float py, float exp)
				{
		// OKAZUTID is indexed kind * 4 + level - 1; for KONBU (2) at starting level 4 the index is
		// 11, giving 33.
		int tid = OKAZUTID[kind * 4 + OKAZULEVNUM[kind] - 1];
		if(tid < 0){
				return;
		}

		makeOkazuMTN(spriteMgr, kind, 0, cel, px, py, tid, exp);

	}

	public void makeOkazuMTN(SpriteManager spriteMgr, int kind, int group, int cel, float px, float py, float exp)
				{
		int tid = OKAZUTID[kind * 4 + OKAZULEVNUM[kind] - 1];
		if(tid < 0){
				return;
		}

		makeOkazuMTN(spriteMgr, kind, group, cel, px, py, tid, exp);

	}

	public void makeOkazuMTN(SpriteManager spriteMgr, int kind, int cel, float px, float py, int tid, float exp)
				{

		makeOkazuMTN(spriteMgr, kind, 0, cel, px, py, tid, exp);

	}

	public void makeOkazuMTN(SpriteManager spriteMgr, int kind, int group, int cel, float px, float py, int tid, float exp)
				{

		// Converts pixel positions to MPOINT fixed point, e.g. 110.0 becomes 112640.
		int px1024 = (int)(px * 1024.0f);
		int py1024 = (int)(1024.0f * py);

		// A negative result means no object was created; the cell is left untouched, so it keeps
		// level 0 and is neither drawn nor counted.
		int mf = makeMTNindex(0, px1024, py1024, tid, exp);
		if(mf < 0){
				return;
		}

		//当たり判定用の三角形2つ
		for(int pp = 0; pp < 3; pp++){
			// Vertex pp of the first triangle reads getPvdData(tid, pp * 10) and (pp * 10 + 1),
			// and the second triangle reads from (pp + 3) * 10. Each coordinate is scaled by exp,
			// offset by the pixel position and truncated to int for checkInner.
			okazu[kind].okdata[group][cel].poli1[pp].x = (int)(spriteMgr.getPvdData(tid, pp * 10) * exp + px);
			okazu[kind].okdata[group][cel].poli1[pp].y = (int)(spriteMgr.getPvdData(tid, pp * 10 + 1) * exp + py);
			okazu[kind].okdata[group][cel].poli2[pp].x = (int)(spriteMgr.getPvdData(tid, (pp + 3) * 10) * exp + px);
			okazu[kind].okdata[group][cel].poli2[pp].y = (int)(spriteMgr.getPvdData(tid, (pp + 3) * 10 + 1) * exp + py);
		}

		// pxstart/pystart keep the spawn point; pxorg/pyorg are the home position that moveTaberu
		// slides the cell back to, moved by okazuTaberu as the cell shrinks.
		okazu[kind].okdata[group][cel].objindex = mf;
		okazu[kind].okdata[group][cel].level = OKAZULEVNUM[kind];
		okazu[kind].okdata[group][cel].pxstart = px;
		okazu[kind].okdata[group][cel].pystart = py;
		okazu[kind].okdata[group][cel].pxorg = px;
		okazu[kind].okdata[group][cel].pyorg = py;

		// Resets the group's syouyu and karasi flags, bumps cpg (live cells in the group) and
		// allcnt for this cell.
		okazu[kind].syouyu[group] = 0;
		okazu[kind].karasi[group] = 0;
		okazu[kind].cpg[group]++;
		okazu[kind].allcnt++;

	}

	public void makeOkazuMTN(SpriteManager spriteMgr, int kind, int cel, float px, float py, float roll, float exp)
				{
		int tid = OKAZUTID[kind * 4 + OKAZULEVNUM[kind] - 1];
		if(tid < 0){
				return;
		}

		makeOkazuMTN(spriteMgr, kind, 0, cel, px, py, roll, tid, exp);

	}

	public void makeOkazuMTN(SpriteManager spriteMgr, int kind, int group, int cel, float px, float py, float roll, float exp)
				{
		int tid = OKAZUTID[kind * 4 + OKAZULEVNUM[kind] - 1];
		if(tid < 0){
				return;
		}

		makeOkazuMTN(spriteMgr, kind, group, cel, px, py, roll, tid, exp);

	}

	public void makeOkazuMTN(SpriteManager spriteMgr, int kind, int cel, float px, float py, float roll, int tid, float exp)
				{

		makeOkazuMTN(spriteMgr, kind, 0, cel, px, py, roll, tid, exp);

	}

	public void makeOkazuMTN(SpriteManager spriteMgr, int kind, int group, int cel, float px, float py, float roll, int tid, float exp)
				{

		//角度(度)を1周256*1024の値に変換
		int th = (int)(roll / 360.0f * 256.0f * 1024.0f + 262144.0f) % 262144;
		int px1024 = (int)(px * 1024.0f);
		int py1024 = (int)(py * 1024.0f);

		int mf = makeMTNindex(0, px1024, py1024, th, 0, tid, exp);
		if(mf < 0){
				return;
		}

		//当たり判定用の三角形2つ
		for(int pp = 0; pp < 3; pp++){
			okazu[kind].okdata[group][cel].poli1[pp].x = (int)(spriteMgr.getPvdData(tid, pp * 10) * exp + px);
			okazu[kind].okdata[group][cel].poli1[pp].y = (int)(spriteMgr.getPvdData(tid, pp * 10 + 1) * exp + py);
			okazu[kind].okdata[group][cel].poli2[pp].x = (int)(spriteMgr.getPvdData(tid, (pp + 3) * 10) * exp + px);
			okazu[kind].okdata[group][cel].poli2[pp].y = (int)(spriteMgr.getPvdData(tid, (pp + 3) * 10 + 1) * exp + py);
		}

		okazu[kind].okdata[group][cel].objindex = mf;
		okazu[kind].okdata[group][cel].level = OKAZULEVNUM[kind];
		okazu[kind].okdata[group][cel].pxstart = px;
		okazu[kind].okdata[group][cel].pystart = py;
		okazu[kind].okdata[group][cel].pxorg = px;
		okazu[kind].okdata[group][cel].pyorg = py;

		okazu[kind].syouyu[group] = 0;
		okazu[kind].karasi[group] = 0;
		okazu[kind].cpg[group]++;
		okazu[kind].allcnt++;

	}

	/**
	 * Net result is (x0(start level) - x0(level)) * OKAZUEXP[kind], with x0 = getPvdData(tid, 0)
	 * for each level's texture; for example, x0 values of -40 and -30 at scale 2 give a shift of
	 * -20.
	 */
	private float leftbase(SpriteManager spriteMgr, int kind, int level)
				{
		float wres;

		wres = 	spriteMgr.getPvdData(OKAZUTID[kind * 4 + OKAZULEVNUM[kind] - 1], 0)
				/ -0.5f - spriteMgr.getPvdData(OKAZUTID[kind * 4 + level - 1], 0)
				/ -0.5f;

		wres *= -1;
		wres /= 2.0f;
		wres *= OKAZUEXP[kind];

		return wres;
	}

	/**
	 * Only the kinds listed get a horizontal shift when they shrink; the rest get 0.
	 */
	private float getOkazuDx(SpriteManager spriteMgr, int kind, int level)
				{
		float dx = 0.0f;

		switch(kind){
		case OKID_KONBU:
		case OKID_SYOUGA:
		case OKID_MAGURO:
		case OKID_KAMABOKO:
		case OKID_TAMAGO:
		case OKID_ANZU:
		case OKID_KOUME:
			dx = leftbase(spriteMgr, kind, level);
			break;
		default:
			break;
		}

		return dx;
	}

	/**
	 * Same as leftbase but with getPvdData index 1: (y0(start level) - y0(level)) *
	 * OKAZUEXP[kind].
	 */
	private float upside(SpriteManager spriteMgr, int kind, int level)
				{	
		float wres;

		wres = 	spriteMgr.getPvdData(OKAZUTID[kind * 4 + OKAZULEVNUM[kind] - 1], 1)
				/ -0.5f - spriteMgr.getPvdData(OKAZUTID[kind * 4 + level - 1], 1)
				/ -0.5f;

		wres *= -1;
		wres /= 2.0f;
		wres *= OKAZUEXP[kind];

		return wres;
	}

	/**
	 * Without the sign flip, this returns the negation of upside: (y0(level) - y0(start level)) *
	 * OKAZUEXP[kind].
	 */
	private float bottomside(SpriteManager spriteMgr, int kind, int level)
				{	
		float wres;

		wres = 	spriteMgr.getPvdData(OKAZUTID[kind * 4 + OKAZULEVNUM[kind] - 1], 1)
				/ -0.5f - spriteMgr.getPvdData(OKAZUTID[kind * 4 + level - 1], 1)
				/ -0.5f;

		wres /= 2.0f;
		wres *= OKAZUEXP[kind];

		return wres;
	}

	/**
	 * KONBU and SYOUGA use the upside form and MAGURO, KAMABOKO, TAMAGO and KARAAGE the bottomside
	 * form; the rest get 0.
	 */
	private float getOkazuDy(SpriteManager spriteMgr, int kind, int level)
				{
		float dy = 0.0f;

		switch(kind){
		case OKID_KONBU:
			dy = upside(spriteMgr, kind, level);
			break;
		case OKID_SYOUGA:
			dy = upside(spriteMgr, kind, level);
			// SYOUGA gets an extra 18 pixels scaled by its exp of 2, i.e. 36.
			dy += OKAZUEXP[kind] * 18.0f;
			break;
		case OKID_MAGURO:
		case OKID_KAMABOKO:
		case OKID_TAMAGO:
		case OKID_KARAAGE:
			dy = bottomside(spriteMgr, kind, level);
			break;
		case OKID_TAKENOKO:
		case OKID_ANZU:
		case OKID_SYUMAI:
		case OKID_GOHAN:
		case OKID_KOUME:
			dy = 0.0f;
			break;
		default:
			break;
		}

		return dy;
	}

	public void makeOkazu(SpriteManager spriteMgr)
				{
		int cntall;

		float x;
		float y;
	
		// Clears every kind first, so calling this again rebuilds the layout from scratch.
		clearAllOKObj();

		//おかず作成
		for(int kind = 0; kind < kindmax; kind++){
			switch(kind){
			//箱
			case OKID_HAKO:
				// Box layout: 8 top cells at y 80 from x 96, then 11 rows from y 144 to 784, each
				// with a left cell at x 32, 8 middle cells and a right cell at x 608, then 8
				// bottom cells at y 848.
				cntall = 0;
				x = 96.0f;
				//上辺
				for(int ww = 0;ww < 8;ww++){
					makeOkazuMTN(spriteMgr, kind, cntall, x, 80.0f, 7, OKAZUEXP[kind]);
					cntall++;
					x += HAKOCELLWIDE;
				}

				y = 144.0f;
				for(int wc = 0;wc < 11;wc++){
					//左辺
					makeOkazuMTN(spriteMgr, kind, cntall, HAKOPX, y, 4, OKAZUEXP[kind]);
					cntall++;

					//中
					x = 96.0f;
					for(int ww = 0;ww < 8;ww++){
						makeOkazuMTN(spriteMgr, kind, cntall, x, y, 8, OKAZUEXP[kind]);
						cntall++;
						x += HAKOCELLWIDE;
					}

					//右辺
					makeOkazuMTN(spriteMgr, kind, cntall, x, y, 5, OKAZUEXP[kind]);
					cntall++;

					y += HAKOCELLHIGH;
				}

				//下辺
				x = 96.0f;
				for(int ww = 0;ww < 8;ww++){
					makeOkazuMTN(spriteMgr, kind, cntall, x, y, 6, OKAZUEXP[kind]);
					cntall++;
					x += HAKOCELLWIDE;
				}

				//四隅
				float exp2 = OKAZUEXP[kind];
				makeOkazuMTN(spriteMgr, kind, cntall, 42.0f, 91.0f, 0, exp2);
				makeOkazuMTN(spriteMgr, kind, cntall + 1, 598.0f, 91.0f, 1, exp2);
				makeOkazuMTN(spriteMgr, kind, cntall + 2, 42.0f, 837.0f, 2, exp2);
				makeOkazuMTN(spriteMgr, kind, cntall + 3, 598.0f, 837.0f, 3, exp2);
				break;
			//しきり1
			case OKID_SIKIRI1:
				// One row at y 443: left end tid 10 at x 32, 8 cells of tid 9 and a right end tid
				// 11 at x 608, ten cells in all.
				makeOkazuMTN(spriteMgr, kind, 0, HAKOPX, 443.0f, 10, OKAZUEXP[kind]);
				cntall = 1;
				x = 96.0f;
				for(int wc = 0;wc < 8;wc++){
					makeOkazuMTN(spriteMgr, kind, cntall, x, 443.0f, 9, OKAZUEXP[kind]);
					cntall++;
					x += HAKOCELLWIDE;
				}
				makeOkazuMTN(spriteMgr, kind, cntall, x, 443.0f, 11, OKAZUEXP[kind]);
				break;
			//単品のおかず
			case OKID_KONBU:
			case OKID_SYOUGA:
			case OKID_MAGURO:
			case OKID_KAMABOKO:
			case OKID_TAMAGO:
			case OKID_KARAAGE:
			case OKID_ANZU:
			case OKID_KOUME:
				// Resolves to the (kind, cel, px, py, exp) form with cel 0, so the texture comes
				// from OKAZUTID at the kind's starting level.
				makeOkazuMTN(spriteMgr, kind, 0, OKAZUPOS[kind * 2], OKAZUPOS[kind * 2 + 1] + 48.0f,
					OKAZUEXP[kind]);
				break;
			//しきり2
			case OKID_SIKIRI2:
				// Resolves to the (kind, cel, px, py, roll, tid, exp) form: cell 0 at (130, 178),
				// rotated -44 degrees, texture 12.
				makeOkazuMTN(spriteMgr, kind, 0, SIKIRI2PX, SIKIRI2PY + 48.0f, SIKIRI2TH, 12, OKAZUEXP[kind]);
				break;
			//タケノコ
			case OKID_TAKENOKO:
				for(int www = 0;www < 20;www++){
					// Twenty cells in group 0, each reading dx, dy, angle in degrees and texture
					// id from TAKENOKOPARAM, with dx offset from x 550 and dy from y 198.
					makeOkazuMTN(spriteMgr, kind, www, TAKENOKOPARAM[www * 4] + TAKENOKOPX,
							TAKENOKOPARAM[www * 4 + 1] + 198.0f, TAKENOKOPARAM[www * 4 + 2],
							TAKENOKOPARAM[www * 4 + 3], OKAZUEXP[kind]);
				}
				break;
			//シュウマイ
			case OKID_SYUMAI:
				for(int www = 0;www < 5;www++){
					// Resolves to the (kind, group, cel, px, py, roll, tid, exp) form: one cell
					// per group with texture 69, e.g. group 0 at (545, 368), 0 degrees.
					makeOkazuMTN(spriteMgr, kind, www, 0, SYUMAIPARAM[www * 3] + SYUMAIPX,
							368.0f + SYUMAIPARAM[www * 3 + 1], SYUMAIPARAM[www * 3 + 2],
							69, OKAZUEXP[kind]);
				}
				break;
			//飯
			case OKID_GOHAN:
				for(int cg = 0;cg < 8;cg++){
					for(int www = 0;www < 4;www++){
						// Eight groups of four cells; group 0 cell 0 lands at x -210 + 320 + 0 =
						// 110 and y -97 + 650 + 66 = 619.
						makeOkazuMTN(spriteMgr, kind, cg, www, GGOHANPARAM[cg * 2] + GOHANPX + GOHANPARAM[www * 2],
										GGOHANPARAM[cg * 2 + 1] + 650.0f + GOHANPARAM[www * 2 + 1], 13, OKAZUEXP[kind]);
					}
				}
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Overlay for a group marked with karasi. KARASIDATA[kind][level - 1] supplies dx, dy, a
	 * texture offset added to 73 and a scale; dx and dy are rotated by the cell's angle and scaled
	 * by OKAZUEXP. MAGURO at level 2 uses (26, -20) at scale 0.8 * 2 = 1.6.
	 */
	private void makeKarasiSprite(SpriteManager spriteMgr
				,int kind, int group, int level, float px, float py, float roll)
				{
		switch(kind){
		case OKID_KONBU:
		case OKID_SYOUGA:
		case OKID_TAKENOKO:
		case OKID_MAGURO:
		case OKID_KAMABOKO:
		case OKID_TAMAGO:
		case OKID_KARAAGE:
		case OKID_ANZU:
		case OKID_SYUMAI:
		case OKID_GOHAN:
		case OKID_KOUME:
			float[] kd = KARASIDATA[kind][level - 1];
			// roll arrives in 256 units per turn (stored angle / 1024), so this converts it to
			// radians.
			float th = roll / 256.0f * 2.0f * 3.141592f;
			spriteMgr.PutSpriteBufEBA((int)kd[2] + 73,
			px + spriteMgr.RollA1The(th, kd[0], kd[1]) * OKAZUEXP[kind],
			py + spriteMgr.RollA2The(th, kd[0], kd[1]) * OKAZUEXP[kind],
			kd[3] * OKAZUEXP[kind],
			1.0f, 0.5f);
			break;
		default:
			break;
		}
	}

	/**
	 * Counts live cells (level > 0) of the edible kinds only; box and partitions are excluded, so
	 * progStage can end play when this reaches 0.
	 */
	private int countOkazu()
				{
		int res = 0;

		for(int kind = 0; kind < kindmax; kind++){
			switch(kind){
			case OKID_KONBU:
			case OKID_SYOUGA:
			case OKID_TAKENOKO:
			case OKID_MAGURO:
			case OKID_KAMABOKO:
			case OKID_TAMAGO:
			case OKID_KARAAGE:
			case OKID_ANZU:
			case OKID_SYUMAI:
			case OKID_GOHAN:
			case OKID_KOUME:
				for(int group = 0;group < okazu[kind].gnum;group++){
					for(int cel = 0;cel < okazu[kind].num;cel++){
						if(okazu[kind].okdata[group][cel].level > 0){
							res++;
						}
					}
				}
				break;
			default:
				break;
			}
		}

		return res;
	}

	public void clearOKSprite(GeneBmpManager geneBmp)
				{

		geneBmp.clearOkazuname();

	}

	/**
	 * Short form used without word managers: passes nulls, which makeTaberuSprite skips.
	 */
	public void makeOKSprite(SpriteManager spriteMgr
							, GeneBmpManager geneBmp
							, int mindex, int DrawType, float kf)
				{

		makeOKSprite(spriteMgr, mindex, DrawType, kf, null, null, null, null, geneBmp);

	}

	/**
	 * Draw order: fixed pieces and untouched items first, then items away from home on top, then
	 * the command panels (DrawType 0) or the two mini icons (DrawType 1), and the dragged group
	 * last. mindex drives the selection glow: alpha 128 - mindex / 2 and width mindex / 4, so 64
	 * gives alpha 96 and width 16.
	 */
	public void makeOKSprite(SpriteManager spriteMgr
							, int mindex, int DrawType, float kf
							, NOBJManager nobjMgr
							, WOBJManager wobjMgr
							, NOBJManager nobjMgr2
							, WOBJManager wobjMgr2
							, GeneBmpManager geneBmp)
				{
		int sstb;
		int sstg;

		// Exact float comparison; any change in kf marks the label for redraw.
		if(briteness != kf){
			briteness = kf;
			okazustr_f = true;
		}

		//定位置にあるもの
		for(int kind = 0; kind < kindmax; kind++){
			// First pass. checkOKPos false means the cell sits exactly at home, so this pass draws
			// resting items beneath those still moving.
			switch(kind){
			case OKID_HAKO:
			case OKID_SIKIRI1:
			case OKID_SIKIRI2:

				for(int group = 0;group < okazu[kind].gnum;group++){
					for(int cel = 0;cel < okazu[kind].num;cel++){
						if(okazu[kind].okdata[group][cel].level > 0){
							sstb = okazu[kind].okdata[group][cel].objindex;
							if(sstb >= 0){
								if(obj[sstb].f > 0){
										makeSpriteSMobj(spriteMgr, sstb);
								}
							}
						}
					}
				}
				break;
			case OKID_KONBU:
			case OKID_SYOUGA:
			case OKID_TAKENOKO:
			case OKID_MAGURO:
			case OKID_KAMABOKO:
			case OKID_TAMAGO:
			case OKID_KARAAGE:
			case OKID_ANZU:
			case OKID_SYUMAI:
			case OKID_GOHAN:
			case OKID_KOUME:

				for(int group = 0;group < okazu[kind].gnum;group++){
					//ドラッグ中は表示しない
					if(dragkind == kind && draggroup == group){
						continue;
					}

					//選択中のおかずを強調
					if(selkind == kind && selgroup == group){
						// The glow is drawn before the cell's own sprite so it appears behind it;
						// red for selstate 0, white for selstate 1.
						for(int cel = 0;cel < okazu[selkind].num;cel++){
							if(okazu[selkind].okdata[selgroup][cel].level > 0){
								sstg = okazu[selkind].okdata[selgroup][cel].objindex;
								if(sstg >= 0 && obj[sstg].f > 0){
									if(!checkOKPos(sstg, kind, group, cel)){
										switch(selstate){
										case 0:
											makeSpriteSMobjSide(spriteMgr, sstg, Color.argb(128 - mindex / 2, 255, 64, 64), mindex / 4);
											break;
										case 1:
											makeSpriteSMobjSide(spriteMgr, sstg, Color.argb(128 - mindex / 2, 255, 255, 255), mindex / 4);
											break;
										}
									}
								}
							}
						}
					}

					// Dark side pass (alpha 224, RGB 32) under every resting cell of the group
					// before the sprites themselves.
					for(int cel = 0;cel < okazu[kind].num;cel++){
						if(okazu[kind].okdata[group][cel].level > 0){
							sstg = okazu[kind].okdata[group][cel].objindex;
							if(sstg >= 0 && obj[sstg].f > 0){
								if(!checkOKPos(sstg, kind, group, cel)){
									makeSpriteSMobjSide(spriteMgr, sstg, Color.argb(255 - 31, 32, 32, 32), 8.0f);
								}
							}
						}
					}

					// The karasi overlay follows each cell so it stacks on that cell's sprite.
					for(int cel = 0;cel < okazu[kind].num;cel++){
						if(okazu[kind].okdata[group][cel].level > 0){
							sstg = okazu[kind].okdata[group][cel].objindex;
							if(sstg >= 0 && obj[sstg].f > 0){
								if(!checkOKPos(sstg, kind, group, cel)){
									makeSpriteSMobj(spriteMgr, sstg);
									if(okazu[kind].karasi[group] > 0){
										makeKarasiSprite(spriteMgr, kind, group, okazu[kind].okdata[group][cel].level,
												getPxID(sstg) / 1024.0f,
												getPyID(sstg) / 1024.0f,
												getRtnID(sstg) / 1024.0f);
									}
								}
							}
						}
					}
				}
				break;
			default:
				break;
			}
		}


		//移動中のものは手前に
		for(int kind = 0; kind < kindmax; kind++){
			// Second pass repeats the same three steps for cells whose position differs from home,
			// placing them above every resting item.
			switch(kind){
			case OKID_KONBU:
			case OKID_SYOUGA:
			case OKID_TAKENOKO:
			case OKID_MAGURO:
			case OKID_KAMABOKO:
			case OKID_TAMAGO:
			case OKID_KARAAGE:
			case OKID_ANZU:
			case OKID_SYUMAI:
			case OKID_GOHAN:
			case OKID_KOUME:
				for(int group = 0;group < okazu[kind].gnum;group++){
					//ドラッグ中不可視
					if(dragkind == kind && draggroup == group){
						continue;
					}

					if(selkind == kind && selgroup == group){
						for(int cel = 0;cel < okazu[selkind].num;cel++){
							if(okazu[selkind].okdata[selgroup][cel].level > 0){
								sstg = okazu[selkind].okdata[selgroup][cel].objindex;
								if(sstg >= 0 && obj[sstg].f > 0){
									if(checkOKPos(sstg, kind, group, cel)){
										switch(selstate){
										case 0:
											makeSpriteSMobjSide(spriteMgr, sstg, Color.argb(128 - mindex / 2, 255, 64, 64), mindex / 4);
											break;
										case 1:
											makeSpriteSMobjSide(spriteMgr, sstg, Color.argb(128 - mindex / 2, 255, 255, 255), mindex / 4);
											break;
										}
									}
								}
							}
						}
					}

					for(int cel = 0;cel < okazu[kind].num;cel++){
						if(okazu[kind].okdata[group][cel].level > 0){
							sstg = okazu[kind].okdata[group][cel].objindex;
							if(sstg >= 0 && obj[sstg].f > 0){
								if(checkOKPos(sstg, kind, group, cel)){
									makeSpriteSMobjSide(spriteMgr, sstg, Color.argb(255 - 31, 32, 32, 32), 8.0f);
								}
							}
						}
					}

					for(int cel = 0;cel < okazu[kind].num;cel++){
						if(okazu[kind].okdata[group][cel].level > 0){
							sstg = okazu[kind].okdata[group][cel].objindex;
							if(sstg >= 0 && obj[sstg].f > 0){
								if(checkOKPos(sstg, kind, group, cel)){
									makeSpriteSMobj(spriteMgr, sstg);
									if(okazu[kind].karasi[group] > 0){
										makeKarasiSprite(spriteMgr, kind, group, okazu[kind].okdata[group][cel].level,
												getPxID(sstg) / 1024.0f,
												getPyID(sstg) / 1024.0f,
												getRtnID(sstg) / 1024.0f);
									}
								}
							}
						}
					}
				}
				break;
			default:
				break;
			}
		}

		switch(DrawType){
		case 0:
			// Once the KOUME cell is gone, sprite TIDKOUMETANE appears at (52, 417), drawn with
			// the dark side pass and then plainly.
			if(okazu[OKID_KOUME].okdata[0][0].level == 0){
				spriteMgr.PutSpriteBuf(CD.TIDKOUMETANE, TANEPX, TANEPY, 0.0f, 0.0f, 0.0f, TANEEXP, TANEEXP, Color.argb(255 - 31, 32, 32, 32), 6.0f);
				spriteMgr.PutSpriteBuf(CD.TIDKOUMETANE, TANEPX, TANEPY, 0.0f, 0.0f, 0.0f, TANEEXP, TANEEXP);
			}
			makeBaranSprite(spriteMgr);
			// The label is rebuilt here rather than in touchOkazu, so setOkazuString runs at most
			// once per flagged change.
			if(okazustr_f){
				setOkazuString(kf, geneBmp);
				okazustr_f = false;
			}
			makeKarasiSprite(spriteMgr);
			makeSyouyuSprite(spriteMgr);
			makeTaberuSprite(spriteMgr, nobjMgr, wobjMgr, nobjMgr2, wobjMgr2);

			popmes.makeSpriteSMobjExAlfaObj(spriteMgr);
			break;
		case 1:
			// DrawType 1 skips the panels, popups and dragged group and draws only the two mini
			// icons, each with a dark side pass first.
			spriteMgr.PutSpriteBuf(CD.TIDMINIKARASI, MINIKARASIPX, MINIKARASIPY, 0.0f, 0.0f, 0.0f, MINIKARASIEXPX, MINIKARASIEXPY, Color.argb(255 - 31, 32, 32, 32), 8.0f);
			spriteMgr.PutSpriteBuf(CD.TIDMINIKARASI, MINIKARASIPX, MINIKARASIPY, 0.0f, 0.0f, 0.0f, MINIKARASIEXPX, MINIKARASIEXPY);
			spriteMgr.PutSpriteBuf(CD.TIDMINISYOUYU, MINISYOUYUPX, MINISYOUYUPY, 0.0f, 0.0f, 0.0f, MINISYOUYUEXP, MINISYOUYUEXP, Color.argb(255 - 31, 32, 32, 32), 8.0f);
			spriteMgr.PutSpriteBuf(CD.TIDMINISYOUYU, MINISYOUYUPX, MINISYOUYUPY, 0.0f, 0.0f, 0.0f, MINISYOUYUEXP, MINISYOUYUEXP);
			break;
		}

		// The dragged group is drawn last so it stays above the panels it is dropped on.
		if(DrawType == 0 && dragkind >= 0 && draggroup >= 0){
			//ドラッグオブジェクトは最前面
			for(int cel = 0;cel < okazu[dragkind].num;cel++){
				if(okazu[dragkind].okdata[draggroup][cel].level > 0){
					sstg = okazu[dragkind].okdata[draggroup][cel].objindex;
					if(sstg >= 0 && obj[sstg].f > 0){
						makeSpriteSMobjSide(spriteMgr, sstg, Color.argb(255 - 31, 32, 32, 32), 8.0f);
					}
				}
			}

			for(int cel = 0;cel < okazu[dragkind].num;cel++){
				if(okazu[dragkind].okdata[draggroup][cel].level > 0){
					sstg = okazu[dragkind].okdata[draggroup][cel].objindex;
					if(sstg >= 0 && obj[sstg].f > 0){
						makeSpriteSMobjExAlfa(spriteMgr, sstg, 1.0f);
						if(okazu[dragkind].karasi[draggroup] > 0){
							makeKarasiSprite(spriteMgr, dragkind, draggroup, okazu[dragkind].okdata[draggroup][cel].level,
									getPxID(sstg) / 1024.0f,
									getPyID(sstg) / 1024.0f,
									getRtnID(sstg) / 1024.0f);
						}
					}
				}
			}
		}

	}

	//バランとポーズボタン
	private void makeBaranSprite(SpriteManager spriteMgr)
				{

		// Strip from (25, 4) to (460, 44) with end sprites 99 and 100 ten pixels outside each end,
		// plus pause sprite 234 (japanese_f) or 233 at (560, 24).
		spriteMgr.drawSqures(BARANPPX1, BARANPPY1, BARANPPX2, BARANPPY2, CD.TIDCOLOR_BARAN);

		spriteMgr.PutSpriteBuf(99, BARANPPX1 - 10.0f, BARANPCY);
		spriteMgr.PutSpriteBuf(100, BARANPPX2 + 10.0f, BARANPCY);
		if(axTrans.japanese_f){
			spriteMgr.PutSpriteBuf(234, PAUSEPX, PAUSEPY);
		}
		else{
			spriteMgr.PutSpriteBuf(233, PAUSEPX, PAUSEPY);
		}

	}

	private void makeKarasiSprite(SpriteManager spriteMgr)
				{

		spriteMgr.drawSqures(KARASIPPX1, KARASIPPY1, KARASIPPX2, KARASIPPY2, CD.TIDCOLOR_SKIN);

		spriteMgr.PutSpriteBuf(91, KARASIPCX, KARASIPCY);

		// Gauge sprite 92 fades with the remaining stock: alpha karasi_cnt / 8.
		spriteMgr.PutSpriteBufEBAF(92, KARASIPCX, KARASIPCY - 7.0f, 1.0f, 1.0f, 1.0f,
				karasi_cnt / 8.0f);
		spriteMgr.PutSpriteBufEBA(93, KARASIPCX, KARASIPCY - 7.0f, 1.0f, 1.0f, 0.5f);

		// Greyed when the stock is empty, nothing is selected, the selected group is empty or it
		// already has karasi; otherwise tinted only while karasi_tf is set.
		if(karasi_cnt > 0 && selkind > -1 && selgroup > -1){
			if(okazu[selkind].cpg[selgroup] == 0 || okazu[selkind].karasi[selgroup] > 0){
				spriteMgr.drawSqures(KARASIPPX1, KARASIPPY1, KARASIPPX2, KARASIPPY2, UNSELECTMASKCOLOR, UNSELECTMASKALFA);
			}
			else{
				if(karasi_tf){
					spriteMgr.drawSqures(KARASIPPX1, KARASIPPY1, KARASIPPX2, KARASIPPY2, TOUCHFCOLOR, TOUCHFALFA);
				}
			}
		}
		else{
			spriteMgr.drawSqures(KARASIPPX1, KARASIPPY1, KARASIPPX2, KARASIPPY2, UNSELECTMASKCOLOR, UNSELECTMASKALFA);
		}

		spriteMgr.PutSpriteBuf(96, KARASIPPX1, KARASIPCY);
		spriteMgr.PutSpriteBuf(97, KARASIPPX2, KARASIPCY);
		spriteMgr.PutSpriteBuf(98, KARASIPCX, 887.0f);
		spriteMgr.PutSpriteBuf(98, KARASIPCX, 975.0f);
		if(axTrans.japanese_f){
			spriteMgr.PutSpriteBuf(101, 59.0f, 883.0f);
		}
		else{
			spriteMgr.PutSpriteBuf(104, 66.0f, 883.0f);
		}

	}

	private void makeSyouyuSprite(SpriteManager spriteMgr)
				{

		spriteMgr.drawSqures(SYOUYUPPX1, SYOUYUPPY1, SYOUYUPPX2, SYOUYUPPY2, CD.TIDCOLOR_SKIN);

		spriteMgr.PutSpriteBuf(88, SYOUYUPCX, SYOUYUPCY);

		spriteMgr.PutSpriteBufEBAF(89, SYOUYUPCX + 13.0f, SYOUYUPCY, 1.0f, 1.0f, 1.0f,
				syouyu_cnt / 8.0f);
		spriteMgr.PutSpriteBufEBA(90, SYOUYUPCX + 13.0f, SYOUYUPCY, 1.0f, 1.0f, 0.5f);

		// Same masking rules as the karasi panel, using syouyu_cnt and the group's syouyu flag.
		if(syouyu_cnt > 0 && selkind > -1 && selgroup > -1){
			if(okazu[selkind].cpg[selgroup] == 0 || okazu[selkind].syouyu[selgroup] > 0){
				spriteMgr.drawSqures(SYOUYUPPX1, SYOUYUPPY1, SYOUYUPPX2, SYOUYUPPY2, UNSELECTMASKCOLOR, UNSELECTMASKALFA);
			}
			else{
				if(syouyu_tf){
					spriteMgr.drawSqures(SYOUYUPPX1, SYOUYUPPY1, SYOUYUPPX2, SYOUYUPPY2, TOUCHFCOLOR, TOUCHFALFA);
				}
			}
		}
		else{
			spriteMgr.drawSqures(SYOUYUPPX1, SYOUYUPPY1, SYOUYUPPX2, SYOUYUPPY2, UNSELECTMASKCOLOR, UNSELECTMASKALFA);
		}

		spriteMgr.PutSpriteBuf(96, SYOUYUPPX1, SYOUYUPCY);
		spriteMgr.PutSpriteBuf(97, SYOUYUPPX2, SYOUYUPCY);
		spriteMgr.PutSpriteBuf(98, 192.0f, 887.0f);
		spriteMgr.PutSpriteBuf(98, 226.0f, 887.0f);
		spriteMgr.PutSpriteBuf(98, 192.0f, 975.0f);
		spriteMgr.PutSpriteBuf(98, 226.0f, 975.0f);
		if(axTrans.japanese_f){
			spriteMgr.PutSpriteBuf(102, 195.0f, 883.0f);
		}
		else{
			spriteMgr.PutSpriteBuf(105, 209.0f, 883.0f);
		}

	}

	private void makeTaberuSprite(SpriteManager spriteMgr
								,	NOBJManager nobjMgr, WOBJManager wobjMgr
								,	NOBJManager nobjMgr2, WOBJManager wobjMgr2)
				{
		spriteMgr.drawSqures(TABERUPPX1, TABERUPPY1, TABERUPPX2, TABERUPPY2, CD.TIDCOLOR_SKIN);

		// Sprite id is 75 plus the KUTIMOTION entry for the current frame index.
		int ti = KUTIMOTION[btmindex_kuti] + 75;
		spriteMgr.PutSpriteBuf(ti, KUTIPCX, KUTIPCY);

		// Frame h draws left sprite (h - 1) * 2 + 80 and right sprite one higher, so h = 4 gives
		// 86 and 87.
		if(btmindex_hoppe > 0){
			ti = btmindex_hoppe - 1;

			ti = ti * 2 + 80;
			spriteMgr.PutSpriteBuf(ti, HOPPELCX, HOPPECY);
			ti = (btmindex_hoppe - 1) * 2 + 81;
			spriteMgr.PutSpriteBuf(ti, HOPPERCX, HOPPECY);
		}

		makeMeterSprite(spriteMgr, meterp);

		// Word managers are drawn after the meter and before the mask, so a mask also covers them.
		if(nobjMgr != null){
			nobjMgr.makeWordSpriteSMobjEx(spriteMgr);
		}
		if(wobjMgr != null){
			wobjMgr.makeWordSpriteSMobjEx(spriteMgr);
		}
		if(nobjMgr2 != null){
			nobjMgr2.makeWordSpriteSMobjEx(spriteMgr);
		}
		if(wobjMgr2 != null){
			wobjMgr2.makeWordSpriteSMobjEx(spriteMgr);
		}

		// Greyed with no selection or when the selected group has no live cells left; otherwise
		// tinted while taberu_tf is set.
		if(selkind == -1 || selgroup == -1){
			spriteMgr.drawSqures(TABERUPPX1, TABERUPPY1, TABERUPPX2, TABERUPPY2, UNSELECTMASKCOLOR, UNSELECTMASKALFA);
		}
		else{
			if(okazu[selkind].cpg[selgroup] == 0){
				spriteMgr.drawSqures(TABERUPPX1, TABERUPPY1, TABERUPPX2, TABERUPPY2, UNSELECTMASKCOLOR, UNSELECTMASKALFA);
			}
			else{
				if(taberu_tf){
					spriteMgr.drawSqures(TABERUPPX1, TABERUPPY1, TABERUPPX2, TABERUPPY2, TOUCHFCOLOR, TOUCHFALFA);
				}
			}
		}

		spriteMgr.PutSpriteBuf(96, TABERUPPX1, TABERUPCY);
		spriteMgr.PutSpriteBuf(97, TABERUPPX2, TABERUPCY);
		spriteMgr.PutSpriteBuf(98, 352.0f, 887.0f);
		spriteMgr.PutSpriteBuf(98, 433.0f, 887.0f);
		spriteMgr.PutSpriteBuf(98, 493.0f, 887.0f);
		spriteMgr.PutSpriteBuf(98, 574.0f, 887.0f);
		spriteMgr.PutSpriteBuf(98, 352.0f, 975.0f);
		spriteMgr.PutSpriteBuf(98, 433.0f, 975.0f);
		spriteMgr.PutSpriteBuf(98, 493.0f, 975.0f);
		spriteMgr.PutSpriteBuf(98, 574.0f, 975.0f);
		if(axTrans.japanese_f){
			spriteMgr.PutSpriteBuf(103, 345.0f, 883.0f);
		}
		else{
			spriteMgr.PutSpriteBuf(106, 335.0f, 883.0f);
		}

	}

	private void makeMeterSprite(SpriteManager spriteMgr, float kf)
				{

		// kf is meterp. The rotating sprite 95 turns about a pivot 80 pixels below (551, 939): kf
		// 0.5 gives angle 0, kf 1 gives -22.5 degrees and kf 0 gives +22.5 degrees.
		spriteMgr.PutSpriteBufEBA(94, METERPCX, METERPCY, 0.80f, 1.0f, 1.0f);
		if(axTrans.japanese_f){
			spriteMgr.PutSpriteBuf(107, METERTEXT1PX, METERTEXT1PY);
			spriteMgr.PutSpriteBuf(108, METERTEXT2PX, METERTEXT2PY);
		}
		else{
			spriteMgr.PutSpriteBuf(109, METERTEXT1PX, METERTEXT1PY);
			spriteMgr.PutSpriteBuf(110, METERTEXT2PX - 5.0f, METERTEXT2PY);
		}

		//針の角度(最大±22.5度)
		float ra = -(kf - 0.5f) / 0.5f * 22.5f / 180.0f * 3.1415927f;
		double irad = ra;

		// For kf 1 the angle is -0.3927 rad, putting the sprite at about (581.6, 945.1).
		spriteMgr.PutSpriteBuf(95,
				-80.0f * (float)Math.sin(irad) + METERHARIPCX,
				 80.0f - (float)Math.cos(irad) * 80.0f + METERHARIPCY, ra, 0.0f);
			
	}

	/**
	 * One taberu bite on the current selection: lowers a level, scores it through addOkazu and
	 * either shrinks the sprite or clears the selection. Returns that score, or -1 when nothing
	 * was taken (no selection, box or partition, or an empty group).
	 */
	private int okazuTaberu(SpriteManager spriteMgr)
				{
		int eat;
		int ws;

		eat = -1;

		switch(selkind){
		case OKID_KONBU:
		case OKID_SYOUGA:
		case OKID_MAGURO:
		case OKID_KAMABOKO:
		case OKID_TAMAGO:
		case OKID_KARAAGE:
		case OKID_ANZU:
		case OKID_KOUME:
			// Single-cell kinds keep their only cell at index 0 of the group.
			ws = okazu[selkind].okdata[selgroup][0].level;
			if(ws > 0){
				ws--;
				okazu[selkind].okdata[selgroup][0].level = ws;

				eat = addOkazu(selkind, selgroup);
				// The last bite zeroes cpg and moves the selection into the _o pair, which greys
				// the panels until something new is picked.
				if(ws <= 0){
					if(okazu[selkind].cpg[selgroup] > 0){
						okazu[selkind].cpg[selgroup] = 0;
					}

					selkind_o = selkind;
					selgroup_o = selgroup;
					selkind = -1;
					selgroup = -1;
				}
				//小さくなる
				else{
					// Shifts the current position and the home position by the getOkazuDx/Dy
					// amounts for the new level, then swaps in that level's texture plus the
					// group's 0/1 syouyu flag.
					int sstg = okazu[selkind].okdata[selgroup][0].objindex;
					if(sstg >= 0){
						float px = getOkazuDx(spriteMgr, selkind, ws);
						float py = getOkazuDy(spriteMgr, selkind, ws);

						float apx = obj[sstg].p.x / MPOINT;
						float apy = obj[sstg].p.y / MPOINT;

						obj[sstg].p.x = (int)((apx + px) * 1024.0f);
						obj[sstg].p.y = (int)((apy + py) * 1024.0f);

						okazu[selkind].okdata[selgroup][0].pxorg
								= okazu[selkind].okdata[selgroup][0].pxstart + px;
						okazu[selkind].okdata[selgroup][0].pyorg
								= okazu[selkind].okdata[selgroup][0].pystart + py;

						setBidID(sstg,
									OKAZUTID[selkind * 4 + ws - 1]
								  + okazu[selkind].syouyu[selgroup]);
					}
				}
			}
			break;

		case OKID_TAKENOKO:
		case OKID_SYUMAI:
		case OKID_GOHAN:
			// Multi-cell kinds lose one cell per bite, scanning from the last cell backwards and
			// stopping at the first live one; TAKENOKO therefore takes 20 bites for its one group
			// and each GOHAN group takes 4.
			if(okazu[selkind].cpg[selgroup] > 0){
				//後ろから一つだけ食べる
				for(int www = okazu[selkind].num - 1; www >= 0; www--){
					ws = okazu[selkind].okdata[selgroup][www].level;
					if(ws > 0){
						ws--;
						okazu[selkind].okdata[selgroup][www].level = ws;

						// The break below means only one addOkazu call happens per bite, so eat
						// holds that single score.
						if(eat < 0){
							eat = addOkazu(selkind, selgroup);
						}
						else{
							eat += addOkazu(selkind, selgroup);
						}
						//小さくなる
						if(ws > 0){
							int sstg = okazu[selkind].okdata[selgroup][www].objindex;
							if(sstg >= 0){
								float px = getOkazuDx(spriteMgr, selkind, ws);
								float py = getOkazuDy(spriteMgr, selkind, ws);

								float apx = obj[sstg].p.x / MPOINT;
								float apy = obj[sstg].p.y / MPOINT;

								obj[sstg].p.x = (int)((apx + px) * 1024.0f);
								obj[sstg].p.y = (int)((apy + py) * 1024.0f);

								okazu[selkind].okdata[selgroup][www].pxorg
										= okazu[selkind].okdata[selgroup][www].pxstart + px;
								okazu[selkind].okdata[selgroup][www].pyorg
										= okazu[selkind].okdata[selgroup][www].pystart + py;

								setBidID(sstg,
											OKAZUTID[selkind * 4 + ws - 1]
										  + okazu[selkind].syouyu[selgroup]);
							}
						}
						else{
							// When the cell reaches 0 the group loses one live cell, and the
							// selection is cleared once the group is empty.
							if(okazu[selkind].cpg[selgroup] > 0){
								okazu[selkind].cpg[selgroup]--;

								if(okazu[selkind].cpg[selgroup] == 0){
									selkind_o = selkind;
									selgroup_o = selgroup;
									selkind = -1;
									selgroup = -1;
								}
							}
						}
						break;
					}
				}
			}
			break;
		default:
			break;
		}

		return eat;

	}

	/**
	 * Marks the selected group with karasi once, if it still has something left. The overlay is
	 * drawn from the flag by makeOKSprite; true tells the caller to use up one unit of stock.
	 */
	private boolean okazuKarasi()
				{

		switch(selkind){
		case OKID_KONBU:
		case OKID_SYOUGA:
		case OKID_MAGURO:
		case OKID_KAMABOKO:
		case OKID_TAMAGO:
		case OKID_KARAAGE:
		case OKID_ANZU:
		case OKID_KOUME:
			if(okazu[selkind].karasi[selgroup] == 0){
				if(okazu[selkind].okdata[selgroup][0].level > 0){
					okazu[selkind].karasi[selgroup] = 1;
					return true;
				}
			}
			break;

		case OKID_TAKENOKO:
		case OKID_SYUMAI:
		case OKID_GOHAN:
			if(okazu[selkind].karasi[selgroup] == 0){
				if(okazu[selkind].cpg[selgroup] > 0){
					okazu[selkind].karasi[selgroup] = 1;
					return true;
				}
			}
			break;
		default:
			break;
		}

		return false;

	}

	/**
	 * Like okazuKarasi, but also swaps each live cell's texture to OKAZUTID for its level plus 1,
	 * the syouyu flag value.
	 */
	private boolean okazuSyouyu()
				{
		switch(selkind){
		case OKID_KONBU:
		case OKID_SYOUGA:
		case OKID_MAGURO:
		case OKID_KAMABOKO:
		case OKID_TAMAGO:
		case OKID_KARAAGE:
		case OKID_ANZU:
		case OKID_KOUME:
			if(okazu[selkind].syouyu[selgroup] == 0){
				if(okazu[selkind].okdata[selgroup][0].level > 0){
					okazu[selkind].syouyu[selgroup] = 1;
					int sstb = okazu[selkind].okdata[selgroup][0].objindex;
					// Texture ids with the flag set are one above the plain ones, and okazuTaberu
					// keeps that +1 when the cell shrinks.
					setBidID(sstb,
							OKAZUTID[selkind * 4
							         + okazu[selkind].okdata[selgroup][0].level - 1]
							         + okazu[selkind].syouyu[selgroup]);

					return true;
				}
			}
			break;

		case OKID_TAKENOKO:
		case OKID_SYUMAI:
		case OKID_GOHAN:
			if(okazu[selkind].syouyu[selgroup] == 0){
				if(okazu[selkind].cpg[selgroup] > 0){
					okazu[selkind].syouyu[selgroup] = 1;
					for(int www = 0; www < okazu[selkind].num;www++){
						if(okazu[selkind].okdata[selgroup][www].level > 0){
							int sstb = okazu[selkind].okdata[selgroup][www].objindex;
							setBidID(sstb,
									OKAZUTID[selkind * 4
									         + okazu[selkind].okdata[selgroup][www].level - 1]
									         + okazu[selkind].syouyu[selgroup]);
						}
					}
					return true;
				}
			}
			break;
		default:
			break;
		}

		return false;

	}

	/**
	 * Builds the label from string resources: the selected kind's name (or the not-selected text),
	 * followed by the karasi and syouyu resource strings, each after two spaces, when the group
	 * has them; the label is then drawn through GeneBmpManager.
	 */
	private void setOkazuString(float kf, GeneBmpManager gb)
				{

		switch(selkind){
		case OKID_KONBU:
			okazustr = ctext.getString(R.string.okazu_konbu);
			break;
		case OKID_SYOUGA:
			okazustr = ctext.getString(R.string.okazu_syouga);
			break;
		case OKID_TAKENOKO:
			okazustr = ctext.getString(R.string.okazu_takenoko);
			break;
		case OKID_MAGURO:
			okazustr = ctext.getString(R.string.okazu_maguro);
			break;
		case OKID_KAMABOKO:
			okazustr = ctext.getString(R.string.okazu_kamaboko);
			break;
		case OKID_TAMAGO:
			okazustr = ctext.getString(R.string.okazu_tamago);
			break;
		case OKID_KARAAGE:
			okazustr = ctext.getString(R.string.okazu_karaage);
			break;
		case OKID_ANZU:
			okazustr = ctext.getString(R.string.okazu_anzu);
			break;
		case OKID_SYUMAI:
			okazustr = ctext.getString(R.string.okazu_syumai);
			break;
		case OKID_GOHAN:
			okazustr = ctext.getString(R.string.okazu_gohan);
			break;
		case OKID_KOUME:
			okazustr = ctext.getString(R.string.okazu_koume);
			break;
		default:
			okazustr = ctext.getString(R.string.okazu_notsel);
			break;
		}

		// selgroup is assumed valid whenever selkind is set, which the selection code keeps by
		// setting and clearing them together.
		if(selkind > -1){
			if(okazu[selkind].karasi[selgroup] > 0){
				okazustr = okazustr
				+	"  "
				+	ctext.getString(R.string.okazu_karasi);
			}

			if(okazu[selkind].syouyu[selgroup] > 0){
				okazustr = okazustr
				+	"  "
				+	ctext.getString(R.string.okazu_syouyu);
			}
		}

		gb.drawOkazuname(okazustr);

	}

	/**
	 * tind > 0 means the touch is down and otherwise up. The first down call selects and starts a
	 * drag, later down calls move the dragged group, and the up call applies a command if the
	 * finger is over a strip. Returns the addOkazu score (0..1000) for a successful taberu, else
	 * -1.
	 */
	public int touchOkazu(SpriteManager spriteMgr, int pxint, int pyint, int tind, BGMManager bm)
				{
		int eat;

		eat = -1;
		taberu_tf = false;
		syouyu_tf = false;
		karasi_tf = false;

		//タッチDOWN
		if(tind > 0){
			// First down call: in the item area the selection is cleared and then rebuilt from the
			// hit test, so pressing empty space deselects; in the command strip it only sets the
			// hover flags.
			if(kon_f == false){
				//おかずエリア
				if((VENTOPY <= pyint && pyint <= HAKOENDPY)){
					//選択候補の中で最前面
					selgroup = -1;
					selkind = -1;
					// Topmost wins: kinds are scanned from 13 down, skipping untouchable kinds and
					// empty groups.
					for(int kind = kindmax - 1; kind >=0; kind--){
						if(OKAZUTOUCHF[kind] == 0){
							continue;
						}

						for(int group = 0, groups = okazu[kind].gnum;group < groups;group++){
							if(okazu[kind].cpg[group] > 0){
								if(okazu[kind].getTouchG(group, pxint, pyint)){
									selkind = kind;
									selgroup = group;
									selstate = 0;

									dragkind = kind;
									draggroup = group;

									// Offsets are measured from the home position, not the current
									// one, so a group still sliding home jumps to home plus the
									// finger's travel on the next move.
									for(int cel = 0;cel < okazu[dragkind].num; cel++){
										if(okazu[dragkind].okdata[draggroup][cel].level > 0){
											okazu[dragkind].okdata[draggroup][cel].drgpx = okazu[dragkind].okdata[draggroup][cel].pxorg - pxint;
											okazu[dragkind].okdata[draggroup][cel].drgpy = okazu[dragkind].okdata[draggroup][cel].pyorg - pyint;
										}
									}

									// Setting group to gnum and kind to -1 before the break ends
									// both loops: after the outer kind-- the index is -2, below 0.
									group = okazu[kind].gnum;
									kind = -1;
									break;
								}
							}
						}
					}
				}
				//コマンドエリア
				else if((COMMANDSTARTPY <= pyint && pyint <= COMMANDENDPY)){
					//からしエリア
					if((COMKARASISTARTPX <= pxint && pxint <= COMKARASIENDPX)){
						karasi_tf = true;
					}
					//ショウユエリア
					else if((COMSYOUYUSTARTPX <= pxint && pxint <= COMSYOUYUENDPX)){
						syouyu_tf = true;
					}
					//食べるエリア
					else if((COMTABERUSTARTPX <= pxint && pxint <= COMTABERUENDPX)){
						taberu_tf = true;
					}
				}
			}
			else{
				//ドラッグ中！
				if(dragkind >= 0 && draggroup >= 0){
					// Later down calls place every live cell at finger plus its stored offset, in
					// MPOINT fixed point.
					for(int cel = 0;cel < okazu[dragkind].num; cel++){
						if(okazu[dragkind].okdata[draggroup][cel].level > 0){
							int sst = okazu[dragkind].okdata[draggroup][cel].objindex;
							if(sst >=0 && obj[sst].f > 0){
								obj[sst].p.x = (int)((pxint + okazu[dragkind].okdata[draggroup][cel].drgpx) * 1024.0f);
								obj[sst].p.y = (int)((pyint + okazu[dragkind].okdata[draggroup][cel].drgpy) * 1024.0f);
							}
						}
					}
				}

				//コマンドエリア
				if((COMMANDSTARTPY <= pyint && pyint <= COMMANDENDPY)){
					//からしエリア
					if((COMKARASISTARTPX <= pxint && pxint <= COMKARASIENDPX)){
						karasi_tf = true;
					}
					//ショウユエリア
					else if((COMSYOUYUSTARTPX <= pxint && pxint <= COMSYOUYUENDPX)){
						syouyu_tf = true;
					}
					//食べるエリア
					else if((COMTABERUSTARTPX <= pxint && pxint <= COMTABERUENDPX)){
						taberu_tf = true;
					}
				}
			}
			
			// Set after both branches, so the next down call is treated as a move.
			kon_f = true;
		}
		//タッチUP
		else{
			// An up call without a preceding down does nothing apart from the label check below.
			if(kon_f){
				//ドラッグ中！
				if(dragkind >= 0 && draggroup >= 0){
					// The finger is released, so the glow switches to the white selstate 1 colour.
					selstate = 1;
					//コマンドエリア
					if((COMMANDSTARTPY <= pyint && pyint <= COMMANDENDPY)){
						// Dropping a dragged group on a strip applies the command to the
						// selection, which the first down call set to that same group.
						if(selkind > -1 && selgroup > -1){
							//からし
							if((COMKARASISTARTPX <= pxint && pxint <= COMKARASIENDPX)){
								if(karasi_cnt > 0){
									//からし加工
									if(okazuKarasi()){
										karasi_cnt--;
										okazustr_f = true;
										bm.setSE(CD.SEID_JUU, 0);
									}
								}
							}
							//ショウユ
							else if((COMSYOUYUSTARTPX <= pxint && pxint <= COMSYOUYUENDPX)){
								if(syouyu_cnt > 0){
									//醤油加工
									if(okazuSyouyu()){
										syouyu_cnt--;
										okazustr_f = true;
										bm.setSE(CD.SEID_CHU, 0);
									}
								}
							}
							//食べる
							else if((COMTABERUSTARTPX <= pxint && pxint <= COMTABERUENDPX)){
								eat = okazuTaberu(spriteMgr);
								if(eat >= 0){
									sts_kuti = STS_KUTITABERU;
									btmindex_kuti = 4;
								}
							}
						}
					}
					// The drag ends wherever the finger is released; moveTaberu then slides the
					// group back home.
					dragkind = -1;
					draggroup = -1;
					
				}
				//おかず選択する
				else{
					//おかずエリア
					if((VENTOPY <= pyint && pyint <= HAKOENDPY)){
						//選択候補の中で最前面
						for(int kind = kindmax - 1; kind >=0; kind--){
							// Tap selection after a touch that began outside any item: the
							// selection is not cleared first, so releasing over empty item space
							// keeps the current selection.
							if(OKAZUTOUCHF[kind] == 0){
								continue;
							}

							for(int group = 0, groups = okazu[kind].gnum;group < groups;group++){
								if(okazu[kind].cpg[group] > 0){
									if(okazu[kind].getTouchG(group, pxint, pyint)){
										selkind_o = selkind;
										selgroup_o = selgroup;
										selkind = kind;
										selgroup = group;
										selstate = 1;
										group = okazu[kind].gnum;
										kind = -1;
										break;
									}
								}
							}
						}
					}
					//コマンドエリア
					else if((COMMANDSTARTPY <= pyint && pyint <= COMMANDENDPY)){
						// A tap on a strip with a selection applies the command directly, with the
						// same stock checks and effects as a drop.
						if(selkind > -1 && selgroup > -1){
							//からし
							if((COMKARASISTARTPX <= pxint && pxint <= COMKARASIENDPX)){
								if(karasi_cnt > 0){
									//からし加工
									if(okazuKarasi()){
										karasi_cnt--;
										okazustr_f = true;
										bm.setSE(CD.SEID_JUU, 0);
									}
								}
							}
							//ショウユ
							else if((COMSYOUYUSTARTPX <= pxint && pxint <= COMSYOUYUENDPX)){
								if(syouyu_cnt > 0){
									//醤油加工
									if(okazuSyouyu()){
										syouyu_cnt--;
										okazustr_f = true;
										bm.setSE(CD.SEID_CHU, 0);
									}
								}
							}
							//食べる
							else if((COMTABERUSTARTPX <= pxint && pxint <= COMTABERUENDPX)){
								eat = okazuTaberu(spriteMgr);
								if(eat >= 0){
									sts_kuti = STS_KUTITABERU;
									btmindex_kuti = 4;
								}
							}
						}

					}
				}
			}
			// Cleared on every up call so the next down call starts a fresh selection.
			kon_f = false;
		}

		// The label is refreshed when the selection differs from the saved previous one, and
		// whenever nothing is selected.
		if(selkind !=  selkind_o || selgroup != selgroup_o){
			okazustr_f = true;
		}
		if(selkind < 0){
			okazustr_f = true;
		}

		return eat;
	}

	private int addOkazu(int eatkind, int eatgroup)
				{
		// At or above KUTIVMAX the bite's amount is taken out first and added back at the end, so
		// kutiv stays put while the new bite still weighs in. For example, kutiv 26 and MAGURO (6)
		// blend at weights 20:6 and leave kutiv at 26.
		float kv = kutiv;

		if(kv >= KUTIVMAX){
			kutiv = kv - OKAZUV[eatkind];
		}

		// Weighted average by amount. From an empty kutiv the result is exactly the eaten kind's
		// OKAZUAJI row, since the old scores have weight 0.
		for(int ac = 0; ac < AJIMAX; ac++){
			ajiScores[ac] = (ajiScores[ac] * kutiv + OKAZUAJI[eatkind][ac] * OKAZUV[eatkind])
			/ (kutiv + OKAZUV[eatkind]);
		}

		kutiv += OKAZUV[eatkind];

		//調味料加味
		if(okazu[eatkind].syouyu[eatgroup] > 0){
			// The bonuses shrink as kutiv grows: syouyu with kutiv 6 adds 0.5 to ENMI, and karasi
			// adds 2 / 6 to SPICY.
			ajiScores[AJIID_ENMIC] += 3.0f / kutiv;
		}
		if(okazu[eatkind].karasi[eatgroup] > 0){
			ajiScores[AJIID_SPICYC] += 2.0f / kutiv;
		}

		// stfactor_o keeps the previous score so the jump test below can compare the two.
		stfactor_o = stfactor;
		stfactor = analAji();

		int tl = (axTrans.japanese_f ? 0 : 1);
		if(stfactor - stfactor_o > 0.51f){
			// Popups appear at the kuti sprite position: 398336 and 953344 are (389, 931) in
			// MPOINT units. tl picks the second of each texture pair when japanese_f is false.
			popmes.makeMTNindex(3, 398336, 953344, 308 + tl, 0.75f);
		}
		if(stfactor > 0.95f){
			popmes.makeMTNindex(4, 398336, 953344, 306 + tl, 0.75f);
		}


		// Restarts the hold time before the kuti state may stop.
		sosyakudelay = SOSYAKUDELAYC;

		// Score scaled to an int 0..1000, e.g. stfactor 0.917 gives 917.
		return (int)(stfactor * 1000.0f);

	}

	/**
	 * Drains kutiv by v_sosyaku; returns true when kutiv is or becomes empty, and clears ajiScores
	 * the moment it reaches 0.
	 */
	private boolean subOkazu()
				{
		boolean eb;

		if(kutiv > 0.0f){
			kutiv = kutiv - v_sosyaku;
			if(kutiv <= 0.0f){
				eb = true;

				kutiv = 0.0f;
				for(int ac = 0; ac < AJIMAX; ac++){
					ajiScores[ac] = 0.0f;
				}
			}
			else{
				eb = false;
			}
		}
		else{
			eb = true;
		}

		return eb;

	}

	/**
	 * akinum is MATTARI minus SPICY. When it has the same strict sign as on the previous bite,
	 * akif grows by 0.025 up to 0.5; a sign change or a zero on either bite resets it to 0. After
	 * a reset, three positive bites in a row give 0, 0.025 and 0.05.
	 */
	private float akiFactor()
				{
		float akinum = ajiScores[AJIID_MATTARIC] - ajiScores[AJIID_SPICYC];

		if(mattari_o * akinum > 0.0f){
			akif += AKIS;
			if(akif > AKIMAX){
				akif = AKIMAX;
			}
		}
		else{
			akif = 0.0f;
		}
		mattari_o = akinum;
		return akif;

	}

	/**
	 * Returns 0.5 when kutiv is empty; otherwise 1 minus a clamped distance of the scores from
	 * balance, so closer balance scores higher.
	 */
	private float analAji()
				{
		float ef;

		//口の中におかずがあるなら
		if(kutiv > 0.0f){
			float x = ajiScores[AJIID_AMAMIC] - ajiScores[AJIID_ENMIC];
			float y = ajiScores[AJIID_MATTARIC] - ajiScores[AJIID_SPICYC];
			debugf1 = x + 100.0f;
			debugf2 = y + 100.0f;
			debugf3 = ajiScores[AJIID_AMAMIC] + 100.0f;
			debugf4 = ajiScores[AJIID_ENMIC] + 100.0f;
			debugf5 = ajiScores[AJIID_MATTARIC] + 100.0f;
			debugf6 = ajiScores[AJIID_SPICYC] + 100.0f;
			debugf7 = ajiScores[AJIID_UMAMIC] + 100.0f;
			// Normalises the two differences; differences of 0.1 and 0.075 both become 0.2.
			x = x / 0.5f;
			y = y / 0.375f;
			// Continuing that example, sqrt(0.2^2 + 0.2^2) = 0.283; with UMAMI 1.0 this subtracts
			// 0.2, and with akif 0 the distance is 0.083, so ef is 0.917. akiFactor also updates
			// its own state on this call.
			float dist = (float)Math.sqrt(x * x + y * y) - ajiScores[AJIID_UMAMIC] / 5.0f + akiFactor();

			if(dist < 0.0f){
				dist = 0.0f;
			}
			else if(dist > 1.0f){
				dist = 1.0f;
			}

			// dist is clamped to 0..1, so the result stays within 0..1.
			ef = 1.0f - dist;
		}
		//口の中が空
		else{
			ef = 0.5f;
		}

		return ef;

	}

	//定位置から動いていればtrue
	private boolean checkOKPos(int sstb, int kind, int group, int cel){
		boolean eb;
		
		eb = true;
		// True when either axis of the current position, divided by MPOINT, differs from the home
		// position.
		if(obj[sstb].p.x / MPOINT == okazu[kind].okdata[group][cel].pxorg
				&& obj[sstb].p.y / MPOINT == okazu[kind].okdata[group][cel].pyorg){
			eb = false;
		}

		return eb;
	}

	/**
	 * Per-frame update: advances popups, drains kutiv, picks the hoppe and kuti frames, eases the
	 * meter and moves displaced cells one step toward home. The count parameter is not read here.
	 */
	public void moveTaberu(int count,
			BGMManager bgmPlayer,
			MotionManager mtm)
				{

		boolean eb;

		popmes.moveMTM(mtm);

		// The countdown runs before the drain so a fresh bite always holds the kuti state for
		// SOSYAKUDELAYC calls.
		if(sosyakudelay > 0){
			sosyakudelay = sosyakudelay - 1;
		}
		eb = subOkazu();

		// Stops the animation only when both kutiv is empty and the hold time has run out.
		if(eb && sosyakudelay == 0){
			sts_kuti = STS_KUTISTOP;
		}

		// For example, kutiv 13 falls in the 12.5..18.75 band and gives hoppe frame 2.
		if(kutiv < KUTIVSTEP1){
			btmindex_hoppe = 0;
		}
		else if(kutiv < KUTIVSTEP2){
			btmindex_hoppe = 1;
		}
		else if(kutiv < KUTIVSTEP3){
			btmindex_hoppe = 2;
		}
		else if(kutiv < KUTIVMAX){
			btmindex_hoppe = 3;
		}
		else{
			btmindex_hoppe = 4;
		}


		switch(sts_kuti){
		case STS_KUTISTOP:
			btmindex_kuti = 0;
			break;

		case STS_KUTISOSYAKU:
			// Frames 0..3 loop while kutiv is being drained; SEID_MOGU is requested each time the
			// loop wraps to 0.
			sw_kuti += s_kuti;

			if(sw_kuti >= MPOINT){
				sw_kuti -= MPOINT;

				btmindex_kuti++;
				if(btmindex_kuti > 3){
					btmindex_kuti = 0;
					bgmPlayer.setSE(CD.SEID_MOGU, 0);
				}
			}
			break;

		// Entered from touchOkazu at frame index 4; SEID_PAKU is requested on reaching 5, and
		// after 7 the state falls back to STS_KUTISOSYAKU at frame 0.
		case STS_KUTITABERU:
			sw_kuti += s_kuti;

			if(sw_kuti >= MPOINT){
				sw_kuti -= MPOINT;

				btmindex_kuti++;
				if(btmindex_kuti == 5){
					bgmPlayer.setSE(CD.SEID_PAKU, 0);
				}

				if(btmindex_kuti > 7){
					btmindex_kuti = 0;
					sts_kuti = STS_KUTISOSYAKU;
				}
			}
			break;
		default:
			break;
		}

		// With nothing held the meter drifts back to the centre.
		if(kutiv == 0.0f){
			stfactor = 0.5f;
		}
		// Eases by one tenth of the gap per call: from 0.5 toward 1.0 gives 0.55, then 0.595.
		meterp = meterp + (stfactor - meterp) / 10.0f;

		//動かされたおかずを定位置へ戻す
		for(int kind = 0; kind < kindmax; kind++){
			for(int group = 0;group < okazu[kind].gnum;group++){
				// The group under the finger is left where touchOkazu put it.
				if(dragkind == kind && draggroup == group){
					continue;
				}

				for(int cel =0;cel < okazu[kind].num;cel++){
					if(okazu[kind].okdata[group][cel].level > 0){
						int sstb = okazu[kind].okdata[group][cel].objindex;
						if(sstb >= 0 && obj[sstb].f > 0){
							if(checkOKPos(sstb, kind, group, cel)){

				float apx = obj[sstb].p.x / MPOINT;
				float apy = obj[sstb].p.y / MPOINT;
				float pxorg = okazu[kind].okdata[group][cel].pxorg;
				float pyorg = okazu[kind].okdata[group][cel].pyorg;
				float PXtime, PYtime;
				PXtime = pxorg - apx;
				PYtime = pyorg - apy;

				// Each axis steps 20 percent of its remaining gap, then the step's magnitude is
				// clamped to between 1 and 128; a zero gap falls in the non-negative branch.
				float PXress = PXtime * OKSAMP;
				float PYress = OKSAMP * PYtime;
				if(PXress < 0.0f){
					if(PXress > -1.0f){
						PXress = -1.0f;
					}
					else if(PXress < -128.0f){
						PXress = -128.0f;
					}
				}
				else{
					if(PXress < 1.0f){
						PXress = 1.0f;
					}
					else if(PXress > 128.0f){
						PXress = 128.0f;
					}
				}
				if(PYress < 0.0f){
					if(PYress > -1.0f){
						PYress = -1.0f;
					}
					else if(PYress < -128.0f){
						PYress = -128.0f;
					}
				}
				else{
					if(PYress < 1.0f){
						PYress = 1.0f;
					}
					else if(PYress > 128.0f){
						PYress = 128.0f;
					}
				}

				// Snaps to home once the remaining squared distance is no larger than the squared
				// step. A gap of (50, -30) steps by (10, -6): 3400 > 136, so it moves.
				float dist = PXtime * PXtime + PYtime * PYtime;
				float df = PXress * PXress + PYress * PYress;
				if(dist <= df){
					setPos(sstb, (int)(pxorg * 1024.0f)
						, (int)(pyorg * 1024.0f));
				}
				else{
					setPos(sstb, (int)((apx + PXress) * 1024.0f)
								, (int)((apy + PYress) * 1024.0f));
				}

							}
						}
					}
				}
			}
		}

	}

	/**
	 * Sets the stage state read by progStage; play starts from CD.SS_GAMEENTER in progStage's
	 * sequence.
	 */
	public void setState(int state)
				{

		stagestate = state;

	}

	/**
	 * Per-kind table of gnum groups by num cells with per-group counters. It is an inner class, so
	 * its cells reach the outer manager's delCHRindex when cleared.
	 */
	public class OKAZUWORK
				{
		/**
		 * Total cell capacity, gnum * num.
		 */
		public int allnum;

		/**
		 * Live cells per group; selection, touch hit tests and panel masking all treat 0 as an
		 * empty group.
		 */
		public int	cpg[];
		public int	syouyu[];
		public int	karasi[];

		public int gnum;
		public int num;

		/**
		 * Incremented for each cell created; owDel decrements it when a group's live count reaches
		 * 0.
		 */
		public int allcnt;

		public OKAZUDATA[][] okdata;

		public OKAZUWORK(int gnum, int num)
				{

			this.gnum = gnum;
			this.num = num;

			allnum = gnum * num;

			cpg = new int[gnum];
			syouyu = new int[gnum];
			karasi = new int[gnum];
			// Array.newInstance with two lengths creates the full gnum x num grid, filled with
			// OKAZUDATA objects in the loop below.
			okdata = (OKAZUDATA[][])Array.newInstance(OKAZUDATA.class, gnum, num);

			for(int group = 0;group < this.gnum;group++){
				for(int cel = 0;cel < this.num;cel++){
					okdata[group][cel] = new OKAZUDATA();
				}
			}

			// Starts every cell at level 0 and all group counters and flags at 0.
			owInit();
		}

		/**
		 * Releases the counter arrays and each cell's triangle arrays; the table cannot be used
		 * afterwards.
		 */
		public void mFree()
				{
			if(cpg != null){
				cpg = null;
			}
			if(syouyu != null){
				syouyu = null;
			}
			if(karasi != null){
				karasi = null;
			}

			if(okdata != null){
				for(int group = 0;group < gnum;group++){
					for(int cel = 0;cel < num;cel++){
						if(okdata[group][cel] != null){
							okdata[group][cel].mFree();
							okdata[group][cel] = null;
						}
					}
				}
				okdata = null;
			}
		}

		public void owInit()
				{
			for(int group = 0;group < gnum;group++){
				for(int cel = 0;cel < num;cel++){
					okdata[group][cel].odInit();
				}
				this.cpg[group] = 0;
				syouyu[group] = 0;

				karasi[group] = 0;
			}

			allcnt = 0;
		}

		/**
		 * The first argument indexes the group row and the second the cell. Marks the cell gone
		 * and lowers the group's live count, never below 0.
		 */
		public void owDel(int gnum, int groups)
				{

			okdata[gnum][groups].odDel();
			if(this.cpg[gnum] > 0){
				this.cpg[gnum]--;
				if(this.cpg[gnum] == 0){
					if(allcnt > 0){
						allcnt--;
					}
				}
			}
		}

		/**
		 * Deletes each cell's object and zeroes the group's live count; the syouyu and karasi
		 * flags are reset later by makeOkazuMTN as cells are made.
		 */
		public void owAllGClear(int gnum)
				{

			for(int cel = 0;cel < num;cel++){
				okdata[gnum][cel].odClear();
			}
			
			this.cpg[gnum] = 0;

		}

		public void owAllClear()
				{

			for(int gnum = 0;gnum < this.gnum;gnum++){
				owAllGClear(gnum);
			}

			allcnt = 0;

		}

		/**
		 * True as soon as any cell of the group contains the point in either of its two triangles,
		 * whatever the cell's level.
		 */
		public boolean getTouchG(int gnum, int pxint, int pyint)
				{
			boolean eb;

			eb = false;

			for(int cel = 0;cel < num;cel++){
				if(okdata[gnum][cel].checkInner(pxint, pyint)){
					eb = true;
					break;
				}
			}

			return eb;

		}
				
	}

	/**
	 * One cell: level (0 = gone), the index of its object in the outer manager, two hit triangles
	 * in pixel coordinates, and spawn, home and drag-offset positions.
	 */
	public class OKAZUDATA{
		/**
		 * Also the number of taberu bites left; okazuTaberu lowers it by one per bite.
		 */
		public int	level;
		/**
		 * Hit triangles filled by makeOkazuMTN from the texture's vertex data.
		 */
		public MFPLONG2D poli1 [] = new MFPLONG2D[3];
		public MFPLONG2D poli2 [] = new MFPLONG2D[3];
	
		public int objindex;
		public float pxstart;
		public float pystart;
		/**
		 * Home position in pixels that moveTaberu returns the object to and checkOKPos compares
		 * against.
		 */
		public float pxorg;
		public float pyorg;
		/**
		 * Offset from the finger to home, stored when a drag starts.
		 */
		public float drgpx;
		public float drgpy;
	
		public OKAZUDATA()
				{
			for(int pp = 0; pp < 3; pp++){
				poli1[pp] = new MFPLONG2D();
				poli2[pp] = new MFPLONG2D();
			}

			odInit();
		}

		public void mFree()
				{

			if(poli1 != null){
				for(int pp = 0; pp < 3; pp++){
					if(poli1[pp] != null){
						poli1[pp] = null;
					}
				}
				poli1 = null;
			}
			if(poli2 != null){
				for(int pp = 0; pp < 3; pp++){
					if(poli2[pp] != null){
						poli2[pp] = null;
					}
				}
				poli2 = null;
			}
		}

		/**
		 * Deletes the cell's object in the outer manager when it holds an index, then marks it -1
		 * and resets the level.
		 */
		public void odClear(){

			if(objindex > -1){
				delCHRindex(objindex);
			}
			objindex = -1;

			odInit();

		}

		public void odInit()
				{
			level = 0;
		}

		public void odDel()
				{
			level = 0;
		}

		/**
		 * The point is inside when all three edge tests agree: all positive, or all zero or
		 * negative, so either vertex winding works. For triangle (0,0), (10,0), (0,10) and point
		 * (2,2) the tests give 20, 60 and 20, all positive, so it is inside.
		 */
		private boolean checkInnerPoli(MFPLONG2D pd[], int px, int py){

			boolean eb;

			if(mathCross(pd[1].x, pd[1].y, pd[0].x, pd[0].y, px, py) == true){
				if(mathCross(pd[2].x, pd[2].y, pd[1].x, pd[1].y, px, py) == false){
					eb = false;
				}
				else{
					if(mathCross(pd[0].x, pd[0].y, pd[2].x, pd[2].y, px, py) == false){
						eb = false;
					}
					else{
						eb = true;
					}
				}
			}
			else{
				if(mathCross(pd[2].x, pd[2].y, pd[1].x, pd[1].y, px, py) == true){
					eb = false;
				}
				else{
					if(mathCross(pd[0].x, pd[0].y, pd[2].x, pd[2].y, px, py) == true){
						eb = false;
					}
					else{
						eb = true;
					}
				}
			}

			return eb;
		}

		/**
		 * A cell is hit when either of its two triangles contains the point.
		 */
		public boolean checkInner(int pxint, int pyint){
			boolean eb;

			if(checkInnerPoli(poli1, pxint, pyint) == true){
				eb = true;
			}
			else if(checkInnerPoli(poli2, pxint, pyint) == true){
				eb = true;
			}
			else{
				eb = false;
			}

			return eb;

		}

		/**
		 * Sign of the 2D cross product of (a - b) and (c - b); a result of exactly 0 (point on the
		 * edge line) counts as false.
		 */
		private boolean mathCross(int apx, int apy, int bpx, int bpy, int cpx, int cpy){

			return ((apx - bpx) * (cpy - bpy) - (apy - bpy) * (cpx - bpx)) > 0;
		}

	}
 }
