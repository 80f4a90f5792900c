/*
 * Records per-frame input samples into nmax fixed-size slots using run-length encoding, and plays
 * them back. Callers pick a slot with setIndex and a direction with setMode, call openREPD, then
 * accesREPD once per frame, then closeREPD. dcount and lastd carry the run state between those
 * calls. The BB methods copy slots and headers to and from ByteBuffers.
 */
package com.ss001.ss001006;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class ReplayManager {

	//--------------------------------------------------------------------------------------------
	// replay 
	private int nmax;						//リプレイ最大
	private int rep_i;						//リプレイindex
	private REPLAYDATA[][] prpd;			//リプレイデータ
	private REPLAYDATAHEADER[] prpdh;		//リプレイデータヘッダ
	private boolean pf[];					//ゲーム内オープンフラグ
	private int[] pindex;					//ゲーム内リプレイindex
	private int rep_mode;					//0:view,1:make
	private int dcount;
	/**
	 * Reset to -1 by openREPD, a value no packed sample can equal, so the first sample after
	 * opening is always stored.
	 */
	private int lastd;

	public ReplayManager(int inmax) {

		//rep
		nmax = inmax;
		rep_i = 0;
		allocData();
		pindex = new int[nmax];
		pf = new boolean[nmax];
		for (int i = 0; i< nmax ; i++){
			prpdh[i].count = 0;
			pindex[i] = 0;
			pf[i] = false;
		}	
	}

	public void mFree(){
		if(pindex != null){
			pindex = null;
		}
		if(pf != null){
			pf = null;
		}

	}

	public void allocData(){
		prpd = new REPLAYDATA[nmax][CD.REPSTEPMAX];
		for (int i = 0; i< nmax ; i++){
			for (int j = 0; j < CD.REPSTEPMAX; j++){
				prpd[i][j] = new REPLAYDATA();
			}
		}	
		prpdh = new REPLAYDATAHEADER[nmax];
		for (int i = 0; i< nmax ; i++){
			prpdh[i] = new REPLAYDATAHEADER();
		}	
	}

	public void freeData(){
		for (int i = 0; i< nmax ; i++){
			for (int j = 0; j < CD.REPSTEPMAX; j++){
				prpd[i][j] = null;
			}
		}
		prpd = null;

		for (int i = 0; i< nmax ; i++){
			prpdh[i] = null;
		}
		prpdh = null;
	}

	public void getBBPrpdLength(int[] length, int[] number){
		length[0] = (CD.REPSTEPMAX * CD.SIZEOFINT);
		number[0] = nmax;
	}

	public void putBBPrpd(ByteBuffer buff, int index){
		((Buffer) buff).position(0);
		for (int j = 0; j < CD.REPSTEPMAX; j++){
			buff.putInt(prpd[index][j].d);
		}
	}

	public void getBBPrpd(ByteBuffer buff, int index){
		((Buffer) buff).position(0);
		for (int j = 0; j < CD.REPSTEPMAX; j++){
			prpd[index][j].d = buff.getInt();
		}
	}

	public int getBBPrpdhLength(){
		// Assumes every header has the same size as the first one, and needs nmax of at least one.
		return (prpdh[0].getBBlength() * nmax);
	}

	public void putBBPrpdh(ByteBuffer buff){
		((Buffer) buff).position(0);
		for (int i = 0; i < nmax; i++){
			prpdh[i].putByteBuffer(buff);
		}
	}

	public void getBBPrpdh(ByteBuffer buff){
		((Buffer) buff).position(0);
		for (int i = 0; i < nmax; i++){
			prpdh[i].getByteBuffer(buff);
		}
	}

	public void setIndex (int index){
		rep_i = index;
	}

	public void setMode (int mode){
		rep_mode = mode;
	}

	public int getMode (){
		return rep_mode;
	}

	public int getCount(int index){
		return prpdh[index].count;
	}


	public void clearData(int index ){
		prpdh[index].count = 0;
		pf[index] = false;
	}

	public void clearAll(){
		for (int i =0; i < nmax; i++){
			clearData(i);
		}
	}

	public void copyData(int dindex, int sindex){
		// Copies only the used entries and the header fields; an empty source leaves the
		// destination unchanged.
		if (prpdh[sindex].count > 0){
			for (int i = 0; i < prpdh[sindex].count; i++){
				prpd[dindex][i].d = prpd[sindex][i].d;
			}
			prpdh[dindex].s1 = prpdh[sindex].s1;
			prpdh[dindex].s2 = prpdh[sindex].s2;
			prpdh[dindex].stage = prpdh[sindex].stage;
			prpdh[dindex].hsc = prpdh[sindex].hsc;
			prpdh[dindex].count = prpdh[sindex].count;
		}
	}

	public int openREPD(REPLAYDATAHEADER rpd){

		if (rep_mode == CD.RPDM_WRITE){
			//make
			pindex[rep_i] = 0;			//index
			prpdh[rep_i].s1 = rpd.s1;
			prpdh[rep_i].s2 = rpd.s2;
			prpdh[rep_i].stage = rpd.stage;
			prpdh[rep_i].hsc = rpd.hsc;
			prpdh[rep_i].count = 0;
			pf[rep_i] = true;
			dcount = 0;
			lastd = 0xffffffff;
		}else{
			//view
			if( prpdh[rep_i].count == 0){
				return CD.RPDATA_NOTEXIST;
			}
			pindex[rep_i] = 0;			//index

			rpd.s1 = prpdh[rep_i].s1;
			rpd.s2 = prpdh[rep_i].s2;
			rpd.stage = prpdh[rep_i].stage;
			rpd.hsc = prpdh[rep_i].hsc;
			pf[rep_i] = true;
			dcount = 0;
			lastd = 0xffffffff;
		}

		return CD.RPDATA_SUCCESS;			
	}

	public int closeREPD(){

		if (pf[rep_i]){
			if (rep_mode == CD.RPDM_WRITE){
				// Flushes a run still pending from accesREPD as a final repeat entry.
				if (dcount > 0){
					prpd[rep_i][pindex[rep_i]].d = (8388608 + dcount);
					pindex[rep_i]++;
				}
				prpdh[rep_i].count = pindex[rep_i];
				pf[rep_i] = false;
			}else{
				pf[rep_i] = false;
			}
		}else{
			return CD.RPDATA_NOTEXIST;
		}

		return CD.RPDATA_SUCCESS;
	}

	public int accesREPD(int[] x, int[] y, int[] f){

		if (pf[rep_i]){
			if (rep_mode == CD.RPDM_WRITE){
				//write
				if(pindex[rep_i] < (CD.REPSTEPMAX-1)){
					// Packs x/1024 into bits 11-21, y/1024 into bits 0-10 and f into bit 22, so a
					// sample is at most 8388607; e.g. x=5000, y=3000, f=1 gives 4*2048 + 2 +
					// 4194304 = 4202498.
					int sd = ((x[0]/1024 & 0x7ff) * 2048 ) + (y[0]/1024 & 0x7ff) + (( f[0] & 1 ) * 4194304);
					if( sd == lastd){
						dcount++;
					}else{
						if (dcount > 0){
							// A run of n extra repeats is stored as 8388608 + n, which is above
							// any packed sample.
							prpd[rep_i][pindex[rep_i]].d = (8388608 + dcount);
							pindex[rep_i]++;
						}
						prpd[rep_i][pindex[rep_i]].d = sd;
						pindex[rep_i]++;
						lastd = sd;
						dcount = 0;
					}
				}else{
					return CD.RPDATA_WRITEEND;
				}
			}else{
				//read
				int sd;
				if ((pindex[rep_i] >= prpdh[rep_i].count) && (dcount <= 0 )){
					return CD.RPDATA_READEND;
				}

				sd = lastd;

				if (dcount > 0){
					dcount--;
				}else{
					sd = prpd[rep_i][pindex[rep_i]].d;
					pindex[rep_i]++;
					//repeat count entry
					if( sd > 8388608 ){
						dcount = sd - 8388609;
						sd = lastd;
					}else{
						lastd = sd;
					}
				}

				// Values come back as multiples of 1024, e.g. 4202498 gives x=4096, y=2048, f=1.
				y[0] = (sd & 0x7ff ) * 1024;
				x[0] = ((sd/2048) & 0x7ff ) * 1024;
				f[0] = ((sd/4194304) & 1 );

			}
		}else{

			return CD.RPDATA_NOTEXIST;
		}
		return CD.RPDATA_SUCCESS;
	}



	public REPLAYDATA[] getRepData(int index){
		return prpd[index];
	}

	public REPLAYDATAHEADER getRepDataHead(int index){
		return prpdh[index];
	}

	public int getIndex(){
		return pindex[rep_i];
	}


}
