/*
 * Converts coordinates between three spaces: hard (device pixels), game and param, whose sizes
 * come from the constructor arguments and the CD constants. The constructor computes every scale
 * ratio, offset and locale flag once, and the trans methods map single x or y values about the
 * screen centres. X scales by the width ratio alone. Y scales through the game width and the fixed
 * aspect factor asp instead of the game height.
 */
package com.ss001.ss001006;

import java.util.Locale;

public class AXTRANS {
	// 
	// gx - ゲーム座標
	// hx - ハード座標 ->機種依存の座標
	// px - パラメータ座標
	//-
	public float scrxwide_hard;
	/**
	 * Display size in pixels, taken from the constructor arguments.
	 */
	public float scryhigh_hard;
	public float scrxwide_game;
	public float scryhigh_game;
	public float scrxwide_param;
	public float scryhigh_param;
	public float asp;
	public float viewf_bmp;
//
	public float tx_htg, ty_htg;
	/**
	 * Each pair holds the x and y multipliers for one direction; the suffix names it, so gth turns
	 * game units into hard pixels and htg is its inverse.
	 */
	public float tx_gth, ty_gth;
	public float tx_pth, ty_pth;
	public float tx_htp, ty_htp;
	//-
	public float ampcomp;		//振幅　ベクトルの補正値
	//-
	public float densityDpi;
	/**
	 * Offsets of the usable area, kept in all three spaces so touch and drawing code can subtract
	 * them in whichever units it uses.
	 */
	public float xoffset_hard, xoffset_game, xoffset_param;												//	ゲーム画面とハード画面の有効範囲でどれだけずれているか
	public float yoffset_hard, yoffset_game, yoffset_param;
	//-
	public boolean japanese_f;
	
	/**
	 * Every field is filled here, so the ratios are stale if the display size changes after
	 * construction.
	 */
	public AXTRANS(int nwide, int nhigh, int densityDpi) {
		scrxwide_hard = nwide;
		scryhigh_hard = nhigh;
		scrxwide_game = CD.SCRXWIDE_GAME;
		scryhigh_game = CD.SCRYHIGH_GAME;
		scrxwide_param = CD.SCRXWIDE_PARAM;
		scryhigh_param = CD.SCRYHIGH_PARAM;
		asp = 0.5633803f;		// 640 / 1136
		// Equal to tx_gth: pixels per game unit horizontally.
		viewf_bmp = scrxwide_hard / scrxwide_game;
		tx_htg = scrxwide_game / scrxwide_hard;
		ty_htg = scryhigh_game / scryhigh_hard;
		tx_gth = scrxwide_hard / scrxwide_game;
		ty_gth = scryhigh_hard / scryhigh_game;
		tx_pth = scrxwide_hard / scrxwide_param;
		ty_pth = scryhigh_hard / scryhigh_param;
		tx_htp = scrxwide_param / scrxwide_hard;
		ty_htp = scryhigh_param / scryhigh_hard;
		ampcomp = 0.65f;		// 振幅　ベクトルの補正値
		//-
		this.densityDpi = (float) densityDpi;
		// densityDpi times 0.0f is zero, so every derived offset below is zero too.
		xoffset_hard = densityDpi * 0.0f;
		xoffset_game = xoffset_hard * tx_htg;
		xoffset_param = xoffset_hard * tx_htp;
		yoffset_hard = densityDpi * 0.0f;
		yoffset_game = yoffset_hard * ty_htg;
		yoffset_param = yoffset_hard * ty_htp;
		//-
		japanese_f = false;
		Locale loc = Locale.getDefault();
		// Matches either the language-only Japanese locale or the Japanese language with the Japan
		// region.
		if (loc.equals(Locale.JAPAN) || loc.equals(Locale.JAPANESE)) {
			japanese_f = true;
		}
		//-
	}
	
	/**
	 * Scales the distance from the game centre by hard/game width and re-centres it; with a
	 * 640-unit game width and 1080 pixels, x 320 maps to 540.
	 */
	public float transx_gth(float globalx) {
		return (globalx - scrxwide_game / 2.0f) / scrxwide_game * scrxwide_hard + scrxwide_hard / 2.0f;			// 座標変換
	}
	
	/**
	 * Uses the game width, not the game height, as the divisor and multiplies by asp, so vertical
	 * scale follows the width-based aspect.
	 */
	public float transy_gth(float globaly) {
		return ((globaly - scryhigh_game / 2.0f) / scrxwide_game) * scryhigh_hard * asp + scryhigh_hard / 2.0f;
	}
	
	public float transx_htg(float localx) {
		return (localx - scrxwide_hard / 2.0f) / scrxwide_hard * scrxwide_game + scrxwide_game / 2.0f;
	}
	
	/**
	 * Exact inverse of transy_gth: undoes the centring, the asp factor and the width-based scale
	 * in reverse order.
	 */
	public float transy_htg(float localy) {
		return (localy - scryhigh_hard / 2.0f) * scrxwide_game / scryhigh_hard / asp + scryhigh_game / 2.0f;
	}
	
	
}
