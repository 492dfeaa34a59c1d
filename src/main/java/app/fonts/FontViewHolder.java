package app.fonts;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;
import android.widget.TextView;

public final class FontViewHolder extends RecyclerView.ViewHolder {
    public boolean selected;
    public final TextView subtitle;
    public final TextView title;

    public FontViewHolder(View view) {
        super(view);
        // Assumes the ids of android.R.layout.simple_list_item_2. A layout without text1 and text2
        // gives null here.
        View findViewById = view.findViewById(android.R.id.text1);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.title = (TextView) findViewById;
        View findViewById2 = view.findViewById(android.R.id.text2);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        this.subtitle = (TextView) findViewById2;
    }
}
