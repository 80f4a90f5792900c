/*
 * Holds six float parameters, initially zero, plus an int max.
 */
package com.ss001.ss001006;

public class PARAMDATA {

	public float[] p = new float[6];
	public int max;

	public PARAMDATA() {
		for (int i=0;i<6;i++) {
			p[i] = 0.0f;
		}
	}

	public void mFree() {
		if (p != null) {
			p = null;
		}
	}

}
