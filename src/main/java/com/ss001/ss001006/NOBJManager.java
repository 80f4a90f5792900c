/*
 * Shows numbers as words in the inherited word table. Each number is turned into digit bytes by
 * numbertostr, placed with one of the addWord overloads, and its integer value is stored in pd
 * under the index that addWord returns, so getPoint can give it back. keta is the digit count
 * passed to numbertostr, and a negative keta passes -1 instead. The setPoint family reads an
 * existing number word's type, color, size and optionally its position, deletes it with delWord,
 * adds the new number, and returns the new word's index.
 */
package com.ss001.ss001006;

public class NOBJManager extends WOBJManager {

    // number of digits, at most 9
    int keta;
    /**
     * Last number stored per word index. It is written whenever addWord returns an index of 0 or
     * more, and getPoint and the two-argument setPoint access it without bounds checks.
     */
    int pd[];

    /**
     * w goes to the superclass and also sizes pd. A kt above CD.NUMBERKETAMAX is cut down to it,
     * while a negative kt passes through the cap unchanged.
     */
    public NOBJManager(int w, int o, int kt){

        super(w,o);


        keta =(CD.NUMBERKETAMAX<kt)?CD.NUMBERKETAMAX:kt;

        pd = new int[w];

        clearAllWObj();
    }
    /**
     * Single-word form: super(1,obj) and a pd of length 1, so only word index 0 has a stored
     * value.
     */
    public NOBJManager(int obj, int kt){
        super(1,obj);

        keta =(CD.NUMBERKETAMAX<kt)?CD.NUMBERKETAMAX:kt;

        pd = new int[1];

        clearAllWObj();
    }

    /**
     * Drops pd before wobjFree; getPoint and setPoint throw NullPointerException afterwards.
     */
    public void mNObjFree(){
        if(pd!=null)pd=null;
        wobjFree();
    }

    public int makeNumber(byte[] imgnumber,int num ,int typ,float x,float y,int col,float size){
        // The constructors cap keta, so this -1 comes back only if keta was raised after
        // construction.
        if(keta>CD.NUMBERKETAMAX){
            return -1;
        }else if(keta<=0){
            int counter;
            counter = numbertostr(imgnumber, 0, -1, num);
            // numbertostr's result becomes addWord's third argument. A negative addWord result
            // stores nothing in pd and is returned as is.
            counter = addWord(typ, imgnumber, counter, x, y, col, size);
            if(counter>=0)pd[counter]=num;

            return counter;
        }else{

        int counter;
        counter = numbertostr(imgnumber,0,keta,num);
        counter = addWord(typ, imgnumber, counter, x, y, col, size);
        if(counter>=0)pd[counter]=num;

        return counter;
        }

    }

    public int makeNumber(byte[] imgnumber,int num ,int typ,float x,float y,float z,int col,float size){
        if(keta>CD.NUMBERKETAMAX){
            return -1;
        }else if(keta<0){
            int counter;
            counter = numbertostr(imgnumber, 0, -1, num);
            counter = addWord(typ, imgnumber, counter, x, y, z,  col, size);
            if(counter>=0)pd[counter]=num;

            return counter;
        }else{

            int counter;
            counter = numbertostr(imgnumber,0,keta,num);
            counter = addWord(typ, imgnumber, counter, x, y, z,  col, size);
            if(counter>=0)pd[counter]=num;

            return counter;
        }

    }

    /**
     * Same steps, with a FLOAT2D size passed on to addWord.
     */
    public int makeNumber(byte[] imgnumber,int num ,int typ,float x,float y,float z,int col,FLOAT2D size){
        if(keta>CD.NUMBERKETAMAX){
            return -1;
        }else if(keta<0){
            int counter;
            counter = numbertostr(imgnumber, 0, -1, num);
            counter = addWord(typ, imgnumber, counter, x, y, z,  col, size);
            if(counter>=0)pd[counter]=num;

            return counter;
        }else{

            int counter;
            counter = numbertostr(imgnumber,0,keta,num);
            counter = addWord(typ, imgnumber, counter, x, y, z,  col, size);
            if(counter>=0)pd[counter]=num;

            return counter;
        }

    }

    /**
     * Here z follows col and size, which selects the addWord overload that setPointD also uses.
     */
    public int makeNumber(byte[] imgnumber,int num ,int typ,float x,float y,int col,float size,float z){
        if(keta>CD.NUMBERKETAMAX){
            return -1;
        }else if(keta<0){
            int counter;
            counter = numbertostr(imgnumber, 0, -1, num);
            counter = addWord(typ, imgnumber, counter, x, y, col, size,z);
            if(counter>=0)pd[counter]=num;

            return counter;
        }else{

            int counter;
            counter = numbertostr(imgnumber,0,keta,num);
            counter = addWord(typ, imgnumber, counter, x, y, col, size, z);
            if(counter>=0)pd[counter]=num;

            return counter;
        }

    }

