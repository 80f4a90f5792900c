/*
 * Keeps score and ranking state: ten per-stage high scores, the player's own RANKDATA, a 200-row
 * rank table and replay buffers, plus a 64-character URL-safe alphabet with its reverse table. The
 * constructor must call allocData and allocData2 before writing the dummy replay header or calling
 * initRankdata, because those two methods create the objects written to. Scores move in and out
 * through a ByteBuffer as 40 bytes. The string "NULL" marks an empty uid, and checkUid,
 * getNextFlug, getListPosY and getRankData_uid all rely on it.
 */
package com.ss001.ss001006;

import android.content.Context;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class HpConnect {
    private V_ss001006 Nvss ;
    private char    bbuf3[] ;
    private char    cbuf[] ;
    private char    punBuffer[] ;
    private byte    pwdBuffer[] ;
    private byte    pwdBuffer2[] ;
    private String  urlBuffer;

    private int     hscore[] ;
    /**
     * One-element array holding the replay-send flag used by setRepsendF and getRepsendF.
     */
    private int     repsend_f[] ;

    /**
     * The player's own entry. uid and uname hold "NULL" when unset; see mydataClear.
     */
    public RANKDATA    mydata ;
    private RANKDATA temprd ;

    private REPLAYDATAHEADER dummyReplayHeader ;
    private REPLAYDATA       dummyReplayData[] ;

    private RANKDATA rankData[] ;

    private byte rpdata[] ;
    private Context ctext ;
    private byte base64lut[] ;
    private int abase64lut[] ;

    private boolean japanese_f ;

    // Result of the last HpConth run: CD.HPCONTH_STATE_WAIT, _SUCCES or _ERROR.
    public int hpconth_state ;

    /**
     * japanese_f is copied once from axt2 and later read by makeUname.
     */
    public HpConnect(Context ctext,V_ss001006 v_ss,AXTRANS axt2) {
        Nvss = v_ss ;
        this.ctext = ctext ;
        japanese_f = axt2.japanese_f ;

        bbuf3 = new char[3] ;
        cbuf = new char[126] ;
        punBuffer = new char[61] ;
        pwdBuffer = new byte[81] ;
        pwdBuffer2 = new byte[60] ;
        
        allocData() ;
        allocData2() ;
        
        dummyReplayHeader.s2 = 0 ;
        dummyReplayHeader.s1 = 0 ;
        dummyReplayHeader.stage = 0 ;
        dummyReplayHeader.hsc = 0 ;
        dummyReplayHeader.count = 1 ;
        dummyReplayHeader.csum = 0 ;
        dummyReplayData[0].d = 0 ;
        
        initRankdata() ;

        // Lookup tables: 0-9, a-z, A-Z, '-', '_' and the reverse mapping
        base64lut = new byte [64] ;
        // Indices: '0'-'9' get 0-9, 'a'-'z' get 10-35, 'A'-'Z' get 36-61, '-' gets 62 and '_' gets
        // 63. For example, 'c' maps to 12 and back.
        abase64lut = new int [128] ;
        int dc = 0 ;
        // Every other ASCII code decodes to 0, the same value as '0'.
        for(int i=0;i<128;i++) {
            abase64lut[i] = 0 ;
        }
        for(int i=0x30;i<=0x39;i++,dc++) {
            base64lut[dc] = (byte)(i) ;
            abase64lut[i] = dc ;
        }
        for(int i=0x61;i<=0x7a;i++,dc++) {
            base64lut[dc] = (byte)(i) ;
            abase64lut[i] = dc ;
        }
        for(int i=0x41;i<=0x5a;i++,dc++) {
            base64lut[dc] = (byte)(i) ;
            abase64lut[i] = dc ;
        }
        base64lut[dc] = (byte)(0x2d) ;
        // dc is 62 here, and the post-increment leaves it at 63 for '_'.
        abase64lut[0x2d] = dc++ ;
        base64lut[dc] = (byte)(0x5f) ;
        abase64lut[0x5f] = dc ;
    }
    public void mFree() {
        if(bbuf3 != null) {
            bbuf3 = null ;
        }
        if(cbuf != null) {
            cbuf = null ;
        }
        if(punBuffer != null) {
            punBuffer = null ;
        }
        if(pwdBuffer != null) {
            pwdBuffer = null ;
        }
        if(pwdBuffer2 != null) {
            pwdBuffer2 = null ;
        }
        if(base64lut != null) {
            base64lut = null ;
        }
        if(abase64lut != null) {
            abase64lut = null ;
        }
        if(Nvss != null) {
            Nvss = null ;
        }
        if(ctext != null) {
            ctext = null ;
        }

        freeData2() ;
    }

    /**
     * Creates the score, replay and player objects; hscore has one slot per stage, ten in all.
     */
    public void allocData() {
        this.urlBuffer = "";
        hscore = new int[10];
        repsend_f = new int[1] ;
        rpdata = new byte[64166] ;
        
        mydata = new RANKDATA() ;
        temprd = new RANKDATA() ;
        dummyReplayHeader = new REPLAYDATAHEADER() ;
        dummyReplayData = new REPLAYDATA[1] ;
        dummyReplayData[0] = new REPLAYDATA() ;
    }
    public void allocData2() {
        // 200 rows. initRankdata and freeData2 loop over the same count, so all three must change
        // together. The placeholder strings are replaced with "NULL" by initRankdata.
        rankData = new RANKDATA[20*10] ;
        for(int ix=0 ; ix<20*10 ; ix++) {
            rankData[ix] = new RANKDATA() ;
            rankData[ix].uname = "012345678901234567890123456" ;
            rankData[ix].uid = "0123456789012345" ;
        }
    }
    
    /**
     * Releases what allocData created, calling mFree on the two RANKDATA objects first.
     */
    public void freeData() {
        if(urlBuffer != null) {
            urlBuffer = null;
        }
        if(hscore != null) {
            hscore = null;
        }
        if(repsend_f != null) {
            repsend_f = null ;
        }
        if(rpdata != null) {
            rpdata = null ;
        }
        if(mydata != null) {
            mydata.mFree() ;
            mydata = null ;
        }
        if(temprd != null) {
            temprd.mFree() ;
            temprd = null ;
        }
        if(dummyReplayHeader != null) {
            dummyReplayHeader = null ;
        }
        if(dummyReplayData != null) {
            if(dummyReplayData[0] != null) {
                dummyReplayData[0] = null ;
            }
            dummyReplayData = null ;
        }
    }
    /**
     * Expects every row to exist. A second call finds rankData null and throws.
     */
    public void freeData2() {
        for(int ix=0 ; ix<20*10 ; ix++) {
            rankData[ix].mFree() ;
            rankData[ix] = null ;
        }
        rankData = null ;
    }

    /**
     * Writes the ten scores from position 0 as ints in the buffer's byte order (big-endian by
     * default), 40 bytes in all, so bb needs at least getBBHscorelength bytes. The cast calls
     * position through the Buffer base class.
     */
    public void putBBHscore( ByteBuffer bb) {
        ((Buffer) bb).position(0) ;
        for(int i=0;i<10;i++) {
            bb.putInt(hscore[i]) ;
        }
    }
    /**
     * Reads the ten scores back from position 0 in the order putBBHscore wrote them.
     */
    public void getBBHscore(ByteBuffer bb) {
        ((Buffer) bb).position(0) ;
        for(int i=0;i<10;i++) {
            hscore[i] = bb.getInt() ;
        }
    }
    public int getBBHscorelength() {
        return 10*4 ;
    }
    
    private void initRankdata(){
        for( int i=0; i < 200 ; i ++){
            rankData[i].f = false ;
            rankData[i].uid = "NULL" ;
            rankData[i].uname = "NULL" ;
            rankData[i].point = 0 ;
            rankData[i].stage = 0 ;
        }
    }

    
    public int[] getHSData() {
        return hscore ;
        
    }

    /**
     * Sums hscore[0] through hscore[stageDiff] inclusive, so stageDiff 2 adds three stages.
     * stageDiff must be below 10; a negative value returns 0.
     */
    public int getTotalHS(int stageDiff) {
        int totalScore = 0;
        for(int i=0;i<=stageDiff;i++) {
            totalScore += hscore[i] ;
        }
        return totalScore ;
    }

    /**
     * Accepts a uid whose first character is 'a'-'z' followed by nine digits, for example
     * "a123456789". Characters after the tenth are not checked, and the "NULL" marker fails on
     * length.
     */
    public boolean checkUid() {
        if(mydata.uid.length() < 10) return false ;
        if('a' <= mydata.uid.charAt(0) && 'z' >=mydata.uid.charAt(0)) {
            for(int ix1=1;ix1<10;ix1++) {
                if('0' > mydata.uid.charAt(ix1) ||
                        '9' < mydata.uid.charAt(ix1)) {
                    return false ;
                }
            }
            return true ;
        } else {
            return false ;
        }
    }

    /**
     * Only fills in a missing name. Under either language setting, a uid longer than nine
     * characters gives CD.TEMPPLAYERNAMEHEADER plus uid characters 1 to 9, so "a123456789" yields
     * the header followed by "123456789". Otherwise the name becomes CD.TEMPPNUNKNOWN.
     */
    public void makeUname() {
        if(mydata.uname.length() == 0 || mydata.uname.equals("NULL")) {
            if (japanese_f) {
                if(mydata.uid.length() > 9 && !mydata.uid.equals("NULL")) {
                    mydata.uname = CD.TEMPPLAYERNAMEHEADER + mydata.uid.substring(1,10) ;
                } else {
                    mydata.uname = CD.TEMPPNUNKNOWN ;
                }
            } else {
                if(mydata.uid.length() > 9 && !mydata.uid.equals("NULL")) {
                    mydata.uname = CD.TEMPPLAYERNAMEHEADER + mydata.uid.substring(1,10) ;
                } else {
                    mydata.uname = CD.TEMPPNUNKNOWN ;
                }
            }
        }
    }

    public void setRepsendF(int set_f) {
        repsend_f[0] = set_f ;
    }
    public int getRepsendF() {
        return repsend_f[0] ;
    }

    /**
     * Resets only the first stage score and the resend flag; hscore[1] to hscore[9] are kept.
     */
    public void hsClear() {
        this.hscore[0] = 0 ;
        this.repsend_f[0] = 0 ;
    }
    
    /**
     * Returns the entry to the empty marker, which checkUid rejects and getListPosY treats as
     * absent.
     */
    public void mydataClear() {
        mydata.uid = "NULL" ;
        mydata.uname = "NULL" ;
        mydata.point = 0 ;
        mydata.stage = 0 ;
        mydata.f = false ;
    }

    // Number of filled rows in the rank table, which fills from row 0.
    public int getNextFlug() {
        // Scans all 200 rows instead of stopping at the first empty one.
        int n = 0 ;
        for(int i=0;i<rankData.length;i++) {
            if(!rankData[i].uid.equals("NULL")) n++ ;
        }
        return n ;
    }

    // The row of the player's own entry to open the list at, or -1 to keep the offset.
    public int getListPosY() {
        if(mydata.uid.equals("NULL")) return -1 ;
        // If the uid appears more than once, the first matching row wins.
        for(int i=0;i<rankData.length;i++) {
            if(rankData[i].uid.equals(mydata.uid)) return i ;
        }
        return -1 ;
    }

    /**
     * Returns the live array, so callers change the table itself.
     */
    public RANKDATA[] getRankData() {
        return rankData ;
    }

    // Rows outside the table read as empty ("NULL").
    public String getRankData_uid(int i) {
        if(i < 0 || i >= rankData.length) return "NULL" ;
        return rankData[i].uid ;
    }

    /**
     * Unlike getRankData_uid, there is no range check: i must be from 0 to 199.
     */
    public String getRankData_uname(int i) {
        return rankData[i].uname ;
    }

    public String getMyData_uid() {
        return mydata.uid ;
    }

    public int manageHpc() {
        return 0 ;
    }

}
