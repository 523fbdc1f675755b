/*
 * A LinearLayout acting as a single-choice group of ToggleView children: onClickButton records the
 * chosen position, view id and view, then unchecks every other child by index.
 */
package com.valtelor.eraser.cut;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

public class GroupView extends LinearLayout implements CustomRadioButtonListener {

	public GroupView(Context context) {
		super(context);
		
		
	}
	public GroupView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}
	public GroupView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
	}
	public void onClickButton(View view,int position)
	{
		setCheckedPosition(position);
		Log.i("tag","ToggleView  "+ getChildCount()+"  "+position) ;
		setCheckedId(view.getId());
		setCheckedButton((ToggleView)view);
		// Every child is cast to ToggleView, so any other child type throws; position must be the
		// clicked child's index, as with three children and position 1, children 0 and 2 are
		// unchecked and child 1 is left as it is.
		for(int i=0 ;i<getChildCount();i++)
		{
			if(i!=position)
			{
				Log.i("tag","position "+i);
				((ToggleView)getChildAt(i)).setChecked(false);
			}
		}
		this.invalidate();
	}
	int checkedPosition;
	protected int getCheckedPosition() {
		return checkedPosition;
	}
	protected void setCheckedPosition(int checkedPosition) {
		this.checkedPosition = checkedPosition;
	}
	int checkedId;
	protected int getCheckedId()
	{
		return checkedId;
	}
	protected void setCheckedId(int checkedId)
	{
		this.checkedId=checkedId;
	}
	ToggleView checkedButton;
	protected ToggleView getCheckedButton() {
		return checkedButton;
	}
	protected void setCheckedButton(ToggleView checkedButton) {
		this.checkedButton = checkedButton;
	}
	
}
