/*
 * Turns byte strings into rows of letter objects held by the base object manager, moves those
 * objects each frame and sends them to a SpriteManager for drawing. An addWord overload takes a
 * free WORDDATA slot, maps each byte through BMPchrCode to an image id, and creates one object per
 * drawable letter with makeMTNindex. Each slot keeps the object indexes it created so that
 * moveWord and delWord can act on the whole word. The makeWordSprite methods read those objects
 * back and apply the shared wordcolor to every word, whatever colour it was added with.
 * numbertostr and bstrcat fill byte buffers to pass to addWord.
 */
package com.ss001.ss001006;

public class WOBJManager extends OBJManager {

	/**
	 * Fixed-point scale between float coordinates and the base objects' integer fields: a float of
	 * 1.5 is stored as 1536.
	 */
	private final int MPOINT = 1024;

	private byte[] NCHAR = { 0x30, 0x31, 0x32, 0x33, 0x34, 0x35, 0x36, 0x37,
			0x38, 0x39, 0x2d, 0x21, 0x3f, 0x3a, 0x3b, 0x2e, 0x27, (byte) 0x2a,
			(byte) 0x2b, (byte) 0x2f, 0x28, 0x29, 0x5b, 0x5d };

	private int wcount;// 表示中の文字列数

	/**
	 * One-element out-parameter that BMPchrCode fills with the base image id of the letter's
	 * group; shared by every addWord call.
	 */
	private int[] tempbid = new int[1];
	/**
	 * Reused zero offset for the drawing overloads that take no offset; it is reset to (0,0)
	 * before each use.
	 */
	private FLOAT2D posi = new FLOAT2D(0, 0);
	private int wordcolor;
	/**
	 * Number of WORDDATA slots; the one-argument constructor leaves it at 1.
	 */
	private int wmax = 1;

	public class WORDDATA {
		public int col;// 色番号
		public int f;// ０になったら無効
		public int l;// 文字列の長さ
		public int nlp;// 構成文字数
		public float px, py;// 文字描画座標
		public float size;// 文字サイズ
		public FLOAT2D sizexy = new FLOAT2D();// 文字サイズ
		/**
		 * Object indexes of this word's letters; only the first nlp entries are valid.
		 */
		public int objindex[] = new int[CD.WORDOBJPMAX];

		public void mFree() {
			if (sizexy != null)
				sizexy = null;
			if (objindex != null)
				objindex = null;
		}
	}

	public WORDDATA wd[];

	public WOBJManager(int mmax, int tmax) {
		// Gives the base manager tmax+1 objects for each of the mmax word slots, e.g. mmax 4 and
		// tmax 20 give 84 objects.
		super((tmax + 1) * mmax, CD.GTINDEX_MS, 0);
		wmax = mmax;
		wd = new WORDDATA[wmax];
		for (int i = 0; i < wmax; i++) {
			wd[i] = new WORDDATA();
		}
		// Must run after wd is filled, because clearAllWObj reads every slot.
		clearAllWObj();
	}

	public WOBJManager(int tmax) {
		super(tmax + 1, CD.GTINDEX_MS, 0);
		wd = new WORDDATA[wmax];
		for (int i = 0; i < wmax; i++) {
			wd[i] = new WORDDATA();
		}
		clearAllWObj();
	}

	/**
	 * Drops all per-word data and then the base objects; the manager cannot be used after this.
	 */
	public void wobjFree() {
		if (tempbid != null)
			tempbid = null;
		if (posi != null)
			posi = null;

		if (wd != null) {
			for (int i = 0; i < wmax; i++) {
				if (wd[i] != null) {
					wd[i].mFree();
					wd[i] = null;
				}
			}
			wd = null;
		}

		objFree();
	}

	// 初期化
	public void clearWObj(int i) {
		wd[i].f = CD.WOSTS_NULL;
		wd[i].nlp = 0;
		wd[i].l = 0;
	}

	public void clearAllWObj() {
		for (int i = 0; i < wmax; i++) {
			clearWObj(i);
		}
		wcount = 0;
		// Also clears every base object, so letter objects created by earlier addWord calls are
		// gone too.
		allClear();
	}

