// Stand-in for com.stephentuso:welcome's WelcomeConfiguration.Builder (the library is not served by
// the registry): the settings MyWelcomeActivity fills in.
package com.stephentuso.welcome;

import android.content.Context;


public class WelcomeConfig {
    public WelcomeItemList pages;
    public boolean allowSwipeToDismiss;
    public boolean allowFinishOnBack;
    public boolean allowBackNavigation;
    public int exitAnimation = -1;
    public boolean swipeEnabled = true;
    public boolean indicatorEnabled = true;
    public int layoutResId;
    public Context context;
    public ColorSpec defaultBackgroundColor;
}
