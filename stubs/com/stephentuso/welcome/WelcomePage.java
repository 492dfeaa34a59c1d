// Stand-in for com.stephentuso:welcome's OnWelcomeScreenPageChangeListener (the library is not
// served by the registry): anything that follows the welcome pager.
package com.stephentuso.welcome;

public interface WelcomePage {
    default void setup(WelcomeState config) {
    }

    default void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    default void onPageSelected(int position) {
    }

    default void onPageScrollStateChanged(int state) {
    }
}
