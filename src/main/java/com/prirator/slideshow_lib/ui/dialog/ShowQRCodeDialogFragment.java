/*
 * Inflates a QR-code layout, binds the bitmap and message from the arguments, and offers a single
 * positive button with no handler, which just closes the dialog. A static map of tags shared by
 * all instances is filled in show and emptied in onDetach. While a tag is in the map, further show
 * calls with that tag are ignored.
 */
package com.prirator.slideshow_lib.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.prirator.slideshow_lib.R;

import app.ui.binding.ScrollTextBinding;

import java.util.HashMap;

/**
 * Shows a QR code (KEY_BITMAP, may be null) above a message (KEY_MESSAGE), with one OK button.
 */
public final class ShowQRCodeDialogFragment extends DialogFragment {
    public static final String KEY_BITMAP = "KEY_BITMAP";
    public static final String KEY_MESSAGE = "KEY_MESSAGE";
    /**
     * Keyed by fragment tag; only the presence of a key matters, not its value. Static, so it is
     * shared by every instance and outlives each dialog.
     */
    public static final HashMap shownTags = new HashMap<>();
    public ScrollTextBinding binding;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle bundle = this.requireArguments();
        Bitmap bitmap = bundle.getParcelable("KEY_BITMAP");
        String message = bundle.getString("KEY_MESSAGE");
        ScrollTextBinding binding = DataBindingUtil.inflate(this.getLayoutInflater(), R.layout.dialog_show_qr_code, null, false);
        this.binding = binding;
        binding.bitmap = bitmap;
        binding.text = message;
        // Applies the bound values at once, so the view is filled before the builder takes it.
        binding.executePendingBindings();
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
        builder.setView(binding.getRoot());
        builder.setPositiveButton(this.getString(R.string.yes), null);
        return builder.create();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Frees the tag; until this runs, show with the same tag does nothing.
        shownTags.remove(this.getTag());
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Only one dialog per tag is shown at a time
        if (shownTags.get(tag) == null) {
            // HashMap accepts a null key, so dialogs shown without a tag share a single slot.
            shownTags.put(tag, 1);
            super.show(manager, tag);
        }
    }
}
