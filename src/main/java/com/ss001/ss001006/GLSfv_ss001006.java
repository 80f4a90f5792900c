/*
 * A GL surface view that builds and hosts an OpenGL ES 2.0 SsRenderer from the game view, Ax and
 * sound manager. Below ES 2.0 no renderer is set and ssren stays null, which mFree allows for.
 */
package com.ss001.ss001006;

import android.app.ActivityManager;
import android.content.Context;
import android.opengl.GLSurfaceView;

public class GLSfv_ss001006 extends GLSurfaceView {
    public SsRenderer ssren;
	public GLSfv_ss001006(Context context, V_ss001006 gamev,AXTRANS Ax,BGMManager tsndobj){
        super(context);
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// the renderer needs OpenGL ES 2.0
		if (am.getDeviceConfigurationInfo().reqGlEsVersion >= 0x20000) {
			setEGLContextClientVersion(2);
			ssren=new SsRenderer(context,gamev,Ax,tsndobj);
			setRenderer(ssren);
		}
	}
	public void mFree(){
		if(ssren!=null){
			ssren.mFree();
			ssren=null;
		}
	}
}
