/*
 * Plays short sound effects and looping background music through a single SoundPool. The
 * constructor loads every clip into numbered slots. setSE queues an effect by setting that slot's
 * bit in a pending mask, and playBGM plays and clears everything queued. Music tracks are started
 * once with endless looping, then paused and resumed, and playMBGM switches which track is
 * current. Both play methods share one countdown that must run out before either acts. After
 * deleteSNDdata they also do nothing until setupSNDdata runs again.
 */
package com.ss001.ss001006;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

public class BGMManager {
	private int mbgm_i;
	private SoundPool sndp;
	/**
	 * Per track, true once a looping stream has been started and strID_mbgm holds its stream id,
	 * so later starts resume instead of playing anew.
	 */
	private boolean[] mbgm_f;
	private int[] strID_mbgm;
	private boolean load_f;
	private float volume;
	private float v_w;
	private boolean enable_f;
	private boolean SEenable_f;
	private int[] se;
	private int[] se_prio;
	private int[] px; 
    /**
     * Slot i maps to bit i (1, 2, 4, ...), so the queue scheme covers at most 64 slots in a long.
     */
    private long[] bgmpmask;
    private boolean[] bf;
    /**
     * Pending effects, OR-ed in by setSE and drained by playBGM.
     */
    private long se_m;
    /**
     * Per track, whether it is meant to be sounding now; this is distinct from mbgm_f, which only
     * says a stream exists.
     */
    private boolean[] mplay_f;
    /**
     * Number of play calls still to be swallowed before playback starts; it is restarted by
     * setupSNDdata.
     */
    private int bgmdelay;
	/**
	 * Positions are scaled by MPOINT; xcenter is the position given to effects queued without one.
	 */
	private final int MPOINT = 1024;	
	private int xcenter;

	/**
	 * The arrays must exist before setupSNDdata runs, because loading writes se, se_prio and
	 * mbgm_f.
	 */
	public BGMManager(Context mContext) {
		bgmpmask=new long[CD.BGMPIDMAX];
		bf=new boolean[CD.BGMBFMAX];
		se= new int[CD.BGMPIDMAX];
		px=new int[CD.BGMPIDMAX];
		se_prio = new int[CD.BGMPIDMAX];
		xcenter=320*MPOINT;
		mplay_f = new boolean[CD.BGMIDMAX];
		for(int i=0;i<CD.BGMIDMAX;i++){
			mplay_f[i]=false;
		}
		enable_f=true;
		SEenable_f=true;
		se_m=0;
		volume=CD.INITVOLUME;v_w=CD.INITVOLUME;
        mbgm_f = new boolean[CD.BGMIDMAX];
        for(int i=0;i<CD.BGMIDMAX;i++){
        	mbgm_f[i]=false;
        }
        strID_mbgm = new int[CD.BGMIDMAX];
        sndp=null;
        setupSNDdata(mContext);
        // one bit per sound slot, used to queue sound effects in se_m
        long bit=1;
        for(int i=0;i<CD.BGMPIDMAX;i++){
        	bgmpmask[i]=bit;
        	bit*=2;
        }
 	}
	/**
	 * Only drops array references; the pool is released by deleteSNDdata, and any method indexing
	 * these arrays afterwards throws NullPointerException.
	 */
	public void mFree(){
		if(bgmpmask!=null){
			bgmpmask=null;
		}
		if(bf!=null){
			bf=null;
		}
		if(se!=null){
			se=null;
		}
		if(px!=null){
			px=null;
		}
		if(se_prio!=null){
			se_prio=null;
		}
		if(mbgm_f!=null){
			mbgm_f=null;
		}
		if(strID_mbgm!=null){
			strID_mbgm=null;
		}
		if(mplay_f!=null){
			mplay_f=null;  
		}
	}
    
    
	/**
	 * With a null pool the listed slots are only marked 0 without loading anything; both branches
	 * return the number of slots that are not SE_NULL.
	 */
	private int setupSNDdatas(Context mContext,SoundPool sndincs){
		int i;
		if(sndincs==null){
			for(i=0;i<CD.BGMPIDMAX;i++){
				se[i]=CD.SE_NULL;
		   	}
			se[CD.SEID_PAKU]=0;
			se[CD.SEID_MOGU]=0;
			se[CD.SEID_CHU]=0;
			se[CD.SEID_JUU]=0;
			se[CD.SEID_BTMON]=0;
			se[CD.SEID_BTMOFF]=0;
			se[CD.SEID_DON]=0;
			se[CD.SEID_KACHI]=0;
			se[CD.SEID_MBGM1]=0;
			se[CD.SEID_MBGM2]=0;
			se[CD.SEID_MBGM3]=0;
		    int p=0;
		    for(i=0;i<CD.BGMPIDMAX;i++){
		    	 if(se[i]!=CD.SE_NULL){
		    		 p++;
		    	 }
		    }
		    return p;
		}else{
			// SE_NULL marks a slot with nothing loaded; unloading and playback skip such slots.
			for(i=0;i<CD.BGMPIDMAX;i++){
				se[i]=CD.SE_NULL;
		   	}
			se[CD.SEID_PAKU]=sndincs.load(mContext, R.raw.paku2_m, 1);
			se[CD.SEID_MOGU]=sndincs.load(mContext, R.raw.mogu3_m, 1);
			se[CD.SEID_CHU]=sndincs.load(mContext, R.raw.chu2_m, 1);
			se[CD.SEID_JUU]=sndincs.load(mContext, R.raw.juu2_m, 1);
			se[CD.SEID_BTMON]=sndincs.load(mContext, R.raw.se_btmon, 1);
			se[CD.SEID_BTMOFF]=sndincs.load(mContext, R.raw.se_btmoff, 1);
			
			se[CD.SEID_DON]=sndincs.load(mContext, R.raw.se_don, 1);
			se[CD.SEID_KACHI]=sndincs.load(mContext, R.raw.se_kachi, 1);
			// slots 8..10 hold the looping background music tracks
			se[CD.SEID_MBGM1]=sndincs.load(mContext, R.raw.ss001006_bgm05_ms, 1);
			se[CD.SEID_MBGM2]=sndincs.load(mContext, R.raw.ss001006_bgm07_ms, 1);
			se[CD.SEID_MBGM3]=sndincs.load(mContext, R.raw.ss001006_bgm06_ms, 1);
			int p=0;
			for(i=0;i<CD.BGMPIDMAX;i++){
			    if(se[i]!=CD.SE_NULL){
					p++;
				}
			}
			
			// In SoundPool a higher number means higher priority, so the music tracks (30) outrank
			// every effect and the button sounds (0) are dropped first when streams run out.
			se_prio[CD.SEID_PAKU]=27;
			se_prio[CD.SEID_MOGU]=26;
			se_prio[CD.SEID_CHU]=28;   
			se_prio[CD.SEID_JUU]=28;
			
			se_prio[CD.SEID_BTMON]=0;
			se_prio[CD.SEID_BTMOFF]=0;
			
			se_prio[CD.SEID_DON]=3;
			se_prio[CD.SEID_KACHI]=4;
			
			se_prio[CD.SEID_MBGM1]=30;
			se_prio[CD.SEID_MBGM2]=30;
			se_prio[CD.SEID_MBGM3]=30;
			return p;
		}
	}
  
