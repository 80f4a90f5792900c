/*
 * Builds a 512x256 ARGB bitmap. The constructor clears it to transparent and copies the title and
 * kumazasa images into it from a BitmapBank. After that, the text methods redraw two 32-pixel
 * bands at the top: the player name in rows 0-31 and the okazu name in rows 32-63. Each band is
 * erased with a PorterDuff CLEAR paint, and the text is then drawn twice, filled in one colour and
 * stroked in the other, to give outlined lettering. Boolean flags record what changed, and
 * checkBufTrans reads and resets them so the caller knows when the bitmap from getbmpbuf differs
 * from the last check.
 */
package com.ss001.ss001006;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;

public class GeneBmpManager {
    /**
     * Shared text paint. Draw calls change its style, colour and stroke, so every draw sets all
     * three again before use.
     */
    private Paint paint;
    private Canvas canvas;
    private Bitmap bitmap;

    private Context ctext;
    private String playername;
    /**
     * Change flags read and cleared by checkBufTrans. transbmp_f is also set by the constructor,
     * showplayername and setransF.
     */
    private boolean playername_f;
    private boolean okazuname_f;
    private boolean transbmp_f;
    private boolean bufferReady;

    /**
     * Paint in PorterDuff CLEAR mode: drawing with it sets pixels to fully transparent whatever
     * its colour, which is how bands are erased.
     */
    private Paint clearPaint ;
    private Xfermode xmode ;

    public static final float TITLEPX = 150 ;
    public static final float TITLEPY = 160 ;
    public static final float TITLEWIDE = 300 ;
    /**
     * Integer arithmetic: 256/4 is 64, and times 3 gives 192.
     */
    public static final float TITLEHIGH = 256/4*3 ;

    public static final float KUMAZASAPX = 390 ;
    public static final float KUMAZASAPY = 90 ;
    public static final float KUMAZASAWIDE = 180 ;
    public static final float KUMAZASAHIGH = 52 ;
    

    public static final int GBTITLEID      = 4 ;
    public static final int GBKUMAZASAID   = 5 ;

    /**
     * Horizontal offset added after the okazu name is centred. The negative value moves it 28
     * pixels left.
     */
    public static final float GBOKAZUNAMEPX = -28 ;
    public static final float GBOKAZUNAMEPY =   0 ;
    public static final float OKAZUNAMEWIDE = 512 ;
    public static final float OKAZUNAMEHIGH = 32 ;

    public static final float REPLAYNAMEPX = 5+15 ;
    public static final float REPLAYNAMEPY = 100 ;
    public static final float GBTEXCODE    = 10 ;

    public static final float ONAMEPX = 256 ;
    public static final float ONAMEPY =  25 ;
    public static final int   GBTIDONAME = 313 ;

    public static final float PNAMEPX = 256 ;
    public static final float PNAMEPY =  100 ;
    public static final float PNAMEWIDE = 512 ;
    public static final float PNAMEHIGH = 32 ;
    public static final int   GBTIDPNAME = 312 ;

    public static final int   GBTIDMAINTITLE = 314 ;
    public static final int   GBTIDKUMAZASA = 315 ;

    
    public static final int BRITECOLOR  = CD.BRITEWHITE;
    public static final int DARKCOLOR   = CD.DARKWHITE ;

    public static final float GENEBMPWIDE = 512 ;
    public static final float GENEBMPHIGH = 256 ;

    /**
     * The text size is computed once here and kept for all later drawing. The bitmap is erased
     * before the bank images are copied in, and transbmp_f is set so the first checkBufTrans
     * reports a change.
     */
    public GeneBmpManager(Context ctext,BitmapBank bitmapb) {
        bitmap = Bitmap.createBitmap(512,256, Bitmap.Config.ARGB_8888);
        paint = new Paint() ;
        paint.setAntiAlias(true) ;
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(calcFontsize(paint,24,14)) ;
        paint.setStrokeWidth(1.0f) ;

        playername = new String();

        canvas = new Canvas(bitmap);
        this.ctext = ctext ;

        clearPaint = new Paint();
        clearPaint.setColor(0x00000000);
        xmode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        clearPaint.setXfermode(xmode);

        canvas.drawRect(0,0,511,255,clearPaint) ;
        drawBmpBank(bitmapb, GBTITLEID,     TITLEPX,  TITLEPY,    0, 0) ;
        drawBmpBank(bitmapb, GBKUMAZASAID,  KUMAZASAPX,  KUMAZASAPY,    0, 0) ;
        transbmp_f = true ;

        bufferReady = true ;
    }
    
