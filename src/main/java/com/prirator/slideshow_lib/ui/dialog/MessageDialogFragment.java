/*
 * Shows a plain message dialog with an optional title and one positive button. Its text comes from
 * the message and title arguments. A static tag map for this class makes a show call with a
 * still-attached tag do nothing.
 */
package com.prirator.slideshow_lib.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.prirator.slideshow_lib.R;

import app.dialog.DialogButtonListener;

import java.util.HashMap;

public final class MessageDialogFragment extends DialogFragment {
    public static final HashMap shownTags = new HashMap<>();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle bundle = this.requireArguments();
        // The keys here are plain literals with no constants, so callers must use exactly message
        // and title.
        String message = bundle.getString("message");
        String title = bundle.getString("title");
        AlertDialog.Builder builder = (new AlertDialog.Builder(this.getActivity())).setMessage(message).setPositiveButton(this.getString(R.string.yes), new DialogButtonListener(3, this));
        // Without a title argument the builder sets no title, and only the message and the button
        // appear.
        if (title != null) {
            builder.setTitle(title);
        }

        AlertDialog alertDialog = builder.create();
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
