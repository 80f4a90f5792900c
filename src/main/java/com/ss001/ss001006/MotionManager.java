/*
 * Runs scripted motion for on-screen objects. At construction it loads trigonometric lookup tables
 * and a text motion table from the app's assets, compiling each motion line into a list of command
 * chips. actionMotion then runs one frame of an object's current motion: instant commands
 * (setters, loop jumps) chain within the call, and it stops on the first command that spans
 * frames. That command keeps its per-frame state in the object's prm array, its init_f flag and
 * its scratch fields. All arithmetic is integer fixed point, and the commands share helpers for
 * angles, bounds, random numbers and square roots; setInter sets the time scale every step uses.
 */
package com.ss001.ss001006;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Positions, velocities and accelerations are ints in fixed point with MPOINT (1024) per unit.
 * Angles run from 0 up to MPOINT256 for one full turn, and every per-frame change is scaled by
 * tinter / MPOINT.
 */
public class MotionManager {
	private final int MPOINT = 1024;
	/**
	 * One full turn in angle units: 1024 * 1024 / 4 = 262144. Angle sums add MPOINT256 before the
	 * modulo so a negative step of less than a turn still gives a non-negative result.
	 */
	private final int MPOINT256;
	/**
	 * Divisor applied to each coordinate before squaring so sums of squares stay inside int range;
	 * sqrtf multiplies its root by 32 to restore the scale.
	 */
	private final int CP20TO10 = 32;

	/**
	 * Chip codes written into MOTIONCHIP.mcode by loadMTFile and dispatched by the switch in
	 * actionMotion.
	 */
	private final int MC_MS = 1;
	private final int MC_PI = 2;
	private final int MC_VI = 3;
	private final int MC_AI = 4;
	private final int MC_RI = 5;
	private final int MC_TI = 6;
	private final int MC_DR = 7;
	private final int MC_DT = 8;
	private final int MC_CI = 9;
	private final int MC_DC = 10;
	private final int MC_PJ = 11;
	private final int MC_SD = 12;
	private final int MC_VE = 13;
	private final int MC_EI = 14;
	private final int MC_DE = 15;
	private final int MC_FI = 16;
	private final int MC_DF = 17;

	private final int MC_LI = 100;
	private final int MC_TR = 101;
	private final int MC_CR = 102;
	private final int MC_RA = 103;
	private final int MC_LN = 104;
	private final int MC_BR = 105;
	private final int MC_AN = 106;
	private final int MC_BI = 107;
	private final int MC_OT = 108;
	private final int MC_CW = 109;
	private final int MC_ML = 110;
	private final int MC_CP = 111;
	private final int MC_GT = 112;
	private final int MC_GP = 113;
	private final int MC_GW = 114;
	private final int MC_QW = 115;
	private final int MC_OS = 116;
	private final int MC_WA = 117;
	private final int MC_SM = 118;
	private final int MC_OU = 119;
	private final int MC_LM = 120;
	private final int MC_SF = 121;
	private final int MC_GI = 122;
	private final int MC_GF = 123;
	private final int MC_LL = 124;
	private final int MC_PV = 125;
	private final int MC_WV = 126;
	private final int MC_CC = 128;
	private final int MC_LC = 129;
	private final int MC_BB = 130;
	private final int MC_LB = 131;
	private final int MC_CH = 132;

	/**
	 * Loop-back chip built by loadMTFile for each '}': p1 is the repeat count, p2 the nesting
	 * depth and p3 the chip index to jump back to.
	 */
	private final int MC_LP = 200;

	/**
	 * Chip that holds the object on itself on every call without applying any motion.
	 */
	private final int MC_NP = 9000;
	/**
	 * Appended after the last command of every motion; actionMotion stays on it and returns -1 on
	 * each call.
	 */
	private final int MC_END = 9999;

	// parameters at or above this value index into OBJDATA.val
	private static final int STATE_MAX = 131072;

	/**
	 * Number of LMC loop counters cleared by MC_MS, one per nesting depth of '{' loops.
	 */
	private static final int MOTION_CHANGE_MAX = 8;

	private static final int DIR_MOVE = 67108864;
	private static final int DIR_HORMING = 67110912;
	private static final int DIR_HORMING_REVERSE = 67111936;
	private static final int DIR_STOP = 67112960;
	private static final int DIR_POSITION = 67109888;

	/**
	 * Parsed motions, selected through the GTIndex + GTlut lookup in actionMotion; slots past mmax
	 * keep the zeros set in the constructor.
	 */
	private MOTIONDATA[] motionData;//128
	/**
	 * Lookup tables loaded from assets, each entry being the file value times MPOINT; atnfX scans
	 * AtnTB, while cosfTh and sinfTh index CosTB and SinTB.
	 */
	private int[] AtnTB;//2048
	private int[] CosTB;//2048
	private int[] SinTB;//2048
	/**
	 * GTIndex holds each group's first motion index, and GTlut holds each (group, type) pair's
	 * offset from it at group * MOTIONMAX + type; see checkMindex.
	 */
	private int[] GTIndex;//5
	private int[] GTlut;//5 * 128

	/**
	 * Scratch output of analparam, reused for every parsed command.
	 */
	PARAMDATA tempparam = new PARAMDATA();

	/**
	 * Number of motions parsed from the motion table.
	 */
	int mmax;

	/**
	 * Play area in fixed point, converted from the constructor's float bounds. RsnCheckMotion
	 * compares positions with these directly, while the chengearea methods add the scroll offset
	 * first.
	 */
	private int minx;
	private int maxx;
	private int miny;
	private int maxy;

	/**
	 * Wrap targets for chengeareaReplaceMotion, 16 units inside each edge.
	 */
	private int reptop;
	private int repbottom;
	private int repleft;
	private int repright;
	/**
	 * Wrap bounds for chengeareaReplaceMotion2, extended past each edge by half the area's width
	 * or height.
	 */
	private int reptop2;
	private int repbottom2;
	private int repleft2;
	private int repright2;

	/**
	 * Pi in fixed point, 3216, used in the arc-speed formulas.
	 */
	private int pidata;

	/**
	 * Two independent generator states: seed1/seed2 feed lrand and seed1s/seed2s feed lrands. Only
	 * the first pair can be read or set through the public accessors.
	 */
	private int seed1;
	private int seed2;
	private int seed1s;
	private int seed2s;
	/**
	 * Time scale applied to every per-frame delta as delta * tinter / MPOINT; it starts at MPOINT,
	 * one full step, and setInter replaces it.
	 */
	private int tinter;
	/**
	 * The order matters here. The bounds are converted before loadMTFile because analparam
	 * resolves the T, B, L, R, C and H prefixes from minx..maxy, and GTIndex and GTlut are
	 * allocated before loadMTFile fills them.
	 */
	public MotionManager(Context context, float sy, float ey ,float sx, float ex) {
		MPOINT256 = MPOINT * MPOINT / 4;
		motionData = new MOTIONDATA[CD.MOTIONMAX];

		for (int i = 0; i < CD.MOTIONMAX; i++) {
			motionData[i] = new MOTIONDATA();
		}
		AtnTB = new int[CD.TFDATAMAX];//2048
		CosTB = new int[CD.TFDATAMAX];//2048
		SinTB = new int[CD.TFDATAMAX];//2048
		GTIndex = new int[CD.GTINDEXMAX];//5
		GTlut = new int[CD.GTINDEXMAX * CD.MOTIONMAX];//5 * 128

		mmax = 0;
		for (int i = 0; i < CD.MOTIONMAX; i++) {
			motionData[i].n = 0;
			for (int j = 0; j < CD.MOTIONCMAX; j++) {
				motionData[i].mc[j].mcode = 0;
				motionData[i].mc[j].p1 = 0;
				motionData[i].mc[j].p2 = 0;
				motionData[i].mc[j].p3 = 0;
				motionData[i].mc[j].p4 = 0;
			}
		}

		// Example: sx = 0.5 gives minx = 512.
		minx = (int)(sx * MPOINT);
		maxx = (int)(ex * MPOINT);
		miny = (int)(sy * MPOINT);
		maxy = (int)(ey * MPOINT);

		// 64 * MPOINT256 / MPOINT = 16384, which is 16 units in from each edge.
		reptop = miny + 64 * MPOINT256 / MPOINT;
		repbottom = maxy - 64 * MPOINT256 / MPOINT;
		repleft = minx + 64 * MPOINT256 / MPOINT;
		repright = maxx - 64 * MPOINT256 / MPOINT;

		// Example: miny = 0 and maxy = 480 * 1024 give reptop2 = -240 * 1024 and repbottom2 = 720
		// * 1024.
		reptop2 = miny - ((maxy - miny) / 2);
		repbottom2 = maxy + ((maxy - miny) / 2);
		repleft2 = minx - ((maxx - minx) / 2);
		repright2 = maxx + ((maxx - minx) / 2);

		pidata = (int)(3.1415926 * MPOINT);

		loadMTBFile(context, "AtnTable.txt", AtnTB);
		loadMTBFile(context, "CosTable.txt", CosTB);
		loadMTBFile(context, "SinTable.txt", SinTB);
		// The motion table is loaded last, once the bounds its parameter prefixes refer to are
		// set.
		loadMTFile(context);

		// Both generator streams start from the same seeds, so lrand and lrands give identical
		// sequences until one is called more often or seed1/seed2 are changed.
		seed1 = 76991;
		seed2 = 34693;
		seed1s = 76991;
		seed2s = 34693;
		tinter=MPOINT;
	}

	/**
	 * Drops every reference the manager holds, including each motion's chips. Motions cannot be
	 * run afterwards, because actionMotion and the angle helpers dereference these arrays.
	 */
	public void mFree(){
		if (motionData != null) {
			for (int i = 0; i < CD.MOTIONMAX; i++) {
				if (motionData[i] != null) {
					motionData[i].mFree();
					motionData[i] = null;
				}
			}
			motionData = null;
		}
		AtnTB = null;
		CosTB = null;
		SinTB = null;
		GTIndex = null;
		GTlut = null;
		tempparam = null;
	}

