/*
 * A mutable float triple; copy overwrites all three fields from another instance.
 */
package com.ss001.ss001006;

public class FLOAT3D {
	public float x;
	public float y;
	public float z;
	public FLOAT3D(){
		x=0;
		y=0;
		z=0;
	}
	public FLOAT3D(float valx,float valy,float valz){
		x=valx;
		y=valy;
		z=valz;
	}
	public void copy(FLOAT3D v){
		x=v.x;
		y=v.y;
		z=v.z;
	}
}
