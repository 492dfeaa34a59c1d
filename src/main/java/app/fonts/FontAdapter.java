/*
 * RecyclerView adapter that lists the entries of filteredFonts, showing each family with its
 * subsets and highlighting the row whose family matches selectedFamily. Each bind attaches a new
 * ItemClickListener built with this adapter, the position and the holder. Every getFilter call
 * returns a new FontFilter given this adapter.
 */
package app.fonts;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import app.slideshow.data.FontItem;
import app.ui.ItemClickListener;

import java.util.List;

public final class FontAdapter extends RecyclerView.Adapter implements Filterable {
    public List<FontItem> fonts;
    public Function1 onFontSelected;
    public List<FontItem> filteredFonts;
    public String selectedFamily;

    @Override
    public final int getItemCount() {
        // The count comes from the filtered items, not from fonts.
        return this.filteredFonts.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // Inflates the platform two-line list item; FontViewHolder looks up its text1 and text2
        // views.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(android.R.layout.simple_list_item_2, viewGroup, false);
        Intrinsics.checkNotNull(inflate);
        return new FontViewHolder(inflate);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder childViewHolder, int i) {
        FontViewHolder fontViewHolder = (FontViewHolder) childViewHolder;
        FontItem fontItem = this.filteredFonts.get(i);
        // Selection is decided by equality of the family string, so a null selectedFamily matches
        // only an item whose family is null.
        boolean selected = Intrinsics.areEqual(fontItem.family, this.selectedFamily);
        // Holders are recycled, so the flag and both background colours are set on every bind in
        // either branch; skipping the else would leave a stale highlight.
        fontViewHolder.selected = selected;
        TextView textView = fontViewHolder.title;
        TextView textView2 = fontViewHolder.subtitle;
        if (selected) {
            textView.setBackgroundColor(-3355444);
            textView2.setBackgroundColor(-3355444);
        } else {
            textView.setBackgroundColor(-1);
            textView2.setBackgroundColor(-1);
        }
        // The listener captures i as it is at this bind; the trailing 1 is passed through
        // unchanged.
        ItemClickListener clickListener = new ItemClickListener(this, i, fontViewHolder, 1);
        View view = fontViewHolder.itemView;
        view.setOnClickListener(clickListener);
        textView.setText(fontItem.family);
        // subsets is shown through its own toString.
        textView2.setText(fontItem.subsets.toString());
    }

    @Override
    public final Filter getFilter() {
        return new FontFilter(this);
    }
}
