/*
 * A mutable float pair; copy overwrites these fields from another instance.
 */
package com.ss001.ss001006;

public class FLOAT2D {
	public float x;
	public float y;
	public FLOAT2D(){
		x=0;
		y=0;
	}
	public FLOAT2D(float valx,float valy){
		x=valx;
		y=valy;
	}
	public void copy(FLOAT2D v){
		x=v.x;
		y=v.y;
	}
}
