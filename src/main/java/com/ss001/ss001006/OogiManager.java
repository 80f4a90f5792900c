/*
 * Draws a rotating fan of OOGIMAX (64) coloured triangles around a centre point. Each triangle
 * joins the centre to two neighbouring rim points, and the rim is offset by the angle th. moveOogi
 * advances th and rebuilds the geometry through makeOogi, which also reapplies the colour scheme
 * chosen by setColorType. makeOogiSprite then sends every triangle to the SpriteManager, so it
 * should follow at least one moveOogi or makeOogi call. After mFree both arrays are null and no
 * other method may be called.
 */
package com.ss001.ss001006;

import android.graphics.Color;

public class OogiManager {

	public static final int OOGIMAX = 64;
	public static final float OOGIRNDS = 0.005f;

	public static final int OOGICOLOR1 = Color.argb(0xff,0xff,0xf7,0x99);
	public static final int OOGICOLOR2 = Color.argb(0xff,0x7e,0xce,0xf4);
	public static final int OOGICOLOR3 = Color.argb(0xff,0xf8,0xb5,0x51);
	public static final int OOGICOLOR4 = Color.argb(0xff,0x32,0xb1,0x6c);
	private final int[] RNDCOLOR = {
			Color.argb(0xff,0xff,0x80,0x80),
			Color.argb(0xff,0x80,0xff,0x80),
			Color.argb(0xff,0x80,0x80,0xff),
			Color.argb(0xff,0xff,0xff,0x00),
			Color.argb(0xff,0xff,0x00,0xff),
			Color.argb(0xff,0x00,0xff,0xff),
			Color.argb(0xff,0x40,0x80,0xff),
			Color.argb(0xff,0xff,0xff,0x80)
	};

	/**
	 * Three vertices per triangle: the centre, the triangle's own rim point, and the previous
	 * triangle's rim point.
	 */
	private FLOAT2D[] poligon = new FLOAT2D[OOGIMAX*3];
	private int[] poliColor;

	private float cx,cy;
	private float rag;
	private float pi;
	private float th;
	private int colorType;
	private float tinter;

	public OogiManager(AXTRANS ax) {
		int i;

		for (i=0;i<OOGIMAX*3;i++) {
			poligon[i] = new FLOAT2D();
		}

		poliColor = new int[OOGIMAX];

		cx = ax.scrxwide_game / 2.0f;
		cy = ax.scryhigh_game / 2.0f + ax.yoffset_game;
		// The radius equals the game-area height, half the height times two.
		rag = ax.scryhigh_game / 2.0f * 2.0f;

		pi = (float) Math.PI;

		th = 0.0f;

		colorType = 0;

		tinter = 1.0f;
	}

	// 終了処理
	public void mFree() {
		int i;

		if (poligon != null) {
			for (i=0;i<OOGIMAX*3;i++) {
				if (poligon[i] != null) {
					poligon[i] = null;
				}
			}
			poligon = null;
		}

		if (poliColor != null) {
			poliColor = null;
		}
	}

	// 扇の地の色を設定する
	public void setOGColor(MotionManager mm,int colorType) {
		int i;

		// Colour types not listed here leave poliColor unchanged.
		switch (colorType) {
			case CD.OGCT_NORMAL1:
				for (i=0;i<OOGIMAX;i++) {
					// Even slots get the first colour and odd slots the second, giving alternating
					// stripes.
					if ((i & 0x0001) == 0x0000) {
						poliColor[i] = OOGICOLOR1;
					} else {
						poliColor[i] = OOGICOLOR2;
					}
				}
				break;

			case CD.OGCT_NORMAL2:
				for (i=0;i<OOGIMAX;i++) {
					if ((i & 0x0001) == 0x0000) {
						poliColor[i] = OOGICOLOR3;
					} else {
						poliColor[i] = OOGICOLOR4;
					}
				}
				break;

			case CD.OGCT_RANDOM:
				for (i=0;i<OOGIMAX;i++) {
					// The colours are drawn again on every call, and moveOogi calls this each
					// frame, so random stripes change every move.
					poliColor[i] = RNDCOLOR[mm.lrandMinMax(0, 7)];
				}
				break;
		}
	}

	// 扇の地を作る
	public void makeOogi(MotionManager mm,int colorType) {
		int i;
		float angle;
		
		for (i=0;i<OOGIMAX;i++) {
			// The step is 2π/64, about 0.098 rad, so with th = 0 triangle 1's rim point sits at
			// 0.098 rad.
			angle = (float)( th+(pi * 2.0f / OOGIMAX)*i );
			poligon[(i*3)+0].x = cx;
			poligon[(i*3)+0].y = cy;
			poligon[(i*3)+1].x = cx + rag * (float)Math.cos(angle);
			poligon[(i*3)+1].y = cy + rag * (float)Math.sin(angle);
			if (i > 0) {
				// Reuses rim point i-1, at index i*3-2, so neighbouring triangles share an edge
				// without a gap.
				poligon[(i*3)+2].x = poligon[(i*3)-2].x;
				poligon[(i*3)+2].y = poligon[(i*3)-2].y;
			}
		}

		// Triangle 0 has no predecessor in the loop, so it closes the ring with the last rim
		// point.
		poligon[2].x = poligon[(OOGIMAX-1)*3+1].x;
		poligon[2].y = poligon[(OOGIMAX-1)*3+1].y;

		setOGColor(mm,colorType);

	}
	
	public void moveOogi(MotionManager mm) {

		// With setInter(2) tinter is 1, so th grows by 0.005 rad per call, and a full turn takes
		// about 1257 calls.
		th += (OOGIRNDS * tinter);
		if (th >= pi*2.0f) {
			th -= pi*2.0f;
		}
		// Only reached when tinter is negative; together with the check above this keeps th within
		// [0, 2π).
		if (th < 0.0f) {
			th += pi*2.0f;
		}

		makeOogi(mm,colorType);
	}

	// 扇の地をスプライトに設定する
	public void makeOogiSprite(SpriteManager sm) {
		int i;

		for (i=0;i<OOGIMAX;i++) {
			sm.PutPoligonColorDirect(CD.TIDCOLOR_WHITE,poligon[i*3+0],poligon[i*3+1],poligon[i*3+2],poliColor[i]);
		}
	}
	
	public void setColorType(int type) {
		colorType = type;
	}
	
	public void setInter(float value) {
		// Halves the input: a value of 2 gives the base speed, and 0 stops the rotation.
		tinter = value / 2.0f;
	}
}