    /**
     * Afterwards the canvas and clear paint are null, so no draw method may be called again, and
     * the recycled bitmap can no longer be drawn.
     */
    public void mFree() {
        if(bitmap != null) {
            bitmap.recycle();
            bitmap = null ;
        }
        if(playername != null) {
            playername = null ;
        }
        if(canvas != null) {
            canvas = null ;
        }
        if(xmode != null) {
            xmode = null ;
        }
        if(clearPaint != null) {
            clearPaint = null ;
        }
    }
    // Interpolates the text size that gives a font height of setsize, measured at sizes 5 and 30
    private float calcFontsize(Paint paint,float setsize,float defaultfontsize) {
        // Worked case: a font 6 px high at size 5 and 36 px at size 30 gives sizea 30, so a target
        // of 24 yields (24-6)/30*25+5 = 20. If both sizes measure the same, sizea is 0 and
        // defaultfontsize is returned instead of dividing by zero. The paint is left at size 30,
        // so the caller must set the returned size afterwards.
        float size0,sizeb,sizea;
        paint.setTextSize(5) ;
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        sizeb=fontMetrics.bottom - fontMetrics.top;

        paint.setTextSize(30) ;
        fontMetrics = paint.getFontMetrics();
        sizea=fontMetrics.bottom - fontMetrics.top - sizeb;

        if(sizea != 0) {
            size0=((setsize-sizeb)/sizea)*(30-5)+5;
        } else {
            size0 = defaultfontsize;
        }
        return size0 ;
    }
    /**
     * Passes a negative score and null strings. The negative score takes the first branch, so the
     * null arguments are never read.
     */
    public void drawplayername(String aboex) {
        drawplayername(-1, aboex,null,null,null);
    }
    /**
     * A score below zero marks the player's own name. aboex is shown after the player prefix,
     * unless it is a temporary name (length CD.TEMPNAMEMAXLENGTH with its first six characters
     * equal to CD.TEMPPLAYERNAMEHEADER), which shows the "you" string instead. Otherwise auidx,
     * which must be non-null, is compared with auidtmp: a match shows "you" in dark fill, and any
     * other entry shows ahscore after the prefix in bright fill with a dark outline.
     */
    public void drawplayername(
            int axtScore,String aboex,String ahscore,String auidx,String auidtmp) {

        int color ;
        int colorbg ;
        if(axtScore < 0) {
            color   = DARKCOLOR ;
            colorbg = BRITECOLOR ;
            if( aboex.length() == CD.TEMPNAMEMAXLENGTH && aboex.substring(0,6).equals(CD.TEMPPLAYERNAMEHEADER)) {
                playername = ctext.getString(R.string.draw_playername_playeryou) ;
            } else {
                playername = ctext.getString(R.string.draw_playername_player)+aboex ;
            }
        } else {
            if(auidx.equals(auidtmp)) {
                color   = DARKCOLOR ;
                colorbg = BRITECOLOR ;

                playername = ctext.getString(R.string.draw_playername_playeryou) ;
            } else {
                color   = BRITECOLOR ;
                colorbg = DARKCOLOR ;
                playername = ctext.getString(R.string.draw_playername_player)+ahscore ;
            }
        }
        // Erases only rows 0 to 31, so the okazu band below is kept.
        canvas.drawRect(0, 0, GENEBMPWIDE-1, PNAMEHIGH-1,clearPaint) ;

        // Metrics depend only on text size, so reading them before the style changes is fine.
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();

        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(1.0f) ;
        paint.setColor(color);
        // The baseline centres the font box in the 32-pixel band; top is negative, so subtracting
        // it moves the text down. Example: box height 28 and top -22 give (32-28)/2+22 = 24.
        canvas.drawText(
                playername,
                REPLAYNAMEPX,
                (PNAMEHIGH - (fontMetrics.bottom - fontMetrics.top)) / 2 - fontMetrics.top,
                paint
        );

        // The second pass outlines the same glyphs in the other colour over the fill.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1.0f) ;
        paint.setColor(colorbg);
        canvas.drawText(
                playername,
                REPLAYNAMEPX,
                (PNAMEHIGH - (fontMetrics.bottom - fontMetrics.top)) / 2 - fontMetrics.top,
                paint
        );
        playername_f = false ;
    }
    /**
     * Draws the name centred horizontally, then shifted 28 px left, in rows 32-63, with bright
     * fill and a dark outline. For text 200 px wide, x is (512-200)/2-28 = 128.
     */
    public void drawOkazuname(String sokazuname) {
        int color = BRITECOLOR ;
        int colorbg = DARKCOLOR ;

        canvas.drawRect(0, PNAMEHIGH, GENEBMPWIDE-1, PNAMEHIGH*2-1,clearPaint) ;
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();

        float x = (GENEBMPWIDE - paint.measureText(sokazuname)) / 2 + GBOKAZUNAMEPX;
        // Same centring as the player name, moved down by PNAMEHIGH into the second band.
        float y = (OKAZUNAMEHIGH - (fontMetrics.bottom - fontMetrics.top)) / 2 + GBOKAZUNAMEPY
                + PNAMEHIGH - fontMetrics.top ;
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(1.0f) ;
        paint.setColor(color);
        canvas.drawText(sokazuname,x,y,paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1.0f) ;
        paint.setColor(colorbg);
        canvas.drawText(sokazuname,x,y,paint);
        okazuname_f = true ;
    }

