/*
 * Builds one help page as a bare TextView showing the help_pages entry at index page, in white
 * 20sp text. It uses the Context given to the constructor for both the view and the resources.
 */
package com.valtelor.eraser.cut;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * One help page: the text at index page of the help_pages string array.
 */
public class HelpFragment extends Fragment {

	Context context;
	int page;

	public HelpFragment(Context context, int page) {
		this.context = context;
		this.page = page;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TextView text = new TextView(context);
		// page must be a valid index into help_pages, or the array lookup throws.
		text.setText(context.getResources().getStringArray(R.array.help_pages)[page]);
		text.setTextColor(Color.WHITE);
		text.setTextSize(20);
		// Converts 24 dp to pixels through the screen density; for example, density 2.0 gives 48
		// px of padding on every side.
		int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
		text.setPadding(padding, padding, padding, padding);
		return text;
	}
}
