/*
 * Callback interface receiving a view and an int position, which GroupView treats as a child
 * index.
 */
package com.valtelor.eraser.cut;

import android.view.View;

public interface CustomRadioButtonListener
{
	public void onClickButton(View view,int position);
}
