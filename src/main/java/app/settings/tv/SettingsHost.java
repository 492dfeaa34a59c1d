package app.settings.tv;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.leanback.widget.GuidedAction;

import app.dialog.listeners.ConfirmDialogListener;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.prirator.slideshow_lib.ui.dialog.ConfirmDialogFragment;
import com.prirator.slideshow_lib.ui.dialog.MessageDialogFragment;

import java.util.List;

/**
 * Base of the TV settings activity: the purchase queries its guided steps make, the message and
 * confirm dialogs, and the helpers that add guided actions to a step's list.
 */
public abstract class SettingsHost extends FragmentActivity implements ConfirmDialogListener {

    public abstract FirebaseAnalytics getFirebaseAnalytics();

    /** Price text of the product for a purchase type, or null when it is not known. */
    public abstract String getSkuPrice(String purchaseType);

    /** Whether the product of a purchase type can be bought. */
    public abstract boolean isPurchased(String purchaseType);

    /** Whether the entitlement of a purchase type is held. */
    public abstract boolean hasPurchaseType(String purchaseType);

    /**
     * Starts the purchase flow of a purchase type.
     */
    public abstract void startPurchase(String purchaseType);

    /**
     * Same bundle layout as MobileSettingsHost.showMessageDialog: the title only when non-null and
     * the message always. It is not cancelable.
     */
    public final void showMessage(String title, String message, String tag) {
        MessageDialogFragment dialog = new MessageDialogFragment();
        dialog.setCancelable(false);
        Bundle bundle = new Bundle();
        if (title != null) {
            bundle.putString("title", title);
        }
        bundle.putString("message", message);
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), tag);
    }

    /**
     * Not cancelable. The tag is the fragment tag, and it tells which action the answer belongs
     * to.
     */
    public final void showConfirmDialog(String title, String tag) {
        ConfirmDialogFragment dialog = new ConfirmDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("KEY_TITLE", title);
        dialog.setArguments(bundle);
        dialog.setCancelable(false);
        dialog.show(getSupportFragmentManager(), tag);
    }

    /** An action that opens a further step. */
    public static void addAction(List<GuidedAction> actions, long id, String title, String description, boolean hasNext) {
        actions.add(new GuidedAction.Builder(null).id(id).title(title).description(description).hasNext(hasNext).build());
    }

    /** One choice of a radio group, marked when it is the stored value. */
    public static void addCheckedAction(List<GuidedAction> actions, long id, String title, String description, boolean checked) {
        // Every action made here shares DEFAULT_CHECK_SET_ID, so within one list they form one
        // radio group and checking one unchecks the rest.
        actions.add(new GuidedAction.Builder(null).id(id).title(title).description(description)
                .checkSetId(GuidedAction.DEFAULT_CHECK_SET_ID).checked(checked).build());
    }

    /** An on/off choice of a radio group that may open a further step. */
    public static void addToggleAction(List<GuidedAction> actions, long id, String title, boolean checked, boolean hasNext) {
        // Uses the same default check set as addCheckedAction, so mixing both helpers in one list
        // joins them into a single group.
        actions.add(new GuidedAction.Builder(null).id(id).title(title)
                .checkSetId(GuidedAction.DEFAULT_CHECK_SET_ID).checked(checked).hasNext(hasNext).build());
    }

}
