/*
 * Stores one four-value group under three naming schemes. The four-argument constructor writes
 * each argument into three fields, for example Right into r, x and left.
 */
package com.ss001.ss001006;

public class F4D {
	public float w,z,y,x;
	public float a,b,g,r;
	public float right,left,bottom,top;
	public F4D(){
		w=0f;
		z=0f;
		y=0f;
		x=0f;
		a=0f;
		b=0f;
		g=0f;
		r=0f;
		right=0f;
		left=0f;
		bottom=0f;
		top=0f;
	}
	public F4D(float Right,float Bottom,float Left,float Top){
		r=Right;x=Right;left=Right;
		g=Bottom;y=Bottom;right=Bottom;
		b=Left;z=Left;top=Left;
		a=Top;w=Top;bottom=Top;
	}
}
