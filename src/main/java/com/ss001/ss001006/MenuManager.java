/*
 * Loads a menu description from a language-specific asset file into fixed arrays of menus and
 * items, then serves one menu at a time as a list of queued draw records and as a touch target.
 * The constructor parses the file and computes every item's hit rectangle and anchor point from
 * the screen size. manageMenu turns press and release events into highlights, radio toggles or
 * menu changes, and runs the brightness fade. drawMenu rebuilds the sptdata list through
 * resistdrawImg only while rewrite_f is nonzero, and makeMenuSprite replays that list into the
 * SpriteManager. menu_i, rewrite_f, briteness and spcount are the state these calls share.
 */
package com.ss001.ss001006;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class MenuManager {

    /**
     * Most alternatives one item can hold; the item, length, regions and points arrays of each
     * MENUITEM are sized to it, and radio items cycle their state through at most this many texts.
     */
    static final int MENUITEMSELMAX = 3;
    /**
     * Low 16 bits of a queued bid are the image id handed to the sprite calls; makeMenuSprite
     * masks them out before drawing.
     */
    private final int WORDCHRMASK = 0x0000FFFF;
    /**
     * Bit 16 of a queued bid chooses the draw path in makeMenuSprite: clear means a SpriteManager
     * bitmap glyph, set means a MenuTextManager glyph, which drawStr marks by OR-ing this mask in.
     */
    private final int WORDTYPEMASK = 0x00010000;
    private final int WORDTYPE0 = 0x00000000;
    private final int WORDTYPE1 = 0x00010000;
    /**
     * Prefix written into itembuf before the two-digit volume in the MNTYPE_DVOLUME case when
     * japanese_f is false.
     */
    private final byte[] WORD_VOL1_EN = {
            0x2a, 0x20, 0x56, 0x4f, 0x4c, 0x55, 0x4d, 0x45, 0x20
    }; // "* VOLUME "
    /**
     * Prefix used instead of WORD_VOL1_EN when japanese_f is true; both are copied whole by
     * bstrcat.
     */
    private final byte[] WORD_VOL1_JP = {0x2a, 0x20, 0x20, 0x61, 0x20, 0x20}; // "*  a  "
    /**
     * Suffix appended after the volume digits, so the drawn length is prefix length plus 2 plus 2.
     */
    private final byte[] WORD_VOL2 = {0x20, 0x2a}; // " *"
    /**
     * Lookup for bytes outside the two letter ranges of BMPchrCode; the position of a match is the
     * glyph offset it returns, so the order must match the image ids that start at color*24+183,
     * and the 24 entries match its loop bound.
     */
    private final byte[] LSNCHAR = {0x30, 0x31, 0x32, 0x33, 0x34, 0x35, 0x36, 0x37,
            0x38, 0x39, 0x2d, 0x21, 0x3f, 0x3a, 0x3b, 0x2e, 0x27, 0x2a, 0x2b, 0x2f,
            0x28, 0x29, 0x5b, 0x5d}; //"0123456789-!?:;.'*+/()[]";
    /**
     * 32 pulse factors that rise from 1 to 1.8 and fall back, indexed with (frame & 0x1f) so the
     * animation repeats every 32 frames; for frame 6 the entry is 1.3, which gives a cloud scale
     * of (1.3-1)/4+0.9 = 0.975 and a score text scale of 1.3/8+1.2 = 1.3625.
     */
    private final float[] SCORESIZE = {
            1f, 1.05f, 1.1f, 1.15f, 1.2f, 1.25f, 1.3f, 1.35f, 1.4f, 1.45f, 1.5f,
            1.55f, 1.6f, 1.65f, 1.7f, 1.75f, 1.8f, 1.75f, 1.7f, 1.65f, 1.6f, 1.55f,
            1.5f, 1.45f, 1.4f, 1.35f, 1.3f, 1.25f, 1.2f, 1.15f, 1.1f, 1.05f
    };
    /**
     * Fourteen (x, y) offsets from a score anchor, stored flat as 28 floats: a row at y=-15 and a
     * row at y=+15 from x=-100 to 100 in steps of 40, plus two ends at x=±110, so cloud j uses
     * entries 2j and 2j+1.
     */
    private final float[] CLOUDPOS = {
            -100f, -15f, -60f, -15f, -20f, -15f, 20f, -15f, 60f, -15f, 100f, -15f,
            100f, 15f, 60f, 15f, 20f, 15f, -20f, 15f, -60f, 15f, -100f, 15f,
            -110f, 0f, 110f, 0f
    };
    /**
     * Per-cloud phase added to eventFrame before the SCORESIZE lookup, so neighbouring clouds
     * pulse out of step; it has one entry per cloud.
     */
    private final int[] CLOUDSIZEOFFSET = {
            0, 3, 25, 11, 7, 19, 15, 13, 21, 5, 27, 10, 9, 23
    };
    private final int CLOUDNUM = 14;
    /**
     * Item index that received the last press; a release activates an item only when it lands on
     * this same index.
     */
    private int list_i_on;
    /**
     * Display-side object that receives the draw_switch and draw_menu requests from drawMenu and
     * supplies the input flag polled in manageMenu while tf_f is 1.
     */
    private V_ss001006 Nvss;
    /**
     * One entry per menu in file order; the index is the menu id used by menu_i, setMenui and
     * non-negative nextmn values.
     */
    private MENUDATA[] menus;
    /**
     * Current menu; a negative value means no menu is up, so checkSelectList returns -2,
     * checkSprite returns 0xff and manageMenu returns play codes.
     */
    private int menu_i;
    /**
     * Menu seen on the previous manageMenu call; when menu_i differs from it, manageMenu sets
     * rewrite_f to 2 so the new menu is cleared and rebuilt.
     */
    private int menu_io;
    /**
     * 0 means nothing to rebuild, 1 rebuilds the sprite list on the next drawMenu, 2 is set on a
     * menu change or a requested new draw and also clears the press highlights.
     */
    private int rewrite_f;
    /**
     * True from the first press sample until the next release, so only the first sample of a held
     * press runs the hit test and the press sound.
     */
    private boolean monf;
    /**
     * Set when drawMenu finishes a rebuild; drawinit resets spcount only while it is set, so the
     * list is emptied once per rebuild and not again until another rebuild completes.
     */
    private boolean gv_f;
    /**
     * Cleared by drawMenu on any menu other than MNID_INPUTNAME; at 1 manageMenu polls Nvss for an
     * input result and then moves it to 2 so that result is consumed once.
     */
    private int tf_f;
    /**
     * Fixed pool of CD.MENUSPRITEMAX draw records, of which only the first spcount are live; a
     * rebuild must queue fewer records than the pool holds, since resistdrawImg writes at spcount
     * with no bound check.
     */
    private SPRITEDATA[] sptdata;
    private F4D htpscr_mp;
    /**
     * Screen width and height used by loadMENUFile for centring and by drawMenu for the highlight
     * x position; they must be set before loadMENUFile runs.
     */
    private float scwide;
    private float schigh;
    /**
     * Number of live records in sptdata and the next write slot for resistdrawImg.
     */
    private int spcount;
    /**
     * Set by a rebuild that meets an MNTYPE_DIMAGETITLE item, and cleared by drawMenu on any menu
     * but MNID_MAIN and by foutexe on the main menu; makeMenuSprite draws the title bitmap at
     * titlebmppx, titlebmppy while it is true.
     */
    private boolean titlebmp_f;
    private float titlebmppx;
    private float titlebmppy;
    /**
     * Same scheme as titlebmp_f, for the MNTYPE_DIMAGEKUMAZASA item and makeSpriteKumazasa.
     */
    private boolean kumazasabmp_f;
    private float kumazasabmppx;
    private float kumazasabmppy;
    /**
     * Scratch text for score and volume strings built by numbertostr and bstrcat; the volume line
     * needs at most the prefix length plus 4 bytes.
     */
    private byte[] itembuf = new byte[64];
    /**
     * One-element out-parameter through which BMPchrCode and mtmng.BMPchrCode return a base image
     * id.
     */
    private int[] bidbuf = new int[1];
    /**
     * Chooses MenuData_jp.txt or MenuData_en.txt in loadMENUFile and the volume prefix in
     * drawMenu.
     */
    private boolean japanese_f;
    /**
     * Result code held back until the fade-out ends; manageMenu returns it on the call where
     * fadeout reports completion.
     */
    private int fout_res;
    /**
     * Menu that becomes menu_i when the held-back fade-out ends.
     */
    private int fout_mi;
    /**
     * One-shot value that the next manageMenu call outside a fade-out returns before any input
     * handling; 0 means none is pending.
     */
    private int menuinitselect;
    /**
     * Cleared on each release; if it was set, the release also asks for a rebuild.
     */
    private boolean spotkrt_f;
    /**
     * True while a fade-out is running; manageMenu then ignores input and only steps the fade.
     */
    private boolean fout_f;
    /**
     * Menu brightness in the range 0 to 1, stepped by fadein and fadeout and read through
     * getBriteness.
     */
    private float briteness;
    /**
     * Y of the MNTYPE_SYOKUIONPOSY item recorded by the last rebuild, returned by getSyokuiconPy;
     * 0 until a rebuild has met that item.
     */
    private float syokuiconposy;
    /**
     * Multiplier on the 1/15 fade step; at 1 a full fade takes about 15 calls.
     */
    private float tinter;

    /**
     * Screen size, japanese_f and the menus array must all exist before loadMENUFile runs, since
     * it both fills the menus and lays them out against scwide and schigh; the sprite pool comes
     * after and does not depend on the file.
     */
    public MenuManager(
            Context context,
            float scwide_n,
            float schigh_n,
            V_ss001006 vss,
            AXTRANS using_HPActivity
    ) {
        this.scwide = scwide_n;
        this.schigh = schigh_n;

        Nvss = vss;
        japanese_f = using_HPActivity.japanese_f;

        // Menu capacity; mFree frees CD.MENUMAX menus too.
        int msmax = CD.MENUMAX;

        // The parser writes into these pre-built entries, so the file may hold at most CD.MENUMAX
        // menus.
        menus = new MENUDATA[msmax];
        for (int i = 0; i < msmax; i++) {
            menus[i] = new MENUDATA();
        }
        htpscr_mp = new F4D();

        menu_i = 0;
        menu_io = 0;
        monf = false;
        // Starts at 2 so the first drawMenu clears the display and builds the first menu from
        // scratch.
        rewrite_f = 2;
        // The boolean result is ignored; after a read or close failure the menus keep whatever was
        // parsed and have no computed regions.
        loadMENUFile(context);

        gv_f = false;

        int spmax = CD.MENUSPRITEMAX;
        sptdata = new SPRITEDATA[spmax];
        for (int i = 0; i < spmax; i++) {
            sptdata[i] = new SPRITEDATA();
        }
        spcount = 0;
        tf_f = 0;
        menuinitselect = 0;
        fout_f = false;
        // Starts fully bright, so fadein does nothing until a fade-out has lowered the value.
        briteness = 1;
        sptdatainit();

        syokuiconposy = 0;
        tinter = 1;
    }

    /**
     * Drops every reference, freeing the nested items first; after this any call to drawMenu,
     * manageMenu or makeMenuSprite would hit null fields, so it must be the last use of the
     * object.
     */
    public void mFree() {
        if (Nvss != null) Nvss = null;

        if (itembuf != null) {
            itembuf = null;
        }
        if (bidbuf != null) {
            bidbuf = null;
        }

        if (menus != null) {
            for (int i = 0; i < CD.MENUMAX; i++) {
                if (menus[i] != null) {
                    menus[i].mFree();
                    menus[i] = null;
                }
            }
            menus = null;
        }
        if (htpscr_mp != null) {
            htpscr_mp = null;
        }

        if (sptdata != null) {
            for (int i = 0; i < CD.MENUSPRITEMAX; i++) {
                if (sptdata[i] != null) {
                    sptdata[i] = null;
                }
            }
            sptdata = null;
        }
    }

    /**
     * Copies the low 8 bits of each char with no terminator, so callers keep the length apart;
     * item must hold at least src.length() bytes, and a char above 0xFF keeps only its low byte.
     */
    private void setbyte(byte[] item, String src) {
        for (int i = 0; i < src.length(); i++) {
            item[i] = (byte) src.charAt(i);
        }
    }

    /**
     * Parses the asset line by line: blank lines and lines starting with '/' are skipped; '#'
     * lines set the current menu's dx, dy, offx, offy and fpdrawf; MEND closes the menu; END stops
     * parsing; any other line is an item "type,next,color,..." whose texts follow. Returns true if
     * the read or the close failed, otherwise false after the layout pass.
     */
    private boolean loadMENUFile(Context context) {
        AssetManager am = context.getResources().getAssets();
        InputStream ais;
        BufferedReader reader = null;
        boolean closeFailed = false;
        // mmax is both the count of finished menus and the slot the parser is filling, so it must
        // start at 0 before any record is read.
        mmax = 0;

        try {
            if (japanese_f) {
                ais = am.open("MenuData_jp.txt");
            } else {
                ais = am.open("MenuData_en.txt");
            }
            reader = new BufferedReader(new InputStreamReader(ais));

            String record;
            // Once END has been seen, the loop keeps reading to end of file but parses nothing
            // more.
            boolean f = true;
            int li = 0;
            while ((record = reader.readLine()) != null) {
                // The length check guards the charAt(0) calls below against empty lines.
                if (f && record.length() > 0) {
                    if (record.charAt(0) != '/') {
                        if (record.charAt(0) == '#') {
                            // Fields are split on commas, so menu texts cannot contain a comma; a
                            // header line applies to whichever menu is open, so it can sit
                            // anywhere before that menu's MEND.
                            String[] split = record.split(",");
                            menus[mmax].dx = Float.parseFloat(split[1]);
                            menus[mmax].dy = Float.parseFloat(split[2]);
                            menus[mmax].offx = Float.parseFloat(split[3]);
                            menus[mmax].offy = Float.parseFloat(split[4]);
                            menus[mmax].fpdrawf = Integer.parseInt(split[5]);
                        } else {
                            if (record.length() >= 4 && record.substring(0, 4).equals("MEND")) {
                                // The number of item lines seen since the last MEND becomes the
                                // item count, and li restarts at 0 for the next menu.
                                menus[mmax].listn = li;
                                li = 0;
                                mmax++;
                            } else if (record.length() >= 3 && record.substring(0, 3).equals("END")) {
                                f = false;
                            } else {
                                String[] split = record.split(",");
                                // type, next menu or result code, and color come from the first
                                // three fields of every item line.
                                menus[mmax].list[li].type = Integer.parseInt(split[0]);
                                menus[mmax].nextmn[li] = Integer.parseInt(split[1]);
                                menus[mmax].list[li].color = Integer.parseInt(split[2]);
                                switch (menus[mmax].list[li].type) {
                                    case CD.MNTYPE_RADIO:
                                    case CD.MNTYPE_MINIRADIO:
                                        // Radio lines carry their alternative count in field 3 and
                                        // the texts from field 4 on; for example
                                        // "type,next,0,2,ON,OFF" gives itemn 2 and texts at fields
                                        // 4 and 5.
                                        menus[mmax].list[li].itemn = Integer.parseInt(split[3]);
                                        for (int i = 0; i < menus[mmax].list[li].itemn; i++) {
                                            setbyte(menus[mmax].list[li].item[i], split[i + 4]);
                                            menus[mmax].list[li].length[i] = split[i + 4].length();
                                            // Only the recorded length is capped at CD.ITEMMAXL;
                                            // the layout and drawStr use this capped length.
                                            if (menus[mmax].list[li].length[i] > CD.ITEMMAXL) {
                                                menus[mmax].list[li].length[i] = CD.ITEMMAXL;
                                            }
                                        }
                                        // Every item starts on its first alternative; setStatusID
                                        // can change it later.
                                        menus[mmax].list[li].state = 0;
                                        break;
                                    default:
                                        // Non-radio lines have exactly one text, taken from field
                                        // 3.
                                        menus[mmax].list[li].itemn = 1;
                                        setbyte(menus[mmax].list[li].item[0], split[3]);
                                        menus[mmax].list[li].length[0] = split[3].length();
                                        if (menus[mmax].list[li].length[0] > CD.ITEMMAXL) {
                                            menus[mmax].list[li].length[0] = CD.ITEMMAXL;
                                        }
                                        menus[mmax].list[li].state = 0;
                                        break;
                                }
                                li++;
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            // A read failure skips the layout pass, so no regions or points are computed for any
            // menu; the finally block still closes the reader.
            return true;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    closeFailed = true;
                }
            }
        }
        // A close failure is reported like a read failure, and the layout pass is skipped even
        // though all records were read.
        if (closeFailed) {
            return true;
        }
        // Layout pass: rows are centred vertically on (schigh+offy)/2 with dy between them. For
        // schigh 800, offy 0, dy 60 and 5 items, ofsty is 400 and yd2 is 240, so row j sits at y =
        // 280+60j (280 to 520), and its hit box runs from y-25 to y+24.
        for (int i = 0; i < mmax; i++) {
            float yd2 = menus[i].dy * (menus[i].listn - 1);
            menus[i].msupst.present = false;
            menus[i].msdwnst.present = false;
            for (int j = 0; j < menus[i].listn; j++) {
                float ofsty = (schigh + menus[i].offy) / 2;
                float ofstx = (scwide + menus[i].offx) / 2;
                // Every type except MNTYPE_DIMAGE0 and MNTYPE_RANKLIST gets the same text-width
                // box for each alternative, centred on (scwide+offx)/2, while the drawn anchor x
                // is scwide/2, so offx moves the hit box but not the text.
                switch (menus[i].list[j].type) {
                    case CD.MNTYPE_BOTTOM:
                    case CD.MNTYPE_DHTP:
                    case CD.MNTYPE_PRNSCORE:
                    case CD.MNTYPE_PRNHISCORE:
                    case CD.MNTYPE_PRNSCORE2:
                    case CD.MNTYPE_PRNHISCORE2:
                    case CD.MNTYPE_PPHTP:
                    default:
                        // Box width equals length*dx: for scwide 480, offx 0, dx 20 and a 5-byte
                        // text, xd is 80, left is 240-40-10 = 190 and right is 190+80+20 = 290.
                        for (int k = 0; k < menus[i].list[j].itemn; k++) {
                            float xd = menus[i].dx * (menus[i].list[j].length[k] - 1);
                            menus[i].list[j].regions[k].top = ofsty - yd2 / 2 + menus[i].dy * j - (50 / 2);
                            menus[i].list[j].regions[k].bottom = menus[i].list[j].regions[k].top + 50 - 1;
                            menus[i].list[j].regions[k].left = ofstx - xd / 2 - menus[i].dx / 2;
                            menus[i].list[j].regions[k].right = menus[i].list[j].regions[k].left + xd + menus[i].dx;
                            menus[i].list[j].points[k].y = ofsty - yd2 / 2 + menus[i].dy * j;
                            menus[i].list[j].points[k].x = (scwide / 2);
                        }
                        break;
                    case CD.MNTYPE_RADIO:
                    case CD.MNTYPE_MINIRADIO:
                        for (int k = 0; k < menus[i].list[j].itemn; k++) {
                            float xd = menus[i].dx * (menus[i].list[j].length[k] - 1);
                            menus[i].list[j].regions[k].top = ofsty - yd2 / 2 + menus[i].dy * j - (50 / 2);
                            menus[i].list[j].regions[k].bottom = menus[i].list[j].regions[k].top + 50 - 1;
                            menus[i].list[j].regions[k].left = ofstx - xd / 2 - menus[i].dx / 2;
                            menus[i].list[j].regions[k].right = menus[i].list[j].regions[k].left + xd + menus[i].dx;
                            menus[i].list[j].points[k].y = ofsty - yd2 / 2 + menus[i].dy * j;
                            menus[i].list[j].points[k].x = (scwide / 2);
                        }
                        break;
                    // Full-screen image item: one box covering the whole screen and an anchor at
                    // its centre, and only alternative 0 is set.
                    case CD.MNTYPE_DIMAGE0:
                        menus[i].list[j].regions[0].top = 0;
                        menus[i].list[j].regions[0].bottom = schigh - 1;
                        menus[i].list[j].regions[0].left = 0;
                        menus[i].list[j].regions[0].right = scwide - 1;
                        menus[i].list[j].points[0].y = (schigh / 2);
                        menus[i].list[j].points[0].x = (scwide / 2);
                        break;
                    // Rank rows get a 44-pixel-high box over the rightmost 100 pixels of the
                    // screen, independent of text length.
                    case CD.MNTYPE_RANKLIST:
                        for (int k = 0; k < menus[i].list[j].itemn; k++) {
                            menus[i].list[j].regions[k].top = ofsty - yd2 / 2 + menus[i].dy * j - 44 / 2;
                            menus[i].list[j].regions[k].bottom = menus[i].list[j].regions[k].top + 44 - 1;
                            menus[i].list[j].regions[k].left = scwide - 100;
                            menus[i].list[j].regions[k].right = scwide;
                            menus[i].list[j].points[k].y = ofsty - yd2 / 2 + menus[i].dy * j;
                            menus[i].list[j].points[k].x = (scwide / 2);
                        }
                        break;
                    case CD.MNTYPE_DIMAGETITLE:
                    case CD.MNTYPE_DIMAGEKUMAZASA:
                        for (int k = 0; k < menus[i].list[j].itemn; k++) {
                            float xd = menus[i].dx * (menus[i].list[j].length[k] - 1);
                            menus[i].list[j].regions[k].top = ofsty - yd2 / 2 + menus[i].dy * j - (50 / 2);
                            menus[i].list[j].regions[k].bottom = menus[i].list[j].regions[k].top + 50 - 1;
                            menus[i].list[j].regions[k].left = ofstx - xd / 2 - menus[i].dx / 2;
                            menus[i].list[j].regions[k].right = menus[i].list[j].regions[k].left + xd + menus[i].dx;
                            menus[i].list[j].points[k].y = ofsty - yd2 / 2 + menus[i].dy * j;
                            menus[i].list[j].points[k].x = (scwide / 2);
                        }
                        break;
                }
                // Scans the first text of each item for bytes 0x29 and 0x28 and builds the menu's
                // up (msupst) and down (msdwnst) marker boxes; each box is 3*dx wide and as tall
                // as a row, so a marker can be hit well beyond its one glyph.
                if (menus[i].list[j].length[0] > 0) {
                    float xd = menus[i].dx * (menus[i].list[j].length[0] - 1);
                    for (int k = 0; k < menus[i].list[j].length[0]; k++) {
                        if (menus[i].list[j].item[0][k] == 0x29) {
                            // For 0x29 the box runs from half a cell left of the glyph centre to
                            // 2.5 cells right of it; with dx 20 and a glyph centre at 200 that is
                            // 190 to 250, with the anchor at 200.
                            float spstlf = ofstx - xd / 2 + menus[i].dx * (k + 0.5f - 1);
                            float spstrt = spstlf + menus[i].dx * 3;
                            float spstxx = ofstx - xd / 2 + menus[i].dx * k;
                            float spstyy = ofsty - yd2 / 2 + menus[i].dy * j;
                            // Further markers widen the first box to the union of left and right
                            // edges and average the anchor x with each new x, while top, bottom
                            // and anchor y stay those of the first marker row met.
                            if (menus[i].msupst.present == true) {
                                if (spstlf < menus[i].msupst.region.left) {
                                    menus[i].msupst.region.left = spstlf;
                                }
                                if (spstrt > menus[i].msupst.region.right) {
                                    menus[i].msupst.region.right = spstrt;
                                }
                                if (spstxx != menus[i].msupst.point.x) {
                                    menus[i].msupst.point.x = (menus[i].msupst.point.x + spstxx) / 2;
                                }
                            } else {
                                menus[i].msupst.present = true;
                                menus[i].msupst.region.top = ofsty - yd2 / 2 + menus[i].dy * j - (50 / 2);
                                menus[i].msupst.region.bottom = menus[i].msupst.region.top + 50 - 1;
                                menus[i].msupst.region.left = spstlf;
                                menus[i].msupst.region.right = spstrt;
                                menus[i].msupst.point.y = spstyy;
                                menus[i].msupst.point.x = spstxx;
                            }
                        } else if (menus[i].list[j].item[0][k] == 0x28) {
                            // For 0x28 the box starts 1.5 cells left of the glyph centre, so it is
                            // centred on the glyph: centre 200 with dx 20 gives 170 to 230.
                            float spstlf = ofstx - xd / 2 + menus[i].dx * (k + 0.5f - 2);
                            float spstrt = spstlf + menus[i].dx * 3;
                            float spstyy = ofsty - yd2 / 2 + menus[i].dy * j;
                            float spstxx = ofstx - xd / 2 + menus[i].dx * k;
                            if (menus[i].msdwnst.present == true) {
                                if (spstlf < menus[i].msdwnst.region.left) {
                                    menus[i].msdwnst.region.left = spstlf;
                                }
                                if (spstrt > menus[i].msdwnst.region.right) {
                                    menus[i].msdwnst.region.right = spstrt;
                                }
                                if (spstxx != menus[i].msdwnst.point.x) {
                                    menus[i].msdwnst.point.x = (menus[i].msdwnst.point.x + spstxx) / 2;
                                }
                            } else {
                                menus[i].msdwnst.present = true;
                                menus[i].msdwnst.region.top = ofsty - yd2 / 2 + menus[i].dy * j - (50 / 2);
                                menus[i].msdwnst.region.bottom = menus[i].msdwnst.region.top + 50 - 1;
                                menus[i].msdwnst.region.left = spstlf;
                                menus[i].msdwnst.region.right = spstrt;
                                menus[i].msdwnst.point.y = spstyy;
                                menus[i].msdwnst.point.x = spstxx;
                            }
                        }
                    }
                }
            }
        }
        // Reached only when reading and closing both succeeded.
        return false;
    }

    /**
     * Replays the live records into SpriteManager; records persist between rebuilds, so this can
     * run on every call while drawMenu only refills the list when rewrite_f is nonzero. A record
     * with bit 16 clear is drawn as a bitmap glyph, one with it set through the MenuTextManager; a
     * nonzero type is an ARGB tint and selects the overloads that take it. Title and kumazasa
     * bitmaps are queued after all records.
     */
    public void makeMenuSprite(
            SpriteManager sprite,
            GeneBmpManager bmpmng,
            MenuTextManager mtmng
    ) {
        for (int i = 0; i < spcount; i++) {
            float mpx = sptdata[i].px;
            float mpy = sptdata[i].py;
            float expx = sptdata[i].expx;
            float expy = sptdata[i].expy;
            int bid = sptdata[i].bid;
            int type = sptdata[i].type;
            int bid2 = bid & WORDCHRMASK;
            if ((bid & WORDTYPEMASK) == WORDTYPE0) {
                if (type == 0) {
                    sprite.PutSpriteBuf(
                            bid2,
                            mpx,
                            mpy,
                            0f,
                            0f,
                            0f,
                            expx,
                            expy
                    );
                } else {
                    sprite.PutSpriteBuf(
                            bid2,
                            mpx,
                            mpy,
                            0f,
                            0f,
                            0f,
                            expx,
                            expy,
                            type,
                            8f
                    );
                }
            } else {
                if (type == 0) {
                    sprite.PutSpriteBufMT(
                            mtmng.getPvd(),
                            bid2,
                            mpx,
                            mpy,
                            expx,
                            expy,
                            1f,
                            1f,
                            40f
                    );
                } else {
                    sprite.PutSpriteBufMT(
                            mtmng.getPvd(),
                            bid2,
                            mpx,
                            mpy,
                            expx,
                            expy,
                            type,
                            40f,
                            8f
                    );
                }
            }
        }
        if (titlebmp_f == true) {
            bmpmng.makeSpriteTitle(sprite, titlebmppx, titlebmppy);
        }
        if (kumazasabmp_f == true) {
            bmpmng.makeSpriteKumazasa(sprite, kumazasabmppx, kumazasabmppy);
        }
    }

    /**
     * Returns the number of decimal digits minus one, found by dividing by 10 until the value is
     * 0; 12345 gives 4, and 0 or any negative value gives 0.
     */
    private int getLog10(int ka) {
        int lg = 0;
        if (ka <= 0) {
            return lg;
        }
        lg = -1;
        while (ka > 0) {
            ka /= 10;
            lg++;
        }
        return lg;
    }

    /**
     * Returns 10 to the power lg by repeated multiplication, with 1 for lg of 0 or less; results
     * beyond int range overflow, so lg must stay below 10.
     */
    private int getPow10(int lg) {
        int ka = 1;
        if (lg <= 0) {
            return ka;
        }
        for (int i = 0; i < lg; i++) ka *= 10;
        return ka;
    }

    /**
     * Writes num as ASCII digits into str from index stri and returns the index after the last
     * digit. With len of 0 or less the natural width is used; otherwise exactly len digits are
     * written with leading zeros, keeping only the low len digits: len 6 and 1234 give 001234, and
     * 1234567 gives 234567. num must not be negative.
     */
    private int numbertostr(byte[] str, int stri, int len, int num) {
        int lg, zb;
        int len2 = 0;

        int mod = 0;
        lg = getLog10(num);
        int loop;
        if (len <= 0) {
            zb = getPow10(lg);
            loop = lg + 1;
            for (int i = 0; i < loop; i++) {
                // Each pass takes the leading digit by dividing by the current power of ten, then
                // keeps the remainder and moves to the next lower power; 0 gives one digit because
                // getLog10 returns 0 for it.
                str[stri + len2] = (byte) (num / zb + 0x30);
                mod = num % zb;
                zb /= 10;
                num = mod;
                len2++;
            }
        } else {
            zb = getPow10(len - 1);
            loop = len;
            // Dropping every digit above the requested width keeps the first quotient below 10, so
            // each written byte is a single digit.
            mod = num % (zb * 10);
            num = mod;
            for (int i = 0; i < loop; i++) {
                str[stri + len2] = (byte) (num / zb + 0x30);
                mod = num % zb;
                zb /= 10;
                num = mod;
                len2++;
            }
        }
        return stri + len2;
    }

    /**
     * Copies the whole src array.
     */
    private int bstrcat(byte[] dst, int dsti, byte[] src) {
        return bstrcat(dst, dsti, src, src.length);
    }

    /**
     * Copies the first c bytes of src into dst at dsti with no terminator and returns dsti+c, so
     * calls can be chained by passing each result as the next start index.
     */
    private int bstrcat(byte[] dst, int dsti, byte[] src, int c) {
        int len = 0;
        for (int i = 0; i < c; i++) {
            dst[dsti + len] = src[len];
            len++;
        }
        return dsti + len;
    }

    /**
     * Maps one byte to a glyph offset, stores the base image id of its glyph set in bid[0], and
     * returns the offset, or -1 with bid[0] untouched when no glyph exists. Bytes 0x41..0x5A use
     * base color*26+131 and offsets 0..25; bytes 0x61..0x7E use base color+245 and even offsets;
     * the rest are looked up in LSNCHAR. For example 0x43 with color 1 sets bid[0] to 157 and
     * returns 2, so drawStr queues image 159.
     */
    private int BMPchrCode(
            byte chr,
            int[] bid,
            int color
    ) {
        // Colors above 2 share color 2's glyph set.
        if (color >= 3) {
            color = 2;
        }
        // Java bytes are signed, so values of 0x80 and above are negative, match neither range,
        // and fall through to the LSNCHAR search, which returns -1 for them.
        if (0x41 <= chr && chr <= 0x5a) {
            bid[0] = color * 26 + 131;
            return (chr - 0x41);
        } else if (0x61 <= chr && chr <= 0x7e) {
            bid[0] = color + 245;
            return (chr - 0x61) * 2;
        } else {
            for (int i = 0; i < 24; i++) {
                if (chr == LSNCHAR[i]) {
                    bid[0] = color * 24 + 183;
                    return i;
                }
            }
            return -1;
        }
    }

    /**
     * Draws at scale 1.
     */
    private void drawStr(
            byte[] str,
            int strnum,
            float mpx,
            float mpy,
            float dx,
            int color,
            MenuTextManager mtmng
    ) {
        drawStr(
                str,
                strnum,
                mpx,
                mpy,
                dx,
                color,
                1f,
                mtmng
        );
    }

    /**
     * Queues one draw record per glyph, centring the run on mpx with a cell width of dx*scale. The
     * centring width comes from mtmng.mtstrlen(str), not from strnum. Color 2 or above draws
     * nothing, which is how setShopStatus hides an item.
     */
    private void drawStr(
            byte[] str,
            int strnum,
            float mpx,
            float mpy,
            float dx,
            int color,
            float scale,
            MenuTextManager mtmng
    ) {
        float fix;
        int bid2, mt_bid;
        int mtstrlen = mtmng.mtstrlen(str);
        int X = 0;
        // Clears the out-parameter so no base id from an earlier call is carried into this one.
        bidbuf[0] = 0;
        if (color < 2) {
            for (int i = 0; i < strnum; i++) {
                // Shifts the first cell left by half of (length-1) cells: 5 glyphs with dx 20 at
                // scale 1 start 40 pixels left of mpx.
                fix = -((float) (mtstrlen) - 1) / 2 * dx * scale;
                // '&' starts an escape sequence handled by the text manager
                if (str[i] != 0x26) {
                    // Bytes without a glyph, such as a space, draw nothing but still take a cell
                    // because X advances below.
                    if ((bid2 = BMPchrCode(str[i], bidbuf, color)) >= 0) {
                        // The lower-case range has base ids from 245 up, and its glyphs are drawn
                        // 1.2 times larger than the rest.
                        if (bidbuf[0] < 245) {
                            resistdrawImg(
                                    bidbuf[0] + bid2,
                                    mpx + fix + dx * scale * X,
                                    mpy,
                                    scale,
                                    scale
                            );
                        } else {
                            resistdrawImg(
                                    bidbuf[0] + bid2,
                                    mpx + fix + dx * scale * X,
                                    mpy,
                                    (scale * 1.2f),
                                    (scale * 1.2f)
                            );
                        }
                    }
                } else {
                    // The return value is the number of bytes the escape sequence spans; the
                    // bit-16 tag routes the glyph to the MenuTextManager in makeMenuSprite.
                    mt_bid = mtmng.BMPchrCode(str, i, bidbuf, color);
                    if (bidbuf[0] >= 0) {
                        resistdrawImg(
                                bidbuf[0] | WORDTYPEMASK,
                                mpx + fix + dx * scale * X,
                                mpy,
                                scale,
                                scale
                        );
                        // Together with the loop's i++ this skips the whole sequence, which takes
                        // one cell; when bidbuf[0] is negative the index is not advanced, so the
                        // sequence's later bytes are drawn as plain characters.
                        i += mt_bid - 1;
                    }
                }
                X++;
            }
        }
    }

    /**
     * Refreshes the per-call state of the current menu, then rebuilds the sprite list only while
     * rewrite_f is nonzero. Score items set rewrite_f back to 1 during the rebuild, so a menu
     * showing a score is rebuilt on every call and its clouds and digits follow eventFrame and the
     * latest scores; other menus rebuild only when asked.
     */
    public void drawMenu(
            HpConnect HPView,
            ReplayManager repmng,
            BitmapBank bmpbnk,
            MenuTextManager mtmng,
            int volume,
            int scoreDisp,
            int bestScoreDisp,
            int eventFrame
    ) {
        int oti, cwi;

        // tf_f only matters while the input-name menu is current.
        if (menu_i != CD.MNID_INPUTNAME) {
            tf_f = 0;
        }
        // The flags are set again by the rebuild when the main menu contains those image items;
        // when the main menu is not being rebuilt they keep their last values.
        if (menu_i != CD.MNID_MAIN) {
            titlebmp_f = false;
            kumazasabmp_f = false;
        }
        // On this menu the replay entries on menus 5 and 7 are enabled or disabled from the replay
        // count on every call, so they follow deletions without any caller action.
        if (menu_i == CD.MNID_SCOREBOAD2) {
            if (repmng.getRepDataHead(0).count == 0) {
                setREPstateOff();
            } else {
                setREPstateOn();
            }
            if (repmng.getRepDataHead(0).count == 0) {
                setREPDELstateOff();
            } else {
                setREPDELstateOn();
            }
        }
        if (rewrite_f > 0) {
            // drawinit empties the list only if a previous rebuild completed, so each rebuild
            // starts from an empty sptdata.
            Nvss.draw_switch(true);
            drawinit();
            // A full rewrite issues the clear and hide requests to Nvss and drops all press
            // highlights, so a newly shown menu never starts with a stale highlight.
            if (rewrite_f == 2) {
                Nvss.draw_menu_only(CD.NVDRAWID_CLEAR);
                Nvss.draw_menu(CD.NVDRAWID_HP, CD.NVDRAWID_HIDE);
                for (int i = 0; i < menus[menu_i].listn; i++) {
                    if (menus[menu_i].list[i].krt_f) {
                        menus[menu_i].list[i].krt_f = false;
                    }
                }
            }

            float dx = menus[menu_i].dx;
            float dy = menus[menu_i].dy;
            for (int i = 0; i < menus[menu_i].listn; i++) {
                // Highlights are queued before any item text, so they come earlier in sptdata than
                // the text they sit behind. Id 65754 is above 0xFFFF, so makeMenuSprite draws it
                // through the MenuTextManager path.
                if (menus[menu_i].list[i].krt_f) {
                    resistdrawImg(
                            65754,
                            scwide / 2,
                            menus[menu_i].list[i].points[0].y,
                            1.3793104f,
                            1
                    );
                }
            }
            // Cleared before the item loop so that the score cases below can request another
            // rebuild for the next call.
            rewrite_f = 0;
            for (int i = 0; i < menus[menu_i].listn; i++) {
                float cox2, coy2;
                switch (menus[menu_i].list[i].type) {
                    // Six-digit zero-padded score over 14 pulsing clouds: first a pass tinted with
                    // a dark translucent ARGB color passed as the record type, then an untinted
                    // pass at the same places, then the digits scaled between 1.325 and 1.425.
                    case CD.MNTYPE_PRNSCORE:
                        oti = numbertostr(itembuf, 0, 6, scoreDisp);
                        cox2 = menus[menu_i].list[i].points[0].x;
                        coy2 = menus[menu_i].list[i].points[0].y;
                        for (int j = 0; j < CLOUDNUM; j++) {
                            // Masking with 0x1f keeps the index in 0..31 even for a negative
                            // eventFrame. For eventFrame 6, cloud 1 has offset 3 and reads
                            // SCORESIZE[9] = 1.45, giving (1.45-1)/4+0.9 = 1.0125; cloud scales
                            // stay between 0.9 and 1.1.
                            float clsiz = (SCORESIZE[(eventFrame + CLOUDSIZEOFFSET[j]) & 0x1f] - 1) / 4 + 0.9f;
                            resistdrawImg(
                                    0x131,
                                    cox2 + CLOUDPOS[j * 2],
                                    coy2 + CLOUDPOS[j * 2 + 1],
                                    clsiz,
                                    clsiz,
                                    Color.argb(0xE0, 0x20, 0x20, 0x20)
                            );
                        }
                        for (int j = 0; j < CLOUDNUM; j++) {
                            float clsiz = (SCORESIZE[(eventFrame + CLOUDSIZEOFFSET[j]) & 0x1f] - 1) / 4 + 0.9f;
                            resistdrawImg(
                                    0x131,
                                    cox2 + CLOUDPOS[j * 2],
                                    coy2 + CLOUDPOS[j * 2 + 1],
                                    clsiz,
                                    clsiz
                            );
                        }
                        drawStr(
                                itembuf,
                                oti,
                                menus[menu_i].list[i].points[0].x,
                                menus[menu_i].list[i].points[0].y,
                                dx,
                                menus[menu_i].list[i].color,
                                (SCORESIZE[(eventFrame) & 0x1f] / 8 + 1.2f),
                                mtmng
                        );
                        // Keeps rebuilding on every call so the pulse animates.
                        rewrite_f = 1;
                        break;
                    case CD.MNTYPE_PRNHISCORE:
                        oti = numbertostr(itembuf, 0, 6, bestScoreDisp);
                        cox2 = menus[menu_i].list[i].points[0].x;
                        coy2 = menus[menu_i].list[i].points[0].y;
                        for (int j = 0; j < CLOUDNUM; j++) {
                            // Reads the phase offsets in reverse so the best-score clouds pulse
                            // differently from the score clouds.
                            float clsiz = (SCORESIZE[(eventFrame + CLOUDSIZEOFFSET[CLOUDNUM - 1 - j]) & 0x1f] - 1) / 4 + 0.9f;
                            resistdrawImg(
                                    0x131,
                                    cox2 + CLOUDPOS[j * 2],
                                    coy2 + CLOUDPOS[j * 2 + 1],
                                    clsiz,
                                    clsiz,
                                    Color.argb(0xE0, 0x20, 0x20, 0x20)
                            );
                        }
                        for (int j = 0; j < CLOUDNUM; j++) {
                            float clsiz = (SCORESIZE[(eventFrame + CLOUDSIZEOFFSET[CLOUDNUM - 1 - j]) & 0x1f] - 1) / 4 + 0.9f;
                            resistdrawImg(
                                    0x131,
                                    cox2 + CLOUDPOS[j * 2],
                                    coy2 + CLOUDPOS[j * 2 + 1],
                                    clsiz,
                                    clsiz
                            );
                        }
                        // The best score pulses only when the current score has reached or passed
                        // it; otherwise it is drawn at a fixed 1.2.
                        if (scoreDisp < bestScoreDisp) {
                            drawStr(itembuf, oti, menus[menu_i].list[i].points[0].x, menus[menu_i].list[i].points[0].y, dx, menus[menu_i].list[i].color, 1.2f, mtmng);
                        } else {
                            drawStr(itembuf, oti, menus[menu_i].list[i].points[0].x, menus[menu_i].list[i].points[0].y, dx, menus[menu_i].list[i].color, (SCORESIZE[(eventFrame) & 0x1f] / 8 + 1.2f), mtmng);
                        }
                        rewrite_f = 1;
                        break;
                    // No animation, but rewrite_f is still set so a changed scoreDisp appears on
                    // the next call.
                    case CD.MNTYPE_PRNSCORE2:
                        oti = numbertostr(itembuf, 0, 6, scoreDisp);
                        drawStr(itembuf, oti, menus[menu_i].list[i].points[0].x, menus[menu_i].list[i].points[0].y, dx, menus[menu_i].list[i].color, 1.2f, mtmng);
                        rewrite_f = 1;
                        break;
                    case CD.MNTYPE_PRNHISCORE2:
                        oti = numbertostr(itembuf, 0, 6, bestScoreDisp);
                        drawStr(itembuf, oti, menus[menu_i].list[i].points[0].x, menus[menu_i].list[i].points[0].y, dx, menus[menu_i].list[i].color, 1.2f, mtmng);
                        rewrite_f = 1;
                        break;
                    // Builds prefix, two-digit volume and suffix in itembuf; numbertostr keeps two
                    // digits, so volume 7 shows as 07 and 123 as 23. This case does not request a
                    // rebuild, so a new volume appears only after redraw or a menu change.
                    case CD.MNTYPE_DVOLUME:
                        if (japanese_f) {
                            cwi = bstrcat(itembuf, 0, WORD_VOL1_JP);
                        } else {
                            cwi = bstrcat(itembuf, 0, WORD_VOL1_EN);
                        }
                        oti = numbertostr(
                                itembuf,
                                cwi,
                                2,
                                volume
                        );
                        cwi = bstrcat(itembuf, oti, WORD_VOL2);
                        drawStr(
                                itembuf,
                                cwi,
                                menus[menu_i].list[i].points[0].x,
                                menus[menu_i].list[i].points[0].y,
                                dx,
                                menus[menu_i].list[i].color,
                                mtmng
                        );
                        break;
                    // Only records the anchor; the bitmap itself is queued by makeMenuSprite.
                    case CD.MNTYPE_DIMAGETITLE:
                        titlebmppx = menus[menu_i].list[i].points[0].x;
                        titlebmppy = menus[menu_i].list[i].points[0].y;
                        titlebmp_f = true;
                        break;
                    case CD.MNTYPE_DIMAGEKUMAZASA:
                        kumazasabmppx = menus[menu_i].list[i].points[0].x;
                        kumazasabmppy = menus[menu_i].list[i].points[0].y;
                        kumazasabmp_f = true;
                        break;
                    // Queues nothing; the y is only stored for getSyokuiconPy.
                    case CD.MNTYPE_SYOKUICONPOSY:
                        syokuiconposy = menus[menu_i].list[i].points[0].y;
                        break;
                    case CD.MNTYPE_MINIBOTTOM:
                        drawStr(
                                menus[menu_i].list[i].item[0],
                                menus[menu_i].list[i].length[0],
                                menus[menu_i].list[i].points[0].x,
                                menus[menu_i].list[i].points[0].y,
                                dx,
                                menus[menu_i].list[i].color,
                                0.6f,
                                mtmng
                        );
                        break;
                    // Draws the text of the current alternative at that alternative's point, at
                    // 0.6 scale; state must be below the item's alternative count.
                    case CD.MNTYPE_MINIRADIO:
                        oti = menus[menu_i].list[i].state;
                        drawStr(
                                menus[menu_i].list[i].item[oti],
                                menus[menu_i].list[i].length[oti],
                                menus[menu_i].list[i].points[oti].x,
                                menus[menu_i].list[i].points[oti].y,
                                dx,
                                menus[menu_i].list[i].color,
                                0.6f,
                                mtmng
                        );
                        break;
                    // Plain single-text items drawn at scale 1.
                    case 16:
                    case 19:
                    default:
                        drawStr(
                                menus[menu_i].list[i].item[0],
                                menus[menu_i].list[i].length[0],
                                menus[menu_i].list[i].points[0].x,
                                menus[menu_i].list[i].points[0].y,
                                dx,
                                menus[menu_i].list[i].color,
                                mtmng
                        );
                        break;
                    // Same as MNTYPE_MINIRADIO at full scale.
                    case CD.MNTYPE_RADIO:
                        oti = menus[menu_i].list[i].state;
                        drawStr(
                                menus[menu_i].list[i].item[oti],
                                menus[menu_i].list[i].length[oti],
                                menus[menu_i].list[i].points[oti].x,
                                menus[menu_i].list[i].points[oti].y,
                                dx,
                                menus[menu_i].list[i].color,
                                mtmng
                        );

                        break;
                }
            }

            // Marks the list as built so the next rebuild's drawinit clears it.
            gv_f = true;
        }
    }

    /**
     * Returns the current menu's fpdrawf from the file; with no menu it returns 0xff and empties
     * the sprite list if a rebuild had filled it.
     */
    public int checkSprite() {
        if (menu_i < 0) {
            drawinit();
            return 0xff;
        } else {
            return menus[menu_i].fpdrawf;
        }
    }

    private int checkSelectList(
            float x,
            float y
    ) {
        return checkSelectList(x, y, 0);
    }

    /**
     * Returns -2 with no menu, -10 or -11 inside the up or down marker box, the index of the first
     * hit item, or -1. Marker boxes are tested first and so win over items on the same row. Only
     * radio items (the box of their current alternative) and bottom items (box 0) can be hit. A
     * nonzero det tests only the vertical range, so a release counts even if the finger drifted
     * sideways.
     */
    private int checkSelectList(
            float x,
            float y,
            int det
    ) {
        if (menu_i < 0) {
            return -2;
        }
        if (menus[menu_i].msupst.present) {
            float sprst_top = menus[menu_i].msupst.region.top;
            float sprst_bottom = menus[menu_i].msupst.region.bottom;
            float sprst_left = menus[menu_i].msupst.region.left;
            float sprst_right = menus[menu_i].msupst.region.right;
            if (sprst_top <= y && y <= sprst_bottom && sprst_left <= x && x <= sprst_right) {
                return -10;
            }
        }
        if (menus[menu_i].msdwnst.present) {
            float sprst_top = menus[menu_i].msdwnst.region.top;
            float sprst_bottom = menus[menu_i].msdwnst.region.bottom;
            float sprst_left = menus[menu_i].msdwnst.region.left;
            float sprst_right = menus[menu_i].msdwnst.region.right;
            if (sprst_top <= y && y <= sprst_bottom && sprst_left <= x && x <= sprst_right) {
                return -11;
            }
        }
        for (int i = 0; i < menus[menu_i].listn; i++) {
            float krt_top;
            float krt_bottom;
            float krt_left;
            float krt_right;
            int k = -1;
            switch (menus[menu_i].list[i].type) {
                case CD.MNTYPE_RADIO:
                case CD.MNTYPE_MINIRADIO:
                    k = menus[menu_i].list[i].state;
                    break;
                case CD.MNTYPE_BOTTOM:
                case CD.MNTYPE_MINIBOTTOM:
                    k = 0;
                    break;
            }
            if (k >= 0) {
                krt_top = menus[menu_i].list[i].regions[k].top;
                krt_bottom = menus[menu_i].list[i].regions[k].bottom;
                krt_left = menus[menu_i].list[i].regions[k].left;
                krt_right = menus[menu_i].list[i].regions[k].right;
                if (det == 0) {
                    if (krt_top <= y && y <= krt_bottom && krt_left <= x && x <= krt_right) {
                        return i;
                    }
                } else {
                    if (krt_top <= y && y <= krt_bottom) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * The value is returned once by the next manageMenu call that is not fading out; 0 means
     * nothing to return.
     */
    public void setMenuselect(int initsel) {
        menuinitselect = initsel;
    }

    /**
     * Raises brightness by tinter/15 per call and clamps at 1; with tinter 1 a fade from 0 takes
     * 15 calls.
     */
    public void fadein() {
        if (briteness < 1.0f) {
            briteness += tinter * (1.0f / 15);
            if (briteness >= 1.0f) {
                briteness = 1.0f;
            }
        }
    }

    /**
     * Lowers brightness by tinter/15 per call and returns true once it reaches 0, or at once if it
     * is already there; tinter must be positive, or a running fade-out never ends.
     */
    public boolean fadeout() {
        if (briteness > 0) {
            briteness += tinter * (-1.0f / 15);
            if (briteness <= 0) {
                briteness = 0;
                return true;
            }
        } else {
            return true;
        }
        return false;
    }

    /**
     * Runs when a fade-out ends: hides the title and kumazasa bitmaps on the main menu and asks
     * for a rebuild before menu_i changes.
     */
    public void foutexe() {
        if (menu_i == CD.MNID_MAIN) {
            kumazasabmp_f = false;
            titlebmp_f = false;
        }
        rewrite_f = 1;
    }

    /**
     * Handles one input sample: mflg above 0 is a press, 0 a release, and below 0 neither. It
     * returns a fixed code on the DELDATA and WAITPPOLICY menus, the current menu_i while a
     * fade-out runs, the held-back result when the fade ends, a pending menuinitselect, or
     * menu_i2, which starts as menu_i and becomes a negative code for radio and volume actions or
     * a play code when no menu is up. args must have at least one element for radio results.
     */
    public int manageMenu(
            float mpx,
            float mpy,
            int mflg,
            int[] args,
            HpConnect HPCtrl,
            BGMManager bgmmng
    ) {
        // Default result is the current menu, meaning nothing happened.
        int menu_i2 = menu_i;
        if (menu_i == CD.MNID_DELDATA) {
            fadein();
            return CD.MENUM_DELDATA;
        } else if (menu_i == CD.MNID_WAITPPOLICY) {
            fadein();
            return CD.MENUM_WAITPPAGREE;
        }
        // During a fade-out input is ignored; on the call that completes it the held-back menu
        // becomes current and its result is returned, and the next call then sees menu_i differ
        // from menu_io and requests a full rewrite.
        if (fout_f) {
            if (fadeout()) {
                fout_f = false;
                foutexe();
                menu_i = fout_mi;
                return fout_res;
            }
            return menu_i;
        } else {
            fadein();
            // A pending initial selection takes priority over input on this call.
            if (menuinitselect != 0) {
                int ti = menuinitselect;
                menuinitselect = 0;
                return ti;
            }
            if (menu_i >= 0) {
                if (menu_i != menu_io) {
                    rewrite_f = 2;
                    menu_io = menu_i;
                }
                int k;
                int krtid;
                // Polls the input result once: a flag of 1 yields -14, any other nonzero flag
                // -100, both delivered after a fade-out to menu 7. The flag is reset and tf_f
                // moves to 2 so the result is not taken again.
                if (tf_f == 1) {
                    if (Nvss.getInputF() != 0) {
                        if (Nvss.getInputF() == 1) {
                            fout_res = -14;
                        } else {
                            fout_res = -100;
                        }
                        fout_mi = 7;
                        fout_f = true;
                        Nvss.setInputF(0);
                        tf_f = 2;
                    }
                }
                // Only the first sample of a press runs the hit test; only items with color 0 are
                // highlighted and play the press sound, while any hit, even on a disabled item,
                // asks for a rebuild.
                if (mflg > 0) {
                    if (!monf) {
                        if ((krtid = checkSelectList(mpx, mpy)) >= 0) {
                            if (menus[menu_i].list[krtid].color == 0) {
                                menus[menu_i].list[krtid].krt_f = true;
                                list_i_on = krtid;
                                bgmmng.setSE(CD.SEID_BTMON, 0);
                            }
                            rewrite_f = 1;
                        }
                    }
                    monf = true;
                } else if (mflg == 0) {//UP
                    if (monf) {
                        if ((krtid = checkSelectList(mpx, mpy, 1)) >= 0) {
                            if (menus[menu_i].list[krtid].color == 0) {
                                if (krtid == list_i_on) {
                                    int nextmi;
                                    if ((nextmi = menus[menu_i].nextmn[krtid]) < 0) {
                                        switch (menus[menu_i].list[krtid].type) {
                                            case CD.MNTYPE_RADIO:
                                            case CD.MNTYPE_MINIRADIO:
                                                menus[menu_i].list[krtid].state++;
                                                if (menus[menu_i].list[krtid].state >= menus[menu_i].list[krtid].itemn) {
                                                    menus[menu_i].list[krtid].state = 0;
                                                }
                                                args[0] = menus[menu_i].list[krtid].state;
                                                rewrite_f = 1;
                                                menu_i2 = nextmi;
                                                break;
                                            case CD.MNTYPE_BOTTOM:
                                            case CD.MNTYPE_MINIBOTTOM:
                                                if (nextmi == CD.MENUM_VOUP || nextmi == CD.MENUM_VODOWN) {
                                                    menu_i2 = nextmi;
                                                } else {
                                                    fout_res = nextmi;
                                                    fout_mi = menu_i;
                                                    fout_f = true;
                                                }
                                                break;
                                        }
                                    } else {
                                        if (nextmi == 13) {
                                            fout_res = -52;
                                            fout_mi = nextmi;
                                            fout_f = true;
                                        } else {
                                            fout_res = nextmi;
                                            fout_mi = nextmi;
                                            fout_f = true;
                                        }
                                    }
                                }
                            }
                        }
                        // Ends the press whether or not it hit.
                        monf = false;
                    }
                    // Every highlight is cleared on release, hit or not, and each cleared one asks
                    // for a rebuild.
                    for (k = 0; k < menus[menu_i].listn; k++) {
                        if (menus[menu_i].list[k].krt_f) {
                            menus[menu_i].list[k].krt_f = false;
                            rewrite_f = 1;
                        }
                    }
                    if (spotkrt_f) {
                        spotkrt_f = false;
                        rewrite_f = 1;
                    }
                }
            } else {
                // With no menu up, a fixed play code is returned that depends on whether the last
                // menu id is the random-replay one.
                if (menu_i == CD.MNID_RANDOMREPLAY) {
                    menu_i2 = CD.MENUM_RNDREPLAY;
                } else {
                    menu_i2 = CD.MENUM_INPLAY;
                }
            }
            // Any negative result asks for a rebuild, so radio toggles and volume changes appear
            // on the next drawMenu.
            if (menu_i2 < 0) {
                rewrite_f = 1;
            }
            return menu_i2;
        }
    }

    /**
     * Color 0 makes an item selectable, 1 shows it but ignores touches, and 2 or more also stops
     * drawStr from drawing it. Indices are not checked against CD.MENUMAX or CD.LISTMAX, and no
     * rebuild is requested.
     */
    public void setColorID(int mid, int lid, int color) {
        menus[mid].list[lid].color = color;
    }

    /**
     * For radio items the state must be below itemn, since drawMenu and checkSelectList index the
     * alternative arrays with it; no rebuild is requested.
     */
    public void setStatusID(int mid, int lid, int status) {
        menus[mid].list[lid].state = status;
    }

    /**
     * Forces a full rewrite; the next manageMenu also sees the change through menu_io.
     */
    public void setMenui(int mi) {
        menu_i = mi;
        rewrite_f = 2;
    }

    public int getMenui() {
        return menu_i;
    }

    public float getBriteness() {
        return briteness;
    }

    /**
     * Guarded by gv_f so repeated calls between rebuilds do not throw away a list that
     * makeMenuSprite still needs.
     */
    private void drawinit() {
        if (gv_f) {
            sptdatainit();
            gv_f = false;
        }
    }

    /**
     * Queues a draw record with type 0, meaning no tint.
     */
    private void resistdrawImg(
            int bid,
            float mpx,
            float mpy,
            float expx,
            float expy
    ) {
        resistdrawImg(
                bid,
                mpx,
                mpy,
                expx,
                expy,
                0
        );
    }

    /**
     * Appends one record at spcount; type is 0 or an ARGB tint, and the shadow tint used by
     * drawMenu has alpha 0xE0, which makes the int negative but still nonzero, so makeMenuSprite
     * treats it as tinted.
     */
    private void resistdrawImg(
            int bid,
            float mpx,
            float mpy,
            float expx,
            float expy,
            int type
    ) {
        sptdata[spcount].type = type;
        sptdata[spcount].bid = bid;
        sptdata[spcount].px = mpx;
        sptdata[spcount].py = mpy;
        sptdata[spcount].expx = expx;
        sptdata[spcount].expy = expy;
        spcount++;
    }

    /**
     * Only resets the count; old records stay in the pool but are ignored and overwritten.
     */
    private void sptdatainit() {
        spcount = 0;
    }

    /**
     * Requests a full rewrite that also clears highlights.
     */
    public void redrawnew() {
        rewrite_f = 2;
    }

    /**
     * Requests a plain rebuild on the next drawMenu.
     */
    public void redraw() {
        rewrite_f = 1;
    }

    /**
     * Cancels a pending rebuild; a later menu change or input can request one again.
     */
    public void notredraw() {
        rewrite_f = 0;
    }

    /**
     * Menu and item indices are positions in the asset file, so reordering its menus or items
     * means updating these calls.
     */
    public void setREPstateOff() {
        setColorID(5, 5, 1);
        setColorID(5, 8, 1);
        setColorID(7, 5, 1);
        setColorID(7, 8, 1);
    }

    public void setREPstateOn() {
        setColorID(5, 5, 0);
        setColorID(5, 8, 0);
        setColorID(7, 5, 0);
        setColorID(7, 8, 0);
    }

    /**
     * The same position rule applies; this disables the delete entries on menus 5, 7 and 12.
     */
    public void setREPDELstateOff() {
        setColorID(5, 37, 1);
        setColorID(5, 38, 1);
        setColorID(7, 37, 1);
        setColorID(7, 38, 1);
        setColorID(12, 22, 1);
    }

    public void setREPDELstateOn() {
        setColorID(5, 37, 0);
        setColorID(5, 38, 0);
        setColorID(7, 37, 0);
        setColorID(7, 38, 0);
        setColorID(12, 22, 0);
    }

    /**
     * Sets the same on/off state on menus 11 and 4, so both screens agree.
     */
    public void setSoundF(BGMManager bgmmng) {
        if (bgmmng.getEnableF()) {
            setStatusID(11, 3, 0);//Sound:on
            setStatusID(4, 9, 0);//Sound:on
        } else {
            setStatusID(11, 3, 1);//Sound:off
            setStatusID(4, 9, 1);//Sound:off
        }
        if (bgmmng.getSEEnableF()) {
            setStatusID(11, 5, 0);//SE:on
            setStatusID(4, 11, 0);//SE:on
        } else {
            setStatusID(11, 5, 1);//SE:off
            setStatusID(4, 11, 1);//SE:off
        }
    }

    /**
     * Keeps the low two bits of fpsi and the low bit of vsyi as the states of items 7 and 9 on
     * menu 1.
     */
    public void setFpsState(int fpsi, int vsyi) {
        setStatusID(1, 7, fpsi & 0x03);
        setStatusID(1, 9, vsyi & 0x01);
    }

    /**
     * A vote of 1 selects alternative 1, and any other value alternative 0.
     */
    public void setPpagreeVC(int votei) {
        if (votei == 1) {
            setStatusID(15, 32, 1);
        } else {
            setStatusID(15, 32, 0);
        }
    }

    /**
     * 0 selects alternative 0, and any other value alternative 1.
     */
    public void setRRplay(int playi) {
        if (playi == 0) {
            setStatusID(14, 3, 0);
        } else {
            setStatusID(14, 3, 1);
        }
    }

    /**
     * A positive status gives the item color 2, which hides its text and blocks touches; otherwise
     * it is selectable.
     */
    public void setShopStatus(int statusi) {
        if (statusi > 0) {
            setColorID(0, 33, 2);
        } else {
            setColorID(0, 33, 0);
        }
    }

    /**
     * Holds the value from the last rebuild that met an MNTYPE_SYOKUIONPOSY item.
     */
    public float getSyokuiconPy() {
        return syokuiconposy;
    }

    /**
     * Scales the fade step: at 2 a fade takes about 8 calls instead of 15.
     */
    public void setInter(float inter) {
        tinter = inter;
    }

    /**
     * Count of menus closed by MEND, and during parsing the index being filled; it must not exceed
     * CD.MENUMAX.
     */
    private int mmax;

    /**
     * Hit box and anchor of a menu's up or down marker; present is false when the menu's texts
     * contain no marker byte, and checkSelectList then skips the box.
     */
    public class MENUSPOTITEM {
        boolean present;
        int msi_id;
        F4D region;
        FLOAT2D point;

        public MENUSPOTITEM() {
            present = false;
            msi_id = 0;
            region = new F4D();
            point = new FLOAT2D();
        }

        public void mFree() {
            region = null;
            point = null;
        }
    }

    /**
     * One menu line: itemn texts in item with display lengths in length, one hit box and anchor
     * per alternative, state as the shown alternative, color as the enable level, and krt_f as the
     * press highlight.
     */
    public class MENUITEM {
        int itemn = 0;
        int[] length;
        byte[][] item = new byte[MENUITEMSELMAX][CD.MENUITEMLENGTH];
        int color = 0;
        int state = 0;
        F4D[] regions;
        FLOAT2D[] points;
        int type = 0;
        boolean krt_f = false;

        public MENUITEM() {
            length = new int[MENUITEMSELMAX];
            regions = new F4D[MENUITEMSELMAX];
            points = new FLOAT2D[MENUITEMSELMAX];
            for (int i = 0; i < MENUITEMSELMAX; i++) {
                regions[i] = new F4D();
                points[i] = new FLOAT2D();
            }
        }

        public void mFree() {
            length = null;
            item = null;
            for (int i = 0; i < MENUITEMSELMAX; i++) {
                regions[i] = null;
                points[i] = null;
            }
            regions = null;
            points = null;
        }
    }

    /**
     * One parsed menu: dx is the glyph cell width and dy the row spacing, offx and offy shift the
     * centre used for hit boxes, nextmn holds each item's target (a menu index if 0 or more, a
     * result code if negative), and fpdrawf is returned by checkSprite.
     */
    public class MENUDATA {
        float offy = 0;
        float offx = 0;
        float dy = 0;
        float dx = 0;
        int listn = 0;
        int[] nextmn;
        int fpdrawf = 0;
        MENUITEM[] list = new MENUITEM[CD.LISTMAX];
        MENUSPOTITEM msupst;
        MENUSPOTITEM msdwnst;

        public MENUDATA() {
            nextmn = new int[CD.LISTMAX];
            for (int i = 0; i < CD.LISTMAX; i++) {
                list[i] = new MENUITEM();
            }
            msupst = new MENUSPOTITEM();
            msdwnst = new MENUSPOTITEM();
        }

        public void mFree() {
            nextmn = null;
            for (int i = 0; i < CD.LISTMAX; i++) {
                list[i].mFree();
                list[i] = null;
            }
            list = null;
            msupst.mFree();
            msupst = null;
            msdwnst.mFree();
            msdwnst = null;
        }
    }

    /**
     * One queued draw: bid carries the image id and the bit-16 path flag, type is 0 or an ARGB
     * tint, and expx, expy are the scales.
     */
    public class SPRITEDATA {
        int bid;
        int type;
        float px;
        float py;
        float expx;
        float expy;

        public SPRITEDATA() {
            bid = 0;
            type = 0;
            expy = 0;
            expx = 0;
            py = 0;
            px = 0;
        }
    }

}
