package fontselect;

import com.prirator.slideshow_lib.R;
import com.prirator.slideshow_lib.mobile.settings.overlay.font.SelectGoogleFontsFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A font picked in the phone font list (kind 19): FontAdapter hands over its family, which is
 * remembered, and the download is confirmed first.
 */
public final class FontSelectListener implements Function1<String, Unit> {
    public final int kind;
    public final SelectGoogleFontsFragment fragment;

    public FontSelectListener(int kind, SelectGoogleFontsFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public Unit invoke(String family) {
        SelectGoogleFontsFragment fragment = this.fragment;
        // Stored before the dialog opens so the confirmation's answer knows which family to
        // download.
        fragment.pendingFontFamily = family;
        // The family name is formatted into the confirmation text.
        SelectGoogleFontsFragment.showConfirmDialog(fragment, fragment.getString(R.string.settings_font_download_confirm, family));
        // Function1 must return Unit; from Java that is Unit.INSTANCE.
        return Unit.INSTANCE;
    }
}
