/*
 * Holds a square float matrix in a flat row-major array and builds 4x4 projection, translation,
 * identity and rotation matrices in it, with translation in elements 12 to 14. Every builder and
 * product writes its result into pmtx. multmtx is the single multiply and computes pmtx = pm3 *
 * pm2. The in-place operations first copy pmtx into the scratch arrays pmtxs and pmtxcpy, because
 * multmtx overwrites pmtx while it still reads its inputs. The 4x4 builders return false and leave
 * pmtx untouched when the size is not 4.
 */
package com.ss001.ss001006;

public class Mtxman {

    /**
     * Working matrix of gmax*rmax floats; element at row r, column c sits at index r*rmax+c.
     */
    public float[] pmtx;
    public int gmax,rmax;

    /**
     * Scratch space: pmtxs holds a rotation step or a copy of pmtx, and pmtxcpy holds a copy of
     * pmtx, so that multmtx never reads the array it is writing.
     */
    private float[] pmtxs;
    private float[] pmtxcpy;



    /**
     * All three arrays start as num*num zeros, and gmax and rmax both equal num, so the 4x4
     * builders work only when num is 4.
     */
    public Mtxman(int num){// square matrix of num x num
        gmax = num;
        rmax = num;

        pmtx = new float[(gmax * rmax)];
        pmtxs= new float[(gmax * rmax)];
        pmtxcpy= new float[(gmax * rmax)];
    }

	/**
	 * Drops all three arrays; after this, any method that touches them throws
	 * NullPointerException.
	 */
	public void mFree(){
		if(pmtx!=null)pmtx = null;
		if(pmtxs!=null)pmtxs = null;
		if(pmtxcpy!=null)pmtxcpy = null;
    }


    // fill every element with the same value
    public void allFill(float elem){
        for(int c=0; c<(gmax*rmax);c++)
            pmtx[c] = elem;
    }


    // perspective projection matrix
    public boolean makeMtx4Perspective(float fovy, float aspect, float near, float far){
        if(gmax==4 && rmax==4){
            allFill(0);
            // f is the cotangent of half the vertical field of view, given in degrees; with fovy
            // 90 the half angle is 45 degrees and f is 1, so element 0 becomes 1/aspect.
            float f = 1.0f / (float) Math.tan(fovy / 180.0f * 3.1415927f / 2.0f);
            pmtx[0] = f / aspect;
            pmtx[5] = f;
            float deff = far - near;
            pmtx[10] = -(far + near) / deff;
            // Element 11 set to -1 copies -z into w for the perspective divide. With near 1 and
            // far 11, element 10 is -1.2 and element 14 is -22/10 = -2.2.
            pmtx[11] = -1;
            pmtx[14] = -(far * 2.0f * near) / deff;
            return true;
        }
        return false;
    }


    // identity matrix
    public boolean makeEMtx(){
        int k;
        if(gmax==rmax){
            allFill(0);
            // The diagonal index rmax*k+k runs 0, 5, 10, 15 for a 4x4.
            for(k=0;k<gmax;k++)
                pmtx[rmax*k+k] = 1f;
            return true;

        }
        return false;
    }


    /**
     * Builds a 4x4 translation matrix.
     * @param nx offset X
     * @param ny offset Y
     * @param nz offset Z
     * @return false if the matrix is not 4x4
     */
    public boolean makeMtx4Translation(float nx,float ny,float nz){
        if(gmax==4 && rmax==4){
            allFill(0);

            pmtx[0]=1;
            pmtx[5]=1;
            pmtx[10]=1;
            // Offsets go in the last row, so a row vector (x,y,z,1) times this matrix is shifted
            // by nx, ny and nz.
            pmtx[12]=nx;
            pmtx[13]=ny;
            pmtx[14]=nz;
            pmtx[15]=1f;
            return true;

        }
        return false;

    }

    /**
     * Rotates the 4x4 matrix by angle degrees around every axis whose flag is positive,
     * in the order X, Y, Z.
     * @param angle angle in degrees
     * @param nx rotate around X if positive
     * @param ny rotate around Y if positive
     * @param nz rotate around Z if positive
     * @return false if the matrix is not 4x4
     */
    public boolean rotateMtx4(float angle,float nx,float ny,float nz){
        if(gmax==4 && rmax==4){

            float sinz,cosz;
            // One angle in radians serves every chosen axis; 90 degrees gives sin 1 and cos about
            // 0.
            double rad = angle/180f*3.1415927f;

            sinz = (float)Math.sin(rad);
            cosz = (float)Math.cos(rad);

            // Each step copies pmtx into pmtxcpy and computes pmtx = pmtxcpy * rotation, so the
            // result is old * Rx * Ry * Rz. A flag of zero or below skips that axis, and with all
            // flags off the matrix is unchanged but true is still returned.
            if(nx>0f){
                for(int i=0;i<(gmax*rmax);i++)pmtxs[i] = 0f;
                for(int i=0;i<(gmax*rmax);i++)pmtxcpy[i] = pmtx[i];
                {
                    pmtxs[0]=1;
                    pmtxs[5]=cosz;
                    pmtxs[6]=sinz;
                    pmtxs[9]=-sinz;
                    pmtxs[10]=cosz;
                    pmtxs[15]=1.0f;
                    multmtx(pmtxs,pmtxcpy);
                }
            }
            if(ny>0f){
                for(int i=0;i<(gmax*rmax);i++)pmtxs[i] = 0f;
                for(int i=0;i<(gmax*rmax);i++)pmtxcpy[i] = pmtx[i];
                {

                    pmtxs[5]=1;
                    pmtxs[0]=cosz;
                    pmtxs[8]=sinz;
                    pmtxs[2]=-sinz;
                    pmtxs[10]=cosz;
                    pmtxs[15]=1.0f;
                    multmtx(pmtxs,pmtxcpy);
                }
            }
            if(nz>0f){
                for(int i=0;i<(gmax*rmax);i++)pmtxs[i] = 0f;
                for(int i=0;i<(gmax*rmax);i++)pmtxcpy[i] = pmtx[i];
                {
                    pmtxs[10] = 1;
                    pmtxs[0]= cosz;
                    pmtxs[1]= sinz;
                    pmtxs[4]= -sinz;
                    pmtxs[5]= cosz;
                    pmtxs[15] = 1.0f;
                }
                multmtx(pmtxs,pmtxcpy);
            }
            return true;
        }
        return false;
    }


