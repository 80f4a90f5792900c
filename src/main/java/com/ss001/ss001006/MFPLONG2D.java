/*
 * Holds a mutable integer point; the two-argument constructor takes x then y.
 */
package com.ss001.ss001006;

public class MFPLONG2D {
    public int y ;
    public int x ;
    public MFPLONG2D() {
        y = 0 ;
        x = 0 ;
    }
    public MFPLONG2D(int x,int y) {
        this.x = x ;
        this.y = y ;
    }
};
