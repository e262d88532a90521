/*
 * Stand-in for the Cocos2d-x engine's GL view. There is no GL thread or native renderer here:
 * queueEvent runs the event on the main looper.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import kr.co.seltetro.f3render.support.F3KeyboardExtraUI;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
	public F3KeyboardExtraUI mKeyboardExtraUI = new F3KeyboardExtraUI();

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private Cocos2dxEditBox mEditText;
	private boolean mMultipleTouchEnabled = true;

	public Cocos2dxGLSurfaceView(Context context) {
		super(context);
	}

	@Override
	public void queueEvent(Runnable r) {
		mHandler.post(r);
	}

	/** Nothing renders here, so there is nothing to pause. */
	public void onPauseEx() {
	}

	public void onResumeEx() {
	}

	public Cocos2dxEditBox getCocos2dxEditText() {
		return mEditText;
	}

	public void setCocos2dxEditText(Cocos2dxEditBox editText) {
		mEditText = editText;
	}

	public void setMultipleTouchEnabled(boolean enabled) {
		mMultipleTouchEnabled = enabled;
	}

	public boolean isMultipleTouchEnabled() {
		return mMultipleTouchEnabled;
	}
}