	// 指定領域の文字データを消す
	public void delWord(int p) {
		if (wd[p].f == CD.WOSTS_NULL)
			return;// 残りもない 何もしない

		// Frees each letter object this word created before the slot is marked empty, so the base
		// manager can reuse those indexes.
		for (int k = 0; k < wd[p].nlp; k++) {
			delCHRindex(wd[p].objindex[k]);
		}
		clearWObj(p);
		if (wcount > 0)
			wcount--;
	}

	public void moveWord(MotionManager mt) {
		int livflg;
		for (int i = 0; i < wmax; i++) {
			if (wd[i].f <= 0)
				continue;
			livflg = 1;
			for (int o = 0; o < wd[i].nlp; o++) {
				// A true result from moveMTM keeps the word alive. The word is deleted only if no
				// letter returns true, and a word with nlp 0 is deleted on the first call.
				if (moveMTM(mt, wd[i].objindex[o], 1) == true) {
					livflg = 0;
				}
			}
			if (livflg == 1) {// 全文字消滅
				delWord(i);// 文字データ消去
			}
		}
	}

	/**
	 * Returns the letter's offset within its image group and puts the group base in cid[0], or
	 * returns -1 for an unmapped byte. For example, code 0x43 with col 2 returns 2 with base
	 * TIDLCHAR+52, and code 0x63 returns 4 with base TIDWORD+col, so these codes take two ids each
	 * and col picks one of them.
	 */
	private int BMPchrCode(byte code, int cid[], int col) {
		if (col >= CD.WORDCOLORMAX)
			col = CD.WORDCOLOR_HIDE;

		if ((0x41 <= code) && (code <= 0x5a)) {
			cid[0] = CD.TIDLCHAR + ((col) * (0x5a - 0x41 + 1));
			return code - 0x41;
		} else if ((0x61 <= code) && (code <= 0x7e)) {
			cid[0] = CD.TIDWORD + col;
			return (code - 0x61) * 2;
		} else {
			// A byte at position i of NCHAR maps to offset i in a 24-image group per colour.
			for (int i = 0; i < 24; i++) {
				if (code == NCHAR[i]) {
					cid[0] = CD.TIDLNUM + col * 24;
					return i;
				}
			}
		}

		return -1;
	}

	public int addWord(int id, byte str[], int len, float px, float py, int col) {
		return addWord(id, str, len, px, py, col, 1.0f);
	}

	/**
	 * Returns the slot index, or -1 when all wmax slots are in use. len must not exceed
	 * str.length.
	 */
	public int addWord(int id, byte str[], int len, float px, float py,
			int col, float size) {
		int objnum;
		float dx, strx;
		int i, k;

		for (i = 0; i < wmax; i++) {
			if (wd[i].f == CD.WOSTS_NULL) { // 文字列登録可能な空きデータを発見
				break;
			}
		}

		if (i >= wmax) {
			return -1;
		} else {// 空いていたら
			// Resets nlp to 0 before letters are recorded, because a freed slot may still hold old
			// counts.
			clearWObj(i);
			wd[i].f = CD.WOSTS_EXIST; // 有効なデータ
			wd[i].l = len; // 文字列の長さを取得
			if (col >= CD.WORDCOLORMAX)
				col = CD.WORDCOLOR_HIDE;
			wd[i].col = col;
			wd[i].size = size;
			wd[i].px = px;
			wd[i].py = py;
			dx = size * CD.LWORDLETTERWIDE;

			// Centres the row on px. With len 4, dx 10 and px 100 the letters go at 85, 95, 105
			// and 115.
			strx = px - (wd[i].l * dx) / 2.0f + dx / 2.0f;

			// 指定文字数まで回す
			for (k = 0; k < wd[i].l; k++) {

				// Unmapped bytes create no object but still advance strx, so they leave a blank
				// gap of one letter.
				if ((objnum = BMPchrCode(str[k], tempbid, col)) >= 0) {
					objnum = makeMTNindex(id, (int) (strx * MPOINT),
							(int) (py * MPOINT), objnum + tempbid[0],
							size);
					// A letter is recorded only if makeMTNindex returned a non-negative index and
					// fewer than WORDOBJPMAX letters are stored.
					if ((objnum >= 0) && (wd[i].nlp < CD.WORDOBJPMAX)) {
						wd[i].objindex[wd[i].nlp] = objnum;
						wd[i].nlp++;
					}
				}
				strx += dx;
			}
			wcount++;
		}
		return i;
	}

