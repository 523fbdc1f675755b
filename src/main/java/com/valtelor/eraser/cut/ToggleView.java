/*
 * A text toggle whose state lives in the checked field. The constructor, setChecked and clicks all
 * go through setChecked(boolean, boolean), which recolours the background and reports only checks
 * to the hosting Context.
 */
package com.valtelor.eraser.cut;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * A mode button of GroupView: a word on a background that shows the checked state. Every check,
 * by click or by setChecked(true), is reported to the Context when it is a CheckChangedListener;
 * unchecking only changes the state.
 */
public class ToggleView extends TextView implements View.OnClickListener {

	boolean checked;

	public ToggleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
		// Starts unchecked in the theme colour; no report is sent, because only checks are
		// reported.
		setChecked(false);
	}

	public void setChecked(boolean checked) {
		setChecked(checked, false);
	}

	/**
	 * isClick tells the listener whether the user caused the check; calls from code pass false.
	 */
	void setChecked(boolean checked, boolean isClick) {
		this.checked = checked;
		setBackgroundColor(getResources().getColor(checked ? R.color.theme_dark : R.color.theme));
		if (checked && getContext() instanceof CheckChangedListener)
			((CheckChangedListener) getContext()).checkChanged(this, true, isClick);
	}

	@Override
	public void onClick(View v) {
		// A click always checks and never unchecks, so clicking a checked view reports it again.
		setChecked(true, true);
	}
}
