/*
 * Shows a titled dialog with a bitmap from the arguments, a waiting indicator the host can toggle,
 * and a single button handled by the shared DialogButtonListener. onAttach stores the host as a
 * SetOverlayWidgetStepForWeatherFragment, taken from the parent fragment or else from the context.
 * onCreateDialog inflates dialog_set_api_key, keeps the binding in a field, pushes the bitmap into
 * it directly and hides the indicator. After that, the host can call setWaiting. A static tag map
 * for this class allows one attached dialog per tag.
 */
package com.prirator.slideshow_lib.ui.dialog;

import app.ui.binding.ImageOverlayBinding;

import androidx.databinding.DataBindingUtil;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.prirator.slideshow_lib.R;

import app.dialog.DialogButtonListener;

import com.prirator.slideshow_lib.tv.settings.overlay.widget.SetOverlayWidgetStepForWeatherFragment;

import java.util.HashMap;

public final class SetAPIKeyDialogFragment extends DialogFragment {
    public static final String KEY_TITLE = "KEY_TITLE";
    public static final String KEY_BITMAP = "KEY_BITMAP";
    public static final HashMap shownTags = new HashMap<>();
    public SetOverlayWidgetStepForWeatherFragment host;
    public ImageOverlayBinding binding;

    /**
     * Works only after onCreateDialog has run, because that is where binding is assigned; before
     * that the field is null.
     */
    public final void setWaiting(boolean visible) {
        this.binding.setVisible(visible);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        SetOverlayWidgetStepForWeatherFragment host;

        try {
            Fragment f = this.getParentFragment();
            host = f != null ? (SetOverlayWidgetStepForWeatherFragment) f : (SetOverlayWidgetStepForWeatherFragment) (Object) context;
        } catch (ClassCastException e) {
            throw new ClassCastException("Don't implement SetAPIKeyDialogDialogListener.");
        }

        this.host = host;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle bundle = this.requireArguments();
        String title = bundle.getString("KEY_TITLE");
        // The bitmap travels as a Parcelable in the arguments, and getParcelable returns null when
        // the key is absent.
        Bitmap bitmap = bundle.getParcelable("KEY_BITMAP");
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
        builder.setTitle(title);
        LayoutInflater layoutInflater = this.getLayoutInflater();
        ImageOverlayBinding inflatedBinding = DataBindingUtil.inflate(layoutInflater, R.layout.dialog_set_api_key, null, false);
        this.binding = inflatedBinding;
        // Set the bitmap on the binding, mark it dirty and request a rebind
        inflatedBinding.bitmap = bitmap;
        // The field is assigned first and the 2L flag is then set under the binding's lock, so
        // executePendingBindings pushes this bitmap into the view right away.
        synchronized (inflatedBinding) {
            inflatedBinding.dirtyBits |= 2L;
        }
        inflatedBinding.notifyChange();
        inflatedBinding.executePendingBindings();
        // The waiting indicator starts hidden until setWaiting(true) is called.
        this.binding.setVisible(Boolean.FALSE);
        builder.setView(this.binding.getRoot());
        // This dialog has no negative button; its single button passes code 6 to the shared
        // listener.
        builder.setPositiveButton(this.getString(R.string.no), new DialogButtonListener(6, this));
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
