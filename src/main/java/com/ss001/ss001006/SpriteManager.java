/*
 * Builds a stream of textured, coloured quads for OpenGL drawing. allocData loads a CSV asset of
 * sprite rectangles into pvd, one 60-float quad per frame index, with texture coordinates and
 * pixel size already applied. Each Put or draw call copies one quad from pvd or from a caller
 * array into the scratch array ps, where it is moved, scaled, rotated and coloured. The call gives
 * the quad the running depth dpz and appends it to the direct buffer pv at the triangle count vc.
 * A caller starts a batch with setVbuffer, issues draws, then reads getVbuf, getVc and getMtx.
 * allocData must run before any draw; mFree and freeData drop the buffers.
 */
package com.ss001.ss001006;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class SpriteManager {
	/**
	 * Template quad of six vertices, ten floats each, in the order x, y, z, w, u, v, r, g, b, a.
	 * It spans -0.5..0.5 around the origin as triangles (0,1,2) and (3,4,5). The loader copies it
	 * per frame, multiplies x and y by the frame's pixel size and overwrites u and v. Only z, w
	 * and the white colour reach pvd unchanged from here.
	 */
	private final float forward[] = {
			-0.50f, -0.50f, 0.00f, 0.0f, 0.08f, 0.08f,  1.0f, 1.0f, 1.0f, 1.0f, //left, bottom
			0.50f, -0.50f, 0.00f, 0.0f, 0.42f , 0.08f, 1.0f, 1.0f, 1.0f, 1.0f, //right, bottom
			-0.50f,  0.50f, 0.00f, 0.0f, 0.08f, 0.42f, 1.0f, 1.0f, 1.0f, 1.0f, //left, top
			-0.50f,  0.50f, 0.00f, 0.0f, 0.08f, 0.42f, 1.0f, 1.0f, 1.0f, 1.0f, //left, top
			0.50f, -0.50f, 0.00f, 0.0f, 0.42f, 0.08f, 1.0f, 1.0f, 1.0f, 1.0f, //right, bottom
			0.50f,  0.50f, 0.00f, 0.0f, 0.42f, 0.42f, 1.0f, 1.0f, 1.0f, 1.0f  //right, top
	};
	
	/**
	 * Floats per vertex; every per-vertex loop steps k by this, so k+0..k+9 address one vertex's
	 * fields.
	 */
	private final int DCOL = 10;
	/**
	 * With DCOL 10 this is 60, so frame n of pvd starts at float n*60.
	 */
	private final int DSIZE = 6 * DCOL; // number of floats per sprite (6 vertices)
	/**
	 * Triangles per quad. vc counts triangles, so pv is positioned at vc*DSIZE/BSIZE = vc*30
	 * floats. allocData also multiplies bytes by it: (maxbuf+1)*60*2 bytes is (maxbuf+1)*30
	 * floats, one triangle per slot. Changing it alters both the stride and the capacity.
	 */
	private final int BSIZE = 2;
	private Context ctext;
	/**
	 * Scratch copy of the quad being built; each draw fills it and copies it into pv, so its
	 * contents matter only inside one call.
	 */
	private float ps[];
	/**
	 * Reusable scratch objects that the float-argument wrappers fill before calling the vector
	 * overloads; overwritten on every such call, so they carry no state between calls.
	 */
	private FLOAT3D pos, rnd;
	private FLOAT2D exp;
	private F4D col;
	/**
	 * Counts triangles already in pv, not quads; each quad adds 2 and PutPoligonColorDirect adds
	 * 1. Every writer returns without effect once this reaches maxbuf.
	 */
	private int vc; //動的ポリゴン数
	/**
	 * Triangle limit checked before writing; pv holds maxbuf+1 triangles, so a quad started at vc
	 * = maxbuf-1 still fits in the last two slots.
	 */
	private int maxbuf;
	/**
	 * Direct, native-order float buffer handed out by getVbuf, 30 floats per triangle.
	 */
	private FloatBuffer pv;
	/**
	 * Two matrices; only index 1 is filled here, as a screen-pixel projection, while index 0 keeps
	 * whatever Mtxman(4) gives it.
	 */
	private Mtxman viewmtx[];
 
	/**
	 * dpz is the depth given to the next quad; each draw uses it and then adds deltz, so later
	 * quads step in depth. deltz_org keeps the value from setVbuffer so resetDeltz can restore it
	 * after setDeltz.
	 */
	private float dpz, deltz, deltz_org;
	/**
	 * Multiplier on RGB in most draw paths; 1 leaves colour unchanged.
	 */
	private float light_f;
	/**
	 * Multiplier on alpha in most draw paths.
	 */
	private float alfa;
	private float scrwide, scrhigh, xoffset, yoffset, ampcomp;
	/**
	 * Assigned only in the constructor, so the wrappers set pos.z to 0 from it; the many locals
	 * named defpz hide it and hold dpz instead.
	 */
	private float defpz;
	/**
	 * Largest vc seen through getVc.
	 */
	private int vc_max;
    /**
     * Frame count from the CSV counting pass; pvd holds maxv*DSIZE floats.
     */
    private int maxv;
    /**
     * Loaded frame quads, DSIZE floats per frame index.
     */
    private float[] pvd;

	/**
	 * Copies screen size and game offsets from axtrans, creates the scratch objects and builds the
	 * projection in viewmtx[1]; pv and pvd stay null until allocData.
	 */
	public SpriteManager(Context ctext, float wide_f, float hight_f, AXTRANS axtrans) {
		
		ampcomp = axtrans.ampcomp;
		xoffset = axtrans.xoffset_game;
		yoffset = axtrans.yoffset_game;
		scrwide = wide_f;
		scrhigh = hight_f;
		this.ctext = ctext;
		maxbuf = 1024;

		pos = new FLOAT3D();
		rnd = new FLOAT3D();
		exp = new FLOAT2D();
		col = new F4D();
		ps = new float[DSIZE];
		
		viewmtx = new Mtxman[2];
		for(int i = 0; i < viewmtx.length; i++) viewmtx[i] = new Mtxman(4);
		viewmtx[1].allFill(0.0f);
		// Taking entries 0 and 5 as scales and 12 and 13 as offsets (column-major 4x4), a pixel
		// maps to x' = ampcomp*(x + xoffset - scrwide/2)/scrwide and y' = ampcomp*(scrhigh/2 -
		// yoffset - y)/scrwide. Both axes divide by scrwide so pixels stay square, and y is
		// negated so larger y goes down. With ampcomp 2, xoffset 0 and scrwide 720, x 0 maps to -1
		// and x 720 to +1.
		viewmtx[1].pmtx[0] =  (1.0f/scrwide)*ampcomp;
		viewmtx[1].pmtx[12] = (xoffset - scrwide/2.0f)/scrwide*ampcomp;
		viewmtx[1].pmtx[5] =  (-1.0f/scrwide)*ampcomp;
		viewmtx[1].pmtx[13] = (scrhigh-yoffset - scrhigh/2.0f)/scrwide*ampcomp;
		viewmtx[1].pmtx[10] = 1.0f;
		viewmtx[1].pmtx[15] = 1.0f;
 
		vc_max = 0;
		light_f = 1.0f;
		alfa = 1.0f;
		defpz = 0.0f;
	}

	/**
	 * Drops the scratch objects and both matrices, freeing each matrix first; pv and pvd are left
	 * for freeData. Any draw or getMtx after this fails on the nulled fields.
	 */
	public void mFree() {
		if(pos != null) pos = null;
		if(rnd != null) rnd = null;
		if(exp != null) exp = null;
		if(col != null) col = null;
		if(ps != null) ps = null;
		if(viewmtx != null) {
			for(int i = 0; i < viewmtx.length; i++) {
				if(viewmtx[i] != null) {
					viewmtx[i].mFree();
					viewmtx[i] = null;
				}
			}
			viewmtx = null;
		}
	}
	
	/**
	 * Must run before any draw. Reads the asset twice: the first pass only counts frames to size
	 * pvd, the second fills it. Frame numbers in the CSV must lie in 0..maxv-1 because each frame
	 * is written at its number times DSIZE.
	 */
	public void allocData() {
		// (1024+1)*60*2 = 123000 bytes, i.e. 30750 floats or 1025 triangles of 30 floats.
		pv = ByteBuffer.allocateDirect((maxbuf+1) * DSIZE * BSIZE)
        		.order(ByteOrder.nativeOrder()).asFloatBuffer();
		maxv = loadTexData(null, ctext, "tx_position_ss001006.csv");
    	pvd = new float[maxv*DSIZE];
    	loadTexData(pvd, ctext, "tx_position_ss001006.csv");
	}
	
	/**
	 * Releases the vertex buffer and frame table; allocData must run again before drawing.
	 */
	public void freeData() {
		if(pv != null) pv = null;
		if(pvd != null) pvd = null;
	}
	
	//******************************************************************
	// Reads sprite vertex data from a csv asset.
	// With a null array only the data lines are counted (header excluded).
	private int loadTexData(float[] vd, Context ctext, String csvfilename)
	{
  	    AssetManager am = ctext.getResources().getAssets();
	    InputStream in;
	    BufferedReader reader;
	    int lc;
	    String lineText;
	    
	    float offL, offR, offD, offU;
	    float offx, offy;
	    float fw, fh;
	    int flip;
	    
	    if(vd == null) {
	    	lineText = null;
	    	reader = null;
	    	lc = 0;
		    try {
				in = am.open(csvfilename);
		    	reader = new BufferedReader(new InputStreamReader(in));
				while((lineText = reader.readLine()) != null) {
					// Empty lines and lines starting with '#' are skipped. The header is counted
					// here and subtracted at return. A read error returns -1.
					char c = lineText.isEmpty() ? '#' : lineText.charAt(0);
					if(c != '#') ++lc;
				}
			} catch (IOException e) {return -1;} finally {
			    try {
					reader.close();
				} catch (IOException e) {return -1;}
			}
		    return lc-1; //先頭行が属性情報
	    }
	    else {
	    	float cov_tatefh = 0.0f, cov_yokofw = 0.0f, cov_pngfh = 0.0f;
	    	lineText = null;
	    	reader = null;
	    	lc = 0;
	    	try {
	    		in = am.open(csvfilename);
	    		reader = new BufferedReader(new InputStreamReader(in));
	    		
	    		// The header holds six integers used as divisors: fields 0 and 1 for flip 0 or 1,
	    		// fields 2 and 3 for flip 2, fields 4 and 5 for flip 3. Fewer than six fields
	    		// throws ArrayIndexOutOfBoundsException, and a non-integer throws
	    		// NumberFormatException; neither is caught here.
	    		lineText = reader.readLine(); //先頭行が属性情報
	    		String[] tokens = lineText.split(",");
	    		cov_tatefh = Integer.parseInt(tokens[0]);
	    		cov_yokofw = Integer.parseInt(tokens[1]);
	    		cov_pngfh  = Integer.parseInt(tokens[2]);
	    		float cov_pngfw  = Integer.parseInt(tokens[3]);
	    		float cov_tatefw = Integer.parseInt(tokens[4]);
	    		float cov_yokofh = Integer.parseInt(tokens[5]);
	    		
	    		// values persist from the previous line when a line has fewer columns
	    		int fl = 0;
	    		offx=offy=fw=fh=0.0f;
	    		flip = 0;
	    		while((lineText = reader.readLine()) != null) {
	    			char c = lineText.isEmpty() ? '#' : lineText.charAt(0);
	    			switch(c) {
	    			default:
	    				// Columns are frame number, x, y, width, height and flip; extra columns
	    				// are ignored.
	    				String [] data = lineText.split(",");
		    			for(int tp = 0; tp < data.length; tp++) {
		    				switch(tp) {
		    				case 0: fl = Integer.parseInt(data[tp]); break;
		    				case 1: offx = Integer.parseInt(data[tp]); break;
		    				case 2: offy = Integer.parseInt(data[tp]); break;
		    				case 3: fw = Integer.parseInt(data[tp]); break;
		    				case 4: fh = Integer.parseInt(data[tp]); break;
		    				case 5: flip = Integer.parseInt(data[tp]); break;
		    				default:break;
		    				}
		    			}
		    			// Each frame starts from a fresh template copy in its own slot, so a
		    			// repeated frame number overwrites the earlier one.
		    			int ofs = fl*DSIZE;
		    			for(int i = 0; i < forward.length; i++) vd[ofs+i] = forward[i];
		    			if(flip<=1) { //regard flip as 0 or 1
		    				offL = offx/cov_tatefh;
		    				offR = (offx+fw-0.0f)/cov_tatefh; if(offR > 1.0f) offR = 1.0f;
		    				offU = offy/cov_yokofw;
		    				offD = (offy+fh-0.0f)/cov_yokofw; if(offD > 1.0f) offD = 1.0f;
		    				for(int i = 0; i < forward.length; i += DCOL) {
		    					vd[ofs+i+0] *= fw; vd[ofs+i+1] *= fh; //大きさ調節
		    				}
		    			} else {
		    				// Flip values above 3 reach neither later branch: the quad keeps the
		    				// unit template size and all texture coordinates stay 0.
		    				offL = offR = offU = offD = 0.0f;
		    			}
		    			if(flip == 2) {
		    				offL = offx/cov_pngfh;
		    				offR = (offx+fw-0.0f)/cov_pngfh; if(offR > 1.0f) offR = 1.0f;
		    				offU = offy/cov_pngfw;
		    				offD = (offy+fh-0.0f)/cov_pngfw; if(offD > 1.0f) offD = 1.0f;
		    				for(int i = 0; i < forward.length; i += DCOL) {
		    					vd[ofs+i+0] *= fw; vd[ofs+i+1] *= fh; //大きさ調節
		    				}
		    			}
		    			if(flip == 3) {
		    				offL = offx/cov_tatefw;
		    				offR = (offx+fw-0.0f)/cov_tatefw; if(offR > 1.0f) offR = 1.0f;
		    				offU = offy/cov_yokofh;
		    				offD = (offy+fh-0.0f)/cov_yokofh; if(offD > 1.0f) offD = 1.0f;
		    				for(int i = 0; i < forward.length; i += DCOL) {
		    					vd[ofs+i+0] *= fw; vd[ofs+i+1] *= fh; //大きさ調節
		    				}
		    			}
		    			// Vertices 0, 2, 3 form the left column and 1, 4, 5 the right; 0, 1, 4
		    			// take offD (the y = -0.5 row) and 2, 3, 5 take offU.
		    			vd[ofs+4] = offL; vd[ofs+14] = offR; vd[ofs+24] = offL; vd[ofs+34] = offL; vd[ofs+44] = offR; vd[ofs+54] = offR; //U
		    			vd[ofs+5] = offD; vd[ofs+15] = offD; vd[ofs+25] = offU; vd[ofs+35] = offU; vd[ofs+45] = offD; vd[ofs+55] = offU; //V
		    			// Counts written data lines; allocData ignores this pass's return value.
		    			lc++;
		    			break;
	    			case '#':
	    				break;
	    			}
	    		}
	    	} catch (IOException e) {
	    		// A read error stops the fill part-way and returns -1; frames already written stay
	    		// in vd.
	    		return -1;
	    	} finally {
	    		try {
	    			reader.close();
	    		} catch (IOException e) {return -1;}
	    	}
	    	return lc;
	    }
	}
	
	//******************************************************************
	//1枚ポリゴン
	public void PutPoligonColorDirect(int index, FLOAT2D p0, FLOAT2D p1, FLOAT2D p2, int color)
	{
	    if(vc >= maxbuf) return;
	    // The local hides the field and captures dpz before the step below, so this primitive gets
	    // the current depth.
	    float defpz = dpz;
	    int idx = index*DSIZE;
		for(int k = 0; k < DSIZE/BSIZE; k++) ps[k] = pvd[idx+k]; //forwardPolygon plane
		
		for(int k = 0; k < DSIZE/BSIZE; k += DCOL) { //set Color of vertices
			ps[k+2] = defpz;//z
			ps[k+6] = Color.red(color)/255.0f*light_f;		//R
			ps[k+7] = Color.green(color)/255.0f*light_f;	//G
			ps[k+8] = Color.blue(color)/255.0f*light_f;		//B
			// Alpha is stored negated here, unlike most paths; the F4D-colour overload does the
			// same, so keep the sign when editing either.
			ps[k+9] = -(float)Color.alpha(color)/255.0f*alfa;	//A
		}
		ps[0] = p0.x; ps[1] = p0.y;
		ps[10] = p1.x; ps[11] = p1.y;
		ps[20] = p2.x; ps[21] = p2.y;
		
		dpz += deltz;
	
		// Position in floats is triangle vc times 30; for example vc = 4 writes from float 120.
		pv.position(vc*DSIZE/BSIZE);
		pv.put(ps, 0, DSIZE/BSIZE);//open GLdraw to 3Dモデルバッファへ
		vc++;
	}

	//******************************************************************
	//2枚ポリゴンバックバッファへ描画
	public void PutSpriteBuf(int index)
	{
	    if(vc >= maxbuf) return;
	    float defpz = dpz;
	    int idx = index*DSIZE;
		for(int k = 0; k < DSIZE; k++) ps[k] = pvd[idx+k]; //forwardPolygon plane
		
		for(int k = 0; k < DSIZE; k += DCOL) { //set z of vertices
			ps[k+2] = defpz;//z
		}
		
		dpz += deltz;
	
		pv.position(vc*DSIZE/BSIZE);
		pv.put(ps);//open GLdraw to 3Dモデルバッファへ
		vc += 2;
	}
	
	/**
	 * Centres frame index at (xs, ys). y is subtracted because stored y grows upward while the
	 * projection sends larger y down: the y = -8 row of a 16-high frame ends at ys + 8.
	 */
	public void PutSpriteBuf(int index, float xs, float ys) {
	    if(vc >= maxbuf) return;
	    float defpz = dpz;
	    int idx = index*DSIZE;//分割座標forwardのインデックス無視，特定のindex
		for(int k = 0; k < DSIZE; k += DCOL) { //set Color of vertices
			ps[k+0] = xs + pvd[idx+k+0];
			ps[k+1] = ys - pvd[idx+k+1];
			ps[k+2] = defpz;								//z
			ps[k+3] = 0.0f;								//w
			ps[k+4] = pvd[idx+k+4];
			ps[k+5] = pvd[idx+k+5];
			ps[k+6] = ps[k+7] = ps[k+8] = light_f;	//R = G = B
			ps[k+9] = alfa;	//A
		}
		dpz += deltz;
	
		pv.position(vc*DSIZE/BSIZE);
		pv.put(ps);
		vc += 2;
	}	

	/**
	 * Like the positioned overload, with uniform zoom on size, br multiplying light_f into RGB and
	 * al multiplying alfa.
	 */
	public void PutSpriteBufEBA(int index, float xs, float ys, float zoom, float br, float al) {
	    if(vc >= maxbuf) return;
	    float defpz = dpz;
	    int idx = index*DSIZE;//分割座標forwardのインデックス無視，特定のindex
		for(int k = 0; k < DSIZE; k += DCOL) { //set Color of vertices
			ps[k+0] = xs + pvd[idx+k+0]*zoom;
			ps[k+1] = ys - pvd[idx+k+1]*zoom;
			ps[k+2] = defpz;								//z
			ps[k+3] = 0.0f;								//w
			ps[k+4] = pvd[idx+k+4];
			ps[k+5] = pvd[idx+k+5];
			ps[k+6] = ps[k+7] = ps[k+8] = light_f*br;	//R = G = B
			ps[k+9] = alfa*al;	//A
		}
		dpz += deltz;
	
		pv.position(vc*DSIZE/BSIZE);
		pv.put(ps);
		vc += 2;
	}
	
	/**
	 * Width and height zoom are separate, and rota is written into w of every vertex.
	 */
	public void PutSpriteBufEBA(int index, float xs, float ys, float zoomW, float zoomH, float br, float al, float rota) {
	    if(vc >= maxbuf) return;
	    float defpz = dpz;
	    int idx = index*DSIZE;//分割座標forwardのインデックス無視，特定のindex
		for(int k = 0; k < DSIZE; k += DCOL) { //set Color of vertices
			ps[k+0] = xs + pvd[idx+k+0]*zoomW;
			ps[k+1] = ys - pvd[idx+k+1]*zoomH;
			ps[k+2] = defpz;								//z
			ps[k+3] = 0.0f + rota;							//w 回転
			ps[k+4] = pvd[idx+k+4];
			ps[k+5] = pvd[idx+k+5];
			ps[k+6] = ps[k+7] = ps[k+8] = light_f*br;	//R = G = B
			ps[k+9] = alfa*al;	//A
		}
		dpz += deltz;
	
		pv.position(vc*DSIZE/BSIZE);
		pv.put(ps);
		vc += 2;
	}	
	
	//******************************************************************
	// Enlarges the quad by 'wide' before drawing
	public void PutSpriteBufMT(float[] axchabasex, int index, float xs, float ys, float xz, float yz, int col, float a, float wide)
	{
		// Vertex 0's x is -0.5 times the frame width, so dividing by -0.5 and multiplying by xz
		// gives the drawn width. The zoom is scaled so the drawn size grows by wide pixels per
		// axis. Example: width 32 and xz 2 give awide 64; wide 4 gives xexp 68/64 = 1.0625 and a
		// drawn width of 68. A zero-size frame makes the factor infinite or NaN.
		float awide = axchabasex[(index*DSIZE)+0]/-0.5f*xz;
		float ahigh = axchabasex[(index*DSIZE)+1]/-0.5f*yz;
		float xexp = 1.0f * ((awide+wide)/awide);
		float yexp = 1.0f * ((ahigh+wide)/ahigh); //png画像に合せる使用の想定
		PutSpriteBufMT(axchabasex, index, xs, ys, xz*xexp, yz*yexp, col, a);
	}
	/**
	 * Reads frame index from the caller's array, which must use the pvd layout of DSIZE floats per
	 * index; texture coordinates come from that array. col's channels are scaled to 0..1 and by
	 * light_f or alfa, and a goes into w.
	 */
	public void PutSpriteBufMT(float[] axchabasex, int index, float xs, float ys, float xz, float yz, int col, float a)
	{
	    float red, green, blue, al;
	    float defpz = dpz;
	    int idx = index*DSIZE;
	    
	    if (vc >= maxbuf) return;
	    
	    red   = (Color.red(col)/255.0f)*light_f;
	    green = (Color.green(col)/255.0f)*light_f;
	    blue  = (Color.blue(col)/255.0f)*light_f;
	    al = (Color.alpha(col)/255.0f)*alfa;

		for(int k = 0; k < DSIZE; k++) ps[k] = axchabasex[idx+k]; //forwardPolygon plane
		for(int k = 0; k < DSIZE; k += DCOL) { //set Color of vertices
			ps[k+0] = xs + ps[k+0]*xz;
			ps[k+1] = ys - ps[k+1]*yz;
			ps[k+2] = defpz;
			ps[k+3] = 0.0f+a;
			ps[k+6] = red;
			ps[k+7] = green;
			ps[k+8] = blue;
			ps[k+9] = al;
		}
		dpz += deltz;
	
		pv.position(vc*DSIZE/BSIZE);
		pv.put(ps);//open GLdraw to 3Dモデルバッファへ
		vc += 2;
	}
	
	/**
	 * Same source-array rules; br and al scale light_f and alfa, and rota fills w.
	 */
	public void PutSpriteBufMT(float[] axchabasex, int index, float xs, float ys, float xz, float yz, float br, float al, float rota)
	{
	    if(vc >= maxbuf) return;
	    float defpz = dpz;
	    int idx = index*DSIZE;//分割座標forwardのインデックス無視，特定のindex
		
		for(int k = 0; k < DSIZE; k++) ps[k] = axchabasex[idx+k]; //forwardPolygon plane
		for(int k = 0; k < DSIZE; k += DCOL) { //set Color of vertices
			ps[k+0] = xs + ps[k+0]*xz;
			ps[k+1] = ys - ps[k+1]*yz;
			ps[k+2] = defpz;								//z
			ps[k+3] = 0.0f + rota;							//w 回転
			ps[k+6] = ps[k+7] = ps[k+8] = light_f*br;	//R = G = B
			ps[k+9] = alfa*al;	//A
		}
		dpz += deltz;
	
		pv.position(vc*DSIZE/BSIZE);
		pv.put(ps);
		vc += 2;
	}	

	/**
	 * Crops the frame to the fraction f of its width, keeping the right edge: vertices 0, 2, 3
	 * move right in both screen x and texture u by (1 - f) of the span. Example: f 0.25 on a
	 * 64-wide quad moves the left edge 48 pixels and shows only the texture's right quarter. f
	 * above 1 acts as 1; with f at or below 0 nothing is written, though dpz has already advanced.
	 */
	public void PutSpriteBufEBAF(int index, float xs, float ys, float zoom, float br, float al, float f) {
	    if(vc >= maxbuf) return;
	    float defpz = dpz;
	    int idx = index*DSIZE;//分割座標forwardのインデックス無視，特定のindex
		for(int k = 0; k < DSIZE; k += DCOL) { //set Color of vertices
			ps[k+0] = xs + pvd[idx+k+0]*zoom;
			ps[k+1] = ys - pvd[idx+k+1]*zoom;
			ps[k+2] = defpz;								//z
			ps[k+3] = 0.0f;								//w
			ps[k+4] = pvd[idx+k+4];
			ps[k+5] = pvd[idx+k+5];
			ps[k+6] = ps[k+7] = ps[k+8] = light_f*br;	//R = G = B
			ps[k+9] = alfa*al;	//A
		}
		dpz += deltz;
	    if(f>0.0f) {
	    	if(f>1.0f) f = 1.0f;
	    	// u span between vertex 1 and vertex 0.
	    	float dx = ps[14] - ps[ 4];
	    	ps[ 4] = (float)(ps[ 4] + dx*(1.0-f));
	    	ps[24] = (float)(ps[24] + dx*(1.0-f));
	    	ps[34] = (float)(ps[34] + dx*(1.0-f));

	    	// dy holds the x span between vertex 1 and vertex 0.
	    	float dy = ps[10]- ps[ 0];
	    	ps[ 0] = (float)(ps[ 0] + dy*(1.0-f));
	    	ps[20] = (float)(ps[20] + dy*(1.0-f));
	    	ps[30] = (float)(ps[30] + dy*(1.0-f));

			pv.position(vc*DSIZE/BSIZE);
			pv.put(ps);//open GLdraw to 3Dモデルバッファへ
			vc += 2;
	    }
    }
	
	////******************************************************************
	public void PutSpriteBuf(int index, float xs, float ys, float rots, float zs)
	{
	    if(vc >= maxbuf) return;
    	pos.x = xs;
    	pos.y = ys;
    	pos.z = defpz;
    	rnd.x = 0.0f;
    	rnd.y = zs;
    	rnd.z = rots;
    	PutSpriteBuf(index, pos, rnd);
	}
	
	/**
	 * Adds rxs as vec.x, the rotation applied second.
	 */
	public void PutSpriteBuf(int index, float xs, float ys, float rots, float zs, float rxs)
	{
	    if(vc >= maxbuf) return;
    	pos.x = xs;
    	pos.y = ys;
    	pos.z = defpz;
    	rnd.x = rxs;
    	rnd.y = zs;
    	rnd.z = rots;
    	PutSpriteBuf(index, pos, rnd);
	}
	
	public void PutSpriteBuf(int index, float xs, float ys, float rots, float zs, float rxs, float zoom)
	{
		PutSpriteBuf(index, xs, ys, rots, zs, rxs, zoom, zoom);
	}

	/**
	 * Separate zooms go into the shared exp and select the zoom-aware vector overload.
	 */
	public void PutSpriteBuf(int index, float xs, float ys, float rots, float zs, float rxs, float xzoom, float yzoom)
	{
	    if(vc >= maxbuf) return;
    	pos.x = xs;
    	pos.y = ys;
    	pos.z = defpz;
    	rnd.x = rxs;
    	rnd.y = zs;
    	rnd.z = rots;
    	exp.x = xzoom;
    	exp.y = yzoom;
    	PutSpriteBuf(index, pos, rnd, exp);
	}

	//******************************************************************
	public void PutSpriteBufREBA(int index, float xs, float ys, float rots, float zs, float rxs, float zoom, float br, float al)
	{
		PutSpriteBufREBA(index, xs, ys, rots, zs, rxs, zoom, zoom, br, al);
	}

	/**
	 * Routes to the overload that applies br and al to light_f and alfa itself, storing alpha
	 * positive.
	 */
	public void PutSpriteBufREBA(int index, float xs, float ys, float rots, float zs, float rxs, float xzoom, float yzoom, float br, float al)
	{
	    if(vc >= maxbuf) return;
    	pos.x = xs;
    	pos.y = ys;
    	pos.z = defpz;
    	rnd.x = rxs;
    	rnd.y = zs;
    	rnd.z = rots;
    	exp.x = xzoom;
    	exp.y = yzoom;
    	PutSpriteBuf(index, pos, rnd, exp, br, al);
	}
	
	public void PutSpriteBuf(int index, float xs, float ys, float rots, float zs, float rxs, float zoom, float br, float al)
	{
		PutSpriteBuf(index, xs, ys, rots, zs, rxs, zoom, zoom, br, al);
	}

	/**
	 * Precomputes the colour into col and uses the F4D overload, which stores alpha negated; this
	 * differs in alpha sign from PutSpriteBufREBA with the same arguments.
	 */
	public void PutSpriteBuf(int index, float xs, float ys, float rots, float zs, float rxs, float xzoom, float yzoom, float br, float al)
	{
	    if(vc >= maxbuf) return;
    	pos.x = xs;
    	pos.y = ys;
    	pos.z = defpz;
    	rnd.x = rxs;
    	rnd.y = zs;
    	rnd.z = rots;
    	exp.x = xzoom;
    	exp.y = yzoom;
    	col.r = light_f*br;
    	col.g = light_f*br;
    	col.b = light_f*br;
    	col.a= alfa*al;
    	PutSpriteBuf(index, pos, rnd, exp, col);
	}

	//******************************************************************
	//透明度あり、インデックスによるテクスチャ
	//******************************************************************
	public void PutSpriteBuf(int index, float xs, float ys, float rots, float zs, float rxs, float zoomxy, int col, float awide)
	{
		PutSpriteBuf(index, xs, ys, rots, zs, rxs, zoomxy, zoomxy, col, awide);
	}
	
	/**
	 * Same width expansion as PutSpriteBufMT with wide, but measured on pvd; the int colour's
	 * alpha reaches the buffer negated through the F4D overload.
	 */
	public void PutSpriteBuf(int index, float xs, float ys, float rots, float zs, float rxs, float xzoom, float yzoom, int col, float awide)
	{
		float awidex = pvd[(index*DSIZE)+0]/-0.5f*xzoom;
		float aheigh = pvd[(index*DSIZE)+1]/-0.5f*yzoom;
		float xexp = 1.0f * ((awidex+awide)/awidex);
		float yexp = 1.0f * ((aheigh+awide)/aheigh); //png画像に合せる使用の想定
		PutSpriteBuf(index, xs, ys, rots, zs, rxs, xzoom*xexp, yzoom*yexp, col);
	}
	
	//******************************************************************
	public void PutSpriteBuf(int index, float xs, float ys, float rots, float zs, float rxs, float zoomxy, int col)
	{
		PutSpriteBuf(index, xs, ys, rots, zs, rxs, zoomxy, zoomxy, col);
	}

	/**
	 * Converts the packed colour to 0..1 channels times light_f or alfa in the shared col before
	 * the F4D overload.
	 */
	public void PutSpriteBuf(int index, float xs, float ys, float rots, float zs, float rxs, float xzoom, float yzoom, int col)
	{
	    if(vc >= maxbuf) return;
    	pos.x = xs;
    	pos.y = ys;
    	pos.z = defpz;
    	rnd.x = rxs;
    	rnd.y = zs;
    	rnd.z = rots;
    	exp.x = xzoom;
    	exp.y = yzoom;
    	this.col.r = (Color.red(col)/255.0f)*light_f;
    	this.col.g = (Color.green(col)/255.0f)*light_f;
    	this.col.b = (Color.blue(col)/255.0f)*light_f;
    	this.col.a = (Color.alpha(col)/255.0f)*alfa;
    	PutSpriteBuf(index, pos, rnd, exp, this.col);
	}	
	
	////******************************************************************
	//3次元表示、dpzを使う
	public void PutSpriteBuf(int index, FLOAT3D pos, FLOAT3D vec, FLOAT2D zoom, float br, float al)
	{
	    if(vc >= maxbuf) return;
	    float defpz = dpz;
	    int idx = index*DSIZE;
	    float t;
	    
		for(int k = 0; k < DSIZE; k += DCOL) { //set Color of vertices
			// Template z is 0, so this step gives x = x cos(vec.y) and z = x sin(vec.y).
			t = RollA2The(vec.y, pvd[idx+k],pvd[idx+k+2]);
			ps[k] = RollA1The(vec.y, pvd[idx+k], pvd[idx+k+2]);	ps[k+2] = t;	
			// The second result goes to t first because writing ps[k+1] or ps[k] would change an
			// input the other result still needs.
			t = RollA2The(vec.x, pvd[idx+k+1], ps[k+2]);
			ps[k+1] = RollA1The(vec.x, pvd[idx+k+1], ps[k+2]);	ps[k+2] = t;
			t = RollA1The(vec.z, ps[k], ps[k+1]);
			ps[k+1] = RollA2The(vec.z, ps[k], ps[k+1]);	ps[k] = t;
			
			// Zoom applies after rotation, so it stretches along screen axes rather than the
			// sprite's own.
			ps[k+0] = pos.x + (ps[k]*zoom.x);
			ps[k+1] = pos.y - (ps[k+1]*zoom.y);
			ps[k+2] += pos.z + defpz;								//z
			ps[k+3] = 0.0f;								//w
			ps[k+4] = pvd[idx+k+4];
			ps[k+5] = pvd[idx+k+5];
			ps[k+6] = ps[k+7] = ps[k+8] = light_f*br;	//R = G = B
			ps[k+9] = alfa*al;	//A
		}
		dpz += deltz;
	
		pv.position(vc*DSIZE/BSIZE);
		pv.put(ps);//open GLdraw to 3Dモデルバッファへ
		vc += 2;
	}
	
	//******************************************************************
	//3次元表示、dpzを使う
	public void PutSpriteBuf(int index, FLOAT3D pos, FLOAT3D vec, FLOAT2D zoom)
	{
	    if(vc >= maxbuf) return;
	    float defpz = dpz;
	    int idx = index*DSIZE;
	    float t;
	    
		for(int k = 0; k < DSIZE; k += DCOL) { //set Color of vertices
			t = RollA2The(vec.y, pvd[idx+k],pvd[idx+k+2]);
			ps[k] = RollA1The(vec.y, pvd[idx+k], pvd[idx+k+2]);	ps[k+2] = t;	
			t = RollA2The(vec.x, pvd[idx+k+1], ps[k+2]);
			ps[k+1] = RollA1The(vec.x, pvd[idx+k+1], ps[k+2]);	ps[k+2] = t;
			t = RollA1The(vec.z, ps[k], ps[k+1]);
			ps[k+1] = RollA2The(vec.z, ps[k], ps[k+1]);	ps[k] = t;
			
			ps[k+0] = pos.x + (ps[k]*zoom.x);
			ps[k+1] = pos.y - (ps[k+1]*zoom.y);
			ps[k+2] += pos.z + defpz;								//z
			ps[k+3] = 0.0f;								//w
			ps[k+4] = pvd[idx+k+4];
			ps[k+5] = pvd[idx+k+5];
			ps[k+6] = ps[k+7] = ps[k+8] = light_f;	//R = G = B
			ps[k+9] = alfa;	//A
		}
		dpz += deltz;
	
		pv.position(vc*DSIZE/BSIZE);
		pv.put(ps);//open GLdraw to 3Dモデルバッファへ
		vc += 2;
	}	
	
	/**
	 * Colour comes straight from rfrom without light_f or alfa, and its alpha is stored negated.
	 */
	public void PutSpriteBuf(int index, FLOAT3D pos, FLOAT3D vec, FLOAT2D zoom, F4D rfrom)
	{
	    if(vc >= maxbuf) return;
	    float defpz = dpz;
	    int idx = index*DSIZE;
	    float t;
	    
		for(int k = 0; k < DSIZE; k += DCOL) { //set Color of vertices
			t = RollA2The(vec.y, pvd[idx+k],pvd[idx+k+2]);
			ps[k] = RollA1The(vec.y, pvd[idx+k], pvd[idx+k+2]);	ps[k+2] = t;	
			t = RollA2The(vec.x, pvd[idx+k+1], ps[k+2]);
			ps[k+1] = RollA1The(vec.x, pvd[idx+k+1], ps[k+2]);	ps[k+2] = t;
			t = RollA1The(vec.z, ps[k], ps[k+1]);
			ps[k+1] = RollA2The(vec.z, ps[k], ps[k+1]);	ps[k] = t;
			
			ps[k+0] = pos.x + (ps[k]*zoom.x);
			ps[k+1] = pos.y - (ps[k+1]*zoom.y);
			ps[k+2] += pos.z + defpz;								//z
			ps[k+3] = 0.0f;								//w
			ps[k+4] = pvd[idx+k+4];
			ps[k+5] = pvd[idx+k+5];
			ps[k+6] = rfrom.r;	//R
			ps[k+7] = rfrom.g;
			ps[k+8] = rfrom.b;
			ps[k+9] = -rfrom.a;	//A
		}
		dpz += deltz;
	
		pv.position(vc*DSIZE/BSIZE);
		pv.put(ps);
		vc += 2;
	}
	
	//******************************************************************
	//3次元表示、dpzを使う
	public void PutSpriteBuf(int index, FLOAT3D pos, FLOAT3D vec)
	{
	    if(vc >= maxbuf) return;
	    float defpz = dpz;
	    int idx = index*DSIZE;
	    float t;
	    
		for(int k = 0; k < DSIZE; k += DCOL) { //set Color of vertices
			t = RollA2The(vec.y, pvd[idx+k],pvd[idx+k+2]);
			ps[k] = RollA1The(vec.y, pvd[idx+k], pvd[idx+k+2]);	ps[k+2] = t;	
			t = RollA2The(vec.x, pvd[idx+k+1], ps[k+2]);
			ps[k+1] = RollA1The(vec.x, pvd[idx+k+1], ps[k+2]);	ps[k+2] = t;
			t = RollA1The(vec.z, ps[k], ps[k+1]);
			ps[k+1] = RollA2The(vec.z, ps[k], ps[k+1]);	ps[k] = t;
			
			ps[k+0] = pos.x + ps[k];
			ps[k+1] = pos.y - ps[k+1];
			ps[k+2] += pos.z + defpz;								//z
			ps[k+3] = 0.0f;								//w
			ps[k+4] = pvd[idx+k+4];
			ps[k+5] = pvd[idx+k+5];
			ps[k+6] = ps[k+7] = ps[k+8] = light_f;	//R = G = B
			ps[k+9] = alfa;	//A
		}
		dpz += deltz;
	
		pv.position(vc*DSIZE/BSIZE);
		pv.put(ps);
		vc += 2;
	}
	
	/**
	 * First component of rotating (a1, a2) by rota radians: a1 cos - a2 sin. Example: rota pi/2
	 * turns (1, 0) into (0, 1), so this returns 0.
	 */
	public float RollA1The(float rota, float a1, float a2)
	{
		float aa = a1*(float)Math.cos(rota) - a2*(float)Math.sin(rota);
		return aa;
	}
	
	/**
	 * Second component of the same rotation, a1 sin + a2 cos; with rota pi/2 and (1, 0) it returns
	 * 1.
	 */
	public float RollA2The(float rota, float a1, float a2)
	{
		float aa= a1*(float)Math.sin(rota) + a2*(float)Math.cos(rota);
		return aa;
	}
	
	
	//******************************************************************
	public void drawSqures(FLOAT2D p0, FLOAT2D p1, FLOAT2D p2, FLOAT2D p3, int index)//四角形
	{
	    float defpz = dpz;
	    int idx = index*DSIZE;
		
	    if(vc >= maxbuf) return;
		for(int k = 0; k < DSIZE; k++) ps[k] = pvd[idx+k]; //forwardPolygon plane
		for(int k = 0; k < DSIZE; k += DCOL) { //set Color of vertices
			ps[k+2] = defpz;								//z
			ps[k+3] = 0.0f;								//w
			ps[k+6] = ps[k+7] = ps[k+8] = light_f;	//R = G = B
			ps[k+9] = alfa;	//A
		}
		ps[0] = p0.x; ps[1] = p0.y;
		ps[10] = ps[40] = p2.x; ps[11] = ps[41] = p2.y;
		ps[20] = ps[30] = p1.x; ps[21] = ps[31] = p1.y;
		ps[50] = p3.x; ps[51] = p3.y;
		dpz += deltz;
	
		pv.position(vc*DSIZE/BSIZE);
		pv.put(ps);
		vc += 2;
	}
	
	//******************************************************************
	public void drawSqures(float top, float bottom, float right, float left, int index)//四角形
	{
	    float defpz = dpz;
	    int idx = index*DSIZE;
		
	    if(vc >= maxbuf) return;
		for(int k = 0; k < DSIZE; k++) ps[k] = pvd[idx+k]; //forwardPolygon plane
		for(int k = 0; k < DSIZE; k += DCOL) { //set Color of vertices
			ps[k+2] = defpz;								//z
			ps[k+3] = 0.0f;								//w
			ps[k+6] = ps[k+7] = ps[k+8] = light_f;	//R = G = B
			ps[k+9] = alfa;	//A
			
		}
		ps[30] = ps[20] = ps[0] = top;
		ps[50] = ps[40] = ps[10] = right;
		ps[51] = ps[31] = ps[21] = bottom;
		ps[41] = ps[11] = ps[1] = left;
		dpz += deltz;
	
		pv.position(vc*DSIZE/BSIZE);
		pv.put(ps);
		vc += 2;
	}

	/**
	 * Same corner mapping; br multiplies alpha, not the colour channels.
	 */
	public void drawSqures(float top, float bottom, float right, float left, int index, float br)//四角形
	{
	    float defpz = dpz;
	    int idx = index*DSIZE;
		
	    if(vc >= maxbuf) return;
		for(int k = 0; k < DSIZE; k++) ps[k] = pvd[idx+k]; //forwardPolygon plane
		for(int k = 0; k < DSIZE; k += DCOL) { //set Color of vertices
			ps[k+2] = defpz;								//z
			ps[k+3] = 0.0f;								//w
			ps[k+6] = ps[k+7] = ps[k+8] = light_f;	//R = G = B
			ps[k+9] = alfa*br;		//A
		}
		ps[30] = ps[20] = ps[0] = top;
		ps[50] = ps[40] = ps[10] = right;
		ps[51] = ps[31] = ps[21] = bottom;
		ps[41] = ps[11] = ps[1] = left;
		dpz += deltz;
	
		pv.position(vc*DSIZE/BSIZE);
		pv.put(ps);
		vc += 2;
	}	

	/**
	 * Same x mapping as drawSqures, but bottom sets y of vertices 0, 1, 4 and left y of 2, 3, 5.
	 * br and al go into the buffer directly, without light_f or alfa.
	 */
	public void PutSpriteColors(int index, float top, float bottom, float right, float left, float br, float al) {
	    float defpz = dpz;
	    int idx = index*DSIZE;
	    
	    if(vc >= maxbuf) return;
		for(int k = 0; k < DSIZE; k++) ps[k] = pvd[idx+k]; //forwardPolygon plane
		for(int k = 0; k < DSIZE; k += DCOL) { //set Color of vertices
			ps[k+2] = defpz;								//z
			ps[k+3] = 0.0f;								//w
			ps[k+8] = ps[k+7] = ps[k+6] = br;	//R = G = B
			ps[k+9] = al;		//A
		}
		ps[0] = top; ps[1] = bottom;
		ps[10] = right; ps[11] = bottom;
		ps[20] = top; ps[21] = left;
		ps[30] = top; ps[31] = left;
		ps[40] = right; ps[41] = bottom;
		ps[50] = right; ps[51] = left;
		dpz += deltz;
	
		pv.position(vc*DSIZE/BSIZE);
		pv.put(ps);
		vc += 2;
	}
	
   //******************************************************************
	//外部変数
	//******************************************************************
	public void setLight(float a){light_f = a;}	//setter
	public void setAlfa(float a){alfa = a;}		//setter
	/**
	 * Starts a batch by setting the triangle count, depth and depth step; only a zero count
	 * rewinds pv, and each draw repositions it anyway. Example: setVbuffer(0, 0, 0.001) gives the
	 * first quad z 0 and the next 0.001.
	 */
	public void setVbuffer(int a, float d, float e) {//setter
		vc = a; 
		if(vc == 0) BufPosition(0); 
		dpz = d;
		deltz_org = e; deltz = e;
	}
	/**
	 * Changes the depth step until resetDeltz.
	 */
	public void setDeltz(float a){deltz = a;}
	/**
	 * Restores the batch step and also advances dpz by one step.
	 */
	public void resetDeltz(){deltz = deltz_org; dpz+=deltz_org;}
	
	public void BufPosition(int a){pv.position(a);}
	/**
	 * Rewinds to float 0 so the reader sees the batch from its start; the limit stays at capacity,
	 * so getVc tells how many triangles are valid.
	 */
	public FloatBuffer getVbuf(){
		BufPosition(0);
		return pv;
	}
	/**
	 * Also records the high-water mark in vc_max.
	 */
	public int getVc() { 
		int a = vc;
		if(a > vc_max) vc_max = a;
		return(a);
	}
	public Mtxman getMtx(int a) {return(viewmtx[a]);}
	/**
	 * Reads float inc (0..59) of frame i; for example inc 4 is vertex 0's u.
	 */
	public float getPvdData(int i, int inc) {return(pvd[i*DSIZE+inc]);}
}