    /**
     * Uses the perspective builder's f to scale X and Y, but element 11 stays 0 and element 15 is
     * 1, so there is no perspective divide. With near 1 and far 11, deff is -0.1, element 10 is
     * -0.2 and element 14 is -1.2.
     */
    public boolean makeMtx4Parallel(float fovy, float aspect, float near, float far){
        if(gmax==4 && rmax==4){
            allFill(0);
            float f = 1.0f / (float) Math.tan(fovy / 180.0f * 3.1415927f / 2.0f);
            pmtx[0] = f / aspect ; pmtx[1] =0 ; pmtx[2] =0 ; pmtx[3] =0 ;
            pmtx[4] =0           ; pmtx[5] =f; pmtx[6] =0 ; pmtx[7] =0 ;
            pmtx[8] =0           ; pmtx[9] =0; pmtx[10]=0 ; pmtx[11]=0 ;
            pmtx[12]=0           ; pmtx[13]=0; pmtx[14]=0       ; pmtx[15]=0 ;
            float deff=-1f/(far-near);
            pmtx[10]=2f*deff;
            pmtx[14] = deff*(far+near);
            pmtx[15] = 1;
            return true;
        }
        return false;

    }


    // orthographic projection matrix
    public boolean makeMtx4Para(float left, float right, float top, float bottom, float near, float far ){
        // top comes before bottom in the arguments. Equal bounds divide by zero, which in float
        // gives infinity or NaN rather than an exception. With left 0 and right 2, element 0 is 1
        // and element 12 is -1, so x from 0 to 2 maps to -1 to 1.
        if(gmax==4 && rmax==4){
            allFill(0);
            pmtx[0] = 2f/(right - left) ; pmtx[1] =0 ; pmtx[2] =0 ; pmtx[3] =0 ;
            pmtx[4] =0           ; pmtx[5] = 2f/(top - bottom); pmtx[6] =0 ; pmtx[7] =0 ;
            pmtx[8] =0           ; pmtx[9] =0; pmtx[10]=-2f/(far - near); pmtx[11]=0 ;
            pmtx[12]=-(right + left)/(right - left)           ; pmtx[13]=-(top + bottom)/(top - bottom); pmtx[14]=-(far + near)/(far - near)       ; pmtx[15]=1 ;
            return true;
        }
        return false;

    }


    // pmtx = pm3 * pm2 (row-major storage)
    public boolean multmtx(float[]pm2,float[]pm3){

        // For row start m (a multiple of rmax) and column k, it sums pm3's row times pm2's column.
        // pmtx is cleared and filled while pm2 and pm3 are still being read, so neither may be
        // pmtx itself. Non-square sizes return false without writing.
        if(gmax==rmax){
            int m, 	 k,	 j;


            for(m=0;m<(gmax*rmax);m+=rmax)
                for (k = 0; k<rmax; k++)
                {
                    pmtx[m + k] = 0.0f;
                    for(j=0;j<gmax;j++){
                        pmtx[m + k] +=	pm2[(k+j*rmax)] * pm3[(m+j)];
                    }
                }
            return true;
        }
        return false;
    }


    /**
     * Copies pmtx into pmtxs, then computes pmtx = old pmtx * src.pmtx; src must have the same
     * dimensions.
     */
    public boolean multiplyMtxL(Mtxman src){
        if(gmax==src.gmax){
            if(rmax==src.rmax){
                for(int c=0;c<(gmax*rmax);c++)
                    pmtxs[c]=pmtx[c];
                multmtx(src.pmtx,pmtxs);
                return true;
            }
        }
        return false;
    }
    /**
     * Makes the same copy, but computes pmtx = src.pmtx * old pmtx, the opposite order from
     * multiplyMtxL.
     */
    public boolean multiplyMtxR(Mtxman src){
        if(gmax==src.gmax){
            if(rmax==src.rmax){
                for(int c=0;c<(gmax*rmax);c++)
                    pmtxs[c]=pmtx[c];
                multmtx(pmtxs,src.pmtx);
                return true;
            }
        }
        return false;
    }


    /**
     * Stores src2 * src in pmtx with no scratch copy; both sources must match this matrix's size.
     */
    public boolean multiplyMtx(Mtxman src,Mtxman src2){
        if(gmax==src.gmax && gmax==src2.gmax){
            if(rmax==src.rmax && rmax==src2.rmax){
                multmtx(src.pmtx,src2.pmtx);
                return true;
            }
        }
        return false;
    }


    // copy the upper-left part of a larger matrix
    public boolean MtxgetSmarlMtx(Mtxman matrix){
        // Copies the top-left gmax x rmax block using the source's row stride; taking a 3x3 from a
        // 4x4 reads source elements 0-2, 4-6 and 8-10. A source smaller in either dimension
        // returns false.
        int m, n;
        if(gmax<=matrix.gmax){
            if(rmax<=matrix.rmax){
                for(m = 0;m<gmax;m++)for(n=0;n<rmax; n++)
                    pmtx[rmax*m+n] = matrix.pmtx[matrix.rmax*m+n];

                return true;
            }
        }
        return false;
    }

}
