/*
 * Shows six help pages in a ViewPager with a circle indicator attached to it. The adapter is set
 * on the pager before the indicator is given the pager.
 */
package com.valtelor.eraser.cut;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;

import com.viewpagerindicator.CirclePageIndicator;

public class HelpScreen extends FragmentActivity
{
	 @Override
     protected void onCreate(Bundle savedInstanceState) {

	 super.onCreate(savedInstanceState);
    setContentView(R.layout.help_layout);
    ViewPager pager = (ViewPager)findViewById(R.id.pager);
    Log.i("tag","pager is null " +pager);
    CirclePageIndicator indicator = (CirclePageIndicator)findViewById(R.id.indicator);
    HelpAdapter adapter = new HelpAdapter(getSupportFragmentManager());
    pager.setAdapter(adapter);
    indicator.setViewPager(pager);
   
	 }
	 /**
	  * Six HelpFragment instances, one per page index 0 to 5, are built together with the adapter
	  * and reused; getItem hands back the same instance for a position every time.
	  */
	 class HelpAdapter extends FragmentPagerAdapter{
		 HelpFragment fragment1 = new HelpFragment(HelpScreen.this ,0) ;
		 HelpFragment fragment2 = new HelpFragment(HelpScreen.this,1);
		 HelpFragment fragment3 = new HelpFragment(HelpScreen.this,2);
		 HelpFragment fragment4 = new HelpFragment(HelpScreen.this,3);
		 HelpFragment fragment5 = new HelpFragment(HelpScreen.this,4);
		 HelpFragment fragment6 = new HelpFragment(HelpScreen.this,5);

		public HelpAdapter(FragmentManager fm) {
			super(fm);
			
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			switch (position) {
			case 0:
				fragment = fragment1;
				break;
			case 1:
				fragment = fragment2;
				break;
			case 2:
				fragment = fragment3;
				break;
			case 3:
				fragment = fragment4;
				break;
			case 4:
				fragment = fragment5;
				break;	
			case 5:
				fragment = fragment6;
				break;
			// Positions outside 0 to 5 yield null; a getCount of 6 keeps the pager within that
			// range.
			default:
				break;
			}
			return fragment;
		}

		@Override
		 public int getCount() {

	  return 6;

		 } 
	 }
}
