/*
 * Four package-visible edge values. The constructor takes them in the order top, bottom, left,
 * right, and copy duplicates another instance.
 */
package com.ss001.ss001006;

public class FLOAT4D {
	float r;float l;float b;float t;
	public FLOAT4D(){
		r=0;l=0;b=0;t=0;
	}
	public FLOAT4D(float top,float bottom,float left,float right){
		t=top;b=bottom;l=left;r=right;
	}
	public void copy(FLOAT4D v){
		t=v.t;b=v.b;l=v.l;r=v.r;
	}
}
