/*
 * Shows the contact screen. onCreateView first sets the host's support action bar title and turns
 * on its home/up button, then inflates the layout and gives its ViewPager a TabsSocialAdapter
 * backed by this fragment's child fragment manager.
 */
package com.mivador.superrepuestos.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivador.superrepuestos.R;
import com.mivador.superrepuestos.adapter.TabsSocialAdapter;

/**
 * Drawer entry 6, contact and social networks: a pager over TabsSocialAdapter's pages.
 */
public class ViewPagerSocialFragment extends Fragment {

	ActionBar actionbar;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The cast throws ClassCastException unless the host activity is an ActionBarActivity.
		actionbar = ((ActionBarActivity) getActivity()).getSupportActionBar();
		actionbar.setTitle(getResources().getString(R.string.contactenos));
		actionbar.setDisplayHomeAsUpEnabled(true);
		actionbar.setHomeButtonEnabled(true);

		View rootView = inflater.inflate(R.layout.fragment_viewpager_social, container, false);
		ViewPager pager = (ViewPager) rootView.findViewById(R.id.pagerSocial);
		// The child fragment manager nests the page fragments under this fragment instead of under
		// the activity.
		pager.setAdapter(new TabsSocialAdapter(getChildFragmentManager()));
		return rootView;
	}
}
