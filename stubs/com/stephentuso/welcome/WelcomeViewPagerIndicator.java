// Stand-in for com.stephentuso:welcome's WelcomeViewPagerIndicator (the library is not served by
// the registry): one dot per page, the current page's dot opaque.
package com.stephentuso.welcome;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;


public class WelcomeViewPagerIndicator extends View implements WelcomePage {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count;
    private int current;

    public WelcomeViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    @Override
    public void setup(WelcomeState config) {
        count = config.pageList.size();
        current = config.getStartPosition();
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        current = position;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (count == 0) {
            return;
        }
        float radius = getHeight() / 4f;
        float spacing = radius * 4;
        float start = getWidth() / 2f - spacing * (count - 1) / 2f;
        for (int i = 0; i < count; i++) {
            paint.setAlpha(i == current ? 255 : 100);
            canvas.drawCircle(start + spacing * i, getHeight() / 2f, radius, paint);
        }
    }
}
