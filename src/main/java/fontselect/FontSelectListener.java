package fontselect;

import app.slideshow.data.FontItem;

import com.prirator.slideshow_lib.R;
import com.prirator.slideshow_lib.mobile.settings.overlay.font.SelectGoogleFontsFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A font picked in the phone font list (kind 19): it is remembered and the download is confirmed
 * first.
 */
public final class FontSelectListener implements Function1<FontItem, Unit> {
    public final int kind;
    public final SelectGoogleFontsFragment fragment;

    public FontSelectListener(int kind, SelectGoogleFontsFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public Unit invoke(FontItem item) {
        SelectGoogleFontsFragment fragment = this.fragment;
        fragment.tmpFontFamily = item.family;
        SelectGoogleFontsFragment._access$showConfirmDialogForFragment(fragment, fragment.getString(R.string.settings_font_download_confirm, item.family));
        return Unit.INSTANCE;
    }
}
