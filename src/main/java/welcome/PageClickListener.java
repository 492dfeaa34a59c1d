package welcome;

import android.view.View;

import com.prirator.slideshow_icloud.MyWelcomeActivity;

/**
 * Clicks of the welcome screen's buttons: 0 skip, 1 previous page, 2 next page, 3 done,
 * 4 and 5 the bar's first and last buttons (back a page, forward a page or done on the last).
 */
public final class PageClickListener implements View.OnClickListener {
    public final MyWelcomeActivity activity;
    public final int kind;

    public PageClickListener(MyWelcomeActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        MyWelcomeActivity activity = this.activity;
        switch (this.kind) {
            case 1:
            case 4:
                // goToPreviousPage steps toward the start page (it also serves the back key).
                activity.goToPreviousPage();
                return;
            case 2:
            case 5:
                // Outside the adapter's range, kind 5 finishes the welcome screen and kind 2 does
                // nothing.
                if (activity.getNextPage() < activity.pagerAdapter.getCount()
                        && activity.getNextPage() >= 0) {
                    activity.viewPager.setCurrentItem(activity.getNextPage());
                } else if (this.kind == 5) {
                    activity.finishWelcome();
                }
                return;
            // Kinds 0 and 3, and any unknown kind, finish.
            default:
                activity.finishWelcome();
                return;
        }
    }
}
