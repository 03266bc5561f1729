package com.galritec.chatomat.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;

/**
 * Pages of the private tab (messages and activity). The list is kept by reference, so it must be
 * filled before the adapter is attached.
 */
public class PrivateViewPagerAdapter extends FragmentStateAdapter {
    public ArrayList<Fragment> fragmentList;

    public PrivateViewPagerAdapter(@NonNull Fragment fragment, ArrayList<Fragment> fragmentList) {
        super(fragment);
        this.fragmentList = fragmentList;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getItemCount() {
        return fragmentList.size();
    }
}
