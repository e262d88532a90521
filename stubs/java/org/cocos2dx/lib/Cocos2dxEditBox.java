/*
 * Stand-in for the Cocos2d-x engine's IME edit box: tells its listener when Back is pressed while
 * the keyboard is up.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.view.KeyEvent;

public class Cocos2dxEditBox extends Cocos2dxEditText {
	public interface OnBackPressListener {
		void onBackPress();
	}

	private OnBackPressListener mOnBackPressListener;

	public Cocos2dxEditBox(Context context) {
		super(context);
	}

	public void setOnBackPressListener(OnBackPressListener listener) {
		mOnBackPressListener = listener;
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && mOnBackPressListener != null) {
			mOnBackPressListener.onBackPress();
		}
		return super.onKeyPreIme(keyCode, event);
	}
}
