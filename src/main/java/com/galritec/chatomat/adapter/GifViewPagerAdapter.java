/*
 * Feeds GIF tabs to a ViewPager: addToList appends a fragment and its title to two parallel lists,
 * so the same index serves getItem and getPageTitle. The page count follows the fragment list, so
 * pages should be added before the pager reads the adapter.
 */
package com.galritec.chatomat.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class GifViewPagerAdapter extends FragmentPagerAdapter {

    public List<Fragment> myFragmentList = new ArrayList<>();
    public List<String> myPageTitleList =  new ArrayList<>();

    public GifViewPagerAdapter(@NonNull FragmentManager fm, int behavior) {
        super(fm, behavior);
    }

    /**
     * Adds to both lists together, keeping each title at the same index as its fragment.
     */
    public void addToList(Fragment fragment, String pageTitle) {
        myFragmentList.add(fragment);
        myPageTitleList.add(pageTitle);
    }

    @Override
    public int getCount() {
        return myFragmentList.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return myFragmentList.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return myPageTitleList.get(position);
    }
}
