/*
 * Supplies a three-page pager whose pages 0, 1 and 2 each get a new Facebook_Fragment. getCount
 * fixes the count at 3, so the pager never requests the indices for which getItem returns null.
 */
package com.mivador.superrepuestos.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.mivador.superrepuestos.fragment.Facebook_Fragment;

public class TabsSocialAdapter extends FragmentStatePagerAdapter {
 
    public TabsSocialAdapter(FragmentManager fm) {
        super(fm);
    }
 
    @Override
    public Fragment getItem(int index) {

        Fragment fragment = null;
        switch (index) {
            case 0:
                return new Facebook_Fragment();
            case 1:

                return new Facebook_Fragment();
            case 2:
                return new Facebook_Fragment();


        }
        return fragment;
    }
 
    @Override
    public int getCount() {
        // get item count - equal to number of tabs
        return 3;
    }
 
}
