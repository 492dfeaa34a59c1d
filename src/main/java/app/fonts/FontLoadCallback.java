package app.fonts;

import G5.j;

import android.graphics.Typeface;
import android.widget.Toast;

import app.billing.ui.SettingsHost;
import app.prefs.PrefsHelper;
import app.settings.OverlayHost;

import com.prirator.slideshow_lib.R;
import com.prirator.slideshow_lib.mobile.settings.overlay.font.SelectGoogleFontsFragment;
import com.prirator.slideshow_lib.tv.settings.overlay.SetGoogleFontsStepFragment;

import j0.w_2;

import java.text.SimpleDateFormat;

/**
 * kind 0 serves the mobile SelectGoogleFontsFragment with a SettingsHost parent. Any other kind
 * serves the TV SetGoogleFontsStepFragment with an OverlayHost parent.
 */
public final class FontLoadCallback extends M.b_2 {
    public final w_2 $callback;
    public final String $fontFamily;
    public final int kind;

    public FontLoadCallback(int kind, w_2 fragment, String fontFamily) {
        this.kind = kind;
        this.$callback = fragment;
        this.$fontFamily = fontFamily;
    }

    @Override
    public final void b(int i) {
        switch (this.kind) {
            case 0: {
                SelectGoogleFontsFragment fragment = (SelectGoogleFontsFragment) this.$callback;
                SettingsHost parent = fragment.parent;
                // A null parent ends in an exception, so this must run only while the fragment has
                // a parent.
                if (parent == null) {
                    j.j("parent");
                    throw null;
                }
                // Duration 0 is Toast.LENGTH_SHORT.
                Toast.makeText(parent, fragment.getString(R.string.font_set_error, "set font. This font is unavailable now. Sorry"), 0).show();
                return;
            }
            default: {
                SetGoogleFontsStepFragment fragment = (SetGoogleFontsStepFragment) this.$callback;
                OverlayHost parent = fragment.parent;
                if (parent == null) {
                    j.j("parent");
                    throw null;
                }
                Toast.makeText(parent, fragment.getString(R.string.font_set_error, "set font. This font is unavailable now. Sorry"), 0).show();
                return;
            }
        }
    }

    @Override
    public final void c(Typeface typeface) {
        j.e(typeface, "typeface");
        switch (this.kind) {
            case 0: {
                SelectGoogleFontsFragment fragment = (SelectGoogleFontsFragment) this.$callback;
                SettingsHost parent = fragment.parent;
                if (parent == null) {
                    j.j("parent");
                    throw null;
                }
                Toast.makeText(parent, fragment.getString(R.string.fonts_set, "set font"), 0).show();
                SimpleDateFormat simpleDateFormat = PrefsHelper.dateFormat;
                // parent is read and checked again rather than reused.
                SettingsHost host = fragment.parent;
                if (host == null) {
                    j.j("parent");
                    throw null;
                }
                // The family is saved under FONT_FAMILY only after a typeface has been delivered,
                // then the screen leaves via the parent fragment manager.
                PrefsHelper.putStringPref(host, "FONT_FAMILY", this.$fontFamily);
                fragment.getParentFragmentManager().O();
                return;
            }
            default: {
                // Same steps as kind 0, but against the TV fragment and its OverlayHost.
                SetGoogleFontsStepFragment fragment2 = (SetGoogleFontsStepFragment) this.$callback;
                OverlayHost parent = fragment2.parent;
                if (parent == null) {
                    j.j("parent");
                    throw null;
                }
                Toast.makeText(parent, fragment2.getString(R.string.fonts_set, "set font"), 0).show();
                SimpleDateFormat simpleDateFormat2 = PrefsHelper.dateFormat;
                OverlayHost host = fragment2.parent;
                if (host == null) {
                    j.j("parent");
                    throw null;
                }
                PrefsHelper.putStringPref(host, "FONT_FAMILY", this.$fontFamily);
                fragment2.getParentFragmentManager().O();
                return;
            }
        }
    }
}
