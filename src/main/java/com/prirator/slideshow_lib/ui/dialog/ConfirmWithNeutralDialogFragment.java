/*
 * Shows a three-button dialog whose message and all three button labels come from the fragment
 * arguments, and reports clicks to a ConfirmWithNeutralListener. onAttach takes the listener from
 * the parent fragment when nested, or else from the host context. If that object lacks the
 * interface, onAttach throws a new ClassCastException. Show calls with a tag that is still
 * attached do nothing, through a static map that onDetach clears.
 */
package com.prirator.slideshow_lib.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.dialog.listeners.ConfirmWithNeutralClickListener;
import app.dialog.listeners.ConfirmWithNeutralCompanion;
import app.dialog.listeners.ConfirmWithNeutralListener;

import java.util.HashMap;

public final class ConfirmWithNeutralDialogFragment extends DialogFragment {
    public static final ConfirmWithNeutralCompanion Companion = new ConfirmWithNeutralCompanion();
    public static final String KEY_TITLE = "KEY_TITLE";
    public static final String KEY_POSITIVE_BUTTON = "KEY_POSITIVE_BUTTON";
    public static final String KEY_NEUTRAL_BUTTON = "KEY_NEUTRAL_BUTTON";
    public static final String KEY_NEGATIVE_BUTTON = "KEY_NEGATIVE_BUTTON";
    /**
     * Shared by all instances of this class; a tag stays here from show until the instance holding
     * it detaches.
     */
    public static final HashMap shownTags = new HashMap<>();
    public ConfirmWithNeutralListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ConfirmWithNeutralListener listener;

        try {
            Fragment f = this.getParentFragment();
            listener = f != null ? (ConfirmWithNeutralListener) f : (ConfirmWithNeutralListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException("Don't implement OnConfirmWithNeutralDialogListener.");
        }

        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle bundle = this.requireArguments();
        String message = bundle.getString("KEY_TITLE");
        // The labels are read with no default, so a missing key gives null, and AlertDialog hides
        // a button whose text is empty.
        String positive = bundle.getString("KEY_POSITIVE_BUTTON");
        String neutral = bundle.getString("KEY_NEUTRAL_BUTTON");
        String negative = bundle.getString("KEY_NEGATIVE_BUTTON");
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
        // The codes 0, 1 and 2 go to the positive, neutral and negative buttons in that order, so
        // one listener class can tell which one was pressed.
        AlertDialog alertDialog = builder.setMessage(message).setPositiveButton(positive, new ConfirmWithNeutralClickListener(this, 0)).setNeutralButton(neutral, new ConfirmWithNeutralClickListener(this, 1)).setNegativeButton(negative, new ConfirmWithNeutralClickListener(this, 2)).create();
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
