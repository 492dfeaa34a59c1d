package com.prirator.slideshow_lib.tv.settings;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.leanback.app.GuidedStepSupportFragment;
import androidx.leanback.widget.GuidedAction;

import com.prirator.slideshow_icloud.tv.settings.MyGuidedStepActivity;
import com.prirator.slideshow_lib.R;
import com.prirator.slideshow_lib.ui.dialog.ConfirmDialogFragment;
import com.prirator.slideshow_lib.ui.dialog.EditTextDialogFragment;
import com.prirator.slideshow_lib.ui.dialog.MessageDialogFragment;
import com.prirator.slideshow_lib.ui.dialog.SetAPIKeyDialogFragment;
import com.prirator.slideshow_lib.ui.dialog.TimePickerDialogFragment;

import java.util.List;

import org.robolectric.Robolectric;

/** Drives the TV settings steps the way the remote does: focus a row, press OK. */
public final class Steps {
    final MyGuidedStepActivity activity;
    final FragmentManager fm;

    Steps() {
        // The dialogs keep their shown tags in static maps; a test's dialogs left open must not
        // hide the next test's.
        ConfirmDialogFragment.shownTags.clear();
        EditTextDialogFragment.shownTags.clear();
        MessageDialogFragment.shownTags.clear();
        SetAPIKeyDialogFragment.shownTags.clear();
        TimePickerDialogFragment.shownTags.clear();
        // setup() takes the activity through resume. The idle below lets the posted fragment
        // transactions run, so current() finds the root step.
        activity = Robolectric.buildActivity(MyGuidedStepActivity.class).setup().get();
        fm = activity.getSupportFragmentManager();
        idle();
    }

    /** Opens a step the way its parent step does. */
    GuidedStepSupportFragment open(GuidedStepSupportFragment step) {
        // Idling commits the add before current() reads it.
        GuidedStepSupportFragment.add(fm, step, R.id.guided_step_container);
        idle();
        return current();
    }

    /** Lets the main looper run until the condition holds (answers of loopback stubs arrive on it). */
    static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // At most 400 rounds of 25 ms, about 10 s. Each round idles the main looper so posted
        // answers are delivered.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
        // Checked once more after the loop, so the last idle counts.
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    GuidedStepSupportFragment current() {
        return GuidedStepSupportFragment.getCurrentGuidedStepSupportFragment(fm);
    }

    /** Focuses the first row with this id and presses OK on it; returns the step then shown. */
    GuidedStepSupportFragment click(long id) {
        List<GuidedAction> actions = current().getActions();
        for (int i = 0; i < actions.size(); i++) {
            if (actions.get(i).getId() == id) {
                return clickAt(i);
            }
        }
        throw new AssertionError("no action " + id + " in " + current());
    }

    GuidedStepSupportFragment clickAt(int position) {
        GuidedStepSupportFragment step = current();
        // The row is selected first, as focusing it with the remote would.
        step.setSelectedActionPosition(position);
        step.onGuidedActionClicked(step.getActions().get(position));
        idle();
        return current();
    }

    /** Presses OK on a row of an expanded sub-action list. */
    GuidedStepSupportFragment clickSub(long id) {
        GuidedStepSupportFragment step = current();
        // Every row's sub-action list is searched and the first match wins, so sub-action ids
        // should not repeat across rows.
        for (GuidedAction action : step.getActions()) {
            if (action.getSubActions() != null) {
                for (GuidedAction sub : action.getSubActions()) {
                    if (sub.getId() == id) {
                        step.onSubGuidedActionClicked(sub);
                        idle();
                        return current();
                    }
                }
            }
        }
        throw new AssertionError("no sub action " + id);
    }

    GuidedStepSupportFragment clickButton(long id) {
        GuidedStepSupportFragment step = current();
        step.onGuidedActionClicked(step.findButtonActionById(id));
        idle();
        return current();
    }

    boolean checked(long id) {
        return current().findActionById(id).isChecked();
    }

    /** The message of a host message dialog shown under this tag, or null. */
    String message(String tag) {
        DialogFragment dialog = (DialogFragment) fm.findFragmentByTag(tag);
        // Returns null when no fragment has the tag. requireArguments throws if the dialog was
        // built without arguments.
        return dialog == null ? null : dialog.requireArguments().getString("message");
    }

    static void press(DialogFragment dialog, int which) {
        ((AlertDialog) dialog.getDialog()).getButton(which).performClick();
        idle();
    }

    /** Types into the dialog's text field and presses its positive button. */
    static void type(DialogFragment dialog, String text) {
        find(dialog.getDialog().getWindow().getDecorView()).setText(text);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    /** The first text field in a view tree, or null. */
    public static EditText find(View view) {
        // Depth-first, children in index order, so the first field in layout order wins.
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
