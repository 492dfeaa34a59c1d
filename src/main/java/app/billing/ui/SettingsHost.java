package app.billing.ui;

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

    public abstract void startPurchase(String purchaseType);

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

    public final void showConfirmDialog(String title, String tag) {
        ConfirmDialogFragment dialog = new ConfirmDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("KEY_TITLE", title);
        dialog.setArguments(bundle);
        dialog.setCancelable(false);
        dialog.show(getSupportFragmentManager(), tag);
    }

    /** An action that opens a further step. */
    public static void nextAction(List<GuidedAction> actions, long id, String title, String description, boolean hasNext) {
        actions.add(new GuidedAction.Builder(null).id(id).title(title).description(description).hasNext(hasNext).build());
    }

    /** One choice of a radio group, marked when it is the stored value. */
    public static void checkedAction(List<GuidedAction> actions, long id, String title, String description, boolean checked) {
        actions.add(new GuidedAction.Builder(null).id(id).title(title).description(description)
                .checkSetId(GuidedAction.DEFAULT_CHECK_SET_ID).checked(checked).build());
    }

    /** An on/off choice of a radio group that may open a further step. */
    public static void toggleAction(List<GuidedAction> actions, long id, String title, boolean checked, boolean hasNext) {
        actions.add(new GuidedAction.Builder(null).id(id).title(title)
                .checkSetId(GuidedAction.DEFAULT_CHECK_SET_ID).checked(checked).hasNext(hasNext).build());
    }

    public static void addAction(List<GuidedAction> l, long id, String title, String desc, boolean hasNext) { nextAction(l, id, title, desc, hasNext); }
    public static void addNextAction(List<GuidedAction> l, long id, String title, String desc, boolean hasNext) { nextAction(l, id, title, desc, hasNext); }
    public static void addNavigationAction(List<GuidedAction> l, long id, String title, String desc, boolean hasNext) { nextAction(l, id, title, desc, hasNext); }
    public static void addStepAction(List<GuidedAction> l, long id, String title, String desc, boolean hasNext) { nextAction(l, id, title, desc, hasNext); }
    public static void addChoiceActionWithDescription(List<GuidedAction> l, long id, String title, String desc, boolean hasNext) { nextAction(l, id, title, desc, hasNext); }
    public static void addLanguageAction(List<GuidedAction> l, long id, String title, String desc, boolean hasNext) { nextAction(l, id, title, desc, hasNext); }

    public static void addCheckedAction(List<GuidedAction> l, long id, String title, String desc, boolean checked) { checkedAction(l, id, title, desc, checked); }
    public static void addCheckAction(List<GuidedAction> l, long id, String title, String desc, boolean checked) { checkedAction(l, id, title, desc, checked); }
    public static void addOption(List<GuidedAction> l, long id, String title, String desc, boolean checked) { checkedAction(l, id, title, desc, checked); }
    public static void addOptionAction(List<GuidedAction> l, long id, String title, String desc, boolean checked) { checkedAction(l, id, title, desc, checked); }
    public static void addChoiceAction(List<GuidedAction> l, long id, String title, String desc, boolean checked) { checkedAction(l, id, title, desc, checked); }
    public static void addChoice(List<GuidedAction> l, long id, String title, String desc, boolean checked) { checkedAction(l, id, title, desc, checked); }
    public static void addTimeChoice(List<GuidedAction> l, long id, String title, String desc, boolean checked) { checkedAction(l, id, title, desc, checked); }

    public static void addRadioAction(List<GuidedAction> l, long id, String title, boolean checked, boolean hasNext) { toggleAction(l, id, title, checked, hasNext); }
    public static void addToggleAction(List<GuidedAction> l, long id, String title, boolean checked, boolean hasNext) { toggleAction(l, id, title, checked, hasNext); }
    public static void addSwitchAction(List<GuidedAction> l, long id, String title, boolean checked, boolean hasNext) { toggleAction(l, id, title, checked, hasNext); }
    public static void addCheckedActionWithNext(List<GuidedAction> l, long id, String title, boolean checked, boolean hasNext) { toggleAction(l, id, title, checked, hasNext); }
    public static void addCheckableAction(List<GuidedAction> l, long id, String title, boolean checked, boolean hasNext) { toggleAction(l, id, title, checked, hasNext); }
    public static void addToggle(List<GuidedAction> l, long id, String title, boolean checked, boolean hasNext) { toggleAction(l, id, title, checked, hasNext); }
    public static void addBooleanChoice(List<GuidedAction> l, long id, String title, boolean checked, boolean hasNext) { toggleAction(l, id, title, checked, hasNext); }

    public static void addRadioAction(List<GuidedAction> l, long id, String title, String desc, boolean checked) { checkedAction(l, id, title, desc, checked); }
    public static void addRadioAction(List<GuidedAction> l, long id, String title, boolean checked) { checkedAction(l, id, title, null, checked); }
    public static void addCheckAction(List<GuidedAction> l, long id, String title, boolean checked, boolean hasNext) { toggleAction(l, id, title, checked, hasNext); }
}
