// Stand-in for com.stephentuso:welcome's PreviousButton (the library is not served by the
// registry): hidden on the first page.
package com.stephentuso.welcome;

import android.view.View;

public class ViewPage extends WelcomePageBase {

    public ViewPage(View view) {
        super(view);
    }

    @Override
    public void onPageSelected(int position) {
        setVisible(!isFirstPage(position));
    }
}