	// z座標をいじれるバージョン
	public int addWord(int id, byte str[], int len, float px, float py, float pz, int col,
			float size) {
		int objnum;
		float dx, strx;
		int i, k;

		for (i = 0; i < wmax; i++) {
			if (wd[i].f == CD.WOSTS_NULL) { // 文字列登録可能な空きデータを発見
				break;
			}
		}

		if (i >= wmax) {
			return -1;
		} else {// 空いていたら
			clearWObj(i);
			wd[i].f = CD.WOSTS_EXIST; // 有効なデータ
			wd[i].l = len; // 文字列の長さを取得
			if (col >= CD.WORDCOLORMAX)
				col = CD.WORDCOLOR_HIDE;
			wd[i].col = col;
			wd[i].size = size;
			wd[i].px = px;
			wd[i].py = py;
			dx = size * CD.LWORDLETTERWIDE;

			strx = px - (wd[i].l * dx) / 2.0f + dx / 2.0f;

			// 指定文字数まで回す
			for (k = 0; k < wd[i].l; k++) {

				if ((objnum = BMPchrCode(str[k], tempbid, col)) >= 0) {
					// Same as the float-size version, but the z coordinate is passed to the
					// object, scaled by MPOINT.
					objnum = makeMTNindex(id, (int) (strx * MPOINT),
							(int) (py * MPOINT), (int) (pz * MPOINT),
							objnum + tempbid[0], size);
					if ((objnum >= 0) && (wd[i].nlp < CD.WORDOBJPMAX)) {
						wd[i].objindex[wd[i].nlp] = objnum;
						wd[i].nlp++;
					}
				}
				strx += dx;
			}
			wcount++;
		}
		return i;
	}

	// サイズ横縦バージョン
	public int addWord(int id, byte str[], int len, float px, float py, float pz,
			int col, FLOAT2D size) {
		int objnum;
		float dx, strx;
		int i, k;

		for (i = 0; i < wmax; i++) {
			if (wd[i].f == CD.WOSTS_NULL) { // 文字列登録可能な空きデータを発見
				break;
			}
		}

		if (i >= wmax) {
			return -1;
		} else {// 空いていたら
			clearWObj(i);
			wd[i].f = CD.WOSTS_EXIST; // 有効なデータ
			wd[i].l = len; // 文字列の長さを取得
			if (col >= CD.WORDCOLORMAX)
				col = CD.WORDCOLOR_HIDE;
			wd[i].col = col;
			// Stores the caller's FLOAT2D object itself, so later changes to it are seen through
			// this slot. Only size.x sets the spacing.
			wd[i].sizexy = size;
			wd[i].px = px;
			wd[i].py = py;
			dx = size.x * CD.LWORDLETTERWIDE;

			strx = px - (wd[i].l * dx) / 2.0f + dx / 2.0f;

			// 指定文字数まで回す
			for (k = 0; k < wd[i].l; k++) {

				if ((objnum = BMPchrCode(str[k], tempbid, col)) >= 0) {
					objnum = makeMTNindex(id, (int) (strx * MPOINT),
							(int) (py * MPOINT), (int) (pz * MPOINT),
							objnum + tempbid[0], size);
					if ((objnum >= 0) && (wd[i].nlp < CD.WORDOBJPMAX)) {
						wd[i].objindex[wd[i].nlp] = objnum;
						wd[i].nlp++;
					}
				}
				strx += dx;
			}
			wcount++;
		}
		return i;
	}

