// Stand-in for com.stephentuso:welcome's BasicPage (the library is not served by the registry): a
// page with an image, a title and a description.
package com.stephentuso.welcome;

import androidx.fragment.app.Fragment;

public class WelcomePageItem implements WelcomePage {
    public final int drawableResId;
    public final String title;
    public final String description;
    public int index;
    public ColorSpec backgroundColor;

    public WelcomePageItem(int drawableResId, String title, String description) {
        this.drawableResId = drawableResId;
        this.title = title;
        this.description = description;
    }

    public Fragment createFragment() {
        return WelcomePageFragment.newInstance(drawableResId, title, description);
    }
}
