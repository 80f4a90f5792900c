package com.ss001.ss001006;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Builds per-character quad vertex data from a CSV asset and maps text bytes to glyph codes for
 * the menu font.
 */
public class MenuTextManager {

	// Two triangles forming one character quad, 10 floats per vertex
	private final float MTSPRITE[] = new float[]
			{
					-0.5f,-0.5f,0f, 0f,0.08f, 0.08f,1f,1f,1f,1f,
					0.5f, -0.5f,0f, 0f,0.42f, 0.08f,1f,1f,1f,1f,
					-0.5f, 0.5f,0f, 0f,0.08f, 0.42f,1f,1f,1f,1f,
					-0.5f, 0.5f,0f, 0f,0.08f, 0.42f,1f,1f,1f,1f,
					0.5f, -0.5f,0f, 0f,0.42f, 0.08f,1f,1f,1f,1f,
					0.5f,  0.5f,0f, 0f,0.42f, 0.42f,1f,1f,1f,1f};

	private int maxv;

	private float[] pvd;

	private int bid[];


	// Digits and symbols; the index in this table is the character code
	private byte MTLSNCHAR[]={'0','1','2','3','4','5','6','7','8','9',
			'-','!','?',':',';',
			'.',',','*','+','/',
			'(',')','[',']'};

	public static final int MTTIDNUM0 = 0;
	public static final int MTTIDALFA0 = 24;
	public static final int MTTIDJAPANESE = 100;
	public static final int MTTIDCURSOL = 218;
	public final byte WORDTYPE1CODE = 38;


	public MenuTextManager(Context context){
		// first pass counts the entries, second pass fills the vertex data
		maxv = loadTexData(null, context, "mtx_position_ss001006.csv");

		// Each entry takes 60 floats, which is one 6-vertex quad. Entry numbers in the file index
		// this array directly, so every number must be below the entry count.
		pvd = new float[maxv*2*6*5];// 10 floats per vertex, 6 vertices per character
		loadTexData(pvd, context, "mtx_position_ss001006.csv");

		bid = new int[1];

	}


	public void mFree(){

		if(pvd!=null)pvd = null;
		if(bid!=null)bid=null;

	}