	@SuppressWarnings("deprecation")
	public void setupSNDdata(Context mContext){
		// The pool is created only once, so repeat calls just reset the flags and the start delay.
		if(sndp==null){
			sndp = new SoundPool(CD.MAXSNDSTREAM, AudioManager.STREAM_MUSIC, 0);
			setupSNDdatas(mContext,sndp);
		}
	    // Clearing mbgm_f makes the next mbgmOn start a new stream instead of resuming an id from
	    // a released pool.
	    for(int i=0;i<CD.BGMIDMAX;i++){
			mbgm_f[i]=false;
	    }
		load_f=true;
		bgmdelay=CD.BGMDELAYCOUNT;
	}
	/**
	 * Each loaded clip is unloaded before the pool is released. The flags are then cleared so that
	 * after setupSNDdata the current track is played fresh.
	 */
	public void deleteSNDdata(){
		load_f=false;
		if(sndp!=null){
			for(int i=0;i<CD.BGMPIDMAX;i++){
				if(se[i]!=CD.SE_NULL){
					sndp.unload(se[i]);
				}
			}
			sndp.release();
			sndp=null;
		}
		for(int i=0;i<CD.BGMIDMAX;i++){
			mbgm_f[i]=false;
		}
		for(int i=0;i<CD.BGMIDMAX;i++){
			mplay_f[i]=false;
		}

	}
	
