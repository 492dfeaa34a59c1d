package app.fonts;

import E0.O_2;
import E0.n0_2;

import G5.j;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import app.slideshow.data.FontItem;
import app.ui.ItemClickListener;

import P3.c_2;

import java.util.List;

public final class FontListAdapter extends O_2 implements Filterable {
    public List<FontItem> allFonts;
    public c_2 callback;
    public List<FontItem> items;
    public String selectedFamily;

    @Override
    public final int a() {
        // The count comes from the filtered items, not from allFonts.
        return this.items.size();
    }

    @Override
    public final n0_2 h(ViewGroup viewGroup, int viewType) {
        j.e(viewGroup, "parent");
        // attachToRoot is false because RecyclerView attaches the view itself.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(android.R.layout.simple_list_item_2, viewGroup, false);
        j.b(inflate);
        return new FontViewHolder(inflate);
    }

    @Override
    public final void f(n0_2 childViewHolder, int i) {
        FontViewHolder fontViewHolder = (FontViewHolder) childViewHolder;
        FontItem fontItem = this.items.get(i);
        boolean a = j.a(fontItem.family, this.selectedFamily);
        fontViewHolder.selected = a;
        TextView textView = fontViewHolder.title;
        TextView textView2 = fontViewHolder.subtitle;
        if (a) {
            // -3355444 is 0xFFCCCCCC, an opaque light grey. Both branches set the colour because
            // holders are recycled, and skipping one would leave a stale highlight.
            textView.setBackgroundColor(-3355444);
            textView2.setBackgroundColor(-3355444);
        } else {
            textView.setBackgroundColor(-1);
            textView2.setBackgroundColor(-1);
        }
        // A new listener is created on every bind and captures this bind's position.
        ItemClickListener clickListener = new ItemClickListener(this, i, fontViewHolder, 1);
        View view = fontViewHolder.a;
        view.setOnClickListener(clickListener);
        textView.setText(fontItem.family);
        textView2.setText(fontItem.subsets.toString());
    }

    @Override
    public final Filter getFilter() {
        return new FontItemFilter(this);
    }
}