	/**
	 * Reads one decimal number per line from the named asset and stores it in consecutive slots of
	 * wp, multiplied by MPOINT and truncated; for example 0.5 becomes 512. It returns true when an
	 * IOException occurs and false after a full read. The file must not have more lines than wp
	 * has slots.
	 */
	private boolean loadMTBFile(Context context, String filename, int[] wp) {
		AssetManager am = context.getResources().getAssets();
		InputStream is = null;
		BufferedReader r = null;

		try {
			is = am.open(filename);
			r = new BufferedReader(new InputStreamReader(is));
			String line;
			int action = 0;

			while ((line=r.readLine())!=null) {
				wp[action]=(int)(Double.parseDouble(line)*MPOINT);
				action++;
			}
		} catch(IOException e) {
			return true;
		} finally {
			try {
				r.close();
			} catch (IOException e) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Runs the object's current motion with all aim and reference coordinates at 0 before scroll
	 * adjustment, and with no BGMManager.
	 */
	public int actionMotion(OBJDATA player) {
		return actionMotion(player, 0, 0, 0, 0, null);
	}

	/**
	 * Finishes a multi-frame command: the next chip starts on the next call with init_f set, and
	 * the returned 1 ends this call's loop.
	 */
	private int endCom(OBJDATA player) {
		player.mindex ++;

		player.init_f = true;

		return 1;
	}

	/**
	 * Moves to the next chip at once; returning 0 keeps the loop in actionMotion running, so
	 * instant commands chain within one call.
	 */
	private int quicknextCom(OBJDATA player) {
		player.mindex ++;

		player.init_f = true;

		return 0;
	}

	/**
	 * Stays on the current chip; the returned 1 ends this call, and the chip runs again next call
	 * without reinitialising.
	 */
	private int contCom() {
		return 1;
	}

	/**
	 * Converts a raw table parameter to fixed point, or, when it is at least STATE_MAX, returns
	 * player.val[value - STATE_MAX] unchanged. Example: 1.5 gives 1536, and 131074 returns val[2].
	 */
	private int exchangeLParam(OBJDATA player, float value) {
		if(value >= 0 && value >= STATE_MAX) {
			return player.val[(int)(value - STATE_MAX)];
		} else {
			return (int)(value * MPOINT);
		}
	}

	/**
	 * Integer form of a table parameter: values from STATE_MAX up read player.val and divide it by
	 * MPOINT, and others are truncated toward zero. Example: 1.5 gives 1 and -2.7 gives -2.
	 */
	private int exchangeIParam(OBJDATA player, float value) {
		if(value >= 0 && value >= STATE_MAX) {
			return player.val[(int)(value - STATE_MAX)] / MPOINT;
		} else {
			return (int)(value);
		}
	}

	/**
	 * Advances the object's motion script by one frame. mx, my is the aim point and ox, oy a
	 * reference point. It returns -1 while the script sits on MC_END or on a code without a case,
	 * or while an MC_SF wait holds; otherwise it returns 0.
	 */
	public int actionMotion(OBJDATA player, int mx, int my, int ox, int oy, BGMManager bgmmanager) {
		int flg;
		int mkind;
		int param1;
		int param2;
		int param3;
		int param4;
		int exp1;
		int exp2;
		int exp3;

		int px, py;
		int vx, vy;
		int ry;
		int wx, wy;

		int trn;
		int tarpx;
		int tarpy;
		int tmp;

		// ox and oy before the scroll offset is removed
		int rawOx = ox;
		// rawOx and rawOy keep the caller's values: MC_VE aims in unscrolled coordinates, and
		// MC_SF tests rawOx as a bit mask, which subtracting the scroll would spoil.
		int rawOy = oy;

		// From here on mx, my, ox and oy are in the same local frame as player.p.
		mx -= player.scr.x;
		my -= player.scr.y;
		ox -= player.scr.x;
		oy -= player.scr.y;
		int ret = 0;
		flg = 0;
		// Loops while the handled chip returned 0 (quicknextCom or a loop jump), so any number of
		// instant chips run before one multi-frame chip takes this frame.
		while(flg == 0) {
			// The motion is looked up on every pass; for example GTIndex = 10 and an offset of 3
			// select motionData[13].
			mkind = GTIndex[player.mkind] + GTlut[player.mkind * CD.MOTIONMAX + player.mtype];
			int wmcode = motionData[mkind].mc[player.mindex].mcode;
			// Every parameter is decoded both as an integer (exp) and as fixed point (param), and
			// each case uses the form it needs.
			exp1 = exchangeIParam(player, motionData[mkind].mc[player.mindex].p1);
			exp2 = exchangeIParam(player, motionData[mkind].mc[player.mindex].p2);
			exp3 = exchangeIParam(player, motionData[mkind].mc[player.mindex].p3);
			param1 = exchangeLParam(player, motionData[mkind].mc[player.mindex].p1);
			param2 = exchangeLParam(player, motionData[mkind].mc[player.mindex].p2);
			param3 = exchangeLParam(player, motionData[mkind].mc[player.mindex].p3);
			param4 = exchangeLParam(player, motionData[mkind].mc[player.mindex].p4);
			// Object position with the scroll offset added back, in the same frame as rawOx and
			// rawOy.
			tarpx = player.p.x + player.scr.x;
			tarpy = player.p.y + player.scr.y;


			switch(wmcode) {
				// MC_MS clears all loop counters. It and the setter cases that follow through
				// MC_DF apply their change and chain straight to the next chip.
				case MC_MS:
					for (int i=0; i < MOTION_CHANGE_MAX; i++) {
						player.LMC[i]=-1;
					}
					flg = quicknextCom(player);
					break;
				case MC_PI://座標セット
					player.p.x = param1;
					player.p.y = param2;
					flg = quicknextCom(player);
					break;
				case MC_VI://移動量セット
					player.v.x = param1;
					player.v.y = param2;
					player.v.z = param3;
					flg = quicknextCom(player);
					break;
				case MC_AI://加速度セット
					player.a.x = param1;
					player.a.y = param2;

					flg = quicknextCom(player);
					break;
				case MC_RI://回転セット z
					player.r.z = param1;
					flg = quicknextCom(player);
					break;
				case MC_TI://回転セット y
					player.r.y = param1;
					flg = quicknextCom(player);
					break;
				case MC_DR://回転セット z
					player.dr.z = param1;
					flg = quicknextCom(player);
					break;
				case MC_DT://回転セット y
					player.dr.y = param1;
					flg = quicknextCom(player);
					break;
				case MC_CI://回転セット x
					player.r.x = param1;
					flg = quicknextCom(player);
					break;
				case MC_DC://回転セット x
					player.dr.x = param1;
					flg = quicknextCom(player);
					break;
				case MC_PJ://座標加算
					player.p.x += param1;
					player.p.y += param2;
					flg = quicknextCom(player);
					break;
				// Aims along the offset from (rawOx, rawOy + param1) to the object's own absolute
				// position. The offset is normalised to length MPOINT, then scaled by param2 for
				// velocity and by param3 for acceleration. The two points must differ, since tmp
				// is a divisor.
				case MC_VE://自機狙い
					vx = tarpx - rawOx;
					vy = tarpy - (rawOy + param1);
					// Worked length: an offset of (3072, 4096) becomes (96, 128) after /32; the
					// squares sum to 25600, the root is 160, and times 32 gives 5120, that is 5
					// units.
					tmp = sqrtf(vx / CP20TO10 * (vx / CP20TO10) + vy / CP20TO10 * (vy / CP20TO10));
					wx = vx * MPOINT / tmp;
					wy = vy * MPOINT / tmp;
					player.v.x = wx * param2 / MPOINT;
					player.v.y = param2 * wy / MPOINT;
					player.a.x = wx * param3 / MPOINT;
					player.a.y = wy * param3 / MPOINT;
					flg = quicknextCom(player);
					break;
				case MC_EI://拡大縮小セット
					player.exp.x = param1;
					player.exp.y = param2;
					player.exp.z = param3;
					flg = quicknextCom(player);
					break;
				case MC_DE://拡大縮小セット
					player.de.x = param1;
					player.de.y = param2;
					player.de.z = param3;
					flg = quicknextCom(player);
					break;
				case MC_FI://透明度セット
					player.al = param1;
					flg = quicknextCom(player);
					break;
				case MC_DF://透明度セット
					player.dal = param1;
					flg = quicknextCom(player);
					break;

				case MC_LI://LINE MOVE
					if(player.init_f) {
						// The target distance is stored squared, in the same /32 scale as trn
						// below. Example: param1 = 100 units = 102400, /32 = 3200, squared =
						// 10240000.
						player.prm[0] = param1 / CP20TO10;
						player.prm[0] = player.prm[0] * player.prm[0];
						player.px2 = player.p.x;
						player.py2 = player.p.y;
						player.pz2 = player.p.z;
						player.init_f = false;
					}
					SetDirPtcMotion(player);
					SetDirTwtMotion(player);
					SetDirRtnMotion(player, mx, my);
					basemoveMotion(player);
					px = player.p.x - player.px2;
					py = player.p.y - player.py2;
					vx = player.pz2 - player.p.z;
					// Squared 3D distance from the start point. The command ends once this reaches
					// the target, or earlier when RsnCheckMotion finds the position outside the
					// play area (tested without the scroll offset).
					trn = px / CP20TO10 * (px / CP20TO10) + py / CP20TO10 * (py / CP20TO10) + vx / CP20TO10 * (vx / CP20TO10);
					if (player.prm[0] <= trn){
						flg = endCom(player);
					}else{
						if (RsnCheckMotion(player)) {
							flg = endCom(player);
						} else {
							flg = contCom();
						}
					}
					break;
				// Moves along a circular arc of radius param1, turning the heading by param2 angle
				// units; a negative param2 turns the other way. param1 must be non-zero.
				case MC_TR://TURN MOVE
					if(player.init_f) {
						player.prm[1] = param2;
						// Speed, replaced by one unit when the object is still so the divisions
						// below stay defined.
						vx = sqrtf(player.v.x / CP20TO10 * (player.v.x / CP20TO10) + player.v.y / CP20TO10 * (player.v.y / CP20TO10));
						if(player.prm[1] < 0) {
							// Perpendicular of the velocity, with its side picked by the sign of
							// the turn. Scaled by tmp it gets length param1 and points from the
							// object toward the arc centre.
							wx = player.v.y;
							wy = -player.v.x;
						} else {
							wx = -player.v.y;
							wy = player.v.x;
						}
						if(vx == 0) {
							vx = MPOINT;
						}
						tmp = MPOINT * param1 / vx;
						// (ax2, ay2) is the offset from the arc centre (px2, py2) to the object.
						// On each frame both this offset and the starting velocity are rotated by
						// the angle turned so far.
						player.ax2 = -(wx * tmp / MPOINT);
						player.ay2 = -(wy * tmp / MPOINT);
						player.px2 = player.p.x - player.ax2;
						player.py2 = player.p.y - player.ay2;
						player.prm[5] = atnfX(player.v.x, player.v.y);
						// prm[5] is the start heading, prm[6] the end heading (start plus turn,
						// wrapped) and prm[7] the heading step per frame.
						player.prm[6] = (player.prm[5] + MPOINT256 + player.prm[1]) % MPOINT256;
						// The step is speed / (2 pi r) of a full turn. Example: speed 1024 and
						// radius 10240 give 524288 / 10240 = 51, * 1024 = 52224, / 3216 = 16, *
						// 256 = 4096 units, that is 1/64 turn per frame.
						player.prm[7] = vx * MPOINT / 2 / param1 * MPOINT / pidata * 256;
						// Forces the step to turn the same way as prm[1].
						if((player.prm[1] < 0 && player.prm[7] > 0) || (player.prm[1] > 0 && player.prm[7] < 0)) {
							player.prm[7] = -player.prm[7];
						}
						player.prm[0] = player.prm[5];
						player.init_f = false;
						player.vx2 = player.v.x;
						player.vy2 = player.v.y;
					}
					py = player.prm[0];
					player.prm[0] = (player.prm[0] + MPOINT256 + player.prm[7] * tinter / MPOINT) % MPOINT256;
					px = player.prm[0];
					player.a.x = 0;
					player.a.y = 0;
					// trn is the angle turned since the start, kept within 0..MPOINT256.
					trn = (player.prm[0] + MPOINT256 - player.prm[5]) % MPOINT256;

					player.v.y = rollyTh(trn ,player.vx2, player.vy2);
					player.v.x = rollxTh(trn, player.vx2, player.vy2);
					player.p.y = player.py2 + rollyTh(trn ,player.ax2, player.ay2);
					player.p.x = player.px2 + rollxTh(trn, player.ax2, player.ay2);
					SetDirTwtMotion(player);
					SetDirPtcMotion(player);
					SetDirRtnMotion(player, mx, my);
					// Wraps the position across the extended bounds when it leaves them.
					chengeareaReplaceMotion2(player);
					// checkth tells whether the heading passed prm[6] between the old value (py)
					// and the new one (px). On arrival, velocity and position are set exactly to
					// the start state rotated by the full turn prm[1].
					if(checkth(py , px ,player.prm[6]) == false) {
						flg = contCom();
					} else {
						player.v.y = rollyTh(player.prm[1] ,player.vx2, player.vy2);
						player.v.x = rollxTh(player.prm[1], player.vx2, player.vy2);
						player.p.y = player.py2 + rollyTh(player.prm[1] ,player.ax2, player.ay2);
						player.p.x = player.px2 + rollxTh(player.prm[1], player.ax2, player.ay2);
						flg = endCom(player);
					}
					break;
				// Curves by pulling toward a centre placed param1 away on the side given by
				// param2's sign, until the heading has turned param2 angle units past the start.
				case MC_CR://CURVE MOVE
					if(player.init_f) {
						player.prm[0] = param2;
						if(player.prm[0] < 0) {
							wx = player.v.y;
							wy = -player.v.x;
						} else {
							wx = -player.v.y;
							wy = player.v.x;
						}
						vx = sqrtf(wx / CP20TO10 * (wx / CP20TO10) + wy / CP20TO10 * (wy / CP20TO10));
						if(vx == 0) {
							vx = MPOINT;
						}
						// tmp scales the perpendicular, whose length equals the speed, to length
						// param1; param1 must be non-zero.
						tmp = MPOINT * param1 / vx;
						player.px2 = player.p.x + wx * tmp / MPOINT;
						player.py2 = player.p.y + wy * tmp / MPOINT;

						// prm[0] becomes the absolute target heading.
						player.prm[0] = (player.prm[0] + MPOINT256 + atnfX(player.v.x, player.v.y)) % MPOINT256;
						// Pull stiffness: it grows with speed and falls with the square of the
						// radius.
						player.prm[1] = vx * (10 * MPOINT) / param1 * MPOINT / param1;
						player.init_f = false;
					}
					tmp = atnfX(player.v.x, player.v.y);
					// The acceleration points back at the centre in proportion to the distance
					// from it, like a spring.
					player.a.x = -(player.p.x - player.px2) * player.prm[1] / MPOINT;
					player.a.y = -(player.p.y - player.py2) * player.prm[1] / MPOINT;
					basemoveMotion(player);
					ry = atnfX(player.v.x, player.v.y);
					SetDirTwtMotion(player);
					SetDirPtcMotion(player);
					SetDirRtnMotion(player, mx, my);
					// Ends when the heading crossed the target between before (tmp) and after (ry)
					// this frame's move.
					if(checkth(tmp , ry ,player.prm[0]) == false) {
						flg = contCom();
					} else {
						flg = endCom(player);
					}
					break;
				case MC_RA://pull toward a point, with damping
					if(player.init_f) {
						// prm[0] is the pull strength and prm[1] the arrival radius |param2|;
						// prm[3] = -1 marks a negative param2, which skips snapping onto the
						// point. prm[2] picks the point: 0 is the reference ox, oy, 1 the live aim
						// mx, my, and 2 the aim captured here.
						player.prm[0] = param1;
						if(param2 < 0) {
							player.prm[1] = -param2;
							player.prm[3] = -1;
						} else {
							player.prm[1] = param2;
							player.prm[3] = 1;
						}
						player.prm[2] = exp3;
						player.ax2 = mx;
						player.ay2 = my;
						player.init_f = false;
					}
					// (px2, py2) is the vector from the object to the chosen point; a prm[2]
					// outside 0..2 leaves it as it was.
					switch(player.prm[2]) {
						case 0:
							player.px2 = -(player.p.x - ox);
							player.py2 = -(player.p.y - oy);
							break;
						case 1:
							player.px2 = -(player.p.x - mx);
							player.py2 = -(player.p.y - my);
							break;
						case 2:
							player.px2 = -(player.p.x - player.ax2);
							player.py2 = -(player.p.y - player.ay2);
							break;
					}
					player.prm[8] = sqrtf(player.px2 / CP20TO10 * (player.px2 / CP20TO10) + player.py2 / CP20TO10 * (player.py2 / CP20TO10));
					// Inside the radius the command ends, snapping onto the point only when param2
					// was non-negative.
					if(player.prm[8] < player.prm[1]) {
						if(player.prm[3] > 0) {
							switch(player.prm[2]) {
								case 0:
									player.p.x = ox;
									player.p.y = oy;
									break;
								case 1:
									player.p.x = mx;
									player.p.y = my;
									break;
								case 2:
									player.p.x = player.ax2;
									player.p.y = player.ay2;
									break;
							}
						}
						flg = endCom(player);
					} else {
						// Acceleration is the unit direction toward the point times the strength,
						// with both factors pre-divided by 32 to stay in range.
						player.a.x = player.px2 * MPOINT / player.prm[8] / CP20TO10 * (player.prm[0] / CP20TO10);
						player.a.y = player.py2 * MPOINT / player.prm[8] / CP20TO10 * (player.prm[0] / CP20TO10);
						basemoveMotion(player);
						// Damping removes a tenth of each velocity component per full step and
						// clamps at zero, so the component never flips sign. Example: v.x = 1000
						// with tinter 1024 becomes 900.
						if(player.v.x > 0) {
							player.v.x -= player.v.x * tinter / MPOINT / 10;
							if(player.v.x < 0) {
								player.v.x = 0;
							}
						} else if(player.v.x < 0) {
							player.v.x -= player.v.x * tinter / MPOINT / 10;
							if(player.v.x > 0) {
								player.v.x = 0;
							}
						}
						if(player.v.y > 0) {
							player.v.y -= player.v.y * tinter / MPOINT / 10;
							if(player.v.y < 0) {
								player.v.y = 0;
							}
						} else if(player.v.y < 0) {
							player.v.y -= player.v.y * tinter / MPOINT / 10;
							if(player.v.y > 0) {
								player.v.y = 0;
							}
						}
						SetDirTwtMotion(player);
						SetDirPtcMotion(player);
						SetDirRtnMotion(player, mx, my);
						flg = contCom();
					}
					break;
				// Straight move with the acceleration cleared once, until chengeareaReplaceMotion
				// wraps the object across an edge. y is then set to reptop, whichever edge was
				// crossed.
				case MC_LN://LINE NORMAL MOVE
					if(player.init_f) {
						player.a.x = 0;
						player.a.y = 0;
						player.init_f = false;
					}
					basemoveMotion(player);
					SetDirTwtMotion(player);
					SetDirPtcMotion(player);
					SetDirRtnMotion(player, mx, my);
					if(!chengeareaReplaceMotion(player)) {
						flg = contCom();
					} else {
						player.p.y = reptop;
						flg = endCom(player);
					}
					break;
				// Same arc as MC_TR, with two additions. r.z tilts with the horizontal offset from
				// the arc centre times param3, and y drifts by prm[8], which grows by param4 on
				// every frame and is also added to the final snapped position.
				case MC_BR://BEZIER MOVE
					if(player.init_f) {
						player.prm[4] = param3;
						player.prm[1] = param2;
						// Speed computed without the /32 prescale: v.x = 1024 gives 1024 * 1024 /
						// 1024 = 1024, root 32, times 32 = 1024.
						vx = sqrtf(player.v.x * player.v.x / MPOINT + player.v.y * player.v.y / MPOINT);
						if(player.prm[1] < 0) {
							wx = player.v.y;
							wy = -player.v.x;
						} else {
							wx = -player.v.y;
							wy = player.v.x;
						}
						if(vx == 0) {
							vx = MPOINT;
						}

						tmp = MPOINT * param1 / vx;
						player.ax2 = -(wx * tmp / MPOINT);
						player.ay2 = -(wy * tmp / MPOINT);
						player.px2 = player.p.x - player.ax2;
						player.py2 = player.p.y - player.ay2;
						player.prm[5] = atnfX(player.v.x, player.v.y);
						player.prm[6] = (player.prm[5] + MPOINT256 + player.prm[1]) % MPOINT256;
						player.prm[7] = vx * MPOINT / 2 / param1 * MPOINT / pidata * 256;
						if((player.prm[1] < 0 && player.prm[7] > 0) || (player.prm[1] > 0 && player.prm[7] < 0)) {
							player.prm[7] = -player.prm[7];
						}
						player.prm[0] = player.prm[5];
						player.init_f = false;
						player.prm[3] = player.r.z;
						player.prm[2] = param4;
						player.prm[8] = 0;

						player.vx2 = player.v.x;
						player.vy2 = player.v.y;
					}
					py = player.prm[0];
					player.prm[0] = (player.prm[0] + MPOINT256 + player.prm[7] * tinter / MPOINT) % MPOINT256;
					px = player.prm[0];
					player.a.x = 0;
					player.a.y = 0;
					trn = (player.prm[0] + MPOINT256 - player.prm[5]) % MPOINT256;
					player.v.y = rollyTh(trn, player.vx2, player.vy2);
					player.v.x = rollxTh(trn, player.vx2, player.vy2);
					player.p.y = player.py2 + rollyTh(trn ,player.ax2, player.ay2) + player.prm[8];
					player.p.x = player.px2 + rollxTh(trn, player.ax2, player.ay2);

					// The tilt is measured from the r.z saved at the start in prm[3].
					player.r.z = (player.prm[3] + MPOINT256 + (player.p.x - player.px2) * player.prm[4] / MPOINT) % MPOINT256;
					player.prm[8] += player.prm[2];

					if(checkth(py,px,player.prm[6]) == false) {
						flg = contCom();
					} else {
						player.v.y = rollyTh(player.prm[1], player.vx2, player.vy2);
						player.v.x = rollxTh(player.prm[1], player.vx2, player.vy2);
						player.p.y = player.py2 + rollyTh(player.prm[1],player.ax2,player.ay2) + player.prm[8];
						player.p.x = player.px2 + rollxTh(player.prm[1],player.ax2,player.ay2);

						flg = endCom(player);
					}
					break;
				// Plays frames from bmpid up to bmpid + exp1 at param2 frames per full step, while
				// moving without acceleration. Example: bmpid 3, exp1 4 and param2 0.5 (512) count
				// 3072 up by 512, and the command ends after 8 calls when bmpid reaches 7.
				case MC_AN:
					if(player.init_f) {
						player.prm[0] = exp1 + player.bmpid;
						player.prm[1] = param2;
						player.prm[2] = player.bmpid * MPOINT;
						player.init_f = false;
					}
					pmoveMotion(player);
					SetDirRtnMotion(player, mx, my);
					player.prm[2] += player.prm[1] * tinter / MPOINT;
					player.bmpid = player.prm[2] / MPOINT;
					if(player.bmpid < player.prm[0]) {
						flg = contCom();
					} else {
						flg = endCom(player);
					}
					break;
				case MC_BI:
					// Sets the frame index directly from the integer form of p1.
					player.bmpid = exp1;
					flg = quicknextCom(player);
					break;
				// Launches at speed param1 rotated by param2, and steers horizontally so that x
				// reaches mx when y reaches my + param3.
				case MC_OT://OUT
					if(player.init_f) {
						player.vx2 = 0;
						player.vy2 = -param1;
						player.v.x = rollxTh(param2,player.vx2,player.vy2);
						player.v.y = rollyTh(param2,player.vx2,player.vy2);
						player.prm[3] = my + param3;
						// When the target is more than 100 units ahead in y and the y speed is
						// positive, the flight time prm[2] is distance / speed. Otherwise it is 25
						// steps, and the end y moves to wherever 25 steps take the object.
						if((player.prm[3] - player.p.y) > 100 * MPOINT && player.v.y > 0) {
							player.prm[2] = (player.prm[3] - player.p.y) * MPOINT / player.v.y;
						} else {
							player.prm[2] = 25 * MPOINT;
							player.prm[3] = player.p.y + player.prm[2] / MPOINT * player.v.y;
						}
						// Constant acceleration a = 2 (dx - v t) / t^2, so that x covers dx in
						// time t.
						player.a.x= MPOINT * (mx - player.p.x - player.v.x * player.prm[2] / MPOINT) / player.prm[2] * MPOINT / player.prm[2] * 2;
						player.a.y=0;
						player.init_f = false;
					}
					basemoveMotion(player);
					SetDirTwtMotion(player);
					SetDirPtcMotion(player);
					SetDirRtnMotion(player, mx, my);

					// Ends once y reaches the end height.
					if(player.p.y >= player.prm[3]) {
						flg = endCom(player);
					} else {
						flg = contCom();
					}
					break;
				// Pins the object at (ox, oy) with all motion cleared, and spins r.z by param1 per
				// step for param2 full turns. Example: param1 = 4096 and param2 = 1 (1024) give
				// 1024 * 262144 / 4096 = 65536, counted down by 1024 per call: 64 calls, and 64 *
				// 4096 is one turn. param1 must be non-zero.
				case MC_CW://CURVE WAVE
					if(player.init_f) {
						player.prm[0] = param1;
						if(param1 < 0) {
							player.prm[2] = param2*MPOINT256/(-param1);
						} else {
							player.prm[2] = param2*MPOINT256/param1;
						}
						player.a.y=player.a.x=player.v.y=player.v.x= 0;
						player.init_f = false;
					}
					player.p.x = ox;
					player.p.y = oy;

					player.r.z = player.r.z + MPOINT256 + (player.prm[0] * tinter / MPOINT);
					player.r.z = player.r.z % MPOINT256;

					// The countdown subtracts MPOINT per call regardless of tinter, while the spin
					// above scales with tinter.
					player.prm[2] -= MPOINT;
					if(player.prm[2] > 0) {
						flg = contCom();
					} else {
						flg = endCom(player);
					}
					break;
				// Fires toward (mx, my) at speed param1 rotated by param3. Each step then bends
				// the path with a sideways push (-v.y, v.x) times prm[2], which starts at param4
				// and decays by 1013/1024 per call. The command ends when the object leaves the
				// extended area.
				case MC_ML:
					if(player.init_f) {
						player.px2 = mx - player.p.x;
						player.py2 = my - player.p.y;
						tmp = sqrtf(player.px2 / CP20TO10 * (player.px2 / CP20TO10) + player.py2 / CP20TO10 * (player.py2 / CP20TO10));
						// Coincident points would leave the direction undefined, so a length of
						// 100 units is used instead.
						if(tmp <= 0) {
							tmp = MPOINT * 100;
						}
						player.vx2 = MPOINT * player.px2 / tmp / CP20TO10 * (param1 / CP20TO10);
						player.vy2 = MPOINT * player.py2 / tmp / CP20TO10 * (param1 / CP20TO10);
						player.v.x = rollxTh(param3, player.vx2, player.vy2);
						player.v.y = rollyTh(param3, player.vx2, player.vy2);
						player.prm[2] = param4;
						player.a.y=player.a.x= 0;
						// Frames below 7 cycle through a six-frame range: prm[0] is its start,
						// prm[1] its start + 6, and prm[7] the running position, advancing half a
						// frame per step. From frame 7 on, prm[7] stays fixed.
						if(player.bmpid<7) {
							player.prm[7] = player.prm[0] = player.bmpid * MPOINT;
							player.prm[1] = (player.bmpid + 6) * MPOINT;
						} else {
							player.prm[7] = player.bmpid * MPOINT;
						}
						player.init_f = false;
					}
					player.vx2 = (-player.v.y) * player.prm[2] / MPOINT;
					player.vy2 = player.v.x * player.prm[2] / MPOINT;
					player.v.x += player.vx2 * tinter / MPOINT;
					player.v.y += player.vy2 * tinter / MPOINT;

					player.prm[2] = player.prm[2] * 1013 / MPOINT;

					basemoveMotion(player);
					SetDirRtnMotion(player, mx, my);

					if(player.prm[7] < 7 * MPOINT) {
						player.prm[7] += (tinter / 2);
						if(player.prm[7] > player.prm[1]) {
							// Past the end of the range it steps back by six frames. Example: with
							// start 0, prm[7] goes from 6144 to 6656, which is past 6144, and
							// drops back to 512.
							player.prm[7] += (player.prm[0] - player.prm[1]);
						}
					}
					player.bmpid = player.prm[7] / MPOINT;

					if(chengeareaMotion2(player) == true) {
						flg = endCom(player);
					} else {
						flg = contCom();
					}
					break;
				// Pins the object at (ox, oy) and turns r.z at |param1| per step, the shorter way
				// round, toward the heading from (ox, oy) to (mx, my) taken at the start. The
				// command ends when r.z crosses that heading, and r.z snaps onto it.
				case MC_CP://FORCUSE
					if(player.init_f) {
						player.vx2 = mx - ox;
						player.vy2 = my - oy;
						player.prm[0] = atnfX(player.vx2, player.vy2);
						player.prm[1] = param1;
						if(player.prm[1] < 0) {
							player.prm[1] *= -1;
						}
						player.prm[1] *= rnddirRtn1(player.r.z ,player.prm[0]);
						player.a.y=player.a.x= 0;
						player.v.y=player.v.x= 0;
						player.init_f = false;
					}
					player.p.x = ox;
					player.p.y = oy;

					py = player.r.z;
					player.r.z = (player.r.z + MPOINT256 + player.prm[1] * tinter / MPOINT) % MPOINT256;

					if(checkth(py,player.r.z,player.prm[0]) == false) {
						flg = contCom();
					} else {
						player.r.z = player.prm[0];
						flg = endCom(player);
					}
					break;

				// Turns r.z, r.y and r.x toward param1, param2 and param3 at |param4| per step,
				// each the shorter way round. A negative target leaves that axis to its dr
				// rotation, and a negative param4 also pins the object at (ox, oy). Velocity is
				// the current speed rotated by r.z throughout.
				case MC_GT://GOTO

					if(player.init_f) {
						player.prm[0] = param1;
						player.prm[1] = param2;
						player.prm[2] = param3;
						if(param4 < 0) {
							param4 = -param4;
							player.prm[6] = 1;
						} else {
							player.prm[6] = 0;
						}
						if(param1 < 0) {
							player.prm[3] = 0;
						} else {
							player.prm[3] = param4 * rnddirRtn1(player.r.z,player.prm[0]);
						}
						if(param2 < 0) {
							player.prm[4] = 0;
						} else {
							player.prm[4] = param4 * rnddirRtn1(player.r.y,player.prm[1]);
						}
						if(param3 < 0) {
							player.prm[5] = 0;
						} else {
							player.prm[5] = param4 * rnddirRtn1(player.r.x, player.prm[2]);
						}
						vx = player.v.x;
						vy = player.v.y;
						player.vx2 = 0;
						player.vy2 = -sqrtf(vx / CP20TO10 * (vx / CP20TO10) + vy / CP20TO10 * (vy / CP20TO10));
						player.init_f = false;
					}
					if(player.prm[6] > 0) {
						player.p.x = ox;
						player.p.y = oy;
					}
					if(player.prm[3] != 0) {
						py = player.r.z;
						player.r.z = (player.r.z + MPOINT256 + player.prm[3] * tinter / MPOINT) % MPOINT256;
						if(checkth(py,player.r.z,player.prm[0]) == true) {
							player.r.z = player.prm[0];
							player.prm[3]=0;
						}
					} else {
						SetDirRtnMotion(player, mx, my);
					}
					if(player.prm[4] != 0) {
						py = player.r.y;
						player.r.y = (player.r.y + MPOINT256 + player.prm[4] * tinter / MPOINT) % MPOINT256;
						if(checkth(py, player.r.y,player.prm[1]) == true) {
							player.r.y = player.prm[1];
							player.prm[4]=0;
						}
					} else {
						SetDirTwtMotion(player);
					}
					if(player.prm[5] != 0) {
						py = player.r.x;
						player.r.x = (player.r.x + MPOINT256 + player.prm[5] * tinter / MPOINT) % MPOINT256;
						if(checkth(py,player.r.x,player.prm[2]) == true) {
							player.r.x = player.prm[2];
							player.prm[5]=0;
						}
					} else {
						SetDirPtcMotion(player);
					}
					player.v.y = rollyTh(player.r.z, player.vx2, player.vy2);
					player.v.x = rollxTh(player.r.z, player.vx2, player.vy2);
					basemoveMotion(player);
					// Ends only when every axis has reached its target; a zero param4, or three
					// negative targets, end it on the first call.
					if(player.prm[3] == 0 && player.prm[4] == 0 && player.prm[5] == 0) {
						if(player.prm[0] >= 0) {
							player.r.z = player.prm[0];
						}
						if(player.prm[1] >= 0) {
							player.r.y = player.prm[1];
						}
						if(player.prm[2] >= 0) {
							player.r.x = player.prm[2];
						}
						flg = endCom(player);
					}else{
						flg = contCom();
					}
					break;
				// Turns r.z at |param1| per step, the shorter way, toward the heading from the
				// object to (mx, my) taken at the start. A negative param1 stops all motion and
				// pins the object at (ox, oy); otherwise the object keeps moving. A zero param1
				// ends the command on the first call.
				case MC_GP://GOTO PLAYER
					if(player.init_f) {
						player.prm[1] = param1;
						player.prm[4] = 1;
						if(param1 < 0) {
							player.prm[1] = -param1;
							player.prm[4] = -1;
							player.a.y=player.a.x=player.v.y=player.v.x= 0;
							player.p.x = ox;
							player.p.y = oy;
						}
						player.vx2 = mx - player.p.x;
						player.vy2 = my - player.p.y;
						player.prm[0] = atnfX(player.vx2, player.vy2);
						player.prm[1] *= rnddirRtn1(player.r.z, player.prm[0]);
						player.init_f = false;
					}
					if(player.prm[4] < 0) {
						player.p.x = ox;
						player.p.y = oy;
					} else {
						basemoveMotion(player);
					}
					if(player.prm[1] != 0) {
						py = player.r.z;
						player.r.z = (player.r.z + MPOINT256 + player.prm[1] * tinter / MPOINT) % MPOINT256;
						if(checkth(py,player.r.z,player.prm[0]) == true) {
							player.r.z = player.prm[0];
							player.prm[1]=0;
						}
					}else{
						player.r.z = player.prm[0];
					}
					if(player.prm[1] == 0) {
						flg = endCom(player);
					} else {
						flg = contCom();
					}
					break;
				// Spins r.z by param1 per step for |param2| turns' worth of steps, the same count
				// as MC_CW but counted down by tinter, then restores the starting r.z. A negative
				// param2 pins the object at (ox, oy), and motion is cleared at the start. param1
				// must be non-zero.
				case MC_GW://GOTO WAVE
					if(player.init_f) {
						player.prm[0] = param1;
						if(param2 < 0) {
							if(param1 < 0) {
								player.prm[2] = -param2*MPOINT256/ -param1;
							} else {
								player.prm[2] = -param2*MPOINT256/ param1;
							}
							player.prm[4] = 1;
						} else {

							if(param1 < 0) {
								player.prm[2] = param2*MPOINT256/ -param1;
							} else {
								player.prm[2] = param2*MPOINT256/ param1;
							}
							player.prm[4] = -1;
						}
						player.a.y=player.a.x=player.v.y=player.v.x=0;
						player.prm[3] = player.r.z;
						player.init_f = false;
					}
					if(player.prm[4] > 0) {
						player.p.x = ox;
						player.p.y = oy;
					}
					player.r.z = player.r.z + MPOINT256 + (player.prm[0] * tinter / MPOINT);
					player.r.z = player.r.z % MPOINT256;

					player.prm[2] -= tinter * MPOINT / MPOINT;
					if(player.prm[2] > 0) {
						flg = contCom();
					} else {
						player.r.z = player.prm[3];
						flg = endCom(player);
					}
					break;
				// Spins r.z, r.y and r.x at param4 per step for |param1|, |param2| and |param3|
				// turns, each axis stopping on its own. Example: param1 = 1 (1024) and param4 =
				// 4096 give 65536, counted down by 1024 per call: 64 calls, one turn. param4 must
				// be positive, since the counters are only counted down while above zero and the
				// command ends when all three are zero.
				case MC_QW://Quick WAVE
					if(player.init_f) {
						player.prm[2] = param4;
						player.prm[1] = player.prm[2];
						player.prm[0] = player.prm[2];
						if(param1 < 0) {
							player.prm[3] = -param1 * MPOINT256 / player.prm[2];
						} else {
							player.prm[3] = param1 * MPOINT256 / player.prm[2];
						}
						if(param2 < 0) {
							player.prm[4] = -param2 * MPOINT256 / player.prm[2];
						} else {
							player.prm[4] = param2 * MPOINT256 / player.prm[2];
						}
						if(param3 < 0) {
							player.prm[5] = -param3 * MPOINT256 / player.prm[2];
						} else {
							player.prm[5] = param3 * MPOINT256 / player.prm[2];
						}
						player.init_f = false;
					}
					if(player.prm[3] > 0) {
						player.r.z = player.r.z + MPOINT256 + (player.prm[0] * tinter / MPOINT);
						player.r.z = player.r.z % MPOINT256;

						player.prm[3] -= 1024;
						if(player.prm[3] <= 0) {
							player.prm[3] = 0;
						}
					}
					if(player.prm[4] > 0) {
						player.r.y = player.r.y + MPOINT256 + (player.prm[1] * tinter / MPOINT);
						player.r.y = player.r.y % MPOINT256;

						player.prm[4] -= 1024;
						if(player.prm[4] <= 0) {
							player.prm[4] = 0;
						}
					}
					if(player.prm[5] > 0) {
						player.r.x = player.r.x + MPOINT256 + (player.prm[2] * tinter / MPOINT);
						player.r.x = player.r.x % MPOINT256;

						player.prm[5] -= 1024;
						if(player.prm[5] <= 0) {
							player.prm[5] = 0;
						}
					}
					if(player.prm[3] == 0 && player.prm[4] == 0 && player.prm[5] == 0) {
						flg = endCom(player);
					} else {
						flg = contCom();
					}
					break;
				case MC_OS://OUT SEARCH(PLAYER Y > ENEMY Y)
					if(player.init_f) {
						// prm[7] is the turn-back x: mx if it lies at least 100 units ahead in the
						// direction of travel, otherwise exactly 100 units ahead.
						player.vx2 = player.v.x;
						player.prm[6] = 0;
						if(player.v.x < 0) {
							if(mx <= player.p.x - 100 * MPOINT) {
								player.prm[7] = mx;
							} else {
								player.prm[7] = player.p.x - 100 * MPOINT;
							}
						} else {
							if(mx >= player.p.x + 100 * MPOINT) {
								player.prm[7] = mx;
							} else {
								player.prm[7] = player.p.x + 100 * MPOINT;
							}
						}
						// Vertical speed is (my + param2 - y), raised to at least 100 units,
						// divided by 160. Example: 320 units (327680) give 2048, two units per
						// step.
						vx = param2 + my - player.p.y;
						if(vx < 5 * 20 * MPOINT) {
							vx = 5 * 20 * MPOINT;
						}
						player.v.y = vx / 16 / 10;
						if(player.v.x == 0) {
							vx = MPOINT;
						} else if(player.v.x < 0) {
							vx = -player.v.x;
						} else {
							vx = player.v.x;
						}
						// Spring stiffness for the return: |v.x| (one unit if zero) times 10,
						// divided twice by param1; param1 must be non-zero.
						player.prm[1] = MPOINT * vx * 10 / param1 * MPOINT / param1;
						player.init_f = false;
					}
					// Phase 0 coasts until x passes prm[7]. Phase 1 accelerates back toward it, in
					// proportion to the distance, until x passes it again. Phase 2 ends the
					// command in the same call.
					switch(player.prm[6]) {
						case 0:
							if(player.vx2 < 0 && player.p.x < player.prm[7] ||
									(player.vx2 >= 0 && player.p.x > player.prm[7])) {
								++player.prm[6];
							}
							break;
						case 1:
							player.a.x = -(player.p.x - player.prm[7]) / 10 * player.prm[1] / MPOINT;
							if(player.vx2 < 0 && player.p.x > player.prm[7] ||
									(player.vx2 >= 0 && player.p.x < player.prm[7])) {
								++player.prm[6];
							}
							break;
						default:
							player.a.x = 0;
							break;
					}
					basemoveMotion(player);
					SetDirTwtMotion(player);
					SetDirPtcMotion(player);
					SetDirRtnMotion(player, mx, my);
					if(player.prm[6] == 2) {
						flg = endCom(player);
					} else {
						flg = contCom();
					}
					break;
				case MC_WA://WAIT
					if(player.init_f) {
						// Keeps moving normally for param1 time units; with tinter = MPOINT,
						// param1 = n lasts n calls.
						player.prm[0] = param1;
						player.init_f = false;
					}
					SetDirPtcMotion(player);
					SetDirTwtMotion(player);
					SetDirRtnMotion(player, mx, my);
					basemoveMotion(player);
					player.prm[0] -= tinter;
					if(player.prm[0] <= 0) {
						flg = endCom(player);
					} else {
						flg = contCom();
					}
					break;
				case MC_SM://SWIM
					if(player.init_f) {
						// Brings velocity to (param1, param2) using accelerations |param3| and
						// |param4|, their signs flipped to point toward the target. The previous
						// acceleration is saved here and restored at the end.
						player.prm[0] = param1;
						player.prm[1] = param2;
						player.ax2 = player.a.x;
						player.ay2 = player.a.y;
						player.a.x = param3;
						player.a.y = param4;
						if((player.prm[0] > player.v.x && player.a.x < 0) ||
								(player.prm[0] < player.v.x && player.a.x > 0)) {
							player.a.x *= -1;
						}
						if((player.prm[1] > player.v.y && player.a.y < 0) ||
								(player.prm[1] < player.v.y && player.a.y > 0)) {
							player.a.y *= -1;
						}
						player.init_f = false;
					}
					SetDirPtcMotion(player);
					SetDirTwtMotion(player);
					SetDirRtnMotion(player, mx, my);
					basemoveMotion(player);
					// An axis is done when the remaining difference is less than one acceleration
					// step, or when its acceleration is zero; velocity then snaps to the target.
					if( ((player.a.x > 0 &&
							player.prm[0] - player.v.x < player.a.x ) ||
							(player.a.x < 0 && player.prm[0] - player.v.x > player.a.x)||
							player.a.x == 0)
							&&
							(((player.a.y > 0 &&
							player.prm[1] - player.v.y < player.a.y) ||
							(player.a.y < 0 && player.prm[1] - player.v.y > player.a.y)) ||
							player.a.y == 0)
					) {
						player.v.x = player.prm[0];
						player.v.y = player.prm[1];
						player.a.x = player.ax2;
						player.a.y = player.ay2;
						flg = endCom(player);
					} else {
						flg = contCom();
					}
					break;
				case MC_OU://OUT(PLAYER X > ENEMY X)
					// Launches at speed param1 rotated by param2 and ends when x reaches prm[4].
					// When heading toward mx fast enough (|v.x| > 4) with the end height ahead,
					// a.y is chosen so y reaches my + param3 as x reaches mx, scaled by param4 and
					// capped at 614. Otherwise a.y is 614 and the end height is maxy.
					if(player.init_f) {
						player.vx2=0;
						player.vy2 = -param1;
						player.v.x = rollxTh(param2,player.vx2,player.vy2);
						player.v.y = rollyTh(param2,player.vx2, player.vy2);
						vx=mx - player.p.x;
						player.prm[3] = my + param3;
						vy = player.prm[3] - player.p.y;
						if(vy > 0 && player.v.x * vx > 0 && (player.v.x < -4 || 4 < player.v.x)) {
							tmp = vx * MPOINT / player.v.x;
							if(tmp < 0) {
								tmp = -tmp;
							}
							// a.y = 2 (dy - v.y t) / t^2, with t = |dx / v.x| in fixed point,
							// divided by t in two steps to stay in range.
							player.a.y = 2 * (vy - player.v.y * tmp / MPOINT) * param4 / MPOINT;
							player.a.y = player.a.y * MPOINT / tmp;
							player.a.y = player.a.y * MPOINT / tmp;
							if(player.a.y <= 0 || player.a.y > 614) {
								player.a.y = 614;
							}
						} else {
							player.a.y = 614;
							player.prm[3] = maxy;
						}
						// prm[4] is mx, unless the object already moves away from mx; it is then a
						// quarter of the area width further in the direction of travel. At x = mx,
						// the sign of v.x picks the side.
						player.prm[4] = mx;
						player.a.x = 0;
						if(player.p.x > mx) {
							if(player.v.x >= 0) {
								player.prm[4] = player.p.x + (maxx - minx)/ 4 ;
							}
						} else {
							if(player.p.x < mx) {
								if((player.v.x <= 0)) {
									player.prm[4] = player.p.x - (maxx - minx)/ 4;
								}
							} else {
								if(player.v.x >= 0) {
									player.prm[4] = player.p.x + (maxx - minx)/ 4 ;
								} else {
									player.prm[4] = player.p.x - (maxx - minx)/ 4;
								}
							}
						}
						player.init_f = false;
					}
					vx = player.p.x - player.prm[4];
					basemoveMotion(player);
					SetDirTwtMotion(player);
					SetDirPtcMotion(player);
					SetDirRtnMotion(player, mx, my);
					vy = player.p.x - player.prm[4];

					// Ends when the offset from prm[4] changes sign, or becomes zero, across this
					// step's move.
					if((vx / CP20TO10 * (vy / CP20TO10)) <= 0) {
						flg = endCom(player);
					} else {
						flg = contCom();
					}
					break;
				case MC_SF://search friend
					// Waits on bits of rawOx, which here carries flags. With exp2 = 0 it waits
					// until some bit of exp1 is set; otherwise it waits until all of them are
					// clear. While waiting it returns -1 and stays on this chip; once satisfied it
					// chains on within the same call.
					if(exp2 == 0) {
						if((rawOx & exp1) == 0) {
							ret = -1;
							flg = contCom();
						} else {
							flg = quicknextCom(player);
						}
					} else {
						if((rawOx & exp1) != 0) {
							ret = -1;
							flg = contCom();
						} else {
							flg = quicknextCom(player);
						}
					}
					break;
				case MC_GI://GOTO
					// Like MC_GT, but each axis turns at param4 exactly as given, with no
					// shorter-way sign, and the object is never pinned.
					if(player.init_f) {
						player.prm[0] = param1;
						player.prm[1] = param2;
						player.prm[2] = param3;
						if(param1 < 0) {
							player.prm[3] = 0;
						} else {
							player.prm[3] = param4;
						}
						if(param2 < 0) {
							player.prm[4] = 0;
						} else {
							player.prm[4] = param4;
						}
						if(param3 < 0) {
							player.prm[5] = 0;
						} else {
							player.prm[5] = param4;
						}
						int w = player.v.x;
						int q = player.v.y;
						player.vx2 = 0;
						player.vy2 = -sqrtf(w / CP20TO10 * (w / CP20TO10) + q/CP20TO10 * (q/CP20TO10));
						player.init_f= false;
					}
					if(player.prm[3] != 0) {
						py = player.r.z;
						player.r.z = (player.r.z + MPOINT256 + player.prm[3] * tinter / MPOINT) % MPOINT256;
						if(checkth(py,player.r.z,player.prm[0]) == true) {
							player.r.z = player.prm[0];
							player.prm[3]=0;
						}
					} else {
						SetDirRtnMotion(player, mx, my);
					}
					if(player.prm[4] != 0) {
						py = player.r.y;
						player.r.y = (player.r.y + MPOINT256 + player.prm[4] * tinter / MPOINT) % MPOINT256;
						if(checkth(py, player.r.y, player.prm[1]) == true) {
							player.r.y = player.prm[1];
							player.prm[4]=0;
						}
					} else {
						SetDirTwtMotion(player);
					}
					if(player.prm[5] != 0) {
						py = player.r.x;
						player.r.x = (player.r.x + MPOINT256 + player.prm[5] * tinter / MPOINT) % MPOINT256;
						if(checkth(py, player.r.x, player.prm[2]) == true) {
							player.r.x = player.prm[2];
							player.prm[5]=0;
						}
					} else {
						SetDirPtcMotion(player);
					}
					player.v.y = rollyTh(player.r.z, player.vx2, player.vy2);
					player.v.x = rollxTh(player.r.z, player.vx2, player.vy2);
					basemoveMotion(player);
					if(player.prm[3] == 0 && player.prm[4] == 0 && player.prm[5] == 0) {
						if(player.prm[0] >= 0) {
							player.r.z = player.prm[0];
						}
						if(player.prm[1] >= 0) {
							player.r.y = player.prm[1];
						}
						if(player.prm[2] >= 0) {
							player.r.x = player.prm[2];
						}
						flg = endCom(player);
					} else {
						flg = contCom();
					}
					break;
				case MC_GF://GOTO
					// Like MC_GT, but velocity is only set, not applied; position changes here
					// only through the pinning from a negative param4.
					if(player.init_f) {
						player.prm[0] = param1;
						player.prm[1] = param2;
						player.prm[2] = param3;
						if(param4 < 0) {
							param4 = -param4;
							player.prm[6] = 1;
						} else {
							player.prm[6] = 0;
						}
						if(param1 < 0) {
							player.prm[3] = 0;
						} else {
							player.prm[3] = param4 * rnddirRtn1(player.r.z,player.prm[0]);
						}
						if(param2 < 0) {
							player.prm[4] = 0;
						} else {
							player.prm[4] = param4 * rnddirRtn1(player.r.y,player.prm[1]);
						}
						if(param3 < 0) {
							player.prm[5] = 0;
						} else {
							player.prm[5] = param4 * rnddirRtn1(player.r.x,player.prm[2]);
						}
						vx = player.v.x;
						vy = player.v.y;
						player.vx2 = 0;
						player.vy2 = -sqrtf(vx / CP20TO10 * (vx / CP20TO10) + vy /CP20TO10 * (vy / CP20TO10));
						player.init_f = false;
					}
					if(player.prm[6] > 0) {
						player.p.x = ox;
						player.p.y = oy;
					}
					if(player.prm[3] != 0) {
						py = player.r.z;
						player.r.z = (player.r.z + MPOINT256 + player.prm[3] * tinter / MPOINT) % MPOINT256;
						if(checkth(py, player.r.z, player.prm[0]) == true) {
							player.r.z = player.prm[0];
							player.prm[3]=0;
						}
					} else {
						SetDirRtnMotion(player, mx, my);
					}
					if(player.prm[4] != 0) {
						py = player.r.y;
						player.r.y = (player.r.y + MPOINT256 + player.prm[4] * tinter / MPOINT) % MPOINT256;
						if(checkth(py, player.r.y, player.prm[1]) == true) {
							player.r.y = player.prm[1];
							player.prm[4]=0;
						}
					} else {
						SetDirTwtMotion(player);
					}
					if(player.prm[5] != 0) {
						py = player.r.x;
						player.r.x = (player.r.x + MPOINT256+player.prm[5] * tinter / MPOINT) % MPOINT256;
						if(checkth(py,player.r.x,player.prm[2]) == true) {
							player.r.x = player.prm[2];
							player.prm[5]=0;
						}
					} else {
						SetDirPtcMotion(player);
					}
					player.v.y = rollyTh(player.r.z, player.vx2, player.vy2);
					player.v.x = rollxTh(player.r.z, player.vx2, player.vy2);
					if(player.prm[3] == 0 && player.prm[4] == 0 && player.prm[5] == 0) {
						if(player.prm[0] >= 0) {
							player.r.z = player.prm[0];
						}
						if(player.prm[1] >= 0) {
							player.r.y = player.prm[1];
						}
						if(player.prm[2] >= 0) {
							player.r.x = player.prm[2];
						}
						flg = endCom(player);
					} else {
						flg = contCom();
					}
					break;
				case MC_LL://LINE NORMAL MOVE
					// Like MC_LI in two dimensions, with a time limit of param2. It also ends as
					// soon as either velocity component changes sign or reaches zero, restoring
					// the velocity from before that step and clearing the acceleration. A zero
					// component at the start therefore ends it on the first call.
					if(player.init_f) {
						player.prm[0] = param1 / CP20TO10;
						player.prm[0] = player.prm[0] * player.prm[0];
						player.px2 = player.p.x;
						player.py2 = player.p.y;
						player.prm[1] = param2;
						player.init_f = false;
					}
					player.vx2 = player.v.x;
					player.vy2 = player.v.y;
					SetDirPtcMotion(player);
					SetDirTwtMotion(player);
					SetDirRtnMotion(player, mx, my);
					basemoveMotion(player);
					if(player.vx2 * player.v.x> 0 && player.vy2 * player.v.y>0) {
						player.prm[1] -= tinter;
						if(player.prm[1] <= 0) {
							flg = endCom(player);
						} else {
							px = player.p.x - player.px2;
							py = player.p.y - player.py2;
							if (player.prm[0] <= (px / CP20TO10 * (px / CP20TO10) + py / CP20TO10 * (py / CP20TO10))) {
								flg = endCom(player);
							} else {
								if (RsnCheckMotion(player)) {
									flg = endCom(player);
								} else {
									flg = contCom();
								}
							}
						}
					} else {
						player.v.x = player.vx2;
						player.v.y = player.vy2;
						player.a.x = 0;
						player.a.y = 0;
						flg = endCom(player);
					}
					break;
				case MC_PV://pit vel
					// Bounce: accelerates against the current vertical direction by |param1|. When
					// y passes back over its start, the object snaps to the start y, leaves with
					// its starting vertical speed reversed, and a.y is cleared.
					if(player.init_f) {
						player.py2 = player.p.y;
						player.vy2 = player.v.y;
						if(player.v.y >= 0) {
							if(param1 < 0) {
								player.a.y = param1;
							} else {
								player.a.y = -param1;
							}
							player.prm[0] = 0;
						} else {
							if(param1 < 0) {
								player.a.y = -param1;
							} else {
								player.a.y = param1;
							}
							player.prm[0] = 1;
						}
						player.init_f = false;
					}
					basemoveMotion(player);
					if(player.prm[0] == 0) {
						if(player.p.y <player.py2) {
							player.p.y = player.py2;
							player.v.y = -player.vy2;
							player.a.y = 0;
							endCom(player);
						}
					} else {
						if(player.p.y > player.py2) {
							player.p.y = player.py2;
							player.v.y = -player.vy2;
							player.a.y = 0;
							endCom(player);
						}
					}
					if(RsnCheckMotion(player)) {
						flg = endCom(player);
					} else {
						flg = contCom();
					}
					break;
				case MC_WV://Wave2
					if(player.init_f) {
						// Same arc as MC_TR, except that the turn mirrors for leftward movers:
						// |param2| is used when v.x >= 0 and -|param2| when v.x < 0.
						if(player.v.x >= 0) {
							if(param2 >= 0) {
								player.prm[1] = param2;
							} else {
								player.prm[1] = -param2;
							}
						} else {
							if(param2 >= 0) {
								player.prm[1] = -param2;
							} else {
								player.prm[1] = param2;
							}
						}
						vx = sqrtf(player.v.x/ CP20TO10 * (player.v.x/ CP20TO10) + player.v.y/ CP20TO10 * (player.v.y/ CP20TO10));
						if(player.prm[1] < 0) {
							wx = player.v.y;
							wy = -player.v.x;
						} else {
							wx = -player.v.y;
							wy = player.v.x;
						}
						if(vx == 0) {
							vx = MPOINT;
						}
						tmp = MPOINT * param1 / vx;
						player.ax2 = -(wx * tmp / MPOINT);
						player.ay2 = -(wy * tmp / MPOINT);
						player.px2 = player.p.x - player.ax2;
						player.py2 = player.p.y - player.ay2;
						player.prm[5] = atnfX(player.v.x, player.v.y);
						player.prm[6] = (player.prm[5] + MPOINT256 + player.prm[1]) % MPOINT256;
						player.prm[7] = vx * MPOINT / 2 / param1 * MPOINT / pidata * 256;
						if((player.prm[1] < 0 && player.prm[7] > 0) || (player.prm[1] > 0 && player.prm[7] < 0)) {
							player.prm[7] = -player.prm[7];
						}
						player.prm[0] = player.prm[5];
						player.init_f = false;
						player.vx2 = player.v.x;
						player.vy2 = player.v.y;
					}
					py = player.prm[0];
					player.prm[0] = (player.prm[0] + MPOINT256 + player.prm[7] * tinter / MPOINT) % MPOINT256;
					px = player.prm[0];
					player.a.x = 0;
					player.a.y = 0;
					trn = (player.prm[0] + MPOINT256 - player.prm[5]) % MPOINT256;
					player.v.y = rollyTh(trn, player.vx2, player.vy2);
					player.v.x = rollxTh(trn, player.vx2, player.vy2);
					player.p.y = player.py2 + rollyTh(trn ,player.ax2, player.ay2);
					player.p.x = player.px2 + rollxTh(trn, player.ax2, player.ay2);
					SetDirTwtMotion(player);
					SetDirPtcMotion(player);
					SetDirRtnMotion(player, mx, my);
					chengeareaReplaceMotion2(player);
					if(checkth(py , px ,player.prm[6]) == false) {
						flg = contCom();
					} else {
						player.v.y = rollyTh(player.prm[1] ,player.vx2, player.vy2);
						player.v.x = rollxTh(player.prm[1], player.vx2, player.vy2);
						player.p.y = player.py2 + rollyTh(player.prm[1] ,player.ax2, player.ay2);
						player.p.x = player.px2 + rollxTh(player.prm[1], player.ax2, player.ay2);
						flg = endCom(player);
					}
					break;
				case MC_CH:
					if(player.init_f) {
						// Homes on (mx, my): dr.z is set to plus or minus param2, whichever is the
						// shorter way to the target heading, and SetDirRtnMotion applies it.
						// Velocity then moves 1/32 of the way per call toward speed param1 rotated
						// by r.z. Example: v.x = 0 and a desired 3200 give 100. The command ends
						// when the object leaves the extended area.
						player.prm[0] = param1;
						player.prm[1] = param2;
						player.a.z = player.a.y = player.a.x = 0;
						player.init_f = false;
					}
					tmp = atnfX(mx - player.p.x, my - player.p.y);
					// A difference under half a turn either way turns directly; larger differences
					// turn the other way round.
					if((tmp - player.r.z) >= 0) {
						if((tmp - player.r.z) < (MPOINT256 / 2)) {
							player.dr.z = player.prm[1];
						} else {
							player.dr.z = -player.prm[1];
						}
					} else {
						if((tmp - player.r.z) > -(MPOINT256 / 2)) {
							player.dr.z = -player.prm[1];
						} else {
							player.dr.z = player.prm[1];
						}
					}

					SetDirTwtMotion(player);
					SetDirPtcMotion(player);
					SetDirRtnMotion(player, mx, my);
					trn = rollxTh(player.r.z, 0, - player.prm[0]);
					wx = rollyTh(player.r.z, 0, - player.prm[0]);
					player.v.x=(trn + player.v.x * 31) / 32;
					player.v.y=(wx + player.v.y * 31) / 32;
					basemoveMotion(player);
					if(chengeareaMotion2(player) == true) {
						flg = endCom(player);
					} else {
						flg = contCom();
					}
					break;
				case MC_LM:
					// MC_LN without clearing the acceleration first.
					if(player.init_f) {
						player.init_f = false;
					}
					basemoveMotion(player);
					SetDirTwtMotion(player);
					SetDirPtcMotion(player);
					SetDirRtnMotion(player, mx, my);
					if(!chengeareaReplaceMotion(player)) {
						flg = contCom();
					} else {
						player.p.y = reptop;
						flg = endCom(player);
					}
					break;
				case MC_BB://BACK BEZIER MOVE
					{
						// Jitters about a base point taken from the start position. Every param4
						// time units it alternates between base minus (param2, param3) and base
						// plus it, for |exp1| swings, then returns to the base and ends. A
						// negative param1 makes the base follow (ox, oy). Example: exp1 = 2 and
						// param4 = tinter = 1024 give base-, base+, base-, base+, then the base on
						// the fifth call.
						if (player.init_f) {
							//BEZIER
							if (param1 < 0) {
								player.prm[0] = -exp1;
								player.prm[6] = 1;
							} else {
								player.prm[0] = exp1;
								player.prm[6] = 0;
							}

							player.prm[1] = param2;        // position x
							player.prm[2] = param3;        // position y
							player.prm[3] = param4;        // time
							player.prm[4] = 0;                // time counter
							player.prm[5] = 0;

							player.px2 = player.p.x;
							player.py2 = player.p.y;
							player.init_f = false;
						}

						if (player.prm[6] > 0) {
							player.px2 = ox;
							player.py2 = oy;
						}

						player.prm[4] += tinter;
						// The remainder is kept, so steps shorter than param4 accumulate.
						if (player.prm[4] >= player.prm[3]) {
							player.prm[4] -= player.prm[3];
							if (player.prm[5] == 0) {
								player.prm[0] -= 1;
								if (player.prm[0] >= 0) {
									player.p.x = player.px2 - player.prm[1];
									player.p.y = player.py2 - player.prm[2];
									player.prm[5] = 1;
								}
							} else {
								player.p.x = player.px2 + player.prm[1];
								player.p.y = player.py2 + player.prm[2];
								player.prm[5] = 0;
							}
						}

						if (player.prm[0] < 0) {
							player.p.x = player.px2;
							player.p.y = player.py2;
							flg = endCom(player);
						} else {
							flg = contCom();
						}
					}
					break;

				case MC_LB://LINE BACK MOVE
					// Holds the object at (ox, oy) until chengeareaReplaceMotion reports it
					// outside the play area, then sets y to reptop and ends.
					if (player.init_f) {
						player.a.y = player.a.x = 0;
						player.init_f = false;
					}
					player.p.x = ox;
					player.p.y = oy;
					SetDirTwtMotion(player);
					SetDirPtcMotion(player);
					SetDirRtnMotion(player, mx, my);
					if(!chengeareaReplaceMotion(player)) {
						flg = contCom();
					} else {
						player.p.y = reptop;
						flg = endCom(player);
					}
					break;
				case MC_CC://CURVE MOVE
					// Orbits (ox, oy) from the current position at the current speed. The heading
					// step prm[2] is speed / (2 pi * distance) of a turn, using v.x against the y
					// distance when v.y is zero and v.y against the x distance otherwise; that
					// distance must be non-zero. The command ends outside the extended area.
					if(player.init_f) {
						if(player.v.y == 0) {
							player.prm[2] = -(((player.v.x * MPOINT / 2 / (player.p.y - oy) * MPOINT) / pidata * 256 )) ;
						} else {
							player.prm[2] = player.v.y * MPOINT / 2 / (player.p.x - ox) * MPOINT / pidata * 256;
						}
						player.prm[0] = player.prm[1] = atnfX(player.v.x, player.v.y);
						player.vx2 = player.v.x;
						player.vy2 = player.v.y;
						player.px2 = ox;
						player.py2 = oy;
						player.ax2 = player.p.x - player.px2;
						player.ay2 = player.p.y - player.py2;
						player.init_f = false;
					}
					player.prm[0] = (player.prm[0] + MPOINT256 + player.prm[2] * tinter / MPOINT) % MPOINT256;
					player.a.x = 0;
					player.a.y = 0;
					trn = (player.prm[0] + MPOINT256 - player.prm[1]) % MPOINT256;
					player.v.y = rollyTh(trn, player.vx2, player.vy2);
					player.v.x = rollxTh(trn, player.vx2, player.vy2);
					player.p.y = player.py2 + rollyTh(trn ,player.ax2, player.ay2);
					player.p.x = player.px2 + rollxTh(trn, player.ax2, player.ay2);
					SetDirTwtMotion(player);
					SetDirPtcMotion(player);
					SetDirRtnMotion(player, mx, my);
					if(chengeareaMotion2(player) == false) {
						flg = contCom();
					} else {
						flg = endCom(player);
					}
					break;
				case MC_LC:
					// Moves until the path crosses the line x = ox (while v.x is non-zero) or y =
					// oy (while v.x is zero), both captured at the start, and snaps onto it. It
					// also ends when leaving the extended area.
					if(player.init_f) {
						player.prm[0] = ox;
						player.prm[1] = oy;
						if(player.v.x > 0) {
							player.prm[2] = 0;
						} else {
							if(player.v.x < 0) {
								player.prm[2] = 1;
							} else {
								if(player.v.y > 0) {
									player.prm[2] = 2;
								} else {
									player.prm[2] = 3;
								}
							}
						}
						player.init_f = false;
					}
					if(player.v.x > 0) {
						px = player.p.x;
						basemoveMotion(player);
						// Crossing test: the captured value lies between the x before and after
						// this step's move.
						if(px <= player.prm[0] && player.prm[0] <= player.p.x) {
							player.p.x = player.prm[0];
							flg= endCom(player);
						} else {
							SetDirPtcMotion(player);
							SetDirTwtMotion(player);
							SetDirRtnMotion(player, mx, my);
							if(chengeareaMotion2(player) == true) {
								flg = endCom(player);
							} else {
								flg = contCom();
							}
						}
					} else {
						if(player.v.x < 0) {
							px = player.p.x;
							basemoveMotion(player);
							if(player.p.x <= player.prm[0] && player.prm[0] <= px) {
								player.p.x = player.prm[0];
								flg= endCom(player);
							} else {
								SetDirPtcMotion(player);
								SetDirTwtMotion(player);
								SetDirRtnMotion(player, mx, my);
								if(chengeareaMotion2(player) == true) {
									flg = endCom(player);
								} else {
									flg = contCom();
								}
							}
						} else {
							if(player.v.y > 0) {
								py = player.p.y;
								basemoveMotion(player);
								if(py <= player.prm[1] && player.prm[1] <= player.p.y) {
									player.p.y = player.prm[1];
									flg= endCom(player);
								} else {
									SetDirPtcMotion(player);
									SetDirTwtMotion(player);
									SetDirRtnMotion(player, mx, my);
									if(chengeareaMotion2(player) == true) {
										flg = endCom(player);
									} else {
										flg = contCom();
									}
								}
							} else {
								py = player.p.y;
								basemoveMotion(player);
								if(player.p.y <= player.prm[1] && player.prm[1] <= py) {
									player.p.y = player.prm[1];
									flg= endCom(player);
								} else {
									SetDirPtcMotion(player);
									SetDirTwtMotion(player);
									SetDirRtnMotion(player, mx, my);
									if(chengeareaMotion2(player) == true) {
										flg = endCom(player);
									} else {
										flg = contCom();
									}
								}
							}
						}
					}
					break;
				case MC_NP:
					// Stays on this chip on every call and applies no motion.
					if (player.init_f) {
						player.init_f = false;
					}
					flg = contCom();
					break;
				case MC_LP:
					//LOOP
					if (player.LMC[exp2] < 0) {
						player.LMC[exp2] = exp1;
					}

					player.LMC[exp2] --;

					// Jumps back while the count is non-zero, and the loop keeps running within
					// this call, so the body restarts at once. Example: a count of 3 runs the body
					// three times (3 to 2 jumps, 2 to 1 jumps, 1 to 0 continues), and a count of 1
					// runs it once.
					if (player.LMC[exp2] != 0) {
						player.mindex = exp3;
						player.init_f = true;
					} else {
						player.LMC[exp2] = -1;
						flg = quicknextCom(player);
					}
					break;

				// MC_END and any code without a case stay put and return -1 on every call.
				case MC_END:
				default:
					if (player.init_f) {
						player.init_f = false;
					}
					ret = -1;
					flg = contCom();
					break;
			}
		}
		return ret;
	}

	/**
	 * True when p plus the scroll offset lies outside minx..maxx or miny..maxy.
	 */
	public boolean chengeareaMotion(OBJDATA player) {
		if (player.p.x + player.scr.x < minx) {
			return true;
		} else if (player.p.x + player.scr.x > maxx) {
			return true;
		} else if (player.p.y + player.scr.y < miny) {
			return true;
		} else if (player.p.y + player.scr.y > maxy) {
			return true;
		}
		return false;
	}

	/**
	 * Same test against an area widened by a third of its width on each side and a quarter of its
	 * height above and below.
	 */
	private boolean chengeareaMotion2(OBJDATA player) {
		if (player.p.x + player.scr.x < minx - ((maxx - minx) / 3)) {
			return true;
		} else if (player.p.x + player.scr.x > maxx + ((maxx - minx) / 3)) {
			return true;
		} else if (player.p.y + player.scr.y < miny - ((maxy - miny) / 4)) {
			return true;
		} else if (player.p.y + player.scr.y > maxy + ((maxy - miny) / 4)) {
			return true;
		}
		return false;
	}

	/**
	 * Wraps across the extended bounds: an object leaving past one bound is placed on the opposite
	 * bound, per axis, converted back to local by subtracting the scroll offset. Returns whether
	 * either axis wrapped.
	 */
	private boolean chengeareaReplaceMotion2(OBJDATA player) {
		boolean res = false;

		if (player.p.x + player.scr.x < repleft2) {
			player.p.x = repright2 - player.scr.x;
			res = true;
		} else if (player.p.x + player.scr.x > repright2) {
			player.p.x = repleft2 - player.scr.x;
			res = true;
		}
		if (player.p.y + player.scr.y < reptop2) {
			player.p.y = repbottom2 - player.scr.y;
			res = true;
		} else if (player.p.y + player.scr.y > repbottom2) {
			player.p.y = reptop2 - player.scr.y;
			res = true;
		}
		return res;
	}

	/**
	 * Wraps across the play area: an object past an edge is placed 16 units inside the opposite
	 * edge, with each axis checked separately. Returns whether either axis wrapped.
	 */
	private boolean chengeareaReplaceMotion(OBJDATA player) {
		boolean res = false;

		if (player.p.x + player.scr.x < minx) {
			player.p.x = repright - player.scr.x;
			res = true;
		} else if (player.p.x + player.scr.x > maxx) {
			player.p.x = repleft - player.scr.x;
			res = true;
		}
		if (player.p.y + player.scr.y < miny) {
			player.p.y = repbottom - player.scr.y;
			res = true;
		} else if (player.p.y + player.scr.y > maxy) {
			player.p.y = reptop - player.scr.y;
			res = true;
		}
		return res;
	}

	/**
	 * Caps each of v.x and v.y at plus or minus MPOINT * MPOINT / 8 = 131072, 128 units per step,
	 * and zeroes that axis's acceleration when it hits the cap; v.z is not limited.
	 */
	private void vlimit(OBJDATA player) {
		if (player.v.x > MPOINT * MPOINT / 8) {
			player.v.x = MPOINT * MPOINT / 8;
			player.a.x =  0;
		} else if (player.v.x < -MPOINT * MPOINT / 8) {
			player.v.x = -MPOINT * MPOINT / 8;
			player.a.x =  0;
		}
		if (player.v.y > MPOINT * MPOINT / 8) {
			player.v.y = MPOINT * MPOINT / 8;
			player.a.y =  0;
		} else if (player.v.y < -MPOINT * MPOINT / 8) {
			player.v.y = -MPOINT * MPOINT / 8;
			player.a.y =  0;
		}
	}

	/**
	 * Caps a.x and a.y at plus or minus 32768, 32 units per step squared.
	 */
	private void alimit(OBJDATA player) {
		if (player.a.x > MPOINT * MPOINT / 32) {
			player.a.x = MPOINT * MPOINT / 32;
		} else if (player.a.x < -MPOINT * MPOINT / 32) {
			player.a.x = -MPOINT * MPOINT / 32;
		}
		if (player.a.y > MPOINT * MPOINT / 32) {
			player.a.y = MPOINT * MPOINT / 32;
		} else if (player.a.y < -MPOINT * MPOINT / 32) {
			player.a.y = -MPOINT * MPOINT / 32;
		}
	}

	/**
	 * Acceleration is capped before it is applied and velocity is capped after, so neither exceeds
	 * its limit within a step. Example: a.x = 512 with tinter 2048 adds 1024 to v.x.
	 */
	private void vmoveMotion(OBJDATA player) {
		alimit(player);
		player.v.x += player.a.x * tinter / MPOINT;
		player.v.y += player.a.y * tinter / MPOINT;
		player.v.z += player.a.z * tinter / MPOINT;
		vlimit(player);
	}

	/**
	 * Moves the position by the velocity scaled by tinter on all three axes.
	 */
	private void pmoveMotion(OBJDATA player) {
		player.p.x += player.v.x * tinter / MPOINT;
		player.p.y += player.v.y * tinter / MPOINT;
		player.p.z += player.v.z * tinter / MPOINT;
	}

	/**
	 * Changes alpha by dal per call, not scaled by tinter, clamped to 0..MPOINT256 - MPOINT =
	 * 261120.
	 */
	private void chengealfa(OBJDATA player) {
		player.al += player.dal;
		if (player.al < 0) {
			player.al = 0;
		}
		if (player.al > MPOINT256-MPOINT) {
			player.al = MPOINT256-MPOINT;
		}
	}

	/**
	 * One physics step: acceleration into velocity, velocity into position, then the alpha and
	 * scale changes. Callers apply their own direction updates around it.
	 */
	private void basemoveMotion(OBJDATA player) {
		vmoveMotion(player);
		pmoveMotion(player);
		chengealfa(player);
		chengeareaMotion2(player);
		SetExpMotion(player);
	}

	/**
	 * Direction update with the aim point at (0, 0).
	 */
	public void SetDirRtnMotion(OBJDATA player) {
		SetDirRtnMotion(player, 0, 0);
	}

	/**
	 * dr.z selects how r.z changes. DIR_MOVE faces along the velocity, DIR_HORMING faces (px, py)
	 * and DIR_HORMING_REVERSE faces away from it, while DIR_STOP and DIR_POSITION keep r.z. Any
	 * other value is an angular speed added per step and wrapped to one turn.
	 */
	private void SetDirRtnMotion(OBJDATA player, int px, int py) {
		if(player.dr.z == DIR_MOVE) {
			player.r.z = atnfX(player.v.x, player.v.y);
		} else if(player.dr.z  == DIR_HORMING) {
			player.r.z = atnfX(px - player.p.x, py - player.p.y);
		} else if(player.dr.z  == DIR_HORMING_REVERSE) {
			player.r.z = atnfX(player.p.x - px, player.p.y - py);
		} else if(player.dr.z  != DIR_STOP && player.dr.z  != DIR_POSITION) {
			player.r.z = (player.r.z + MPOINT256 + player.dr.z * tinter / MPOINT) % MPOINT256;
		}
	}

	/**
	 * For r.y only a plain angular speed applies; each of the five DIR_ codes leaves r.y
	 * unchanged.
	 */
	private void SetDirTwtMotion(OBJDATA player) {
		if(player.dr.y != DIR_MOVE &&
				player.dr.y != DIR_HORMING &&
				player.dr.y != DIR_HORMING_REVERSE &&
				player.dr.y != DIR_STOP &&
				player.dr.y != DIR_POSITION) {
			player.r.y = (player.r.y + MPOINT256 + player.dr.y * tinter / MPOINT) % MPOINT256;
		}
	}

	/**
	 * Same rule as SetDirTwtMotion, applied to dr.x and r.x.
	 */
	private void SetDirPtcMotion(OBJDATA player) {
		if(player.dr.x != DIR_MOVE &&
				player.dr.x != DIR_HORMING &&
				player.dr.x != DIR_HORMING_REVERSE &&
				player.dr.x != DIR_STOP &&
				player.dr.x != DIR_POSITION) {
			player.r.x = (player.r.x + MPOINT256 + player.dr.x * tinter / MPOINT) % MPOINT256;
		}
	}

	/**
	 * Grows each scale axis by its de and clamps it to 102..50 * MPOINT.
	 */
	private void SetExpMotion(OBJDATA player) {
		player.exp.x += player.de.x;
		if(player.exp.x > MPOINT * 50) {
			player.exp.x = MPOINT * 50;
		} else if(player.exp.x < 102) {
			player.exp.x = 102;
		}
		player.exp.y += player.de.y;
		if(player.exp.y > MPOINT * 50) {
			player.exp.y = MPOINT * 50;
		} else if(player.exp.y < 102) {
			player.exp.y = 102;
		}
		player.exp.z += player.de.z;
		if(player.exp.z > MPOINT * 50) {
			player.exp.z = MPOINT * 50;
		} else if(player.exp.z < 102) {
			player.exp.z = 102;
		}
	}

	/**
	 * Places the object and sets its three rotation angles directly.
	 */
	public void comboeOBJ(OBJDATA player, int px, int py, int rz, int ry, int rx) {
		player.p.x = px;
		player.p.y = py;
		player.r.z = rz;
		player.r.y = ry;
		player.r.x = rx;
	}

	/**
	 * y component of (vx, vy) rotated by angle rz: vx sin + vy cos, each product divided by
	 * MPOINT.
	 */
	public int rollyTh(int rz, int vx, int vy) {
		return (vx * sinfTh(rz) / MPOINT) + (vy * cosfTh(rz) / MPOINT);
	}

	/**
	 * x component of the same rotation: vx cos - vy sin.
	 */
	public int rollxTh(int rz, int vx, int vy) {
		return (vx * cosfTh(rz) / MPOINT) - (vy * sinfTh(rz) / MPOINT);
	}

	/**
	 * Maps an angle to one of 256 steps, rounded to the nearest. Example: 65536 gives (65536 +
	 * 512) / 1024 = 64.
	 */
	public int chength(int rot) {
		return (((rot + MPOINT/2) / MPOINT) + 256) % 256;
	}

	/**
	 * Heading of (vx, vy) in angle units. The slope vy * 1024 / vx is looked up in AtnTB as the
	 * first entry above it: slots 0..1023 for vx > 0, giving 1024 when none is found, and slots
	 * 1024..2047 for vx < 0, giving 0 when none is found. vx = 0 gives slot 1024 for vy >= 0 and 0
	 * otherwise.
	 */
	public int atnfX(int vx, int vy) {
		int i, ret = 0;
		if(vx != 0) {
			if(vx > 0) {
				vx = vy * MPOINT / vx;
				for(i = 0 ; i <= MPOINT-1 ; i++) {
					if(vx < AtnTB[i]) {
						ret = i;
						// Setting i past the range stops the scan, so the check below sees i ==
						// MPOINT only when nothing matched.
						i = 99999;
					}
				}
				ret = (i == MPOINT)? MPOINT:ret;
			} else {
				vx = vy * MPOINT / vx;
				for(i = MPOINT ; i <= MPOINT * 2 - 1 ; i++) {
					if(vx < AtnTB[i]) {
						ret = i;
						i = 99999;
					}
				}
				ret = (i == MPOINT * 2)? 0:ret;
			}
		} else {
			if(vy >= 0) {
				ret = MPOINT;
			}
		}
		// The slot is scaled to angle units; slot 1024 gives 1024 * 262144 / 2048 = 131072, half a
		// turn.
		return ret * MPOINT256 / (MPOINT * 2);
	}

	/**
	 * Shifts the angle by a quarter turn, wraps it, and reads every second slot at index rot / 256
	 * * 2. Example: rot 0 becomes 65536, index 512.
	 */
	private int cosfTh(int rot) {
		int ret;

		rot = (rot + MPOINT256 + MPOINT256 / 4) % MPOINT256;
		ret = rot / (MPOINT256 / MPOINT) * (MPOINT * 2) / MPOINT;

		return CosTB[ret];
	}

	/**
	 * Uses the same quarter-turn shift and indexing as cosfTh, reading SinTB.
	 */
	private int sinfTh(int rot) {
		int ret;

		rot = (rot + MPOINT256 + MPOINT256 / 4) % MPOINT256;
		ret = rot / (MPOINT256 / MPOINT) * (MPOINT * 2) / MPOINT;

		return SinTB[ret];
	}

	/**
	 * Integer square root by base-4 digits, 16 steps down from the top pair of bits, returned
	 * times 32 to undo the /32 prescale callers apply before squaring. Zero or negative input
	 * gives 0. Example: 25600 gives 160, returned as 5120.
	 */
	private int sqrtf(int q) {
		int ans = 0;

		if (q > 0) {
			int wk = 0;
			int ke = 0;
			int wk2 = 0x40000000;
			for (int i = 0; i < 16; i++) {
				int so = q / wk2;
				q -= wk2 * so;
				ke = ke * 4 + so;
				wk *= 2;
				if (ke >= wk + 1) {
					ke -= wk + 1;
					wk += 2;
					ans = ans * 2 + 1;
				} else {
					ans *= 2;
				}
				wk2 /= 4;
			}
		}

		return ans * 32;
	}

	/**
	 * Handles a '#' header whose characters 1 and 2 name a group. Type 0 records wmax, the index
	 * of the next motion, as the group base, and every type stores its offset from that base. The
	 * type-0 header must come before the group's other headers.
	 */
	private boolean checkMindex(String line, String check, int wmax, int action1, int action2) {
		if(line.substring(1, 3).equals(check)) {
			if(action1 == 0) {
				GTIndex[action2] = wmax;
			}
			GTlut[action2 * CD.MOTIONMAX + action1] = wmax - GTIndex[action2];
			return true;
		}
		return false;
	}

	/**
	 * At position lposal[0], where a '*' stands, tests the two letters after it. On a match it
	 * writes a chip with the given code at mcposal[0] of motion action, reads up to max parameters
	 * from the following '(...)', and advances both positions. The position moves only on a match,
	 * and parameters past max keep the values the chip already has.
	 */
	private boolean checkCom(String line, String check, int paramno, int max, int[] lposal, int[] mcposal, int action) {
		if(line.substring(lposal[0]).substring(1, 3).equals(check)) {
			if(max == 0) {
				lposal[0] += 3;
				motionData[action].mc[mcposal[0]].mcode = paramno;
				mcposal[0] += 1;
			} else {
				analparam(line, lposal, tempparam);
				motionData[action].mc[mcposal[0]].mcode = paramno;
				if(max >= 1) {
					motionData[action].mc[mcposal[0]].p1 = tempparam.p[0];
				}
				if(max >= 2) {
					motionData[action].mc[mcposal[0]].p2 = tempparam.p[1];
				}
				if(max >= 3) {
					motionData[action].mc[mcposal[0]].p3 = tempparam.p[2];
				}
				if(max >= 4) {
					motionData[action].mc[mcposal[0]].p4 = tempparam.p[3];
				}
				mcposal[0] += 1;
			}
			return true;
		}
		return false;
	}

	/**
	 * Parses the comma list inside the next '(...)' after lposal[0] into raw floats. A leading
	 * letter adds a base in units: T top + 32, B bottom - 32, L left + 32, R right - 32, C
	 * horizontal centre, H vertical centre, @ 65536. Example: with minx = 0, 'L10' gives 42.
	 * lposal[0] is left just past the ')'.
	 */
	private void analparam(String line, int[] lposal, PARAMDATA param) {
		float m;
		int w;
		int s1 = line.indexOf('(', lposal[0]);
		int s2 = line.indexOf(')', lposal[0]);
		String[] w2 = line.substring(s1+1, s2).split(",");
		for(int i = 0 ; i < w2.length ; i++) {
			if(w2[i].charAt(0) == 'T') {
				m = miny / (float)MPOINT + 32;
				w = 1;
			} else if(w2[i].charAt(0) == 'B') {
				m = maxy / (float)MPOINT - 32;
				w = 1;
			} else if(w2[i].charAt(0) == 'L') {
				m = minx / (float)MPOINT + 32;
				w = 1;
			} else if(w2[i].charAt(0) == 'R') {
				m = maxx / (float)MPOINT - 32;
				w = 1;
			} else if(w2[i].charAt(0) == 'C') {
				m = (maxx + minx) / 2f / MPOINT;
				w = 1;
			} else if(w2[i].charAt(0) == 'H') {
				m = (maxy + miny) / 2f / MPOINT;
				w = 1;
			} else if(w2[i].charAt(0) == '@') {
				m = 65536;
				w = 1;
			} else {
				m = 0;
				w = 0;
			}
			param.p[i] = m + Float.parseFloat(w2[i].substring(w));
		}
		param.max = w2.length;
		lposal[0] = s2 + 1;
	}

	/**
	 * Parses MotionTable.txt. Empty lines and lines starting with '/' are skipped, '#' lines map
	 * group types to motion indices, and each line starting with '*' or '{' becomes the next
	 * motion. Returns true on an IOException.
	 */
	private boolean loadMTFile(Context context) {
		AssetManager am = context.getResources().getAssets();
		BufferedReader r = null;
		int[] q;
		int wmax = 0;
		int wkk = 0;
		int cn=-1;
		int[] wk;

		// Default lookup: the offset equals the type, so an unmapped type selects base + type.
		for(int j=0;j < CD.GTINDEXMAX;j++){
			for(int i=0;i < CD.MOTIONMAX;i++){
				GTlut[j * CD.MOTIONMAX + i] = i;
			}
		}
		// Loop-start stack holding one chip index per nesting depth in its even slots, so up to
		// eight levels deep.
		q = new int[16];
		try {
			InputStream is = am.open("MotionTable.txt");
			r = new BufferedReader(new InputStreamReader(is));
			String line2;
			int[] vcposal;
			int dg = 1;
			while((line2 = r.readLine()) != null) {
				if(line2.length() > 0 && line2.charAt(0) != '/') {
					if (line2.charAt(0) == '#') {
						// The type number follows the two letters, so '#PT3' gives type 3. The
						// header applies to the motion on the next '*' or '{' line, whose index is
						// wmax.
						wkk=Integer.parseInt(line2.substring(3));
						if(checkMindex(line2, "BK", wmax, wkk, CD.GTINDEX_BK)){

						}else if(checkMindex(line2, "MS", wmax, wkk, CD.GTINDEX_MS)){
						}else if(checkMindex(line2, "PT", wmax, wkk, CD.GTINDEX_PT)){
						}
					} else if (line2.charAt(0) == '*' || line2.charAt(0) == '{') {
						//COUNT
						vcposal = new int[1];
						vcposal[0] = 0;

						wk = new int[1];
						wk[0] = 0;

						//ANAL
						dg = 1;
						// Scans the line from left to right; the scan stops at the end of the line
						// or at any character other than '*', '{' or '}'.
						while(dg != 0) {
							if(vcposal[0] >= line2.length()) {
								dg = 0;
							} else if(line2.charAt(vcposal[0]) == '*') {
								//NORMAL
								if(checkCom(line2, "MS", MC_MS, 0, vcposal, wk, wmax)) {
								} else if(checkCom(line2, "NP", MC_NP, 0, vcposal, wk, wmax)) {
								} else if(checkCom(line2, "RI", MC_RI, 1, vcposal, wk, wmax)) {
								} else if(checkCom(line2, "BI", MC_BI, 1, vcposal, wk, wmax)) {
								} else if(checkCom(line2, "TI", MC_TI, 1, vcposal, wk, wmax)) {
								} else if(checkCom(line2, "CI", MC_CI, 1, vcposal, wk, wmax)) {
								} else if(checkCom(line2, "PI", MC_PI, 2, vcposal, wk, wmax)) {
								} else if(checkCom(line2, "PJ", MC_PJ, 2, vcposal, wk, wmax)) {
								} else if(checkCom(line2, "VI", MC_VI, 3, vcposal, wk, wmax)) {
								} else if(checkCom(line2, "AI", MC_AI, 2, vcposal, wk, wmax)) {
								} else if(checkCom(line2, "DR", MC_DR, 1, vcposal, wk, wmax)) {
								} else if(checkCom(line2, "DT", MC_DT, 1, vcposal, wk, wmax)) {
								} else if(checkCom(line2, "DC", MC_DC, 1, vcposal, wk, wmax)) {
								} else if(checkCom(line2, "LI", MC_LI, 1, vcposal, wk, wmax)) {
								} else if(checkCom(line2, "BR", MC_BR, 4, vcposal, wk, wmax)) {
								} else if(checkCom(line2, "TR", MC_TR, 2, vcposal, wk, wmax)) {
								} else if(checkCom(line2, "CR", MC_CR, 2, vcposal, wk, wmax)) {
								} else if(checkCom(line2, "GT", MC_GT, 4, vcposal, wk, wmax)) {
								} else if(checkCom(line2, "GI", MC_GI, 4, vcposal, wk, wmax)) {
								} else if(checkCom(line2, "GF", MC_GF, 4, vcposal, wk, wmax)) {
								} else if(checkCom(line2, "RA", MC_RA, 3, vcposal, wk, wmax)) {
								} else if(checkCom(line2, "LN", MC_LN, 0, vcposal, wk, wmax)) {
								} else if(checkCom(line2, "LM", MC_LM, 0, vcposal, wk, wmax)) {
								} else if(checkCom(line2, "AN", MC_AN, 2, vcposal, wk, wmax)) {
								} else if(checkCom(line2, "OT", MC_OT, 3, vcposal, wk, wmax)) {
								} else if(checkCom(line2, "OS", MC_OS, 2, vcposal, wk, wmax)) {
								} else if(checkCom(line2, "CW", MC_CW, 2, vcposal, wk, wmax)) {
								} else if(checkCom(line2, "GW", MC_GW, 2, vcposal, wk, wmax)) {
								} else if(checkCom(line2, "QW", MC_QW, 4, vcposal, wk, wmax)) {
								} else if(checkCom(line2, "ML", MC_ML, 4, vcposal, wk, wmax)) {
								} else if(checkCom(line2, "CP", MC_CP, 1, vcposal, wk, wmax)) {
								} else if(checkCom(line2, "GP", MC_GP, 1, vcposal, wk, wmax)) {
								} else if(checkCom(line2, "WA", MC_WA, 1, vcposal, wk, wmax)) {
								} else if(checkCom(line2, "SM", MC_SM, 4, vcposal, wk, wmax)) {
								} else if(checkCom(line2, "OU", MC_OU, 4, vcposal, wk, wmax)) {
								} else if(checkCom(line2, "SF", MC_SF, 2, vcposal, wk, wmax)) {
								} else if(checkCom(line2, "SD", MC_SD, 1, vcposal, wk, wmax)) {
								} else if(checkCom(line2, "VE", MC_VE, 3, vcposal, wk, wmax)) {
								} else if(checkCom(line2, "LL", MC_LL, 2, vcposal, wk, wmax)) {
								} else if(checkCom(line2, "EI", MC_EI, 3, vcposal, wk, wmax)) {
								} else if(checkCom(line2, "DE", MC_DE, 3, vcposal, wk, wmax)) {
								} else if(checkCom(line2, "BB", MC_BB, 4, vcposal, wk, wmax)) {
								} else if(checkCom(line2, "PV", MC_PV, 1, vcposal, wk, wmax)) {
								} else if(checkCom(line2, "WV", MC_WV, 2, vcposal, wk, wmax)) {
								} else if(checkCom(line2, "CC", MC_CC, 0, vcposal, wk, wmax)) {
								} else if(checkCom(line2, "LC", MC_LC, 0, vcposal, wk, wmax)) {
								} else if(checkCom(line2, "LB", MC_LB, 0, vcposal, wk, wmax)) {
								} else if(checkCom(line2, "CH", MC_CH, 2, vcposal, wk, wmax)) {
								} else if(checkCom(line2, "FI", MC_FI, 1, vcposal, wk, wmax)) {
								} else if(checkCom(line2, "DF", MC_DF, 1, vcposal, wk, wmax)) {
								}
							} else if(line2.charAt(vcposal[0]) == '{') {
								//LOOP
								cn++;
								// Remembers where the loop body starts at the current nesting
								// depth.
								q[cn * 2] = wk[0];
								vcposal[0]++;
							} else if(line2.charAt(vcposal[0]) == '}') {
								//LOOP
								analparam(line2, vcposal, tempparam);
								// A '}' must be followed by '(count)'; it becomes an MC_LP chip
								// pointing back to the loop start at this depth.
								motionData[wmax].mc[wk[0]].mcode=MC_LP;
								motionData[wmax].mc[wk[0]].p1 = tempparam.p[0];
								motionData[wmax].mc[wk[0]].p2 = cn;
								motionData[wmax].mc[wk[0]].p3 = q[cn * 2];
								cn--;
								wk[0]++;
							} else {
								dg = 0;
							}
						}
						//com end
						motionData[wmax].mc[wk[0]].mcode = MC_END;
						// n counts the chips including the closing MC_END.
						wk[0]++;
						motionData[wmax].n = wk[0];

						wmax++;
					}
				}
			}
			mmax = wmax;
		} catch(IOException e) {
			return true;
		} finally {
			try {
				r.close();
			} catch (IOException e) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Same bounds test as chengeareaMotion, but on p alone, without adding the scroll offset.
	 */
	private boolean RsnCheckMotion(OBJDATA player){

		if (player.p.x < minx) {
			return true;
		} else if (player.p.x > maxx) {
			return true;
		} else if (player.p.y < miny) {
			return true;
		} else if (player.p.y > maxy) {
			return true;
		}
		return false;
	}

	public int GetSeed1() {
		return seed1;
	}

	public int GetSeed2() {
		return seed2;
	}

	/**
	 * Reseeds only the lrand stream.
	 */
	public void SetSeed1(int size1) {
		seed1 = size1;
	}

	public void SetSeed2(int size2) {
		seed2 = size2;
	}

	/**
	 * Returns (seed1 + seed2) mod Percent, then advances seed1 to seed2 * 1637 mod 13267 and seed2
	 * to the new seed1 * 1453 mod 11131. Percent must be non-zero. Example: from the initial
	 * seeds, lrand(100) returns 111684 mod 100 = 84 and leaves seed1 = 9681 and seed2 = 8040.
	 */
	public int lrand(int Percent) {
		int size1 = (seed1 + seed2) % Percent;
		seed2 = (seed1 = seed2 * 1637 % 13267) * 1453 % 11131;
		return size1;
	}

	/**
	 * Inclusive range: lrandMinMax(1, 6) draws lrand(6) + 1, a value from 1 to 6.
	 */
	public int lrandMinMax(int Min, int Max) {
		return lrand(Max - Min + 1) + Min;
	}

	/**
	 * Same generator, run on the separate seed1s/seed2s state.
	 */
	public int lrands(int Percent) {
		int size1s = (seed1s + seed2s) % Percent;
		seed2s = (seed1s = seed2s * 1637 % 13267) * 1453 % 11131;
		return size1s;
	}

	public int lrandsMinMax(int Min, int Max) {
		return lrands(Max - Min + 1) + Min;
	}

	/**
	 * tinter is half the given value, so setInter(2 * MPOINT) gives the default full step.
	 */
	public void setInter(int Inter) {
		tinter = Inter / 2;
	}

	/**
	 * True when end lies between s1 and now, the angles before and after a step. When the two are
	 * more than half a turn minus MPOINT apart, the step is taken to have wrapped through 0, and
	 * end counts as passed if it lies outside the gap. Example: 262000 to 500 with end 100 returns
	 * true.
	 */
	private boolean checkth(int s1, int now, int end) {
		int wk;

		if(s1 <= now) {
			wk = now;
			now = s1;
			s1 = wk;
		}

		if((s1 - now) > MPOINT256 / 2 - MPOINT) {
			if(end >= s1 || now >= end) {
				return true;
			} else {
				return false;
			}
		}
		if(s1 >= end && end >= now) {
			return true;
		} else {
			return false;
		}
	}
	/**
	 * Returns +1 or -1, the direction from now to end the shorter way round; exactly half a turn
	 * goes the direct way. Example: now 0 and end 200000 give -1.
	 */
	private int rnddirRtn1(int now, int end) {
		int ret = 0;

		if(end < now) {
			if((now - end) <= MPOINT256 / 2) {
				ret = -1;
			} else {
				ret = 1;
			}
		} else {
			if((end - now) <= MPOINT256 / 2) {
				ret = 1;
			} else {
				ret = -1;
			}
		}
		return ret;
	}

	/**
	 * One parsed motion: its chips in script order, with n holding how many there are including
	 * MC_END.
	 */
	public class MOTIONDATA {
		public int n;
		public MOTIONCHIP[] mc;

		public MOTIONDATA() {
			n = 0;
			mc = new MOTIONCHIP[CD.MOTIONCMAX];
			for (int i = 0; i < CD.MOTIONCMAX; i++) {
				mc[i] = new MOTIONCHIP();
			}
		}
		/**
		 * Drops the chips, after which the motion cannot be run.
		 */
		public void mFree() {
			 for (int i = 0; i < CD.MOTIONCMAX; i++) {
			 	mc[i] = null;
			}
			mc = null;
		}
	}

	/**
	 * One command: its code and up to four raw parameters as written in the table. actionMotion
	 * converts them with exchangeIParam and exchangeLParam each time it reads them.
	 */
	public class MOTIONCHIP {
		public int mcode;
		public float p1;
		public float p2;
		public float p3;
		public float p4;

		public MOTIONCHIP() {
			mcode = 0;
			p1 = p2 = p3 = p4 = 0;
		}
	}

}
