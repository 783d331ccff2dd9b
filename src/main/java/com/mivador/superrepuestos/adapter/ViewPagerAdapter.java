/*
 * Supplies the store tab pages by position, creating a new fragment for each index, and takes the
 * page count and titles from the tab list.
 */
package com.mivador.superrepuestos.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.mivador.superrepuestos.fragment.TabFourFragment;
import com.mivador.superrepuestos.fragment.TabOneFragment;
import com.mivador.superrepuestos.fragment.TabThreeFragment;
import com.mivador.superrepuestos.fragment.TabTwoFragment;

import java.util.List;

import br.liveo.sliding.SamplePagerItem;

/**
 * Pages of the store tabs, TabOneFragment to TabFourFragment in that order, page i titled with
 * mTabs' entry i.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

	private List<SamplePagerItem> mTabs;

	public ViewPagerAdapter(FragmentManager fm, List<SamplePagerItem> mTabs) {
		super(fm);
		this.mTabs = mTabs;
	}

	@Override
	public Fragment getItem(int position) {
		// Position 3 and any higher index give TabFourFragment, so a tab list longer than four
		// repeats that page.
		switch (position) {
		case 0:
			return TabOneFragment.newInstance();
		case 1:
			return TabTwoFragment.newInstance();
		case 2:
			return TabThreeFragment.newInstance();
		default:
			return TabFourFragment.newInstance();
		}
	}

	@Override
	public int getCount() {
		// The page count follows the tab list, so four entries are needed to reach every fragment
		// above.
		return mTabs.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return mTabs.get(position).getTitle();
	}
}
