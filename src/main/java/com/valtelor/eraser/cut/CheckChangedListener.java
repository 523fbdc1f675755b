/*
 * Callback interface receiving a view, its checked flag and a click flag.
 */
package com.valtelor.eraser.cut;

import android.view.View;

public interface CheckChangedListener
{
	public void checkChanged(View v,boolean isChecked,boolean isClick);
}