    /**
     * Erases rows 32 to 64, covering the band drawOkazuname uses, since OKAZUNAMEHIGH and
     * PNAMEHIGH are both 32.
     */
    public void clearOkazuname() {
        canvas.drawRect(0, OKAZUNAMEHIGH, GENEBMPWIDE, PNAMEHIGH*2,clearPaint) ;
        okazuname_f = true ;
    }
    /**
     * Hands sprite id GBTIDONAME to the SpriteManager at x 256 (half the buffer width) and y
     * ONAMEPY, with texture code GBTEXCODE.
     */
    public void makeSpriteON(SpriteManager spriteManager) {
        spriteManager.PutSpriteBufEBA(GBTIDONAME,
                GENEBMPWIDE/2,
                ONAMEPY,
                1f, 1f, 1.0f, 0.8f, GBTEXCODE);
    }

    public void makeSpritePn(SpriteManager spriteManager) {
        spriteManager.PutSpriteBufEBA(GBTIDPNAME,
                PNAMEPX,
                PNAMEPY,
                1f, 1f, 1.0f, 0.8f, GBTEXCODE);
    }

    /**
     * Unlike the name sprites, the position here comes from the caller.
     */
    public void makeSpriteTitle(SpriteManager spriteManager,float posi,float posj) {
        spriteManager.PutSpriteBufEBA(GBTIDMAINTITLE,posi,posj,1f,1.5625f,1.0f,1.0f,GBTEXCODE);
    }
    public void makeSpriteKumazasa(SpriteManager spriteManager, float posi, float posj) {
        spriteManager.PutSpriteBufEBA(GBTIDKUMAZASA,posi,posj,0.65f,0.65f,1.0f,1.0f,GBTEXCODE) ;
    }

    public void hideplayername() {
        if(playername_f) {
            playername_f = false ;
        }
    }
    /**
     * Sets the flags only when going from hidden to shown, so repeated calls add no extra change
     * reports.
     */
    public void showplayername() {
        if(! playername_f) {
            transbmp_f = true ;
            playername_f = true ;
        }
    }

    private void drawBmpBank(BitmapBank bitmapBank,int id,float destx,float desty,int sx,int sy) {
        bitmapBank.drawBmp(canvas, id, destx, desty, sx, sy) ;
    }
    public boolean checkstate() {
        return playername_f ;
    }

    /**
     * Reads and clears every change flag. It returns true if any of okazuname_f, playername_f or
     * transbmp_f was set, and all three are false afterwards, so a second call with no drawing in
     * between returns false.
     */
    public boolean checkBufTrans() {
        boolean transqrt_f = false ;

        if(okazuname_f) {
            okazuname_f = false ;
            transqrt_f = true ;
        }
        if(playername_f) {
            playername_f = false ;
            transqrt_f = true ;
        }

        if(transqrt_f == false && transbmp_f == false) {
            return false ;
        } else {
            transbmp_f = false ;
            return true ;
        } 
    }

    public Bitmap getbmpbuf() {
        return bitmap ;
    }
    public void setransF() {
        transbmp_f = true ;
    }
    /**
     * The float sizes are truncated to the ints 256 and 512.
     */
    public int getBufHigh() { return (int)GENEBMPHIGH ; }
    public int getBufWide() { return (int)GENEBMPWIDE ; }
}
