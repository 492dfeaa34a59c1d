// Stand-in for com.stephentuso:welcome's WelcomeBackgroundView (the library is not served by the
// registry): a view whose colour blends from one page's background to the next while scrolling.
package com.stephentuso.welcome;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;


public class WelcomeBackgroundView extends View implements WelcomePage {
    private int[] colors = new int[0];

    public WelcomeBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setup(WelcomeState config) {
        colors = new int[config.pageList.size()];
        for (int i = 0; i < colors.length; i++) {
            WelcomePage page = config.pageList.get(i);
            if (page instanceof WelcomePageItem && ((WelcomePageItem) page).backgroundColor != null) {
                colors[i] = ((WelcomePageItem) page).backgroundColor.color;
            } else if (config.config.defaultBackgroundColor != null) {
                colors[i] = config.config.defaultBackgroundColor.color;
            }
        }
        if (colors.length > 0) {
            setBackgroundColor(colors[0]);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (position < 0 || position >= colors.length) {
            return;
        }
        int from = colors[position];
        int to = position + 1 < colors.length ? colors[position + 1] : from;
        setBackgroundColor(blend(from, to, positionOffset));
    }

    static int blend(int from, int to, float ratio) {
        int a = (int) (((from >>> 24) & 0xff) * (1 - ratio) + ((to >>> 24) & 0xff) * ratio);
        int r = (int) (((from >> 16) & 0xff) * (1 - ratio) + ((to >> 16) & 0xff) * ratio);
        int g = (int) (((from >> 8) & 0xff) * (1 - ratio) + ((to >> 8) & 0xff) * ratio);
        int b = (int) ((from & 0xff) * (1 - ratio) + (to & 0xff) * ratio);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }
}
