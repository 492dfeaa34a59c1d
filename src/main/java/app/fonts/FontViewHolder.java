package app.fonts;

import E0.n0_2;

import G5.j;

import android.view.View;
import android.widget.TextView;

public final class FontViewHolder extends n0_2 {
    public boolean selected;
    public final TextView subtitle;
    public final TextView title;

    public FontViewHolder(View view) {
        super(view);
        // Assumes the ids of android.R.layout.simple_list_item_2. A layout without text1 and text2
        // gives null here.
        View findViewById = view.findViewById(android.R.id.text1);
        j.d(findViewById, "findViewById(...)");
        this.title = (TextView) findViewById;
        View findViewById2 = view.findViewById(android.R.id.text2);
        j.d(findViewById2, "findViewById(...)");
        this.subtitle = (TextView) findViewById2;
    }
}
