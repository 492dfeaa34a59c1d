/*
 * Shows a titled dialog whose body is a drawable resource in an ImageView, with a single positive
 * button and no listener interface to resolve on attach. The title and resource id come from the
 * KEY_TITLE and KEY_RESOURCE arguments. A static tag map for this class stops a second show with
 * the same tag until onDetach removes it.
 */
package com.prirator.slideshow_lib.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.prirator.slideshow_lib.R;

import app.dialog.listeners.ImageViewDialogCompanion;
import app.dialog.DialogButtonListener;

import java.util.HashMap;

public final class ImageViewDialogFragment extends DialogFragment {
    public static final ImageViewDialogCompanion Companion = new ImageViewDialogCompanion();
    public static final String KEY_TITLE = "KEY_TITLE";
    public static final String KEY_RESOURCE = "KEY_RESOURCE";
    public static final HashMap shownTags = new HashMap<>();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle bundle = this.requireArguments();
        String title = bundle.getString("KEY_TITLE");
        // getInt gives 0 when the argument is missing, so callers must pass a real resource id.
        int resId = bundle.getInt("KEY_RESOURCE");
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
        builder.setTitle(title);
        ImageView view = new ImageView(this.getContext());
        // Lets the ImageView change its bounds to keep the drawable's aspect ratio when it is
        // scaled inside the dialog.
        view.setAdjustViewBounds(true);
        view.setImageResource(resId);
        builder.setView(view);
        builder.setPositiveButton(this.getString(R.string.yes), new DialogButtonListener(2, this));
        AlertDialog dialog = builder.create();
        return dialog;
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
