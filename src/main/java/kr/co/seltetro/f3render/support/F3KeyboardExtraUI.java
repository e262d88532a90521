/*
 * Inflates a layout holding a text field and a button, attaches it to the activity's content
 * frame, and later brings it forward, shows or hides it, or removes it. createLayout has to run
 * first, since every other method works on the layout it stores and does nothing, or returns null,
 * until then. destroyLayout detaches the layout and tells the back-press listener. setResourceId
 * changes which layout the next createLayout inflates.
 */
package kr.co.seltetro.f3render.support;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import kr.co.seltetro.f3render.R;

public class F3KeyboardExtraUI {

	public interface OnBackPressListener {
		public void onBackPress();
	}

	/**
	 * The content frame holding the layout; it is set only after a layout was inflated and
	 * attached, so it is non-null exactly while the layout is attached.
	 */
	ViewGroup mViewGroup = null;

	LinearLayout mLinearLayout = null;

	int mLayoutID = R.layout.n2support_extra_edit_text_layout;
	int mEditTextId = R.id.content_edit_text;
	int mInputBtnId = R.id.confirm_button;

	/**
	 * Reset to false by each createLayout and set to true by the first setForeground; later calls
	 * to setForeground do nothing.
	 */
	boolean mIsForeground = false;
	
	private OnBackPressListener _listener = null;
	
	public void setOnBackPressListener(OnBackPressListener listener) {
		this._listener = listener;
	}

	/**
	 * Inflation uses the new ids only at the next createLayout, but getEditText and getInputBtn
	 * look them up at once, even in a layout inflated earlier.
	 */
	public void setResourceId(int layoutId, int editTextId, int inputBtnId) {
		this.mLayoutID = layoutId;
		this.mEditTextId = editTextId;
		this.mInputBtnId = inputBtnId;
	}

	public void destroyLayout() {
		if (this.mLinearLayout == null) {
			return;
		}

		// The listener fires only when the layout was attached and is now detached.
		if (this.mViewGroup != null) {
			mViewGroup.removeView(this.mLinearLayout);
			mViewGroup = null; // mViewGroup.removeView(mLinearLayout) delete parent, need set null.
			if( _listener != null){
				_listener.onBackPress();
			}
		}

		this.mLinearLayout = null;
	}

	public boolean isForeground() {
		return mIsForeground;
	}

	public void setForeground() {
		if( this.mLinearLayout == null || this.mViewGroup == null ) return;
		if (true == this.mIsForeground) return;


		this.mIsForeground = true;
		// Needed because createLayout inserts the layout at child index 0, behind the rest of the
		// content.
		this.mViewGroup.bringChildToFront(this.mLinearLayout);
		getEditText().requestFocus();
	}

	public LinearLayout createLayout( Activity activity, Rect margin ) {
		// A second call returns the existing layout and ignores the new activity and margins.
		if (this.mLinearLayout != null) {
			return this.mLinearLayout;
		}

		if (activity == null) {
			return null;
		}

		ViewGroup viewGroup = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
		if (viewGroup == null) {
			return null;
		}

		this.mLinearLayout = (LinearLayout) activity.getLayoutInflater().inflate(mLayoutID, null);
		if (this.mLinearLayout == null) {
			return null;
		}

		// A zero margin keeps the margin from the layout file; for example, margin.left 16
		// replaces the field's left margin unless it is already 16.
		if( margin.left != 0 ){
			EditText editText = (EditText) findViewById(getEditTextId());
			if( editText != null){
				LinearLayout.LayoutParams ellp = (LinearLayout.LayoutParams)editText.getLayoutParams();
				if( ellp != null && ellp.leftMargin != margin.left ){
					ellp.leftMargin = margin.left;
					editText.setLayoutParams(ellp);
				}
			}
		}
		if( margin.right != 0 ){
			Button inputBtn = (Button) findViewById(getInputBtnId());
			if( inputBtn != null){
				LinearLayout.LayoutParams ibllp = (LinearLayout.LayoutParams)inputBtn.getLayoutParams();
				if( ibllp != null && ibllp.rightMargin != margin.right ){
					ibllp.rightMargin = margin.right;
					inputBtn.setLayoutParams(ibllp);
				}
			}
		}


		mViewGroup = viewGroup;
		FrameLayout.LayoutParams llParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0);
		// Index 0 puts the layout under the other children, full width and as tall as its content,
		// until setForeground.
		mViewGroup.addView(this.mLinearLayout, 0, llParams);     // mViewGroup.removeView(mLinearLayout) delete parent. need set null mViewGroup
		this.mLinearLayout.setVisibility(View.VISIBLE);
		this.mIsForeground = false;

		return this.mLinearLayout;
	}

	public int getEditTextId() {
		return mEditTextId;
	}
	public int getInputBtnId() {
		return mInputBtnId;
	}

	public void setVisible(boolean isVisible) {
		if (this.mLinearLayout != null) {
			if (isVisible == true) {
				this.mLinearLayout.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE hides the layout but keeps its space in the frame.
				this.mLinearLayout.setVisibility(View.INVISIBLE);
			}
		}
	}

	public LinearLayout getLayout() {
		return this.mLinearLayout;
	}

	public View findViewById(int Id) {
		return (this.mLinearLayout != null ? this.mLinearLayout.findViewById(Id) : null);
	}

	public EditText getEditText() {
		return (EditText) findViewById(getEditTextId());
	}

	public Button getInputBtn() {
		return (Button) findViewById(getInputBtnId());
	}

	public void setInputBtnListener(View.OnClickListener onClickListener) {
		Button confirmBtn = getInputBtn();
		if (confirmBtn != null) {
			confirmBtn.setOnClickListener(onClickListener);
		}
	}

}
