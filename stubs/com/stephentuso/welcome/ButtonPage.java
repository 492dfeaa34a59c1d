// Stand-in for com.stephentuso:welcome's DoneButton (kind 0), NextButton (kind 1) and SkipButton
// (kind 2) (the library is not served by the registry): done shows only on the last page, next and
// skip on every other page.
package com.stephentuso.welcome;

import android.view.View;

public class ButtonPage extends WelcomePageBase {
    public static final int KIND_DONE = 0;
    public static final int KIND_NEXT = 1;
    public static final int KIND_SKIP = 2;

    public final int kind;
    public boolean animated;

    public ButtonPage(View view, int kind) {
        super(view);
        this.kind = kind;
    }

    @Override
    public void onPageSelected(int position) {
        setVisible(kind == KIND_DONE ? isLastPage(position) : !isLastPage(position));
    }
}
