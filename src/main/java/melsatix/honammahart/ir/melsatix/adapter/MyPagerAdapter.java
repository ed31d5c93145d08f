/*
 * Supplies pager pages, one SubProductFragment for each id. Page titles are taken by the same
 * index from a parallel list. The page count comes from ids, so titles must hold at least as many
 * entries for getPageTitle to succeed.
 */
package melsatix.honammahart.ir.melsatix.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

import melsatix.honammahart.ir.melsatix.fragment.SubProductFragment;

public class MyPagerAdapter extends SmartFragmentStatePagerAdapter {

    private ArrayList<String> titles;
    private ArrayList<Integer> ids;
    private FragmentManager fragmentManager;

    public MyPagerAdapter(FragmentManager fm, ArrayList<String> titles, ArrayList<Integer> ids) {
        super(fm);
        this.titles = titles;
        this.ids = ids;
        fragmentManager = fm;
    }


    @Override
    public int getCount() {
        return ids.size();
    }

    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    @Override
    public Fragment getItem(int index) {
        // A new fragment is built for each request, with its id passed to newInstance.
        return SubProductFragment.newInstance(ids.get(index));
    }

    @Override
    public CharSequence getPageTitle(int index) {
        return titles.get(index);
    }

    /**
     * Replaces the id list that getCount and getItem read.
     */
    public void setIds(ArrayList<Integer> ids) {
        this.ids = ids;
    }

}
