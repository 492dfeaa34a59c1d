package app.ui;

import android.view.View;

import app.fonts.FontAdapter;
import app.slideshow.data.FontItem;

/**
 * Row click of a list adapter; kind 1 is a Google Fonts row of FontAdapter: the family becomes the
 * selected one and is handed to the adapter's onFontSelected.
 */
public final class ItemClickListener implements View.OnClickListener {
    public final Object adapter;
    public final int position;
    public final Object holder;
    public final int kind;

    /**
     * The position is fixed when the listener is made. A list change before the click can point it
     * at another row or past the end.
     */
    public ItemClickListener(Object adapter, int position, Object holder, int kind) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // Every other kind does nothing on click.
        if (kind == 1) {
            FontAdapter fontAdapter = (FontAdapter) adapter;
            FontItem item = fontAdapter.filteredFonts.get(position);
            fontAdapter.selectedFamily = item.family;
            // A full refresh redraws both the previously selected row and the new one.
            fontAdapter.notifyDataSetChanged();
            if (fontAdapter.onFontSelected != null) {
                fontAdapter.onFontSelected.invoke(item.family);
            }
        }
    }
}
