package com.prirator.slideshow_lib.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import app.dialog.listeners.ConfirmDialogListener;
import app.dialog.listeners.ConfirmWithNeutralListener;
import app.dialog.listeners.EditTextDialogListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Each dialog kind's buttons reach the host's listener with the button and the dialog's tag. */
@RunWith(RobolectricTestRunner.class)
public class DialogButtonsTest {

    public static class Host extends FragmentActivity
            implements ConfirmDialogListener, ConfirmWithNeutralListener, EditTextDialogListener {
        final List<String> calls = new ArrayList<>();

        @Override
        public void onDialogButtonClick(boolean isPositiveButton, String dialogTag) {
            calls.add("confirm " + isPositiveButton + " " + dialogTag);
        }

        @Override
        public void onConfirmDialogResult(String which, String tag) {
            calls.add("neutral " + which + " " + tag);
        }

        @Override
        public void onEditTextDialogButtonClick(String tag, boolean isPositiveButton, String newData) {
            calls.add("edit " + isPositiveButton + " " + tag + " " + newData);
        }
    }

    private static AlertDialog show(Host host, DialogFragment dialog, Bundle args, String tag) {
        dialog.setArguments(args);
        dialog.show(host.getSupportFragmentManager(), tag);
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) dialog.getDialog();
    }

    private static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void confirmAndThreeButtonDialogsReportTheirButton() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        Bundle args = new Bundle();
        args.putString(ConfirmDialogFragment.KEY_TITLE, "Remove?");
        click(show(host, new ConfirmDialogFragment(), args, "TAG_A"), AlertDialog.BUTTON_NEGATIVE);
        click(show(host, new ConfirmDialogFragment(), args, "TAG_A"), AlertDialog.BUTTON_POSITIVE);

        Bundle three = new Bundle();
        three.putString(ConfirmWithNeutralDialogFragment.KEY_TITLE, "Use mobile data?");
        three.putString(ConfirmWithNeutralDialogFragment.KEY_POSITIVE_BUTTON, "Once");
        three.putString(ConfirmWithNeutralDialogFragment.KEY_NEUTRAL_BUTTON, "Always");
        three.putString(ConfirmWithNeutralDialogFragment.KEY_NEGATIVE_BUTTON, "No");
        click(show(host, new ConfirmWithNeutralDialogFragment(), three, "TAG_B"), AlertDialog.BUTTON_NEUTRAL);

        assertEquals("confirm false TAG_A", host.calls.get(0));
        assertEquals("confirm true TAG_A", host.calls.get(1));
        assertEquals("neutral KEY_NEUTRAL_BUTTON TAG_B", host.calls.get(2));
        assertFalse(ConfirmDialogFragment.shownTags.containsKey("TAG_A"));
    }

    @Test
    public void editTextDialogSendsTheTypedTextOrACancel() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        Bundle args = new Bundle();
        args.putString(EditTextDialogFragment.KEY_TITLE, "Code");
        args.putString(EditTextDialogFragment.KEY_CURRENT_TEXT, "12");
        AlertDialog dialog = show(host, new EditTextDialogFragment(), args, "TAG_CODE");
        EditText field = findEditText(dialog);
        assertEquals("12", field.getText().toString());
        field.setText("123456");
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        click(show(host, new EditTextDialogFragment(), args, "TAG_CODE"), AlertDialog.BUTTON_NEGATIVE);

        assertEquals("edit true TAG_CODE 123456", host.calls.get(0));
        assertEquals("edit false TAG_CODE null", host.calls.get(1));
        assertNull(EditTextDialogFragment.shownTags.get("TAG_CODE"));
    }

    private static EditText findEditText(AlertDialog dialog) {
        ViewGroup custom = dialog.findViewById(android.R.id.custom);
        return (EditText) ((ViewGroup) custom.getChildAt(0)).getChildAt(0);
    }
}
