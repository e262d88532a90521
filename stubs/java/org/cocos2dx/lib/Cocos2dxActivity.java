/*
 * Stand-in for the Cocos2d-x engine's activity. The native engine is not part of this source:
 * onCreate only builds the views the game's activity uses (a frame holding the GL view and the
 * engine's text field, which carries the id textField).
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {
	protected FrameLayout mFrameLayout;
	protected Cocos2dxGLSurfaceView mGLSurfaceView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewGroup.LayoutParams fill = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mFrameLayout = new FrameLayout(this);
		mFrameLayout.setLayoutParams(fill);

		Cocos2dxEditBox editBox = new Cocos2dxEditBox(this);
		editBox.setId(getResources().getIdentifier("textField", "id", getPackageName()));
		editBox.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		mFrameLayout.addView(editBox);

		mGLSurfaceView = new Cocos2dxGLSurfaceView(this);
		mGLSurfaceView.setCocos2dxEditText(editBox);
		mFrameLayout.addView(mGLSurfaceView, fill);
	}

	public Cocos2dxGLSurfaceView getGLSurfaceView() {
		return mGLSurfaceView;
	}
}
