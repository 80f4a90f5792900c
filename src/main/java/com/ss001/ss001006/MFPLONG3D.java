/*
 * Holds three int coordinates, z, y and x, each set to zero.
 */
package com.ss001.ss001006;

public class MFPLONG3D {
    public int z ;
    public int y ;
    public int x ;
    public MFPLONG3D() {
        z = 0 ;
        y = 0 ;
        x = 0 ;
    }
};
