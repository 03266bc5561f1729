/*
 * Hosts two swipeable tabs, a message page and the friend-request activity page, with new page
 * fragments built each time the view is created. setTabTitleText supplies the tab titles. The
 * activity badge is restored from shared preferences on each view creation, before the activity
 * page's asynchronous load sets it to the list size. The tab layout is published through a public
 * static field and cleared again when the view that set it is destroyed.
 */
package com.galritec.chatomat.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.galritec.chatomat.R;
import com.galritec.chatomat.adapter.PrivateViewPagerAdapter;
import com.galritec.chatomat.app.App;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import app.util.AppInitializer;

import account.AccountLogout;

import java.util.ArrayList;

public class PrivateFragment extends Fragment {

    public Context context = null;
    /**
     * Static: one shared reference, overwritten each time a view is created and cleared when that
     * view is destroyed.
     */
    public static TabLayout privateTabLayout;
    private FragmentActivity activityContext;

    public ViewPager2 privateFragmentViewPager;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.activityContext = (FragmentActivity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.activityContext = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Context baseContext = this.getContext();
        String language = App.language;
        AppInitializer.setLocale(baseContext, language);
        View root = inflater.inflate(R.layout.fragment_private, container, false);

        privateTabLayout = root.findViewById(R.id.private_tab_layout);
        privateFragmentViewPager = root.findViewById(R.id.pager);

        if (this.activityContext != null)
            this.context = this.activityContext;
        else
            this.context = requireActivity();

        configViewPager();
        // A limit of 2 keeps both pages alive off screen, so the activity page keeps its list and
        // socket listeners while the message tab is showing.
        privateFragmentViewPager.setOffscreenPageLimit(2);
        // The badge is read from key "activityBadge" and is 0 if it was never stored; nothing in
        // this class writes it back.
        SharedPreferences mSh = this.context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        AccountLogout.activityBadgeCount = mSh.getInt("activityBadge", 0);
        AccountLogout.updateBadge(this.context);
        return root;
    }

    /**
     * Pages are added in tab order, and setTabTitleText relies on that order, with position 0
     * being the message page.
     */
    private void configViewPager() {
        ArrayList<Fragment> fragmentArrayList = new ArrayList<>();
        fragmentArrayList.add(new PrivateMessageFragment());
        fragmentArrayList.add(new PrivateActivityFragment());
        PrivateViewPagerAdapter adapter = new PrivateViewPagerAdapter(this, fragmentArrayList);
        privateFragmentViewPager.setAdapter(adapter);

        TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(
                privateTabLayout,
                privateFragmentViewPager,
                (tab, position) -> setTabTitleText(tab, position));
        // attach() links the tabs to the adapter's pages, so it must come after setAdapter;
        // TabLayoutMediator throws if the pager has no adapter.
        tabLayoutMediator.attach();
    }

    /**
     * Position 0 gets the messages title; every other position, including the activity page at 1,
     * gets the activity title.
     */
    private void setTabTitleText(TabLayout.Tab tab, int position) {
        switch (position) {
            case 0:
                tab.setText(getString(R.string.title_messages));
                break;
            default:
                tab.setText(getString(R.string.title_activity));
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        App.hideKeyboard(requireActivity(), requireActivity().getCurrentFocus());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A newer PrivateFragment may already own the shared field; only this view's layout is cleared.
        if (getView() != null && privateTabLayout == getView().findViewById(R.id.private_tab_layout))
            privateTabLayout = null;
    }
}