	// 文字間変えバージョン
	public int addWord(int id, byte str[], int len, float px, float py, int col,
			float size, float odx) {
		int objnum;
		float dx, strx;
		int i, k;

		for (i = 0; i < wmax; i++) {
			if (wd[i].f == CD.WOSTS_NULL) { // 文字列登録可能な空きデータを発見
				break;
			}
		}

		if (i >= wmax) {
			return -1;
		} else {// 空いていたら
			clearWObj(i);
			wd[i].f = CD.WOSTS_EXIST; // 有効なデータ
			wd[i].l = len; // 文字列の長さを取得
			if (col >= CD.WORDCOLORMAX)
				col = CD.WORDCOLOR_HIDE;
			wd[i].col = col;
			wd[i].size = size;
			wd[i].px = px;
			wd[i].py = py;
			// odx scales the gap between letters: odx 2 doubles the spacing and the spread of the
			// centred row, while letter size stays the same.
			dx = size * CD.LWORDLETTERWIDE * odx;

			strx = px - (wd[i].l * dx) / 2.0f + dx / 2.0f;

			// 指定文字数まで回す
			for (k = 0; k < wd[i].l; k++) {

				if ((objnum = BMPchrCode(str[k], tempbid, col)) >= 0) {
					objnum = makeMTNindex(id, (int) (strx * MPOINT),
							(int) (py * MPOINT), objnum + tempbid[0],
							size);
					if ((objnum >= 0) && (wd[i].nlp < CD.WORDOBJPMAX)) {
						wd[i].objindex[wd[i].nlp] = objnum;
						wd[i].nlp++;
					}
				}
				strx += dx;
			}
			wcount++;
		}
		return i;
	}

	// 横サイズ指定・文字間変えバージョン
	public int addWord(int id, byte str[], int len, float px, float py,
			int col, float sizex, float size, float odx) {
		int objnum;
		float dx, strx;
		int i, k;

		for (i = 0; i < wmax; i++) {
			if (wd[i].f == CD.WOSTS_NULL) { // 文字列登録可能な空きデータを発見
				break;
			}
		}

		if (i >= wmax) {
			return -1;
		} else {// 空いていたら
			clearWObj(i);
			wd[i].f = CD.WOSTS_EXIST; // 有効なデータ
			wd[i].l = len; // 文字列の長さを取得
			if (col >= CD.WORDCOLORMAX)
				col = CD.WORDCOLOR_HIDE;
			wd[i].col = col;
			wd[i].size = size;
			wd[i].px = px;
			wd[i].py = py;
			// Spacing comes from sizex alone, while sizex and size are passed to the object as its
			// width and height.
			dx = CD.LWORDLETTERWIDE * sizex * odx;

			strx = px - (wd[i].l * dx) / 2.0f + dx / 2.0f;

			// 指定文字数まで回す
			for (k = 0; k < wd[i].l; k++) {

				if ((objnum = BMPchrCode(str[k], tempbid, col)) >= 0) {
					objnum = makeMTNindex(id, (int) (strx * MPOINT),
							(int) (py * MPOINT), objnum + tempbid[0],
							sizex, size);
					if ((objnum >= 0) && (wd[i].nlp < CD.WORDOBJPMAX)) {
						wd[i].objindex[wd[i].nlp] = objnum;
						wd[i].nlp++;
					}
				}
				strx += dx;
			}
			wcount++;
		}
		return i;
	}

	public void makeWordSpriteSMobj(SpriteManager s) {
		posi.y = posi.x = 0;
		makeWordSpriteSMobj(s, posi);
	}

	public void makeWordSpriteSMobj(SpriteManager s, FLOAT2D off) {
		float tx, ty, trz, try_, trx;
		int i, k;
		for (i = 0; i < wmax; i++) {
			if (wd[i].f <= 0)
				continue;
			for (k = 0; k < wd[i].nlp; k++) {
				// Objects whose state f is below 5 are skipped and not drawn.
				if (obj[wd[i].objindex[k]].f < 5)
					continue;
				// Zの裏表判定&&反転
				trz = -(float) (obj[wd[i].objindex[k]].r.z / MPOINT)
						/ 256.0f;
				trz = trz * 2 * 3.141592f;
				// ＸとＹはそのまま
				try_ = ((obj[wd[i].objindex[k]].r.y / MPOINT) / 256.0f) * 2
						* 3.141592f;
				trx = ((obj[wd[i].objindex[k]].r.x / MPOINT) / 256.0f) * 2
						* 3.141592f;

				tx = off.x + (float) obj[wd[i].objindex[k]].p.x / MPOINT;
				ty = off.y + (float) obj[wd[i].objindex[k]].p.y / MPOINT;
				// SpriteManagerに値を渡す
				s.PutSpriteBuf(changewordcolor(
						obj[wd[i].objindex[k]].bmpid + bid, wordcolor), tx, ty, trz,
						try_, trx, (float) obj[wd[i].objindex[k]].exp.x
								/ MPOINT, (float) obj[wd[i].objindex[k]].exp.y
								/ MPOINT);
			}
		}
	}