	/**
	 * A loop count of -1 repeats the track endlessly at rate 1. On later calls the paused stream
	 * is resumed, and the volume is set again because v_w may have changed while it was paused.
	 */
	private void mbgmOn(int m){
		if(mbgm_f[m]==false){
			strID_mbgm[m]=sndp.play(
				se[CD.SEID_MBGMBASE+m],
				voldev(v_w,xcenter,0),voldev(v_w,xcenter,1),
				se_prio[CD.SEID_MBGMBASE+m],-1,1f);
		   	mbgm_f[m]=true;
		}else{
			sndp.resume(strID_mbgm[m]); 	
			sndp.setVolume(
					strID_mbgm[m],
					voldev(v_w,xcenter,0),voldev(v_w,xcenter,1));
		}
	}
	/**
	 * Pausing rather than stopping keeps the stream id valid, so mbgmOn can resume the track where
	 * it left off.
	 */
	private void mbgmOff(int m){
		if(mbgm_f[m]){
		  sndp.pause(strID_mbgm[m]);
		}
	}	 
	public void playMBGM(){
		playMBGM(mbgm_i);
	}
	/**
	 * Example: with track 0 sounding, playMBGM(1) pauses 0, clears its flag and starts 1. Calling
	 * playMBGM(1) again then changes nothing. mbgm_i starts at 0, so track 0 is the default.
	 */
	public void playMBGM(int i){
		if(bgmdelay>0){
			bgmdelay--;
			return;
		}
		if(load_f==false)return;
		if(enable_f==false)return;
		if(mbgm_i==i){
			if(mplay_f[i]==false){
				v_w=volume;
				mplay_f[i]=true;
				mbgmOn(i);
			}
			return;
		}
		if(mplay_f[mbgm_i]){
			mbgmOff(mbgm_i);
			mplay_f[mbgm_i]=false;
		}
		mbgm_i=i;
		v_w=volume;
		mplay_f[i]=true;
		mbgmOn(i);
	}
	
	/**
	 * Runs the pending mask as a snapshot and clears it before playing. When effects are disabled
	 * the mask is left untouched, so anything queued earlier plays once they are re-enabled.
	 */
	public void playBGM(){
		if(bgmdelay>0){
			bgmdelay--;
			return;
		}
		if(load_f==false)return;
		long smask=0;
		if(SEenable_f){
			smask=se_m;
			if(smask>0){
				se_m=0;	
			}else{
				smask=0;
			}
		}
		if(smask>0){
			for(int i=0;i<CD.BGMPIDMAX;i++){
				if((bgmpmask[i] & smask)!=0){
					if(se[i]!=CD.SE_NULL){
						// A loop count of 0 plays the clip once.
						sndp.play(se[i],
								 voldev(v_w,px[i],0),voldev(v_w,px[i],1),
								 se_prio[i],
								 0,1f);
					}
				}
			    // Every slot's position returns to the center after a pass, whether or not that
			    // slot played.
			    px[i]=xcenter;
			}	
		}
	}	
	/**
	 * Does nothing when music is disabled, since setEnableF(false) has already paused the track.
	 */
	public void bgmOff(){
		if(!enable_f)return;
		if(mplay_f[mbgm_i]){
			mbgmOff(mbgm_i);
			mplay_f[mbgm_i]=false;
		}
	}
	
	/**
	 * Repeated calls before the next playBGM merge into a single play. In the positioned overload,
	 * the last position given wins.
	 */
	public void setSE(int i){
		if(SEenable_f){
			se_m=se_m|bgmpmask[i];
			px[i]=xcenter;
		}
	}
	
	public void setSE(int i,int x){
		if(SEenable_f){
			se_m=se_m | bgmpmask[i];
			px[i]=x;
		}
	}
	public void setEnableF(boolean f){
		enable_f=f;
		if(!enable_f){
			if(mplay_f[mbgm_i]){
				mbgmOff(mbgm_i);
				mplay_f[mbgm_i]=false;
			}
		}
	}
	public void setSEEnableF(boolean f){
		SEenable_f=f;
	}
	public boolean getEnableF(){
		return enable_f;
	}
	public boolean getSEEnableF(){
		return SEenable_f;
	}
	/**
	 * Input is clamped to 0..10 and scaled; for example, 15 becomes 10, giving volume 1.0. The
	 * change is applied at once only to a current track that is both active and started.
	 */
	public void setVolume(int para){
		if(para<0)para=0;
		if(para>10)para=10;
		volume = para/10f;
		v_w=volume;
		if(mplay_f[mbgm_i]){
			if(mbgm_f[mbgm_i]){
				sndp.setVolume(
				 strID_mbgm[mbgm_i],
				 voldev(volume,xcenter,0),voldev(v_w,xcenter,1));
			}
		}
	}
	public int getVolume(){
		return (int)(volume*10f);
	}
	
	// clamps the volume to 0..1; the position and channel do not change the result
	private float voldev(float v,int px,int flag){
		if(flag==1){
			if(v<0)v=0;
		    if(v>1f) v=1f;
		    return v;
		}else{
		    if(v<0)v=0;
		    if(v>1f) v=1f;
		    return v;
		}
	}
	
}
