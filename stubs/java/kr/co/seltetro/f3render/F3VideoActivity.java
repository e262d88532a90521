/*
 * Stand-in for the engine's video playback glue. No video is played here.
 */
package kr.co.seltetro.f3render;

import android.app.Activity;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class F3VideoActivity {
	public static void init(Activity activity, Cocos2dxGLSurfaceView glView) {
	}

	public static void setHideNaviationBar(boolean hide) {
	}
}