    // replaces the number of a word, keeping its position, color and size
    public int setPoint(byte[] imgnumber, int word,int num){
        int counter;
        int j;
        float xp,yp;
        int typ;
        // Acts only when the word's flag is above CD.WOSTS_NULL and its first object's flag is
        // above CD.OBJSTS_WAIT; otherwise it returns -1 and changes nothing.
        if(wd[word].f>CD.WOSTS_NULL){
            counter=0;
            if(obj[wd[word].objindex[counter] ].f>CD.OBJSTS_WAIT){

                // Position, color, size and the first object's mtype are read before
                // delWord(word), so the replacement is built from the old word's values.
                xp=wd[word].px;
                yp=wd[word].py;
                int p=wd[word].objindex[counter];
                typ=obj[p].mtype;
                j= wd[word].col;
                float wk= wd[word].size;


                // pd now holds num under the returned index, not necessarily under word.
                delWord(word);
                if(keta<0){
                    counter = numbertostr(imgnumber,0,-1,num);
                    counter = addWord(typ, imgnumber, counter, xp, yp, j, wk);
                    if(counter>=0)pd[counter]=num;
                    return counter;
                }else{
                    counter = numbertostr(imgnumber,0,keta,num);
                    counter = addWord(typ, imgnumber, counter, xp, yp, j, wk);
                    if(counter>=0)pd[counter]=num;
                    return counter;
                }

            }
        }
        return -1;
    }


    /**
     * Same replacement, but x and y replace the stored position.
     */
    public int setPoint(byte[] imgnumber, int word,int num,float x,float y){
        int counter;
        int j;
        int typ;
        if(wd[word].f>CD.WOSTS_NULL){
            counter=0;
            if(obj[wd[word].objindex[counter] ].f>CD.OBJSTS_WAIT){

                int p=wd[word].objindex[counter];
                typ=obj[p].mtype;
                j= wd[word].col;
                float wk= wd[word].size;


                delWord(word);



                if(keta<0){
                    counter = numbertostr(imgnumber,0,-1,num);
                    counter = addWord(typ, imgnumber, counter, x, y, j, wk);
                    if(counter>=0)pd[counter]=num;
                    return counter;
                }else{
                    counter = numbertostr(imgnumber,0,keta,num);
                    counter = addWord(typ, imgnumber, counter, x, y, j, wk);
                    if(counter>=0)pd[counter]=num;
                    return counter;
                }

            }
        }
        return -1;
    }

    /**
     * Places the new number at x, y, z through the addWord overload that takes z after y.
     */
    public int setPoint(byte[] imgnumber, int word,int num,float x,float y,float z){
        int counter;
        int j;
        float wk;
        int typ;
        if(wd[word].f>CD.WOSTS_NULL){
            counter=0;
            if(obj[wd[word].objindex[counter] ].f>CD.OBJSTS_WAIT){

                int p=wd[word].objindex[counter];
                typ=obj[p].mtype;
                j= wd[word].col;
                wk= wd[word].size;


                delWord(word);



                if(keta<0){
                    counter = numbertostr(imgnumber,0,-1,num);
                    counter = addWord(typ, imgnumber, counter, x, y, z, j, wk);
                    if(counter>=0)pd[counter]=num;
                    return counter;
                }else{
                    counter = numbertostr(imgnumber,0,keta,num);
                    counter = addWord(typ, imgnumber, counter, x, y, z,  j, wk);
                    if(counter>=0)pd[counter]=num;
                    return counter;
                }

            }
        }
        return -1;
    }
    /**
     * Like the previous method, but z goes after color and size, matching the last makeNumber
     * overload.
     */
    public int setPointD(byte[] imgnumber, int word,int num,float x,float y,float z){
        int counter;
        int j;
        float wk;
        int typ;
        if(wd[word].f>CD.WOSTS_NULL){
            counter=0;
            if(obj[wd[word].objindex[counter] ].f>CD.OBJSTS_WAIT){

                int p=wd[word].objindex[counter];
                typ=obj[p].mtype;
                j= wd[word].col;
                wk= wd[word].size;


                delWord(word);



                if(keta<0){
                    counter = numbertostr(imgnumber,0,-1,num);
                    counter = addWord(typ, imgnumber, counter, x, y, j, wk ,z);
                    if(counter>=0)pd[counter]=num;
                    return counter;
                }else{
                    counter = numbertostr(imgnumber,0,keta,num);
                    counter = addWord(typ, imgnumber, counter, x, y, j, wk ,z);
                    if(counter>=0)pd[counter]=num;
                    return counter;
                }

            }
        }
        return -1;
    }



    /**
     * Returns the value last stored for the word index; an index outside pd throws
     * ArrayIndexOutOfBoundsException.
     */
    public int getPoint(int word){
        return pd[word];
    }
    /**
     * Overwrites only the stored value; the displayed digits are not rebuilt.
     */
    public void  setPoint(int word,int num){
        pd[word]= num;
    }

}
