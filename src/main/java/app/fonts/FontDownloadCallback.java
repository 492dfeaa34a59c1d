/*
 * Handles the result of a downloadable-font request for one family on behalf of a font-picking
 * settings fragment. On failure it shows a short error toast. On success it shows a confirmation
 * toast, saves fontFamily under the FONT_FAMILY preference through the fragment's host, and pops
 * the fragment from the parent back stack. The fragment's parent must be set before either
 * callback arrives, or an uninitialized-property exception is thrown.
 */
package app.fonts;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.Typeface;
import android.widget.Toast;

import app.settings.tv.SettingsHost;
import app.prefs.PrefsHelper;
import app.settings.MobileSettingsHost;

import com.prirator.slideshow_lib.R;
import com.prirator.slideshow_lib.mobile.settings.overlay.font.SelectGoogleFontsFragment;
import com.prirator.slideshow_lib.tv.settings.overlay.SetGoogleFontsStepFragment;

import androidx.core.provider.FontsContractCompat;
import androidx.fragment.app.Fragment;

/**
 * kind 0 serves the mobile SelectGoogleFontsFragment with a MobileSettingsHost parent. Any other kind
 * serves the TV SetGoogleFontsStepFragment with a SettingsHost parent.
 */
public final class FontDownloadCallback extends FontsContractCompat.FontRequestCallback {
    public final Fragment fragment;
    public final String fontFamily;
    /**
     * Decides which fragment type the cast expects; a fragment of the other type fails with
     * ClassCastException only when a callback runs.
     */
    public final int kind;

    public FontDownloadCallback(int kind, Fragment fragment, String fontFamily) {
        this.kind = kind;
        this.fragment = fragment;
        this.fontFamily = fontFamily;
    }

    @Override
    public final void onTypefaceRequestFailed(int i) {
        switch (this.kind) {
            case 0: {
                SelectGoogleFontsFragment fragment = (SelectGoogleFontsFragment) this.fragment;
                MobileSettingsHost parent = fragment.parent;
                // Reading parent while it is unset throws here instead of passing null on to
                // Toast.
                if (parent == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                    throw null;
                }
                // The literal is passed as the format argument of font_set_error.
                Toast.makeText(parent, fragment.getString(R.string.font_set_error, "set font. This font is unavailable now. Sorry"), Toast.LENGTH_SHORT).show();
                return;
            }
            default: {
                SetGoogleFontsStepFragment fragment = (SetGoogleFontsStepFragment) this.fragment;
                SettingsHost parent = fragment.parent;
                if (parent == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                    throw null;
                }
                Toast.makeText(parent, fragment.getString(R.string.font_set_error, "set font. This font is unavailable now. Sorry"), Toast.LENGTH_SHORT).show();
                return;
            }
        }
    }

    @Override
    public final void onTypefaceRetrieved(Typeface typeface) {
        Intrinsics.checkNotNullParameter(typeface, "typeface");
        switch (this.kind) {
            case 0: {
                SelectGoogleFontsFragment fragment = (SelectGoogleFontsFragment) this.fragment;
                MobileSettingsHost parent = fragment.parent;
                if (parent == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                    throw null;
                }
                // The order is toast, then preference write, then popBackStack; parent is read and
                // checked again before the write.
                Toast.makeText(parent, fragment.getString(R.string.fonts_set, "set font"), Toast.LENGTH_SHORT).show();
                MobileSettingsHost host = fragment.parent;
                if (host == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                    throw null;
                }
                // The stored value is the family name given at construction, not anything taken
                // from typeface.
                PrefsHelper.putStringPref(host, "FONT_FAMILY", this.fontFamily);
                // The pop follows the write, so the previous screen is shown only after the choice
                // is saved.
                fragment.getParentFragmentManager().popBackStack();
                return;
            }
            default: {
                // Same steps as kind 0, but against the TV fragment and its SettingsHost.
                SetGoogleFontsStepFragment fragment = (SetGoogleFontsStepFragment) this.fragment;
                SettingsHost parent = fragment.parent;
                if (parent == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                    throw null;
                }
                Toast.makeText(parent, fragment.getString(R.string.fonts_set, "set font"), Toast.LENGTH_SHORT).show();
                SettingsHost host = fragment.parent;
                if (host == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                    throw null;
                }
                PrefsHelper.putStringPref(host, "FONT_FAMILY", this.fontFamily);
                fragment.getParentFragmentManager().popBackStack();
                return;
            }
        }
    }
}
