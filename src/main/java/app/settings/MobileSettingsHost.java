package app.settings;

import android.os.Bundle;

import app.dialog.listeners.ConfirmDialogListener;
import app.slideshow.data.SlideshowApp;

import com.prirator.slideshow_icloud.R;
import com.prirator.slideshow_lib.ui.dialog.ConfirmDialogFragment;
import com.prirator.slideshow_lib.ui.dialog.MessageDialogFragment;

import androidx.appcompat.app.AppCompatActivity;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceFragmentCompat;

/**
 * Subclasses supply page switching and the purchase queries. This class handles navigate-up, the
 * dialogs and the saved title.
 */
public abstract class MobileSettingsHost extends AppCompatActivity implements ConfirmDialogListener, PreferenceFragmentCompat.OnPreferenceStartFragmentCallback {
    /** Shows a settings page in place of the current one, on the back stack. */
    public abstract void showFragment(Fragment fragment);

    /** Whether the product of a purchase type can be bought (its product details are known). */
    public abstract boolean isPurchased(String purchaseType);

    /** Whether the entitlement of a purchase type is held. */
    public abstract boolean isPurchaseEnabled(String purchaseType);

    /** Whether no album is selected yet, so leaving asks first. */
    public abstract boolean hasNoSelectedAlbums();

    /** Price text of the product of a purchase type. */
    public abstract String getProductId(String purchaseType);

    /** Starts the purchase flow of a purchase type. */
    public abstract void startPurchase(String purchaseType);

    @Override
    public final boolean onSupportNavigateUp() {
        // A pushed settings page is popped first. Only with an empty back stack can navigate-up
        // leave the activity.
        if (getSupportFragmentManager().popBackStackImmediate()) {
            return true;
        }
        // With no album selected, leaving needs confirmation. The answer comes back under the
        // TAG_DIALOG_FINISH tag, and the activity stays open meanwhile.
        if (hasNoSelectedAlbums()) {
            String string = getString(R.string.msg_finish_app);
            showConfirmDialog(string, "TAG_DIALOG_FINISH");
            return true;
        }
        // Otherwise the activity finishes and the super call supplies the return value.
        finish();
        return super.onSupportNavigateUp();
    }

    public final void showConfirmDialog(String title, String tag) {
        ConfirmDialogFragment confirmDialogFragment = new ConfirmDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("KEY_TITLE", title);
        confirmDialogFragment.setArguments(bundle);
        // Not cancelable, so a back press or an outside tap does not dismiss it. The tag becomes
        // the fragment tag that identifies which action the answer belongs to.
        confirmDialogFragment.setCancelable(false);
        FragmentManager fragmentManager = getSupportFragmentManager();
        confirmDialogFragment.show(fragmentManager, tag);
    }

    public final void showMessageDialog(String title, String message, String tag) {
        MessageDialogFragment messageDialogFragment = new MessageDialogFragment();
        // Not cancelable, so back presses and outside taps do not close it.
        messageDialogFragment.setCancelable(false);
        Bundle bundle = new Bundle();
        // The title is optional and is left out of the bundle when null. The message is always
        // put.
        if (title != null) {
            bundle.putString("title", title);
        }
        bundle.putString("message", message);
        messageDialogFragment.setArguments(bundle);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The tag is the fragment tag the dialog is added under.
        messageDialogFragment.show(fragmentManager, tag);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // SlideshowApp.instance must already be set, or this throws NullPointerException.
        SlideshowApp slideshowApp = SlideshowApp.instance;
        // Set on every pause, however the screen is being left.
        slideshowApp.ready = true;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the current title in the saved state under "settingsActivityTitle".
        outState.putCharSequence("settingsActivityTitle", getTitle());
    }
}
