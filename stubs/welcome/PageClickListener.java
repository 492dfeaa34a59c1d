// Stand-in for the button click listeners of com.stephentuso:welcome's WelcomeActivity (the library
// is not served by the registry), bound to MyWelcomeActivity.
package welcome;

import android.view.View;

import com.prirator.slideshow_icloud.MyWelcomeActivity;

/**
 * 0 skip and 3 done finish the welcome screen as completed; 1 previous steps back; 2 next steps
 * forward; 4 and 5 (the button bar's first and second buttons) do nothing by default.
 */
public class PageClickListener implements View.OnClickListener {
    public final MyWelcomeActivity activity;
    public final int kind;

    public PageClickListener(MyWelcomeActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
            case 3:
                activity.finishWelcome();
                return;
            case 1:
                activity.goToNextPage();
                return;
            case 2: {
                // MyWelcomeActivity's getPreviousPage() is the page after the current one.
                int next = activity.getPreviousPage();
                if (next >= 0 && next < activity.welcomeConfig.pageList.size()) {
                    activity.viewPager.setCurrentItem(next);
                }
                return;
            }
            default:
        }
    }
}