	public void makeWordSpriteSMobjEx(SpriteManager s) {
		posi.y = posi.x = 0;
		makeWordSpriteSMobjEx(s, posi);
	}

	public void makeWordSpriteSMobjEx(SpriteManager s, FLOAT2D off) {
		float tx, ty, trz, try_, trx;
		int i, k;
		for (i = 0; i < wmax; i++) {
			if (wd[i].f <= 0)
				continue;
			for (k = 0; k < wd[i].nlp; k++) {
				if (obj[wd[i].objindex[k]].f < 5)
					continue;
				// Zの裏表判定&&反転
				trz = -(float) (obj[wd[i].objindex[k]].r.z / MPOINT)
						/ 256.0f;
				trz = trz * 2 * 3.141592f;
				// ＸとＹはそのまま
				try_ = ((obj[wd[i].objindex[k]].r.y / MPOINT) / 256.0f) * 2
						* 3.141592f;
				trx = ((obj[wd[i].objindex[k]].r.x / MPOINT) / 256.0f) * 2
						* 3.141592f;

				// Unlike the plain version, adds each object's scr offset to its position before
				// removing the MPOINT scale.
				tx = off.x
						+ (obj[wd[i].objindex[k]].p.x + obj[wd[i].objindex[k]].scr.x)
						/ (float) MPOINT;
				ty = off.y
						+ (obj[wd[i].objindex[k]].p.y + obj[wd[i].objindex[k]].scr.y)
						/ (float) MPOINT;
				// SpriteManagerに値を渡す
				s.PutSpriteBuf(changewordcolor(
						obj[wd[i].objindex[k]].bmpid + bid, wordcolor), tx, ty, trz,
						try_, trx, (float) obj[wd[i].objindex[k]].exp.x
								/ MPOINT, (float) obj[wd[i].objindex[k]].exp.y
								/ MPOINT);
			}
		}
	}

	public void makeWordSpriteSMobjExAlfa(SpriteManager s, float alfa) {
		posi.y = posi.x = 0;
		makeWordSpriteSMobjExAlfa(s, posi, alfa);
	}

	public void makeWordSpriteSMobjExAlfa(SpriteManager s, FLOAT2D off,
			float alfa) {
		float tx, ty, trz, try_, trx;
		int i, k;
		for (i = 0; i < wmax; i++) {
			if (wd[i].f <= 0)
				continue;
			for (k = 0; k < wd[i].nlp; k++) {
				if (obj[wd[i].objindex[k]].f < 5)
					continue;
				// Zの裏表判定&&反転
				trz = -(float) (obj[wd[i].objindex[k]].r.z / MPOINT)
						/ 256.0f;
				trz = trz * 2 * 3.141592f;
				// ＸとＹはそのまま
				try_ = ((obj[wd[i].objindex[k]].r.y / MPOINT) / 256.0f) * 2
						* 3.141592f;
				trx = ((obj[wd[i].objindex[k]].r.x / MPOINT) / 256.0f) * 2
						* 3.141592f;

				tx = off.x
						+ (obj[wd[i].objindex[k]].p.x + obj[wd[i].objindex[k]].scr.x)
						/ (float) MPOINT;
				ty = off.y
						+ (obj[wd[i].objindex[k]].p.y + obj[wd[i].objindex[k]].scr.y)
						/ (float) MPOINT;
				// SpriteManagerに値を渡す
				s.PutSpriteBuf(changewordcolor(
						obj[wd[i].objindex[k]].bmpid + bid, wordcolor), tx, ty, trz,
						try_, trx, (float) obj[wd[i].objindex[k]].exp.x
								/ MPOINT, (float) obj[wd[i].objindex[k]].exp.y
								/ MPOINT, alfa);
			}
		}
	}

