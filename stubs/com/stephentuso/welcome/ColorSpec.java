// Stand-in for com.stephentuso:welcome's BackgroundColor (the library is not served by the registry).
package com.stephentuso.welcome;

public class ColorSpec {
    public int color;
}
