/*
 * Asks the user for text in a dialog with a title, a message and an EditText, which can be
 * prefilled from the arguments. The result goes on through an EditTextDialogListener that is taken
 * on attach from the parent fragment or the host context. onCreateDialog reads four argument keys
 * and wraps the EditText in a FrameLayout so it can carry side margins. It hands the EditText
 * itself to the positive-button listener, while the negative button gets the shared
 * DialogButtonListener. A static tag map for this class makes show do nothing while a dialog with
 * that tag is still attached.
 */
package com.prirator.slideshow_lib.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.prirator.slideshow_lib.R;

import app.dialog.listeners.EditOrTimePickerClickListener;
import app.dialog.listeners.EditTextDialogCompanion;
import app.dialog.listeners.EditTextDialogListener;
import app.dialog.DialogButtonListener;

import java.util.HashMap;

public final class EditTextDialogFragment extends DialogFragment {
    public static final EditTextDialogCompanion Companion = new EditTextDialogCompanion();
    /**
     * These key constants hold TAG_ values, and onCreateDialog reads those same literal strings,
     * so callers must store the arguments under these constants.
     */
    public static final String KEY_TITLE = "TAG_TITLE";
    public static final String KEY_MESSAGE = "TAG_MESSAGE";
    public static final String KEY_CURRENT_TEXT = "TAG_CURRENT_TEXT";
    public static final String KEY_INPUT_TYPE = "KEY_INPUT_TYPE";
    public static final HashMap shownTags = new HashMap<>();
    public EditTextDialogListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        EditTextDialogListener listener;

        try {
            Fragment f = this.getParentFragment();
            listener = f != null ? (EditTextDialogListener) f : (EditTextDialogListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException("Don't implement EditTextDialogListener.");
        }

        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = this.requireArguments();
        String title = args.getString("TAG_TITLE");
        String message = args.getString("TAG_MESSAGE");
        String currentText = args.getString("TAG_CURRENT_TEXT");
        // getInt returns 0 for a missing key, so an input type passed explicitly as 0 also falls
        // back to plain text.
        int inputType = args.getInt("KEY_INPUT_TYPE");
        // Plain text is used when no input type was passed.
        int resolvedInputType = inputType != 0 ? inputType : InputType.TYPE_CLASS_TEXT;
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
        builder.setTitle(title);
        builder.setMessage(message);
        FrameLayout container = new FrameLayout(this.requireContext());
        // Converts 24 dp to pixels, rounded to the nearest pixel. At density 2.0 this is 24*2+0.5
        // = 48.5, cast to 48 px; at density 2.625 it is 63.5, cast to 63 px.
        int margin = (int)(24.0F * this.requireContext().getResources().getDisplayMetrics().density + 0.5F);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        params.setMarginStart(margin);
        params.setMarginEnd(margin);
        EditText editText = new EditText(this.getContext());
        editText.setInputType(resolvedInputType);
        editText.setLayoutParams(params);
        container.addView(editText);
        if (currentText != null) {
            editText.setText(currentText);
        }

        builder.setView(container);
        // The EditText is passed in, not its current text, so the listener reads what the user
        // typed at the moment of the click.
        builder.setPositiveButton(this.getString(R.string.yes), new EditOrTimePickerClickListener(this, 0, editText));
        builder.setNegativeButton(this.getString(R.string.no), new DialogButtonListener(1, this));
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
