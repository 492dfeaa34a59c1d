package app.settings;

import android.os.Bundle;

import app.data.AppContainer;
import app.dialog.listeners.ConfirmDialogListener;
import app.slideshow.data.SlideshowApp;

import com.prirator.slideshow_lib.ui.dialog.ConfirmDialogFragment;
import com.prirator.slideshow_lib.ui.dialog.MessageDialogFragment;

import h.i;

import j0.O_2;
import j0.w_2;

public abstract class OverlayHost extends i implements ConfirmDialogListener {
    public static final SelectAlbumBinding Companion = new SelectAlbumBinding();

    public abstract void attachFragment(w_2 fragment);

    public abstract boolean hasDialog(String name);

    public abstract boolean hasPendingChanges(String name);

    public abstract boolean hasUnsavedState();

    public abstract String resolveTitle(String name);

    public abstract void showToast(String message);

    @Override
    public final boolean B() {
        if (w().S(-1, 0)) {
            return true;
        }
        if (hasUnsavedState()) {
            String string = getString(2131886159);
            showConfirmDialog(string, "TAG_DIALOG_FINISH");
            return true;
        }
        finish();
        return super.B();
    }

    public final void showConfirmDialog(String title, String tag) {
        ConfirmDialogFragment confirmDialogFragment = new ConfirmDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("KEY_TITLE", title);
        confirmDialogFragment.setArguments(bundle);
        // Not cancelable, so a back press or an outside tap does not dismiss it. The tag becomes
        // the fragment tag that identifies which action the answer belongs to.
        confirmDialogFragment.setCancelable(false);
        O_2 fragmentManager = w();
        confirmDialogFragment.show(fragmentManager, tag);
    }

    public final void showMessageDialog(String title, String message, String tag) {
        MessageDialogFragment messageDialogFragment = new MessageDialogFragment();
        messageDialogFragment.setCancelable(false);
        Bundle bundle = new Bundle();
        // The title is optional and is left out of the bundle when null. The message is always
        // put.
        if (title != null) {
            bundle.putString("title", title);
        }
        bundle.putString("message", message);
        messageDialogFragment.setArguments(bundle);
        O_2 fragmentManager = w();
        messageDialogFragment.show(fragmentManager, tag);
    }

    @Override
    public final void onPause() {
        super.onPause();
        SlideshowApp slideshowApp = SlideshowApp.instance;
        // Set on every pause, however the screen is being left.
        AppContainer.getInstance().readyData = true;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the current title in the saved state under "settingsActivityTitle".
        outState.putCharSequence("settingsActivityTitle", getTitle());
    }
}
