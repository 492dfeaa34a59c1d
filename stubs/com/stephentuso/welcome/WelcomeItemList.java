// Stand-in for com.stephentuso:welcome's WelcomeItemList (the library is not served by the
// registry): a list of page items that passes the pager's events on to each of them.
package com.stephentuso.welcome;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Arrays;


public class WelcomeItemList extends ArrayList<WelcomePage> implements WelcomePage, ViewPager.OnPageChangeListener {

    public WelcomeItemList(WelcomePage... items) {
        super(Arrays.asList(items));
    }

    @Override
    public void setup(WelcomeState config) {
        for (WelcomePage item : this) {
            item.setup(config);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        for (WelcomePage item : this) {
            item.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        for (WelcomePage item : this) {
            item.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        for (WelcomePage item : this) {
            item.onPageScrollStateChanged(state);
        }
    }
}
