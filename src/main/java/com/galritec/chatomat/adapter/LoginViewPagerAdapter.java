/*
 * Serves pager pages from two parallel lists, fragments and tab titles, which addToList fills in
 * step, so index N pairs fragment N with title N.
 */
package com.galritec.chatomat.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class LoginViewPagerAdapter extends FragmentPagerAdapter {
    public List<Fragment> myFragmentList = new ArrayList<>();
    public List<String> myPageTitleList = new ArrayList<>();

    public LoginViewPagerAdapter(@NonNull FragmentManager fm, int behavior) {
        super(fm, behavior);
    }

    /**
     * Add pages before the adapter is attached, or call notifyDataSetChanged afterwards, because
     * ViewPager fails when getCount changes without that call.
     */
    public void addToList(Fragment fragment, String title) {
        myFragmentList.add(fragment);
        myPageTitleList.add(title);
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
