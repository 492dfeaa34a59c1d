/*
 * Routes a view click by the id fixed at construction. Ids 0, 1 and 3 pass the clicked view to
 * clickButton on target, cast to TvMainActivity, MobileMainActivity or BillingBaseActivity. Id 2
 * calls handleClick on a BindingClickCallback, and id 4 reaches the fragment of a
 * PurchaseCountBindingImpl, skipping a null fragment. Any other id ignores the click.
 */
package binding;


import android.content.res.TypedArray;
import android.os.Message;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.leanback.widget.SearchBar;
import androidx.preference.Preference;

import app.billing.ui.BillingBaseActivity;

import callback.BindingClickCallback;

import com.google.android.material.datepicker.MaterialCalendar;
import com.prirator.slideshow_icloud.mobile.MobileMainActivity;
import com.prirator.slideshow_icloud.tv.TvMainActivity;
import com.prirator.slideshow_lib.mobile.settings.PurchaseMaximumCountFragment;

import java.util.List;




import app.ui.binding.PurchaseCountBindingImpl;



public final class ClickListener implements View.OnClickListener {
    /**
     * May be replaced after construction, as TvMainBinding does. For ids 0 to 3 it must be
     * non-null and of the cast type when a click arrives, or the cast or the call throws.
     */
    public Object target;
    public final int id;

    public ClickListener(int id) {
        this.id = id;
    }

    public ClickListener(int id, Object target) {
        this.id = id;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (id) {
            case 0: ((TvMainActivity) target).clickButton(view); break;
            case 1: ((MobileMainActivity) target).clickButton(view); break;
            case 2: ((BindingClickCallback) target).handleClick(); break;
            case 3: ((BillingBaseActivity) target).clickButton(view); break;

            case 4: {
                PurchaseMaximumCountFragment fragment = ((PurchaseCountBindingImpl) target).fragment;
                if (fragment != null)
                    fragment.clickButton();

            } break;
        }
    }
}
