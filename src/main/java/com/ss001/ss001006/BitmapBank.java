/*
 * Loads sprite sheets from resources and cuts each into equal cells, stored as separate bitmaps in
 * one flat array. Each registered sheet gets an id in registration order, along with its start
 * index in that array, its column and row counts, and a half-cell offset. The offset lets drawBmp
 * place a cell centered on a point. The constructor registers six sheets, choosing the text sheets
 * by Ax.japanese_f. Capacity is fixed at 6 sheets and 34 cells.
 */
package com.ss001.ss001006;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.view.View;

public class BitmapBank extends View {
	private float[] spdevWide;
	private float[] spdevHigh;
	private int[] spmaxdevx,spmaxdevy;
	private float[] spoffsetx,spoffsety;
	private Bitmap[] spimg;
	private int[] spindex;
	private Bitmap tempbtm;
	private Matrix btmmtx;
	private int count=0;
    private int spcount=0;
	/**
	 * Registration order fixes sheet ids 0 to 5, which callers pass to drawBmp and the getters.
	 */
	public BitmapBank(Context mContext,int crsidv,AXTRANS Ax){
		super(mContext);
		spdevWide=new float[6];
		spdevHigh=new float[6];
		spmaxdevx=new int[6];
		spmaxdevy=new int[6];
		spoffsetx=new float[6];
		spoffsety=new float[6];
		
		spimg=new Bitmap[34];
		for(int i=0;i<34;i++)spimg[i]=null;
		spindex=new int[6];
		btmmtx=new Matrix();
		registBmp(mContext,R.mipmap.n006_all,36f,40f);
		int resid=0;
		if(Ax.japanese_f){
			resid=R.mipmap.s001_26_jp;
		}else{
			resid=R.mipmap.s001_26_en;
		}
		registBmp(mContext,resid,100f,44f);
		registBmp(mContext,R.mipmap.s001_40,24f,24f);
		registBmp(mContext,R.mipmap.s002_2,468f,49f);
		if(Ax.japanese_f){
			resid=R.mipmap.t001_01_jp;
		}else{
			resid=R.mipmap.t001_01_en;
		}
		registBmp(mContext,resid,300f,192f);
		registBmp(mContext,R.mipmap.t001_type2,180.0f,52.0f);
	}
	public void mFree(){
		if(spdevWide!=null)spdevWide=null;
		if(spdevHigh!=null)spdevHigh=null;
		if(spmaxdevx!=null)spmaxdevx=null;
		if(spmaxdevy!=null)spmaxdevy=null;
		if(spoffsetx!=null)spoffsetx=null;
		if(spoffsety!=null)spoffsety=null;
		if(spimg!=null){
			for(int i=0;i<34;i++){
				if(spimg[i]!=null){
				    if(spimg[i].isRecycled()==false)
					spimg[i].recycle();
					spimg[i]=null;
				}
			}
			spimg=null;
	    }
		if(spindex!=null)spindex=null;
		if(btmmtx!=null)btmmtx=null;
		if(tempbtm!=null)tempbtm=null;
    }
	// cuts a sprite sheet into cells of devx by devy and returns the sheet's id, or -1 when full
   	public int registBmp(Context mContext,int resid,float devx,float devy){
  	    if(spcount>=34)return -1;
	    if(count>=6)return -1;
	    Rect srcRect,disRect;
		int i,j;
 		int w,h;
 		// Cells are stored row by row starting here. Cell counts are truncated: for example, a
 		// width of 100 with devx 36 gives 2 columns, and the last 28 pixels are never used.
 		spindex[count]=spcount;
 		Bitmap image=BitmapFactory.decodeResource( mContext.getResources(),resid);
 		spmaxdevx[count]=(int)(image.getWidth()/devx);
 	    spmaxdevy[count]=(int)(image.getHeight()/devy);
		spdevWide[count]=devx;	spdevHigh[count]=devy;	
		spoffsetx[count]=spdevWide[count]/2f;
		spoffsety[count]=spdevHigh[count]/2f;
	    srcRect=new Rect();disRect=new Rect();
	    disRect.top=0;disRect.bottom=(int)devy;
	    disRect.left=0;disRect.right=(int)devx;
		w=(int)devx;h=(int)devy;
	    for(j=0;j<spmaxdevy[count];j++){
	    	for(i=0;i<spmaxdevx[count];i++){
	   		srcRect.top=h*j;
	    	    srcRect.bottom=srcRect.top+h;
	    	    srcRect.left=w*i;
	    	    srcRect.right=srcRect.left+w;
	     		// Each cell is drawn into a freshly cleared transparent bitmap. preScale by 1
	     		// leaves btmmtx as the identity, so the copy keeps the cell's size.
	     		tempbtm=Bitmap.createBitmap(w,h,Bitmap.Config.ARGB_8888);
	     		Canvas canvas=new Canvas(tempbtm);
				canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
				canvas.drawBitmap(image,srcRect, disRect, null);
   				btmmtx.preScale(1.0f, 1.0f);
    	    	spimg[spcount]=Bitmap.createBitmap(tempbtm,0,0,w,h,btmmtx,false);
   		        spcount++;
    	    }
	    }
	    count++;
	    // The full sheet is recycled once all its cells have been copied out.
	    image.recycle();
		return count-1;
   	}
   	
   	public void drawBmp(Canvas canvas,int id,float x,float y){
		drawBmp(canvas,id,x,y,0,0);
	}
	/**
	 * The cell index is spindex[id] + columns*v + u. For example, with a sheet starting at 0 with
	 * 3 columns, u=1 and v=2 gives index 7, drawn with its center at (x, y).
	 */
	public void drawBmp(Canvas canvas,int id,float x,float y,int u,int v){
		canvas.drawBitmap(spimg[spindex[id]+spmaxdevx[id]*v+u],
				x-spoffsetx[id],y-spoffsety[id],
				null);
	}
	public Bitmap getSPImg(int id,int u,int v){
		return spimg[spindex[id]+spmaxdevx[id]*v+u];
	}
   	public float  getDevWide(int id){
   		return spdevWide[id];
   	}
   	public float getDevHigh(int id){
   		return spdevHigh[id];
   	}
   	public int  getMaxdevx(int id){
   		return spmaxdevx[id];
   	}
   	public int  getMaxdevy(int id){
   		return spmaxdevy[id];
   	}
   	public float  getoffsetx(int id){
   		return spoffsetx[id];
   	}
   	public float getoffsety(int id){
   		return spoffsety[id];
   	}
   	/**
   	 * Wraps a running counter into the column range; for example, u=7 with 3 columns gives 1.
   	 * getTwt does the same for rows.
   	 */
   	public int getRtn(int id,int u){
   		return u%spmaxdevx[id];
   	}
   	public int getTwt(int id,int u){
   		return u%spmaxdevy[id];
   	}
}