	// 文字列の基準座標からの相対位置を(dx, dy)へずらして描画するバージョン
	public void makeWordSpriteSMobjEx(SpriteManager s, float dx, float dy,
			FLOAT2D off) {
		float tx, ty, trz, try_, trx, px, py;
		int i, k;
		for (i = 0; i < wmax; i++) {
			if (wd[i].f <= 0)
				continue;
			px = wd[i].px;
			py = wd[i].py;
			for (k = 0; k < wd[i].nlp; k++) {
				if (obj[wd[i].objindex[k]].f < 5)
					continue;
				// Zの裏表判定&&反転
				trz = -(float) (obj[wd[i].objindex[k]].r.z / MPOINT)
						/ 256.0f;
				trz = trz * 2 * 3.141592f;
				// ＸとＹはそのまま
				try_ = ((obj[wd[i].objindex[k]].r.y / MPOINT) / 256.0f) * 2
						* 3.141592f;
				trx = ((obj[wd[i].objindex[k]].r.x / MPOINT) / 256.0f) * 2
						* 3.141592f;

				// Subtracts the word's stored anchor px,py, so a letter added at the anchor is
				// drawn at off+(dx,dy) and the others keep their offsets from it.
				tx = off.x
						+ (obj[wd[i].objindex[k]].p.x + obj[wd[i].objindex[k]].scr.x)
						/ (float) MPOINT - px + dx;
				ty = off.y
						+ (obj[wd[i].objindex[k]].p.y + obj[wd[i].objindex[k]].scr.y)
						/ (float) MPOINT - py + dy;
				// SpriteManagerに値を渡す
				s.PutSpriteBuf(changewordcolor(
						obj[wd[i].objindex[k]].bmpid + bid, wordcolor), tx, ty, trz,
						try_, trx, (float) obj[wd[i].objindex[k]].exp.x
								/ MPOINT, (float) obj[wd[i].objindex[k]].exp.y
								/ MPOINT);
			}
		}
	}

	/**
	 * Moves an image id to colour `color` within its group. Code 140 with colour 1 gives 9+131+26
	 * = 166. In the 245–304 range the low bit is cleared and color is added, so 250 with colour 1
	 * gives 250.
	 */
	private int changewordcolor(int code, int color) {
		if ((131 <= code) && (code <= 182))// A-Z
			return (code - 131) % 26 + 131 + color * 26;
		else if ((183 <= code) && (code <= 230))// 0-9・記号
			return (code - 183) % 24 + 183 + color * 24;
		else if ((245 <= code) && (code <= 304))// a-
			return (code - 245) / 2 * 2 + 245 + color;
		else
			return code;
	}

	public void setWordcolor(int wordcolor) {
		this.wordcolor = wordcolor;
	}

	public int getWordcolor() {
		return wordcolor;
	}

	// 最上位桁からlenまで取り出すのでlen桁に満たない少ない場合は空白部分を０で埋めます
	public int numbertostr(byte str[], int wp, int len, int num) {
		int Lcount = getLog10(num) + 1;
		int mplay;
		if (len <= 0) {
			mplay = getPow10(Lcount - 1);
			for (int i = 0; i < Lcount; i++) {
				str[wp + i] = (byte) (num / mplay + '0');
				num %= mplay;
				mplay /= 10;
			}
			wp += Lcount;
		} else {
			mplay = getPow10(len - 1);
			num %= mplay * 10;
			for (int i = 0; i < len; i++) {
				str[wp + i] = (byte) ((num / mplay) + '0');
				num %= mplay;
				mplay /= 10;
			}
			wp += len;
		}
		return wp;
	}

	// wpはstrに入れた最後の次の位置(ソースの長さ)
	public int bstrcat(byte str[], int wp, byte org[]) {
		return bstrcat(str, wp, org, org.length);
	}

	/**
	 * Copies len bytes of org to str starting at wp and returns wp+len; str must have room for
	 * them.
	 */
	public int bstrcat(byte str[], int wp, byte org[], int len) {
		int k = 0;
		for (int i = 0; i < len; i++) {
			str[wp + k] = org[k];
			k++;
		}
		return wp + k;
	}

	/**
	 * Returns 10^n by repeated multiplication, and 1 for n <= 0.
	 */
	public int getPow10(int n) {
		int Pow = 1;
		if (n <= 0)
			return 1;
		for (int i = 0; i < n; i++)
			Pow *= 10;
		return Pow;
	}

	/**
	 * Counts divisions by 10 until n reaches 0, minus one: 1000 gives 3 and 9 gives 0. Zero and
	 * negative input give 0.
	 */
	public int getLog10(int n) {
		int Lcount = -1;
		if (n <= 0)
			return 0;
		while (n > 0) {
			n /= 10;
			Lcount++;
		}
		return Lcount;
	}
}