	private int loadTexData(float[] vd,Context context,String csvfilename){
		int bid, bf;
		AssetManager m;
		m = context.getResources().getAssets();
		InputStream t;
		BufferedReader r=null;


		if(vd==null){// count the entries only
			try {
				t = m.open(csvfilename);
				r = new BufferedReader(new InputStreamReader(t));
			} catch (IOException e){
				return -1;
			}
			String line;
			try {
				bf=0;
				while( (line=r.readLine())!=null){
					// Empty lines and lines starting with '#' are skipped in both passes, so the
					// count and the fill see the same entries.
					if(!line.isEmpty() && line.charAt(0)!='#')
						bf++;
				}
				// the first line holds the texture size, not an entry
				bf-=1;
			} catch (IOException e) {
				return -1;
			}finally{
				try {
					if(r!=null)r.close();
				} catch (IOException e) {
					return -1;
				}
			}
			return bf;
		}


		try {
			t = m.open(csvfilename);
			r = new BufferedReader(new InputStreamReader(t));
		} catch (IOException e){
			return -1;
		}


		String str_base[];


		String line;
		int count=0;
		try {
			{
				// first line: texture width, texture height and four further values
				line=r.readLine();
				// This line must hold at least six integers. Only the first two, the texture size
				// in pixels, are used.
				str_base = line.split(",");

				int texbasex = Integer.parseInt(str_base[0]);
				int texbasey = Integer.parseInt(str_base[1]);
				Integer.parseInt(str_base[2]);
				Integer.parseInt(str_base[3]);
				Integer.parseInt(str_base[4]);
				Integer.parseInt(str_base[5]);
				bf=0;

				float tbx=0,tby=0,twx=0,thy=0,
						pgap=0;
				float x1,x2,y1,y2;

				while( (line=r.readLine())!=null){
					if(!line.isEmpty() && line.charAt(0)!='#'){

						// entry: number, x, y, width, height, ...
						str_base = line.split(",");
						for(int i=0;i< str_base.length;i++){
							if(i==0){
								bf = Integer.parseInt(str_base[i]);
							}else if(i==1){
								tbx = Integer.parseInt(str_base[i]);
							}else if(i==2){
								tby = Integer.parseInt(str_base[i]);
							}else if(i==3){
								twx = Integer.parseInt(str_base[i]);
							}else if(i==4){
								thy = Integer.parseInt(str_base[i]);
							}else if(i==5){
								Integer.parseInt(str_base[i]);
							}
						}

						// Entry 3 starts at float 180, so entries may appear in any order in the
						// file.
						bid = 10*6*bf;
						for(int i=0;i<MTSPRITE.length;i++){
							vd[bid+i]=MTSPRITE[i];
						}

						// texture coordinates of the entry
						x1 = ((float)tbx/texbasex);
						// pgap stays 0 here. Example: tbx 64, twx 32 and texture width 256 give x1
						// 0.25 and x2 0.375.
						x2 = ((float)(tbx+twx-pgap)/texbasex);
						if(x2>1f)x2=1f;
						y1 = ((float)tby/texbasey);
						y2 = ((float)(tby+thy-pgap)/texbasey);
						if(y2>1f)y2=1f;

						// The unit quad runs from -0.5 to 0.5, so an entry 32 pixels wide spans
						// -16 to 16 around the origin.
						for(int i=0;i<6;i++){
							int v=bid+i*10;

							// scale the vertex position to the entry size
							vd[v+0]*=twx;
							vd[v+1]*=thy;
						}

						// U is float 4 and V is float 5 of each vertex. The left-edge vertices
						// take x1. The lower edge (y -0.5) takes the larger V, y2, so image rows
						// run downward.
						vd[bid+4]=x1;
						vd[bid+14]=x2;
						vd[bid+24]=x1;
						vd[bid+34]=x1;
						vd[bid+44]=x2;
						vd[bid+54]=x2;
						vd[bid+5]=y2;
						vd[bid+15]=y2;
						vd[bid+25]=y1;
						vd[bid+35]=y1;
						vd[bid+45]=y2;
						vd[bid+55]=y1;

						count++;
					}
				}
			}
		} catch (IOException e) {
			return -1;
		} finally {
			if(r!=null){
				try{
					r.close();
				}catch (IOException e) {
					return -1;
				}
			}
		}


		return count;
	}
	/**
	 * Writes the glyph code to DueCOdeAds[0] and returns how many bytes were consumed: 1 for a
	 * letter or symbol, 3 for the WORDTYPE1CODE escape, and 0 with code -1 for anything else.
	 * glypht selects a bank of 50 codes and is capped at 2; 'C' with glypht 1 gives 50+24+2=76.
	 */
	public int BMPchrCode(byte[] mtext,int mm,int[]DueCOdeAds,int glypht){
		int ads;
		if(3<=glypht)
			glypht=2;
		byte current;
		current = mtext[mm];
		if('A'<=current && current<='Z'){
			ads = glypht*50+MTTIDALFA0+current-'A';
			DueCOdeAds[0] = ads;
			glypht = 1;
			return glypht;
		}else if(current==WORDTYPE1CODE){
			ads = MTTIDJAPANESE + glypht;
			// the two following digits select the character
			ads += ((mtext[mm+1]-0x30)*10+(mtext[mm+2]-0x30))*2;
			DueCOdeAds[0] = ads;

			glypht=3;// consumes three bytes

		}else{
			int q;
			for(q=0; q<24;q++){
				if(mtext[mm]==MTLSNCHAR[q]){
					ads = glypht*50+MTTIDNUM0 + q;
					DueCOdeAds[0] = ads;

					glypht = 1;
					return glypht;
				}

			}
			DueCOdeAds[0] = -1;// unknown character
			glypht = 0;
			return glypht;
		}
		return glypht;
	}
	/**
	 * Counts characters up to a 0 byte or the end of the array. An escape counts once and an
	 * unknown byte counts as one. Uses bid as scratch, so it must not be called after mFree.
	 */
	public int mtstrlen(byte[] word){

		int res=0;
		bid[0]=0;
		int k=word.length;
		int j;
		for(int ww=0;ww<k;ww++){

			if(word[ww]==0){// terminator
				ww=k;
			}else{
				j=BMPchrCode(word, ww, bid, 0);
				if(bid[0]>=0){
					res++;
					// The loop's own increment adds the last byte. After an unknown byte j is 0
					// and the loop moves on by one.
					ww+=j-1;
				}else{
					res++;
				}
			}
		}
		return res;
	}

	public float[] getPvd(){
		return pvd;
	}

}
