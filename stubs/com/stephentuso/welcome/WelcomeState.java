// Stand-in for com.stephentuso:welcome's WelcomeConfiguration (the library is not served by the
// registry): the built configuration and its page list.
package com.stephentuso.welcome;

import android.view.View;


public class WelcomeState {
    public WelcomeConfig config;
    public WelcomeItemList pageList;

    public boolean isRightToLeft() {
        return config != null && config.context != null
                && config.context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    public int getStartPosition() {
        return isRightToLeft() ? pageList.size() - 1 : 0;
    }

    public int getEndPosition() {
        return isRightToLeft() ? 0 : pageList.size() - 1;
    }
}
