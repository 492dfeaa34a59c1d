/*
 * Shows a yes/no confirmation dialog and reports the chosen button to a ConfirmDialogListener. The
 * message comes from the KEY_TITLE argument. onAttach takes the listener from the parent fragment
 * when the dialog is nested, or else from the host context, so the listener is set before
 * onCreateDialog wires the buttons. A static tag map ignores a second show call with the same tag
 * until the first instance detaches.
 */
package com.prirator.slideshow_lib.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.prirator.slideshow_lib.R;

import app.dialog.listeners.ConfirmDialogClickListener;
import app.dialog.listeners.ConfirmDialogFragmentCompanion;
import app.dialog.listeners.ConfirmDialogListener;

import java.util.HashMap;

public final class ConfirmDialogFragment extends DialogFragment {
    public static final ConfirmDialogFragmentCompanion Companion = new ConfirmDialogFragmentCompanion();
    public static final String KEY_TITLE = "KEY_TITLE";
    /**
     * Shared by every instance of this class, so the same tag used by another dialog class is not
     * blocked. Only the presence of a key matters; its value is always 1.
     */
    public static final HashMap shownTags = new HashMap<>();
    public ConfirmDialogListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ConfirmDialogListener listener;

        try {
            Fragment f = this.getParentFragment();
            listener = f != null ? (ConfirmDialogListener) f : (ConfirmDialogListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException("Don't implement OnConfirmDialogListener.");
        }

        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle bundle = this.requireArguments();
        String message = bundle.getString("KEY_TITLE");
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
        // Both buttons get the same listener class and this fragment, and only the code tells them
        // apart: 0 for the positive button and 1 for the negative one.
        AlertDialog alertDialog = builder.setMessage(message).setPositiveButton(this.getString(R.string.yes), new ConfirmDialogClickListener(this, 0)).setNegativeButton(this.getString(R.string.no), new ConfirmDialogClickListener(this, 1)).create();
        return alertDialog;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        shownTags.remove(this.getTag());
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Only one dialog per tag is shown at a time
        if (shownTags.get(tag) == null) {
            shownTags.put(tag, 1);
            super.show(manager, tag);
        }

    }
}
