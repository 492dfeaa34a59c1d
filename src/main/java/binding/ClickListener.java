package binding;

import alert.DialogController;

import android.content.res.TypedArray;
import android.os.Message;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.leanback.app.y_2;
import androidx.leanback.widget.I_2;
import androidx.leanback.widget.N_2;
import androidx.leanback.widget.SearchBar;
import androidx.leanback.widget.V_2;
import androidx.preference.Preference;

import app.billing.ui.BillingBaseActivity;

import callback.BindingClickCallback;

import com.google.android.material.datepicker.MaterialCalendar;
import com.prirator.slideshow_icloud.mobile.MobileMainActivity;
import com.prirator.slideshow_icloud.tv.TvMainActivity;
import com.prirator.slideshow_lib.mobile.settings.PurchaseMaximumCountFragment;

import java.util.List;

import menu.MenuEntry;

import mode.ClosableMode;

import purchase.PurchaseCountBinding;

import app.ui.binding.PurchaseCountBindingImpl;

import sheet.SheetDialog;

import widget.ExpandedViewPresenter;

/**
 * One listener class dispatches on id; target must have the type the matching case casts to, or
 * the click throws ClassCastException.
 */
public final class ClickListener implements View.OnClickListener {
    public Object target;
    public final int id;

    /**
     * Target stays null until set; TvMainBinding assigns it before the listener is attached.
     */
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
            // The login bindings pass themselves as target, so the click reaches their
            // handleClick.
            case 2: ((BindingClickCallback) target).handleClick(); break;
            case 3: ((BillingBaseActivity) target).clickButton(view); break;

            case 4: {
                PurchaseMaximumCountFragment fragment = ((PurchaseCountBindingImpl) ((PurchaseCountBinding) target)).fragment;
                if (fragment != null)
                    fragment.clickButton();

            } break;
            case 5: {
                // Clicks on a detached view, or while o() is null, are ignored.
                if (view != null && view.getWindowToken() != null &&
                    ((N_2) target).o() != null) {
                    N_2 gridView = (N_2) target;
                    V_2 actionHolder = (V_2) (gridView).o().I(view);
                    I_2 item = actionHolder.t;

                    I_2 selectedItem = actionHolder.t;
                    int selectedIndex = selectedItem.l;

                    // For an l other than 0 and -1, other checked items with the same l are
                    // unchecked first, so at most one of them stays checked.
                    if (gridView.o() != null && selectedIndex != 0) {
                        if (selectedIndex != -1) {
                            List items = gridView.h;
                            for (int i = 0, c = items.size(); i < c; i++) {
                                I_2 _item = (I_2) items.get(i);
                                if (_item != selectedItem && _item.l == selectedIndex && _item.b()) {
                                    _item.d(false);
                                    V_2 holder = (V_2) (gridView.o().F(i, false));
                                    if (holder != null) {
                                        ImageView checkmark = holder.y;
                                        if (checkmark instanceof Checkable) {
                                            ((Checkable) checkmark).setChecked(false);
                                        }
                                    }
                                }
                            }
                        }
                        if (!selectedItem.b()) {
                            selectedItem.d(true);
                            ImageView checkmark = actionHolder.y;
                            if (checkmark instanceof Checkable) {
                                ((Checkable) checkmark).setChecked(true);
                            }
                        } else if (selectedIndex == -1) {
                            selectedItem.d(false);
                            ImageView checkmark = actionHolder.y;
                            if (checkmark instanceof Checkable) {
                                ((Checkable) checkmark).setChecked(false);
                            }
                        }
                    }
                    // The selector is skipped when bit 0b1000 of e is set.
                    if (item.c() && (item.e & 0b1000) != 0b1000) {
                        y_2 selector = gridView.i;
                        if (selector != null) {
                            selector.a(actionHolder.t);
                        }
                    }

                }
            } break;
            case 6: {
                SearchBar searchBar = (SearchBar) target;
                if (searchBar.N)
                    searchBar.c();
                else
                    searchBar.b();
            } break;
            case 7: {
                MaterialCalendar calendar = (MaterialCalendar) target;

                int mode = calendar.v0;
                // Only modes 1 and 2 swap with each other; any other mode leaves the calendar
                // unchanged.
                if (mode == 2)
                    calendar.r(1);
                else if (mode == 1)
                    calendar.r(2);
            } break;
            case 8: {
                DialogController dialog = (DialogController) target;

                Message m = null;

                if (view == dialog.positiveButton && dialog.positiveMessage != null) {
                    // Message.obtain copies the stored message, so the original stays available
                    // for later clicks.
                    m = Message.obtain(dialog.positiveMessage);
                }
                else if (view == dialog.negativeButton && dialog.negativeMessage != null) {
                    m = Message.obtain(dialog.negativeMessage);
                }
                else if (view == dialog.neutralButton && dialog.neutralMessage != null) {
                    m = Message.obtain(dialog.neutralMessage);
                }

                if (m != null)
                    m.sendToTarget();

                // Sent on every click after any button message, even when the view matches no
                // button.
                dialog.handler.obtainMessage(1, dialog.dialogInterface)
                    .sendToTarget();
            } break;
            case 9: ((ClosableMode) target).close(); break;
            case 10: {
                MenuEntry menuItem;
                ExpandedViewPresenter presenter = ((Toolbar) target).f0;
                if (presenter == null)
                    menuItem = null;
                else
                    menuItem = presenter.expandedItem;
                if (menuItem != null)
                    menuItem.collapseActionView();


            } break;
            case 11:  {
                SheetDialog dialog = (SheetDialog) target;

                if (dialog.cancelable && dialog.isShowing()) {
                    // The outside-touch setting is read from the theme once and then cached.
                    if (!dialog.canceledOnTouchOutsideSet) {

                        TypedArray a =
                            dialog.getContext()
                                .obtainStyledAttributes(new int[]{android.R.attr.windowCloseOnTouchOutside});
                        // windowCloseOnTouchOutside defaults to true when the theme does not set
                        // it.
                        dialog.canceledOnTouchOutside = a.getBoolean(0, true);
                        // The TypedArray must be recycled once read.
                        a.recycle();
                        dialog.canceledOnTouchOutsideSet = true;
                    }

                    if (dialog.canceledOnTouchOutside) {
                        dialog.cancel();

                    }

                }
            } break;
            // Any id outside 0 to 11 treats target as a Preference.
            default:
                ((Preference) target).t(view);
        }
    }
}
