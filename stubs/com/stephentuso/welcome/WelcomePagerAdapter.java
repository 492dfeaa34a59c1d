// Stand-in for com.stephentuso:welcome's WelcomeActivity.WelcomeFragmentPagerAdapter (the library is
// not served by the registry): one fragment per page item of the welcome activity.
package com.stephentuso.welcome;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.prirator.slideshow_icloud.MyWelcomeActivity;

public class WelcomePagerAdapter extends FragmentPagerAdapter {
    private final MyWelcomeActivity activity;

    public WelcomePagerAdapter(MyWelcomeActivity activity, FragmentManager fragmentManager) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        return ((WelcomePageItem) activity.welcomeConfig.pageList.get(position)).createFragment();
    }

    @Override
    public int getCount() {
        return activity.welcomeConfig.pageList.size();
    }
}
