package com.galritec.chatomat.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.galritec.chatomat.fragment.GroupListFragment;
import com.galritec.chatomat.fragment.OnlineUserFragment;
import com.galritec.chatomat.fragment.PrivateFragment;
import com.galritec.chatomat.fragment.ProfileFragment;
import com.galritec.chatomat.fragment.ShopFragment;

/**
 * The five pages of the main screen. The order must match the tabs of the bottom bar, which is
 * attached to the pager: groups, online users, private chats, shop, profile.
 */
public class ViewPager2Adapter extends FragmentStateAdapter {

    public ViewPager2Adapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        switch (position) {
            case 0:
                return new GroupListFragment();
            case 1:
                return new OnlineUserFragment();
            case 2:
                return new PrivateFragment();
            case 3:
                return new ShopFragment();
            default:
                return new ProfileFragment();
        }
    }

    @Override
    public int getItemCount() {
        return 5;
    }
}
