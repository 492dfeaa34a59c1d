// Stand-in for com.stephentuso:welcome's WelcomeViewWrapper (the library is not served by the
// registry): a view of the welcome activity that follows the pager.
package com.stephentuso.welcome;

import android.view.View;

public class WelcomePageBase implements WelcomePage {
    public final View view;
    public WelcomeState config;

    public WelcomePageBase(View view) {
        this.view = view;
    }

    @Override
    public void setup(WelcomeState config) {
        this.config = config;
    }

    public boolean isFirstPage(int position) {
        return position == config.getStartPosition();
    }

    public boolean isLastPage(int position) {
        return position == config.getEndPosition();
    }

    public void setVisible(boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
