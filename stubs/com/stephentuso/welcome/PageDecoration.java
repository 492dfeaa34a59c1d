// Stand-in for com.stephentuso:welcome's WelcomeViewHider (the library is not served by the
// registry); MyWelcomeActivity gives it no view, so it follows the pager without effect.
package com.stephentuso.welcome;

public class PageDecoration implements WelcomePage {
}
